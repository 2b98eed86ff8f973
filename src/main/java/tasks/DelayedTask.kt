/*
 * Runs one deferred action chosen by kind against target. The actions are showing the keyboard for
 * a view, resetting plan-card strokes, starting a service's location updates, continuing the
 * launch, ending a splash-ad wait, running a wrapped lambda, or finishing the profile editor. Each
 * branch casts target to the type it needs.
 */
package tasks

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationUpdatingService
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.EditProfileActivity

import ads.SplashAppOpenManager
import adstate.AdState
import androidx.core.content.ContextCompat

/**
 * Runs one of several deferred actions on [target]; [kind] selects the action.
 */
class DelayedTask(
    val target: Any?,
    val kind: Int
) : Runnable {

    /**
     * Wraps a plain function; kind 7 invokes it.
     */
    constructor(action: () -> Unit) : this(action, 7)

    override fun run() {
        // The kind must match the type of target, since each branch casts target and throws
        // ClassCastException on a mismatch.
        when (kind) {
            3 -> {
                val view = target as View
                // SHOW_IMPLICIT asks for the keyboard as a hint, not a forced show. The call
                // throws if the system returns no InputMethodManager.
                ContextCompat.getSystemService(view.context, InputMethodManager::class.java)!!.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
            27 -> {
                // Resets the stroke colors of the plan cards.
                val activity = target as PremiumActivity
                // The first card gets one colour resource and the second and third share another.
                activity.binding.firstPlanCard.setStrokeColor(activity.getColor(2131100488))
                activity.binding.secondPlanCard.setStrokeColor(activity.getColor(2131100487))
                activity.binding.thirdPlanCard.setStrokeColor(activity.getColor(2131100487))
            }
            21 -> {
                val service = target as LocationUpdatingService
                // Builds a high-accuracy request with a 10 s interval for the service's own
                // locationCallback.
                val request = LocationRequest.create()
                request.setInterval(10000L)
                request.setFastestInterval(60000L)
                // The priority is validated before it is stored on the request.
                request.setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                val callback = service.locationCallback
                // Updates start only when both fine and coarse location are granted. If either is
                // missing, nothing is requested and nothing is reported.
                if (ContextCompat.checkSelfPermission(service, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(service, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Callbacks arrive on the looper of the thread running this task.
                    service.fusedLocationClient!!.requestLocationUpdates(request, callback, Looper.myLooper())
                }
            }
            26 -> (target as LauncherActivity).continueLaunch()
            13 -> {
                Log.d("SplashAppopenManager", "getAdSplash time out")
                (target as SplashAppOpenManager).onSplashTimeout()
                // Clears the shared loading flag after the manager has handled the timeout, so
                // later code sees the splash wait as over.
                AdState.isSplashLoading = false
            }
            // Reached through the secondary constructor, which stores the lambda as target.
            7 -> (target as () -> Unit).invoke()
            else -> {
                // Any kind not matched above, including unknown numbers, lands here and needs an
                // EditProfileActivity.
                val activity: Activity = target as EditProfileActivity
                activity.finish()
            }
        }
    }
}
