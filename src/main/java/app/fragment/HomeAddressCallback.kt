/*
 * Takes a possibly null Marker and labels it with the address of the fragment's currentLatLng,
 * falling back to a string resource when getAddress returns null. Both mode branches do the same
 * work.
 */
package app.fragment

import android.content.Context

import com.google.android.gms.maps.model.Marker

class HomeAddressCallback(
    val fragment: MapFragment,
    val context: Context,
    val mode: Int
) : (Any?) -> Unit {
    @Override
    override fun invoke(value: Any?) {
        val marker = value as Marker?
        when (mode) {
            0 -> {
                // currentLatLng must be set before invoke, because the !! throws
                // NullPointerException when it is null. A null marker is passed on to updateMarker
                // as it is.
                fragment.updateMarker(
                    marker,
                    MapFragment.getAddress(context, fragment.currentLatLng!!.latitude, fragment.currentLatLng!!.longitude)
                        ?: fragment.getString(2131951754),
                    fragment.currentLatLng
                )
            }
            else -> {
                fragment.updateMarker(
                    marker,
                    MapFragment.getAddress(context, fragment.currentLatLng!!.latitude, fragment.currentLatLng!!.longitude)
                        ?: fragment.getString(2131951754),
                    fragment.currentLatLng
                )
            }
        }
    }
}
