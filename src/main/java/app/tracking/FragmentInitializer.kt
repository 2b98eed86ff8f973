/*
 * Runs one of three set-up jobs for a CircleFragment, chosen by kind, when invoked as a function.
 * Kind 0 inflates the fragment's layout, checks its button and RecyclerView, and returns a
 * FragmentCirclesBinding. Kind 1 observes circleState, and any other kind observes isCreating;
 * both observations are tied to viewLifecycleOwner, so they must run while the fragment has a
 * view.
 */
package app.tracking

import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import lists.FragmentCirclesBinding

class FragmentInitializer(private val owner: CircleFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // Inflated with no parent, so the root is not attached anywhere and is returned as
                // the binding root.
                val view = owner.layoutInflater.inflate(2131558519, null, false)
                // Each required child view is looked up in turn; a missing one is reported by its resource name
                var missingId = 2131362022
                val button = ViewBindings.findChildViewById<Button>(view, 2131362022)
                if (button != null) {
                    missingId = 2131362089
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362089)
                    if (recyclerView != null) {
                        return FragmentCirclesBinding(view as ConstraintLayout, button, recyclerView)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            1 -> {
                val viewModel = owner.viewModel.value
                // The Any result for this kind and the next is whatever observe returns, not a
                // binding.
                viewModel.circleState.observe(owner.viewLifecycleOwner, LambdaObserver(0, StateHandler(1)))
            }

            else -> {
                val viewModel = owner.viewModel.value
                viewModel.isCreating.observe(owner.viewLifecycleOwner, LambdaObserver(0, StateHandler(0)))
            }
        }
    }
}
