/*
 * Labels a map marker with the address of a fixed location and brings that location into view.
 * Given a Marker, it sets the title from screen.getAddressFromLocation, using the unknown-address
 * string when that returns null. It then opens the info window and moves the camera to the
 * location at zoom 15. Every callbackId takes the same steps.
 */
package app.ui2

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen

class AddressLookupCallback(
    private val screen: GroupScreen,
    private val location: LatLng,
    private val callbackId: Int
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? =
        when (callbackId) {
            0 -> {
                // A null marker skips the title and info window, but the camera still moves.
                val callback = p1 as Marker?
                callback?.let {
                    val address =
                        screen.getAddressFromLocation(location.latitude, location.longitude)
                    it.setTitle(address ?: screen.getString(R.string.unknown_address))
                }
                callback?.showInfoWindow()
                // No camera move happens while googleMap is null.
                screen.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f))
                Unit
            }

            else -> {
                val callback = p1 as Marker?
                callback?.let {
                    val address =
                        screen.getAddressFromLocation(location.latitude, location.longitude)
                    it.setTitle(address ?: screen.getString(R.string.unknown_address))
                }
                callback?.showInfoWindow()
                screen.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f))
                Unit
            }
        }
}
