package app.ui2

import com.google.android.gms.maps.model.LatLng
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen
import f.b_2
import melnelio.CameraMoveStartedListener

class GroupScreenCallbacks(private val groupScreen: GroupScreen) :
    CameraMoveStartedListener,
    b_2<Map<String, Boolean>> {
    /**
     * Any camera move hides the bottom sheet before the view model is notified.
     */
    override fun onCameraMoveStarted(latLng: LatLng) {
        groupScreen.hideBottomSheet()
        groupScreen.viewModel.onMapClicked()
    }

    // Tracking starts only when every requested permission was granted.
    override fun j(permissions: Map<String, Boolean>) {
        // An empty result also starts tracking. A single denied permission returns without
        // starting.
        if (permissions.isNotEmpty()) {
            for ((_, granted) in permissions) {
                if (!granted) {
                    return
                }
            }
            groupScreen.startLocationTracking()
        } else {
            groupScreen.startLocationTracking()
        }
    }
}
