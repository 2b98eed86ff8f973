/*
 * Suspends for the activity's splash delay, then runs WelcomeStartJob on the main dispatcher.
 * Callers must invoke it from a coroutine.
 */
package app.ui2

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.WelcomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class WelcomeDelayTask(val activity: WelcomeActivity) {
    suspend fun run() {
        delay(activity.splashDelayMillis)
        withContext(Dispatchers.Main) {
            WelcomeStartJob(activity).run()
        }
    }
}
