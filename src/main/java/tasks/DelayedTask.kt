package tasks

import android.app.Activity
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.android.gms.location.LocationRequest
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationUpdatingService
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.EditProfileActivity

import ads.SplashAppOpenManager
import adstate.AdState
import androidx.core.content.ContextCompat

/**
 * Runs one of several deferred actions on [epoch]; [delegate] selects the action.
 * (The app's kinds of the merged app.dispatch.ActivityRunnable.)
 */
class DelayedTask(
    val epoch: Any?,
    val delegate: Int
) : Runnable {

    /**
     * Wraps a plain function; delegate 7 invokes it.
     */
    constructor(action: () -> Unit) : this(action, 7)

    override fun run() {
        // The delegate must match the type of epoch, since each branch casts epoch and throws
        // ClassCastException on a mismatch.
        when (delegate) {
            3 -> {
                val view = epoch as View
                ContextCompat.getSystemService(view.context, InputMethodManager::class.java)!!.showSoftInput(view, 1)
            }
            27 -> {
                // Resets the stroke colors of the plan cards.
                val activity = epoch as PremiumActivity
                val binding = activity.binding
                // The first card uses a different color resource from the other two.
                val color = activity.getColor(2131100488)
                binding.firstPlanCard.setStrokeColor(color)
                val binding1 = activity.binding
                val color1 = activity.getColor(2131100487)
                binding1.secondPlanCard.setStrokeColor(color1)
                activity.binding.thirdPlanCard.setStrokeColor(activity.getColor(2131100487))
            }
            21 -> {
                val service = epoch as LocationUpdatingService
                val request = LocationRequest.create()
                request.setInterval(10000L)
                request.setFastestInterval(60000L)
                // Priority 100 is validated before it is stored on the request.
                request.setPriority(100)
                val callback = service.locationCallback
                // Updates are requested only when both fine and coarse location permissions are
                // granted; callbacks use the calling thread's looper.
                if (ContextCompat.checkSelfPermission(service, "android.permission.ACCESS_FINE_LOCATION") == 0
                    && ContextCompat.checkSelfPermission(service, "android.permission.ACCESS_COARSE_LOCATION") == 0
                ) {
                    service.fusedLocationClient!!.requestLocationUpdates(request, callback, Looper.myLooper())
                }
            }
            26 -> (epoch as LauncherActivity).continueLaunch()
            13 -> {
                Log.d("SplashAppopenManager", "getAdSplash time out")
                (epoch as SplashAppOpenManager).onSplashTimeout()
                // The loading flag is cleared only after the timeout handler has run.
                AdState.isSplashLoading = false
            }
            7 -> (epoch as () -> Unit).invoke()
            else -> {
                val activity: Activity = epoch as EditProfileActivity
                activity.finish()
            }
        }
    }
}
