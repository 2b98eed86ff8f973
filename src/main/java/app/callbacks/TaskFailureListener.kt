package app.callbacks

import android.util.Log
import app.tracking.GeofenceRepository
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.firestore.DocumentChange

/**
 * Failure of a geofencing task: kind 6 registering the geofence list, kind 7 removing the geofence
 * of one document change. Counts one failure and logs it.
 */
class TaskFailureListener(
    private val kind: Int,
    private val owner: GeofenceRepository,
    private val subject: Any?
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // Counted before the kind check, so every failure counts, whatever its kind.
        owner.stats.failureCount++
        when (kind) {
            // Kind 7 needs subject to be a DocumentChange; any other kind ignores subject.
            7 -> Log.e("STORAGE_SERVICE", "Could not remove Geofence ${(subject as DocumentChange).document.id}", exception)
            else -> Log.e("STORAGE_SERVICE", "Could not register Geofences", exception)
        }
    }
}
