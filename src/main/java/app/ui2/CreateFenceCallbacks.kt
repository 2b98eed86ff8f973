/*
 * Camera and tap listener for the create-fence map that moves the activity's selected center. A
 * tap re-centers at once through setCenter(latLng, true). A camera move sets isUserInteracting
 * only when its reason code is 1. When the camera settles, that flag is read and cleared, so the
 * settle check runs only after a move that started with reason 1.
 */
package app.ui2

import app.geo.SphericalMath
import com.google.android.gms.maps.model.LatLng
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener as CameraIdleListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener as CameraMoveStartedListener
import com.google.android.gms.maps.GoogleMap.OnMapClickListener as MapClickListener

class CreateFenceCallbacks(private val activity: CreateFenceActivity) :
    CameraIdleListener,
    MapClickListener,
    CameraMoveStartedListener {
    override fun onCameraMoveStarted(reason: Int) {
        activity.isUserInteracting = reason == 1
    }

    override fun onMapClick(latLng: LatLng) {
        activity.setCenter(latLng, true)
    }

    override fun onCameraIdle() {
        if (activity.isUserInteracting) {
            val center = activity.googleMap?.cameraPosition?.target
            if (center != null) {
                val last = activity.selectedLatLng
                // A settle within 10 of the last selection, by SphericalMath.distanceBetween,
                // keeps the old selection; with no selection yet, the first settle always takes
                // the center.
                val shouldUpdate = last == null || SphericalMath.distanceBetween(last, center) > 10.0
                if (shouldUpdate) {
                    activity.setCenter(center, false)
                    activity.selectedLatLng = center
                }
            }
            // Cleared whether or not the center moved, so the next settle is ignored unless a new
            // reason-1 move starts.
            activity.isUserInteracting = false
        }
    }
}
