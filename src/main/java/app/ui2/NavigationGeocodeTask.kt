/*
 * Runs NavigationGeocodeCoroutine for the screen and latLng on the IO dispatcher. If that yields
 * an address, the address's first line is written into the origin field on the main thread.
 */
package app.ui2

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import navigation.NavigationFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NavigationGeocodeTask(private val screen: NavigationFragment, private val latLng: LatLng) {
    suspend fun geocodeAndUpdate() {
        val addresses: List<Address>? = try {
            withContext(Dispatchers.IO,
                NavigationGeocodeCoroutine(screen, latLng, null) as suspend CoroutineScope.() -> List<Address>?
            )
        } catch (e: Exception) {
            // A failed lookup ends the call quietly; a null or empty list later does the same.
            return
        }
        try {
            val address = addresses?.firstOrNull()
            if (address != null) {
                withContext(Dispatchers.Main) {
                    NavigationAddressUpdater(screen, address).updateOrigin()
                }
            }
        } catch (e: Exception) {
        }
    }
}
