/*
 * Success callback for one changed geofence document: it adds one to the repository's success
 * counter and logs the document id, as a registration for kind 0 and as a removal for any other
 * kind.
 */
package app.tracking

import android.util.Log
import com.google.firebase.firestore.DocumentChange

public final class GeofenceChangeCallback : Function1<Any?, Unit> {
    @JvmField public val owner: GeofenceRepository

    @JvmField public val change: DocumentChange

    @JvmField public val kind: Int

    public constructor(owner: GeofenceRepository, change: DocumentChange, kind: Int) {
        this.owner = owner
        this.change = change
        this.kind = kind
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                owner.stats.successCount++
                Log.d("STORAGE_SERVICE", "New Geofence registered successfully ${change.document.id}")
            }
            else -> {
                // Any other kind is a finished removal and counts a success.
                owner.stats.successCount++
                Log.d("STORAGE_SERVICE", "Succesfully removed Geofence ${change.document.id}")
            }
        }
    }
}
