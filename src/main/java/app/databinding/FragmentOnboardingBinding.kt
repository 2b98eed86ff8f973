/*
 * Inflates a guide page that carries a native ad slot. It bundles the page's root, ad frame,
 * shimmer placeholder, next button, image and two texts. Either inflate can be used, and the short
 * one passes a null parent without attaching. The shimmer comes from ShimmerAdBinding.bind applied
 * to the included view.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.shimmer.ShimmerAdBinding
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** Binding of a guide page with a native ad slot (layout 0x7f0d0079). */
class FragmentOnboardingBinding(
    private val rootView: ConstraintLayout,
    val frAdsLoadNormal: FrameLayout,
    val adsShim: ShimmerAdBinding,
    val textViewNext: Button,
    val imageView: ImageView,
    val textViewTitle: TextView,
    val textViewDescription: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentOnboardingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOnboardingBinding {
            // Passing false lets a non-null parent supply layout params while still returning the
            // inflated root itself.
            val root = inflater.inflate(R.layout.fragment_onboarding, parent, false) as ConstraintLayout
            // With a null parent, asking to attach does nothing instead of failing.
            if (attachToParent) parent?.addView(root)
            // Any missing id makes its !! throw NullPointerException while this binding is built.
            return FragmentOnboardingBinding(
                root,
                root.findViewById<FrameLayout>(R.id.onboarding_ad_container)!!,
                ShimmerAdBinding.bind(root.findViewById<android.view.View>(R.id.onboarding_ads_shim)!!),
                root.findViewById<Button>(R.id.onboarding_next)!!,
                root.findViewById<ImageView>(R.id.onboarding_image)!!,
                root.findViewById<TextView>(R.id.onboarding_title)!!,
                root.findViewById<TextView>(R.id.onboarding_description)!!
            )
        }
    }
}
