/*
 * Inflates the places tab by raw resource ids and wraps its root, ad container, two buttons, list
 * and shimmer frame. It throws at once if any required child is absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.shimmer.ShimmerAdBinding
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * View binding of the places tab (layout 0x7f0d007e): the ad container with its shimmer, the two
 * buttons and the list.
 */
class FragmentPhoneListBinding(
    val root: ConstraintLayout,
    val adContainer: FrameLayout,
    val firstButton: MaterialButton,
    val recyclerView: RecyclerView,
    val secondButton: FloatingActionButton,
    val shimmerContainer: ShimmerAdBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentPhoneListBinding {
            // Inflates with no parent, so the root's layout params are not resolved against any
            // container here.
            val view = inflater.inflate(2131558526, null, false)
            // Looks up a child by id and throws NullPointerException naming the resource. A layout
            // edit that drops one of these views therefore fails here, with its name, instead of
            // later where the view is used.
            fun <T : android.view.View> required(id: Int): T =
                ViewBindings.findChildViewById<T>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The cast requires the layout's top element to be a ConstraintLayout. The shimmer
            // frame is wrapped through the ShimmerAdBinding constructor rather than bind.
            return FragmentPhoneListBinding(
                view as ConstraintLayout,
                required(2131361938),
                required(2131361960),
                required(2131362231),
                required(2131362262),
                ShimmerAdBinding(required<ShimmerFrameLayout>(2131362369))
            )
        }
    }
}
