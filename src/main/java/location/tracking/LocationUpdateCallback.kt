/*
 * Receives fused location updates, keeps the newest fix in LocationClientHolder.lastLocation and
 * pushes its coordinates to the SOS screen. While that screen's SOS mode is on, every update
 * either sends a location SMS or, if SEND_SMS is not granted, requests that permission with
 * request code 2.
 */
package location.tracking

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.SOSActivity

class LocationUpdateCallback : LocationCallback() {

    override fun onLocationResult(result: LocationResult) {
        // The most recent fix is the last one in the list.
        val location: Location? = run {
            val list: List<Location?> = result.locations
            // An empty result yields null, so the update is ignored.
            if (list.isEmpty()) null else list[list.size - 1]
        }

        if (location != null) {
            LocationClientHolder.lastLocation = location
            Log.d(
                "LocationService",
                "Latitude: ${LocationClientHolder.lastLocation?.latitude}, Longitude: ${LocationClientHolder.lastLocation?.longitude}"
            )

            val locationInterface = LocationClientHolder.locationInterface
            // This cast throws ClassCastException if the registered interface is not an
            // SOSActivity, and reading locationInterface requires the success branch to have set
            // it.
            val sosActivity = locationInterface as SOSActivity

            sosActivity.latitude = location.latitude
            sosActivity.longitude = location.longitude
            Log.e("latitude_current", "" + sosActivity.latitude)
            // The check repeats on every update, so an SMS goes out for each fix while sosActive
            // stays true.
            if (sosActivity.sosActive) {
                if (ContextCompat.checkSelfPermission(
                        sosActivity,
                        Manifest.permission.SEND_SMS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        sosActivity,
                        arrayOf(Manifest.permission.SEND_SMS),
                        2
                    )
                } else {
                    sosActivity.sendLocationSms(sosActivity.latitude, sosActivity.longitude)
                }
            }
        }
    }
}
