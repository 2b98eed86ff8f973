/*
 * Passes each tracking state value to a UserDataCollector built with code 4; this suspends for as
 * long as collection lasts.
 */
package app.ui2

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import kotlinx.coroutines.CoroutineScope
import app.tracking.UserDataCollector

suspend fun CoroutineScope.collectResults(activity: MainActivity) {
    activity.trackingViewModel.state.collect(UserDataCollector(activity, 4))
}
