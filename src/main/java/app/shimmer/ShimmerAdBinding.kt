package app.shimmer

import android.view.View
import androidx.viewbinding.ViewBinding
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Binding of the included ad placeholder: a shimmer shown while a native ad loads. The screens
 * read it as root, target, delegate or shimmerView.
 */
class ShimmerAdBinding(private val rootView: ShimmerFrameLayout) : ViewBinding {
    override fun getRoot(): ShimmerFrameLayout = rootView

    /**
     * All three return the same view as root.
     */
    val target: ShimmerFrameLayout get() = rootView
    val delegate: ShimmerFrameLayout get() = rootView
    val shimmerView: ShimmerFrameLayout get() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ShimmerAdBinding = ShimmerAdBinding(view as ShimmerFrameLayout)
    }
}
