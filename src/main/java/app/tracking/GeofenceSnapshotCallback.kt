/*
 * One callback class serves three jobs, chosen by kind: kind 0 deletes a geofence document after
 * starting removal of its circle, kind 1 adds a map marker for a geofence model, and kind 2 adds a
 * marker for a circle at a given position. The general constructor takes untyped arguments whose
 * real types depend on kind. Each branch casts its fields, so a kind paired with the wrong
 * arguments throws ClassCastException.
 */
package app.tracking

import app.fragment.MapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public final class GeofenceSnapshotCallback : Function1<Any?, Unit> {
    @JvmField public val owner: Any?

    @JvmField public val extra: Any?

    @JvmField public val circleId: Serializable

    @JvmField public val kind: Int

    /**
     * Argument order differs from field order. For kind 0, circleId is a String, owner a
     * DocumentReference and extra the repository. For kind 1, circleId is a Ref holding a LatLng
     * and extra a GeofenceModel.
     */
    public constructor(kind: Int, circleId: Serializable, owner: Any?, extra: Any?) {
        this.owner = owner
        this.extra = extra
        this.circleId = circleId
        this.kind = kind
    }

    /**
     * Fixes kind 2 for map-fragment callers.
     */
    public constructor(owner: MapFragment, circleId: String, extra: LatLng) {
        this.owner = owner
        this.circleId = circleId
        this.extra = extra
        this.kind = 2
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                value as DocumentSnapshot
                owner as DocumentReference
                extra as GeofenceRepository
                circleId as String
                // Removal runs in a new main-thread coroutine, so it may not have finished when
                // the delete and counter lines run.
                CoroutineScope(Dispatchers.Main).launch {
                    extra.removeCircle(circleId)
                }
                owner.delete()
                // Success is counted when the delete is issued, not when it completes.
                extra.stats.successCount++
            }
            1 -> {
                value as Marker?
                owner as MapFragment
                // A null marker is not stored, but it is still passed to addMarker.
                value?.let { owner.fenceMarkers.add(it) }
                owner.addMarker(value, (extra as GeofenceModel).name.toString(), (circleId as Ref.ObjectRef<*>).element as LatLng)
            }
            else -> {
                value as Marker?
                owner as MapFragment
                extra.run {
                    owner.addMarker(value, circleId as String, this as LatLng)
                }
            }
        }
    }
}
