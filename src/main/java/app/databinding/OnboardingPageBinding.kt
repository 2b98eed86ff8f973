/*
 * Inflates a guide page without an ad slot and bundles its root, next button, image, title and
 * description. It looks up the same onboarding_* ids as the ad-carrying guide page. Changing an id
 * in one layout therefore means checking the other binding too.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** Binding of a plain guide page (layout 0x7f0d0083). */
class OnboardingPageBinding(
    private val rootView: ConstraintLayout,
    val nextButton: Button,
    val imageView: ImageView,
    val titleView: TextView,
    val descriptionView: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnboardingPageBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OnboardingPageBinding {
            // The root is always the inflated page and never the parent, because attaching is done
            // separately on the next line.
            val root = inflater.inflate(R.layout.fragment_onboarding_page, parent, false) as ConstraintLayout
            if (attachToParent) parent?.addView(root)
            // A view missing from fragment_onboarding_page makes its !! throw NullPointerException
            // here.
            return OnboardingPageBinding(
                root,
                root.findViewById<Button>(R.id.onboarding_next)!!,
                root.findViewById<ImageView>(R.id.onboarding_image)!!,
                root.findViewById<TextView>(R.id.onboarding_title)!!,
                root.findViewById<TextView>(R.id.onboarding_description)!!
            )
        }
    }
}
