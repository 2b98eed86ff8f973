/*
 * Base class for fragments that need injected preferences, a location permission helper and
 * activity-scoped view models, with a way to open the premium screen and a permission request
 * helper. showDialog builds a PermissionX request that routes both its explain-reason and
 * forward-to-settings dialogs through ScopeCallbacks. It then tells the caller only whether all
 * the requested permissions were granted.
 */
package app.fragment

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import app.search.AppPreferences
import location.tracking.LocationPermissionHelper
import app.circles.MapViewModel
import app.circles.TrackingViewModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.ArrayList

open class BaseFragment : Fragment() {

    fun checkVisibility() {
        if (isAdded && activity != null && isVisible && !isDetached) {

        }
    }

    fun openPremium() {
        startActivity(Intent(activity, PremiumActivity::class.java))
    }

    val preferences: AppPreferences by inject()

    val locationRepository: LocationPermissionHelper by inject()

    /**
     * The view models come from the host activity's store, so fragments of one activity share
     * them, and the two properties of each type resolve to the same instance.
     */
    val sharedModel: MapViewModel by activityViewModel()

    val userModel: MapViewModel by activityViewModel()

    val billingManager: TrackingViewModel by activityViewModel()

    val billing: TrackingViewModel by activityViewModel()

    fun showDialog(permissions: ArrayList<String>, activity: FragmentActivity?, title: String, reason: String, callback: (result: Boolean) -> Unit) {
        // With no activity the request is dropped and the callback is never invoked.
        activity ?: return
        val request = PermissionX.init(activity).permissions(permissions)
        // The title is used as the forward-to-settings reason and the reason as the explain-reason
        // text.
        request.onForwardToSettings(ScopeCallbacks(title, this))
        request.onExplainRequestReason(ScopeCallbacks(reason, this))
        // Only the overall verdict goes to the caller; the granted and denied lists are ignored.
        request.request { allGranted, _, _ ->
            callback.invoke(allGranted)
        }
    }

}
