/*
 * Wraps the inflated languages layout: inflate builds the view tree and passes it to bind, which
 * finds the ad frame, the shimmer placeholder, the language list and the apply button and keeps
 * them as fields.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.shimmer.ShimmerAdBinding
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/** Binding of the languages screen (layout activity_languages). */
class ActivityLanguagesBinding(
    private val rootView: ConstraintLayout,
    val adContainer: FrameLayout,
    val shimmerLayout: ShimmerAdBinding,
    val rvLanguages: RecyclerView,
    val btnApply: Button
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLanguagesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityLanguagesBinding {
            // The view is inflated without attaching and then added by hand, so it still gets
            // layout params from the parent while the caller decides whether to attach it.
            val root = inflater.inflate(R.layout.activity_languages, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Every lookup ends in !!, so a layout missing one of these ids fails here rather than at
         * first use.
         */
        @JvmStatic
        fun bind(root: View): ActivityLanguagesBinding = ActivityLanguagesBinding(
            root as ConstraintLayout,
            root.findViewById<FrameLayout>(R.id.adContainer)!!,
            ShimmerAdBinding.bind(root.findViewById<android.view.View>(R.id.shimmerLayout)!!),
            root.findViewById<RecyclerView>(R.id.rvLanguages)!!,
            root.findViewById<Button>(R.id.btnApply)!!
        )
    }
}
