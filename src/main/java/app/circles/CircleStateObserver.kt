package app.circles

import androidx.lifecycle.viewModelScope
import app.tracking.UserDataCollector
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CircleStateObserver(private val viewModel: TrackingViewModel) {
    suspend operator fun invoke() {
        // Collection suspends until the user flow ends or the calling coroutine is cancelled.
        viewModel.repository.observeUser().collect(UserDataCollector(viewModel, 7))
    }
}

/** Runs CircleStateObserver in the view model's scope, so it stops when the view model is cleared. */
fun launchCircleStateObserver(viewModel: TrackingViewModel): Job =
    viewModel.viewModelScope.launch { CircleStateObserver(viewModel)() }
