package app.ui2

import android.location.Address
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.NavigationScreen

class NavigationAddressUpdater(
    private val screen: NavigationScreen,
    private val address: Address
) {
    /**
     * Writes only the first address line, and it touches a view, so callers run it on the main
     * thread as NavigationGeocodeTask does.
     */
    fun updateOrigin() {
        screen.binding.originInput.setText(address.getAddressLine(0))
    }
}
