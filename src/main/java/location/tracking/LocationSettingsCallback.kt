/*
 * Turns the result of a location settings check into action. The status is read from the task's
 * ApiException; with no such exception, RESULT_SUCCESS is used. On success it stores the screen's
 * interface and a fresh request in LocationClientHolder and, when no required permission is
 * missing, starts fused updates into the holder's shared callback. When resolution is required it
 * launches the resolution for a result, and status 8502 is only logged.
 */
package location.tracking

import android.app.Activity
import android.app.ActivityOptions
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import app.location.LocationInterface
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp

class LocationSettingsCallback(val activity: Activity) :
    OnCompleteListener<LocationSettingsResponse> {

    override fun onComplete(result: Task<LocationSettingsResponse>) {
        val status = (result.exception as? ApiException)?.status ?: Status.RESULT_SUCCESS
        when (status.statusCode) {

            // The settings are satisfied, so updates start at high accuracy with a 10000 ms
            // interval and a 5000 ms fastest interval.
            CommonStatusCodes.SUCCESS -> {
                Log.i(
                    "SelectLocation",
                    "All location settings are satisfied."
                )
                // This cast throws if the screen registered with the app does not implement
                // LocationInterface.
                LocationClientHolder.locationInterface =
                    MainApp.instance.locationInterface as LocationInterface
                // The request is rebuilt here instead of reused from connectLocationClient, and it
                // becomes the request that later update code reads from the holder.
                val request = LocationRequest.create()
                request.setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                request.setInterval(10000L)
                request.setFastestInterval(5000L)
                LocationClientHolder.mLocationRequest = request

                val helper = LocationClientHolder.lazyHolder.value as LocationPermissionHelper
                // When a permission is missing, this branch ends without requesting updates, and
                // fusedClient stays as it was.
                if (!helper.isMissing(LocationPermissionHelper.requiredPermissions())) {
                    val client = LocationServices.getFusedLocationProviderClient(activity)
                    LocationClientHolder.fusedClient = client
                    // Callbacks are delivered on the main looper, so LocationUpdateCallback runs
                    // on the UI thread and may write to the activity directly.
                    client.requestLocationUpdates(
                        LocationClientHolder.mLocationRequest,
                        LocationClientHolder.locationCallback,
                        Looper.getMainLooper()
                    )
                }
            }

            // The user can fix the settings, so the resolution dialog is launched.
            CommonStatusCodes.RESOLUTION_REQUIRED -> {
                Log.i(
                    "SelectLocation",
                    "Location settings are not satisfied. Show the user a dialog to upgrade location settings"
                )
                try {
                    // A status without a resolution returns here, and no dialog is shown.
                    val pendingIntent = status.resolution ?: return
                    // On API 34 and above a basic ActivityOptions bundle is passed; on older
                    // versions null is passed.
                    val options: Bundle? = if (Build.VERSION.SDK_INT >= 34)
                        ActivityOptions.makeBasic().toBundle()
                    else
                        null
                    // The result comes back to the activity's onActivityResult with request code
                    // 99, which is where the user's choice has to be handled.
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

            8502 -> Log.i(
                "SelectLocation",
                "Location settings are inadequate, and cannot be fixed here. Dialog not created."
            )
            else -> Unit
        }
    }
}
