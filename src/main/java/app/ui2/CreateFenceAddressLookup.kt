/*
 * Looks up the address for a fence position: geocoding runs on the IO dispatcher, and only the
 * first result is handed to the address updater on the main thread.
 */
package app.ui2

import com.google.android.gms.maps.model.LatLng
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity
import android.location.Address
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Geocodes the fence position off the main thread and hands the first address to the UI.
internal class CreateFenceAddressLookup(
    private val activity: CreateFenceActivity, private val latLng: LatLng
) {
    suspend fun run() {
        try {
            val addresses = withContext(Dispatchers.IO,
                CreateFenceGeocodeCoroutine(activity, latLng, null) as suspend CoroutineScope.() -> List<Address>?
            )
            // A null or empty result returns with no UI change; any exception thrown on either
            // dispatcher is caught and dropped the same way.
            val firstAddr = addresses?.firstOrNull() ?: return
            withContext(Dispatchers.Main) {
                CreateFenceAddressUpdater(activity, firstAddr).updateAddress()
            }
        } catch (e: Exception) {
        }
    }
}
