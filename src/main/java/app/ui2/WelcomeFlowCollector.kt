/*
 * Collects the tracker view model's user flow into a UserDataCollector bound to the welcome
 * screen, for as long as the calling coroutine runs.
 */
package app.ui2

import app.tracking.UserDataCollector
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.WelcomeActivity

class WelcomeFlowCollector(private val welcomeActivity: WelcomeActivity) {
    suspend fun run(): Nothing {
        welcomeActivity.trackerViewModel.userFlow.collect(
            UserDataCollector(
                welcomeActivity, 5
            )
        )
    }
}
