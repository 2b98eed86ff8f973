package app.scan.handlers

import androidx.lifecycle.a0_2
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.EditProfileActivity

class EditProfileLaunchCoroutine(
    val activity: EditProfileActivity
) {
    suspend fun run() {
        // Runs the collector bound to the activity as lifecycle owner
        a0_2.k(activity) { EditProfileCollector(activity).collect() }
    }
}
