package events

import app.fragment.MapFragment
import app.tracking.ToastUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel

/**
 * Click on a geofence circle of the home map: the sheets close, the geofence name is shown and
 * the geofence becomes the selected one.
 */
class GeofenceInfoClickListener(val kind: Int, val fragment: MapFragment, val geofence: GeofenceModel) : GoogleMap.OnCircleClickListener {

    /**
     * LatLng equality compares both doubles exactly, so a geofence matches only if its circle
     * centre came from the same coordinates; otherwise the constructor's geofence is used.
     */
    override fun onCircleClick(circle: Circle) {
        // One listener serves every circle, so the geofence is the one drawn at the clicked centre.
        val geofence = fragment.geofenceModels.firstOrNull { LatLng(it.centerLatitude, it.centerLongitude) == circle.center } ?: geofence
        fragment.hideSheets(); ToastUtils.showMessage(geofence.name); fragment.getUserModel().selectGeofence(geofence)
    }
}
