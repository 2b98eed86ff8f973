package listeners

import android.view.View
import app.fragment.MapFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity
import navigation.NavigationFragment

/**
 * A map-type button: sets the host map's type (1 normal, 2 satellite, 3 terrain, 4 hybrid) and
 * hides the map-type sheet. Kind 2 is the create-fence screen, 4 the navigation page, 5 the home
 * map.
 */
class MapTypeClickListener(
    private val mapType: Int,
    private val kind: Int,
    private val host: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 2 and 4, including 5, takes the home-map branch; its host must be a
        // MapFragment or the cast throws.
        when (kind) {
            2 -> (host as CreateFenceActivity).apply {
                // While the map is null the type change is skipped, but the sheet is still hidden.
                googleMap?.mapType = mapType
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            4 -> (host as NavigationFragment).apply {
                map?.mapType = mapType
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            else -> (host as MapFragment).apply {
                googleMap?.mapType = mapType
                mapSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }
}
