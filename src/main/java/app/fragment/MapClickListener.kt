package app.fragment

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * A tap on the home map closes the sheets.
 */
class MapClickListener(val target: MapFragment, val mode: Int) : GoogleMap.OnMapClickListener {

    /**
     * The tapped location and mode are not read; every tap hides the sheets.
     */
    override fun onMapClick(location: LatLng) {
        val fragment = target
        fragment.hideSheets()
    }
}
