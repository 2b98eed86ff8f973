/*
 * Inflates the ad page layout and gathers its root, ad container, shimmer placeholder and close
 * button into one ViewBinding. The three-argument inflate does the work, and the one-argument form
 * calls it with no parent and no attaching.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.shimmer.ShimmerAdBinding
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** Binding of a guide ad page (layout 0x7f0d00d6). */
class FragmentAdBinding(
    private val rootView: ConstraintLayout,
    val adContainer: FrameLayout,
    val shimmerContainer: ShimmerAdBinding,
    val closeButton: Button
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentAdBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAdBinding {
            // Inflates with attach set to false and adds the view by hand on the next line, so the
            // returned root is always the inflated page and never the parent.
            val root = inflater.inflate(R.layout.fragment_ad, parent, false) as ConstraintLayout
            if (attachToParent) parent?.addView(root)
            // Each lookup uses !!, so a layout missing any of these ids throws
            // NullPointerException while the binding is built.
            return FragmentAdBinding(
                root,
                root.findViewById<FrameLayout>(R.id.onboarding_ad_container)!!,
                ShimmerAdBinding.bind(root.findViewById<android.view.View>(R.id.ad_shimmer_container)!!),
                root.findViewById<Button>(R.id.onboarding_next)!!
            )
        }
    }
}
