/*
 * Collects authSource.observeUser() into a UserDataCollector built with 8 until its coroutine is
 * cancelled.
 */
package app.circles

import app.tracking.UserDataCollector

class LocationObserver(private val viewModel: MapViewModel) {
    suspend operator fun invoke() {
        viewModel.authSource.observeUser().collect(UserDataCollector(viewModel, 8))
    }
}
