package location.tracking

import V3.B_2
import android.app.Activity
import android.app.ActivityOptions
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import app.location.LocationInterface
import com.google.android.gms.common.api.s_2
import com.google.android.gms.common.internal.L_2
import com.google.android.gms.internal.location.zzbi
import com.google.android.gms.location.LocationRequest
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp

/**
 * Handles the result of the location settings check started in connectLocationClient.
 */
class LocationSettingsCallback(val activity: Activity) :
    s_2<V3.s_2> {

    override fun a(result: V3.s_2) {
        val status = result.a
        val status_codes = status.a
        when (status_codes) {

            // Status 0 means the settings are satisfied, so updates start at priority 100 with a
            // 10000 ms interval and a 5000 ms fastest interval.
            0 -> {
                Log.i(
                    "SelectLocation",
                    "All location settings are satisfied."
                )
                // This cast throws if the main app's current activity does not implement
                // LocationInterface.
                LocationClientHolder.locationInterface =
                    MainApp.getInstance().activity as LocationInterface
                val request = LocationRequest.I()
                B_2.b(100)
                request.a = 100
                request.L(10000L)
                request.K(5000L)
                LocationClientHolder.mLocationRequest = request

                val helper = LocationClientHolder.lazyHolder.value as LocationPermissionHelper
                // Updates are requested only when no required permission is missing; otherwise
                // nothing is requested.
                if (!helper.isMissing(LocationPermissionHelper.requiredPermissions())) {
                    val client = zzbi(activity)
                    LocationClientHolder.fusedClient = client
                    client.requestLocationUpdates(
                        LocationClientHolder.mLocationRequest,
                        LocationClientHolder.locationCallback,
                        Looper.getMainLooper()
                    )
                }
            }

            // Status 6 means the user can fix the settings, so the resolution dialog is launched.
            6 -> {
                Log.i(
                    "SelectLocation",
                    "Location settings are not satisfied. Show the user a dialog to upgrade location settings"
                )
                try {
                    // With no resolution intent there is nothing to show, so this returns quietly.
                    val pendingIntent = status.c ?: return
                    // From API 34 the options bundle is passed explicitly when starting the
                    // sender; older versions pass null.
                    val options: Bundle? = if (Build.VERSION.SDK_INT >= 34)
                        Y0.c_2.n(ActivityOptions.makeBasic()).toBundle()
                    else
                        null
                    L_2.i(pendingIntent)
                    // Request code 99 lets the activity recognise this result in onActivityResult.
                    activity.startIntentSenderForResult(
                        pendingIntent.intentSender,
                        99,
                        null,
                        0, 0, 0, options
                    )
                } catch (e: IntentSender.SendIntentException) {
                    Log.i(
                        "SelectLocation",
                        "PendingIntent unable to execute request."
                    )
                }
            }

            // Status 8502 cannot be resolved by a dialog, so it is only logged.
            8502 -> Log.i(
                "SelectLocation",
                "Location settings are inadequate, and cannot be fixed here. Dialog not created."
            )
            else -> Unit
        }
    }
}
