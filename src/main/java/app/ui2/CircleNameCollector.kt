/*
 * Feeds each value of the activity's trackerViewModel.userFlow to a UserDataCollector(activity,
 * 3); collectUserData suspends until that flow ends.
 */
package app.ui2

import app.tracking.UserDataCollector
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CircleNameActivity

class CircleNameCollector(private val activity: CircleNameActivity) {
    suspend fun collectUserData() {
        val userFlow = activity.trackerViewModel.userFlow
        userFlow.collect(UserDataCollector(activity, 3))
    }
}
