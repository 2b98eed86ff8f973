/*
 * Failure listener for storage tasks that always adds one to the repository's failure counter.
 * Kind 0 logs a failed fetch of the user's circles with the exception attached; any other kind
 * logs a failed geofence registration with the exception text.
 */
package app.tracking

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

public final class StorageFailureListener : OnFailureListener {
    @JvmField public val owner: GeofenceRepository

    @JvmField public val kind: Int

    public constructor(owner: GeofenceRepository, kind: Int) {
        this.owner = owner
        this.kind = kind
    }

    override fun onFailure(exception: Exception) {
        when (kind) {
            0 -> {
                owner.stats.failureCount++
                Log.e("STORAGE_SERVICE", "User circles fetch failed", exception)
            }
            else -> {
                owner.stats.failureCount++
                Log.e("STORAGE_SERVICE", "Could not register new Geofence, $exception")
            }
        }
    }
}
