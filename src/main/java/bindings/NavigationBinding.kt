/*
 * Builds the navigation page's views in one step: inflate creates the layout and passes its root
 * and each control, found by id, to the constructor. The fields then hold fixed references for as
 * long as the page lives. The constructor is public, so views found some other way can also fill a
 * binding.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/**
 * View binding of the navigation page (layout fragment_navigation).
 */
class NavigationBinding(
    val root: CoordinatorLayout,
    val originInput: EditText,
    val destinationInput: EditText,
    val locationButton: View,
    val gpsButton: View,
    val myLocationButton: View,
    val mapTypeButton: View,
    val directionsButton: View,
    val destinationVoiceButton: View,
    val originVoiceButton: View,
    val bottomSheet: View,
    val normalMapButton: View,
    val satelliteMapButton: View,
    val hybridMapButton: View,
    val terrainMapButton: View
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): NavigationBinding {
            // Passing parent with attachToRoot false lets the parent supply layout params without
            // adding the view. The caller must place root itself. The cast throws
            // ClassCastException if the layout's top element is not a CoordinatorLayout.
            val view = inflater.inflate(R.layout.fragment_navigation, parent, false) as CoordinatorLayout
            // Arguments follow the constructor's order. View.requireViewById (API 28+) throws
            // IllegalArgumentException for a missing id, so a layout without one of these ids
            // fails here rather than leaving a null field.
            return NavigationBinding(
                view,
                view.requireViewById(R.id.nav_origin_input),
                view.requireViewById(R.id.nav_destination_input),
                view.requireViewById(R.id.nav_location_button),
                view.requireViewById(R.id.nav_gps_button),
                view.requireViewById(R.id.nav_my_location_button),
                view.requireViewById(R.id.nav_map_type_button),
                view.requireViewById(R.id.nav_directions_button),
                view.requireViewById(R.id.nav_destination_voice_button),
                view.requireViewById(R.id.nav_origin_voice_button),
                view.requireViewById(R.id.nav_map_type_sheet),
                view.requireViewById(R.id.nav_map_normal),
                view.requireViewById(R.id.nav_map_satellite),
                view.requireViewById(R.id.nav_map_hybrid),
                view.requireViewById(R.id.nav_map_terrain)
            )
        }
    }
}
