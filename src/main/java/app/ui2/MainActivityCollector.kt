package app.ui2

import androidx.lifecycle.whenStarted
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import kotlinx.coroutines.CoroutineScope

class MainActivityCollector(private val activity: MainActivity) {

    /**
     * Suspends the caller until the activity's lifecycle leaves the started state or the
     * collecting block completes.
     */
    suspend fun run() {
        // Runs the collecting block while the activity is at least started
        val content: suspend CoroutineScope.() -> Unit = { collectResults(activity) }

        activity.whenStarted(content)
    }
}
