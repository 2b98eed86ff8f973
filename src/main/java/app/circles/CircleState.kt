package app.circles

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle

/**
 * State of MapViewModel: the selected circle, the geofence being edited or created, and whether
 * the circle's locations are being shared.
 */
data class CircleState(
    val circle: Circle? = null,
    val loading: Boolean = false,
    val isEditingGeofence: Boolean = false,
    val geofenceName: String = "",
    val geofenceID: String = "",
    val selectedLatLng: LatLng? = null,
    val nameInput: String = "",
    val zoom: Float = 0f,
    val hasSelectedLocation: Boolean = false,
    val isSynced: Boolean = false,
    val context: Context? = null,
    val radius: Float = 0f,
    val isBlocked: Boolean = false,
    val isTracking: Boolean = false,
    val name: String = "",
    val showSlider: Boolean = false,
    val isOwner: Boolean = false,
    val label: String = "",
    val isBusy: Boolean = false
) {
    /**
     * Alias of loading; as the state is immutable, a change goes through copy with loading set.
     */
    val isLoading: Boolean get() = loading

    /** Location sharing is on once the geofences are synced (syncCircles) until stopped. */
    val isSharing: Boolean get() = isSynced
}
