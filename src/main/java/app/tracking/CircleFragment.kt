/*
 * Shows the user's circles in a vertical list. The view is the root of a lazily built binding.
 * Once the view is created, the fragment wires up the adapter, an action button, a circle-state
 * observer and a flow collection that feeds each circle list into the adapter. The lazy fields are
 * shared by onCreateView and onViewCreated, so the binding is built once and the same view is
 * reused.
 */
package app.tracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.LinearLayoutManager
import lists.FragmentCirclesBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.circles.CircleViewModel
import app.forwarding.CircleOpener
import app.fragment.BaseFragment
import kotlinx.coroutines.launch

public final class CircleFragment : BaseFragment() {
    /**
     * Returns the root of the lazily created binding; the inflater, container and saved state are
     * ignored.
     */
    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.value.root

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading these lazy values forces their initializers to run here, before the collection
        // and listeners below start.
        mapHelper.value

        locationHelper.value

        viewLifecycleOwner.lifecycleScope.launch {
            // whenStarted pauses the block while the fragment is below the started state, and the
            // view lifecycle scope cancels it when the view is destroyed.
            this@CircleFragment.whenStarted {
                viewModel.value.circleSource.observeCircles().collect(UserDataCollector(this@CircleFragment, 0))
            }
        }

        // If the adapter lazy yields null, no opener is attached and the recycler view also gets a
        // null adapter.
        adapter.value?.listener = CircleOpener(this)

        binding.value.actionButton.setOnClickListener(FragmentClickListener(this, 2))

        binding.value.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.value.recyclerView.adapter = adapter.value

        viewModel.value.circleState.observe(viewLifecycleOwner, CircleStateHandler(this, 1))
    }

    /**
     * The cast throws ClassCastException if the initializer returns another type.
     */
    public val binding: Lazy<FragmentCirclesBinding> = lazy { FragmentInitializer(this, 0)() as FragmentCirclesBinding }

    public val logTag: String = "CircleFragment_Tag"

    public val mapHelper: Lazy<Any?> = lazy(FragmentInitializer(this, 1))

    public val locationHelper: Lazy<Any?> = lazy(FragmentInitializer(this, 2))

    public val adapter: Lazy<CircleAdapter?> = lazy { ServiceFactory(1).invoke() as CircleAdapter? }

    /** The activity's circle view model. */
    public val viewModel: Lazy<CircleViewModel> = activityViewModel()
}
