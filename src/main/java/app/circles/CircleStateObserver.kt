package app.circles

import app.tracking.UserDataCollector

class CircleStateObserver(private val viewModel: SosContactsPresenter) {
    suspend operator fun invoke() {
        // Collection suspends until the user flow ends or the calling coroutine is cancelled.
        viewModel.session.observeUser().collect(UserDataCollector(viewModel, 7))
    }
}
