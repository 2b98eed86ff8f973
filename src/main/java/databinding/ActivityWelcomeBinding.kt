/*
 * Creates the welcome screen's views and exposes them as a ViewBinding whose getRoot is the
 * ConstraintLayout root. The included shimmer layout is wrapped by ShimmerAdBinding.bind, and
 * @JvmField makes each view a plain public field for Java callers.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.shimmer.ShimmerAdBinding
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** Binding of the welcome screen (layout activity_welcome). */
class ActivityWelcomeBinding(
    private val rootView: ConstraintLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val signInButton: Button,
    @JvmField val adContainer: FrameLayout,
    @JvmField val includedLayout: ShimmerAdBinding
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * Points to the same ShimmerAdBinding object as includedLayout, under a second name.
     */
    @JvmField
    val shimmerBinding: ShimmerAdBinding = includedLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWelcomeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityWelcomeBinding {
            // attachToRoot is false so that inflate returns the layout's own root. It is added to
            // the parent by hand only when attachToParent is true.
            val root = inflater.inflate(R.layout.activity_welcome, parent, false) as ConstraintLayout
            if (attachToParent) parent?.addView(root)
            // Each !! throws NullPointerException for a missing id. The shimmer binding is built
            // from the included view found under welcomeShimmer.
            return ActivityWelcomeBinding(
                root,
                root.findViewById<ProgressBar>(R.id.welcomeProgressBar)!!,
                root.findViewById<Button>(R.id.welcomeSignInButton)!!,
                root.findViewById<FrameLayout>(R.id.welcomeAdContainer)!!,
                ShimmerAdBinding.bind(root.findViewById<android.view.View>(R.id.welcomeShimmer)!!)
            )
        }
    }
}
