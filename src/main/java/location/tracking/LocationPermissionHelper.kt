/*
 * Builds the lists of permissions the app asks for and checks them through ContextCompat. It asks
 * for the location permissions with REQUEST_CODE, reports whether the GPS or network location
 * provider is on, and can open the system location settings. A caller matches REQUEST_CODE in its
 * permission result.
 */
package location.tracking

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Location-permission helper: which permissions the app needs, whether they are granted, GPS state. */
class LocationPermissionHelper(val context: Context) {

    /** The permissions the main screen asks for: location, and notifications on Android 13+. */
    fun getPermissions(): ArrayList<String> {
        // getLocationPermissions returns a new list on each call, so adding to it here never
        // changes later results.
        val list = getLocationPermissions()
        // POST_NOTIFICATIONS is only a runtime permission from API 33, so it is left out on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        return list
    }

    val permissions: ArrayList<String>
        @JvmName("permissionList") get() = getPermissions()

    fun getLocationPermissions(): ArrayList<String> = arrayListOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    fun hasPermissions(list: List<String>): Boolean = !isMissing(list)

    /**
     * This is true as soon as one permission in the list is not granted. An empty list is never
     * missing, so hasPermissions on an empty list is true.
     */
    fun isMissing(list: List<String>): Boolean = list.any {
        ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
    }

    fun hasPermission(): Boolean = hasPermissions(getLocationPermissions())

    fun requestPermission(activity: Activity) {
        // Only the two location permissions are requested here, not notifications. The answer
        // comes back to the activity's permission-result callback with code 1001.
        ActivityCompat.requestPermissions(activity, getLocationPermissions().toTypedArray(), REQUEST_CODE)
    }

    fun isLocationEnabled(): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either provider is enough, so a device with only network location turned on counts as
        // enabled.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun openLocationSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    companion object {
        const val REQUEST_CODE = 1001

        @JvmStatic
        fun requiredPermissions(): List<String> = listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
}
