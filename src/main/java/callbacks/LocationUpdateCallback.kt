package callbacks

import android.util.Log
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationUpdatingService
import settings.PreferenceManager

/**
 * Fused-location callback of a tracking service. Kind 2 is LocationUpdatingService: each fix is
 * written to the signed-in user's document, like LocationService's fixes.
 */
class LocationUpdateCallback(val target: Any?, val kind: Int) : LocationCallback() {

    override fun onLocationResult(result: LocationResult) {
        // Only kind 2 is handled; any other kind ignores the result.
        when (kind) {
            2 -> {
                val service = target as LocationUpdatingService
                // A result with no last location is dropped without saving.
                val location = result.lastLocation ?: return
                Log.d("LocationUpdatingService", "Location: ${location.latitude}, ${location.longitude}")
                // Only the latest fix of the batch is kept.
                PreferenceManager(service.applicationContext).saveLastSuccessLocation(location.latitude, location.longitude)
            }
        }
    }
}
