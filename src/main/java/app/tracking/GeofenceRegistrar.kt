/*
 * Turns a query result of geofence documents into location geofences and registers them all in one
 * request. Each document becomes a circular, never-expiring geofence keyed by its document id and
 * watching enter and exit. The geofences are appended to a list held in a shared reference. The
 * success and failure listeners also receive that reference, so they can report what was
 * registered.
 */
package app.tracking

import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import app.callbacks.AppCallbacks
import app.callbacks.TaskFailureListener
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.firebase.firestore.QuerySnapshot
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import kotlin.jvm.internal.Ref

public final class GeofenceRegistrar(@JvmField public val owner: GeofenceRepository, @JvmField public val geofenceList: Ref.ObjectRef<Any?>, @JvmField public val context: Context, @JvmField public val geofencingClient: GeofencingClient, @JvmField public val pendingIntent: Lazy<PendingIntent>) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // Any value that is not a QuerySnapshot throws ClassCastException here.
        val snapshots = value as QuerySnapshot
        val documentCount = snapshots.documents.size
        // The stored count is the document count and is set before any conversion, so it stays set
        // even if a later document fails.
        owner.stats.setGeofenceCount(documentCount)
        snapshots.documents.forEach {
            val geofenceModelItem = it.toObject(GeofenceModel::class.java)
            val builder = Geofence.Builder()
            val requestId = it.id
            builder.setRequestId(requestId)
            // A document that does not map to GeofenceModel throws NullPointerException here,
            // leaving earlier geofences in the list.
            builder.setCircularRegion(geofenceModelItem!!.centerLatitude, geofenceModelItem.centerLongitude, geofenceModelItem.radius)
            builder.setExpirationDuration(Geofence.NEVER_EXPIRE)
            builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
            val build = builder.build()
            (geofenceList.element as MutableList<Geofence>).add(build)
        }
        // The check covers the whole shared list, not just this snapshot; if it is empty, no
        // request or listener is created.
        if ((geofenceList.element as List<Geofence>).isEmpty()) {
            Log.d("STORAGE_SERVICE", "No geofences to be tracked")
            return
        }
        // Initial trigger 1 is INITIAL_TRIGGER_ENTER, so a geofence the device is already inside
        // fires an enter event at once.
        val geofencingRequest = GeofencingRequest.Builder()
            .setInitialTrigger(1)
            .addGeofences(geofenceList.element as List<Geofence>)
            .build()
        // Without fine location permission the request is skipped and no listener runs, so neither
        // success nor failure is counted.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // The pending intent is lazy and is created only when a request is actually sent.
            geofencingClient.addGeofences(geofencingRequest, pendingIntent.value).also { task ->
                task.addOnSuccessListener(AppCallbacks(GeofenceResultCallback(owner, geofenceList, 0), 12))
                task.addOnFailureListener(TaskFailureListener(6, owner, geofenceList))
            }
        }
    }
}
