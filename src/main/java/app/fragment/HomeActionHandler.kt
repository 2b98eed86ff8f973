/*
 * Dispatches one callback value according to a mode fixed at construction. Modes 0, 3 and 4 cast
 * the value to a Flow and start a collector in the fragment's lifecycleScope. Mode 1 handles Back,
 * mode 2 reacts to a GeofenceData update, and any other mode treats the value as a permission
 * result. The caller must pass a value of the type the mode expects, or the cast throws.
 * Collectors launched in lifecycleScope are cancelled when the fragment's lifecycle is destroyed.
 */
package app.fragment

import kotlinx.coroutines.flow.Flow

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceData
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel

import kotlinx.coroutines.launch

/**
 * Implements a one-argument function, so an instance can be passed wherever the fragment takes an
 * (Any?) -> Unit observer.
 */
class HomeActionHandler(
    val fragment: MapFragment,
    val mode: Int
) : (Any?) -> Unit {
    @Override
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val flow = value as Flow<Any>
                // Each invocation launches a new coroutine, so two invocations run two collectors
                // side by side.
                fragment.lifecycleScope.launch { HomeFlowCoroutine(flow, fragment)() }
            }
            1 -> {
                //Press Back and hide the sheets
                val callback = value as OnBackPressedCallback
                // The checks run in order and the first match wins: a sheet container at
                // translationY 0, or either sheet open, makes Back hide the sheets.
                if (fragment.binding.sheetContainer.translationY == 0.0f) {
                    fragment.hideSheets()
                } else if (fragment.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED || fragment.bottomSheetBehavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    fragment.hideSheets()
                } else if (fragment.mapSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.hideSheets()
                } else {
                    // Nothing left to collapse: hand Back over to the activity
                    callback.isEnabled = false
                    // The callback is disabled first so that this call reaches the activity's own
                    // Back handling instead of coming back into this branch.
                    fragment.requireActivity().onBackPressed()
                }
            }
            2 -> {
                val data = value as GeofenceData
                // Both ids must be non-empty. The reset value written below has empty ids, so
                // passing it to this mode again does nothing.
                if (data.circleId.isNotEmpty() && data.geofenceId.isNotEmpty()) {
                    fragment.getViewModel().refreshGeofences(data.circleId)
                    // Clearing the value after the refresh marks this geofence event as handled.
                    fragment.getViewModel().geofenceData.value = GeofenceData("", "", "")
                }
            }
            3 -> {
                val flow = value as Flow<ArrayList<GeofenceModel>>
                fragment.lifecycleScope.launch { PlacesFlowCoroutine(flow, fragment)() }
            }
            4 -> {
                val flow = value as Flow<Any>
                fragment.lifecycleScope.launch { SheetFlowCoroutine(flow, fragment)() }
            }
            else -> {
                // This is the permission-request callback (HomeClickListener passes mode 5). Any
                // other unlisted mode also lands here. A refused request starts nothing.
                if (!(value as Boolean)) return
                // Permission granted: sharing starts only when location is switched on. Otherwise
                // the fragment is told, and location settings are opened.
                if (fragment.getPermissionHelper().isLocationEnabled()) {
                    fragment.startLocationSharing()
                } else {
                    fragment.onLocationUnavailable()
                    // activity is null once the fragment is detached, and then settings are not
                    // opened.
                    fragment.activity?.let {
                        fragment.getPermissionHelper().openLocationSettings(it)
                    }
                }
            }
        }
    }
}
