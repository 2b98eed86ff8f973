package app.tracking;

import androidx.lifecycle.ViewModel;

import app.circles.CircleViewModel2;
import app.circles.MapViewModel;

import kotlin.jvm.functions.Function2;

/**
 * Base view model that keeps a scope object handed in by subclasses.
 */
public abstract class LifecycleViewModel extends ViewModel {

    public final CircleViewModel2 lifecycleScope;

    public LifecycleViewModel(CircleViewModel2 lifecycleScope) {
        this.lifecycleScope = lifecycleScope;
    }

    /**
     * Launches action in the view model's own scope; errors go to a handler that may report
     * through the given flow.
     */
    public static void launchInLifecycle(MapViewModel viewModel, ea.Q_2 flow, Function2 action, int mask) {
        // bit 0 of the mask selects the default: no state flow
        ea.Q_2 flow2 = (mask & 1) != 0 ? null : flow;

        Q0.a_2 scope = androidx.lifecycle.a0_2.h(viewModel);
        SnackbarExceptionHandler handler = new SnackbarExceptionHandler(true, flow2, viewModel);
        ba.E_2.t(scope, handler, 0, action, 2);
    }
}
