package app.fragment

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel

/**
 * Click on a member's marker: opens that member's profile sheet. Every click is reported as
 * handled.
 */
class UserMapListener(val fragment: MapFragment, val latLng: LatLng, val userModel: UserModel, val kind: Int) : GoogleMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {
        when (kind) { 0 -> fragment.showProfileSheet(latLng, userModel)
                      else -> fragment.showProfileSheet(latLng, userModel) }
        // Returning true consumes the click, so the map neither moves the camera to the marker nor
        // opens its info window.
        return true
    }
}
