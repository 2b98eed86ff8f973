/*
 * Sends each value of the view model's user flow to a UserDataCollector built with the activity
 * and code 9, suspending until collection is cancelled.
 */
package app.scan.handlers

import app.tracking.UserDataCollector
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.EditProfileActivity

class EditProfileCollector(val activity: EditProfileActivity) {
    suspend fun collect() {
        activity.trackerViewModel.userFlow.collect(
            UserDataCollector(
                activity,
                9
            )
        )
    }
}
