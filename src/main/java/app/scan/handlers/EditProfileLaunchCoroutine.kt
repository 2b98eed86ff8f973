/*
 * Runs as a coroutine body that restarts EditProfileCollector each time the activity reaches
 * STARTED and cancels it when the activity drops below that state; the call suspends until the
 * activity is destroyed.
 */
package app.scan.handlers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.EditProfileActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class EditProfileLaunchCoroutine(
    val activity: EditProfileActivity, completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs the collector bound to the activity as lifecycle owner
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) { EditProfileCollector(activity).collect() }
    }
}
