/*
 * Serves two results, chosen by kind. Kind 0 handles a successful geofence registration by adding
 * the whole shared list's size to the success counter and logging every request id. Other kinds
 * read a user document and replace the shared reference with its circlesJoined list.
 */
package app.tracking

import android.util.Log
import com.google.android.gms.location.Geofence
import com.google.firebase.firestore.DocumentSnapshot
import kotlin.jvm.internal.Ref

public final class GeofenceResultCallback(@JvmField public val owner: GeofenceRepository, @JvmField public val geofenceList: Ref.ObjectRef<Any?>, @JvmField public val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                value as Void?
                owner.stats.successCount += (geofenceList.element as List<*>).size
                Log.d("STORAGE_SERVICE", "New Geofence registered successfully ${(geofenceList.element as Iterable<Geofence>).map { it.requestId }}")
            }
            else -> {
                value as DocumentSnapshot
                owner.stats.setGeofenceCount(1)
                // The reference then holds strings rather than geofences, or null when the field
                // is missing.
                geofenceList.element = value.get("circlesJoined") as List<String>?
            }
        }
    }
}
