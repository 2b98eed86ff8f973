/*
 * Holds location state for the whole process in one object. It checks whether the device's
 * location settings meet a high-accuracy request and hands the outcome to
 * LocationSettingsCallback, together with the calling activity.
 */
package location.tracking

import app.location.LocationInterface
import app.tracking.DependencyProvider
import android.app.Activity
import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import java.util.ArrayList
import org.koin.core.component.KoinComponent

object LocationClientHolder : KoinComponent {
    var fusedClient: FusedLocationProviderClient? = null
    var lastLocation: Location? = null
    /**
     * These are lateinit: reading either one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLocationRequest: LocationRequest
    lateinit var locationInterface: LocationInterface
    /**
     * The lazy is synchronized, so the first access from any thread creates the value exactly
     * once.
     */
    val lazyHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 7))
    val locationCallback = LocationUpdateCallback()

    // Asks whether the device's location settings are good enough.
    @JvmStatic
    fun connectLocationClient(context: Context, activity: Activity) {
        val request = LocationRequest.create()
        request.setPriority(Priority.PRIORITY_HIGH_ACCURACY)
        // The request asks for updates about every 10 s and accepts them no more often than every
        // 5 s.
        request.setInterval(10000L)
        request.setFastestInterval(5000L)

        val requests = ArrayList<LocationRequest>()
        requests.add(request)
        val pendingResult = LocationServices.getSettingsClient(context).checkLocationSettings(
            LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).setNeedBle(false).build()
        )

        // The settings check runs asynchronously, so connectLocationClient returns before the
        // result is known. The callback receives either success or the failure.
        pendingResult.addOnCompleteListener(LocationSettingsCallback(activity))
    }
}
