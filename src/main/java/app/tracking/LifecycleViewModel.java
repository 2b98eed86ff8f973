package app.tracking;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.circles.LogService;
import app.circles.MapViewModel;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Base view model that keeps the log service handed in by subclasses.
 */
public abstract class LifecycleViewModel extends ViewModel {

    public final LogService logService;

    public LifecycleViewModel(LogService logService) {
        this.logService = logService;
    }

    /**
     * Launches action in the view model's own scope; errors go to a handler that may report
     * through the given flow.
     */
    public static void launchInLifecycle(MapViewModel viewModel, MutableStateFlow<Boolean> flow, Function2 action, int mask) {
        // bit 0 of the mask selects the default: no state flow
        MutableStateFlow<Boolean> flow2 = (mask & 1) != 0 ? null : flow;

        CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
        SnackbarExceptionHandler handler = new SnackbarExceptionHandler(true, flow2, viewModel);
        BuildersKt.launch(scope, handler, CoroutineStart.DEFAULT, action);
    }
}
