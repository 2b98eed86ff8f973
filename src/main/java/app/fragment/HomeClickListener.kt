/*
 * Routes clicks on the home map screen to MapFragment actions by a mode fixed at construction, so
 * one listener class serves many buttons. Most modes hide the bottom sheets along with opening a
 * screen, moving the camera, changing sheet states, or starting or stopping location sharing.
 * Premium status is read from the BillingManager singleton. Creating a circle needs premium, and
 * so does inviting into a circle that already has three or more members. Starting sharing without
 * permissions chains into HomeActionHandler mode 5 once the request returns.
 */
package app.fragment

import billing.BillingManager as PremiumStatus
import app.map.MapInfoAdapter
import app.tracking.ToastUtils
import com.google.android.gms.maps.CameraUpdateFactory

import android.content.Intent
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sybetix.locationtracker.gps.tracker.phonetracker.GeofenceBroadcastReceiver
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.SOSActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationService
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoincircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel

import timber.log.Timber

class HomeClickListener(
    val fragment: MapFragment,
    val mode: Int
) : View.OnClickListener {
    @Override
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Turns sheet mode off and collapses the main sheet, then toggles the map sheet:
                // expanded becomes collapsed, and any other state becomes expanded.
                fragment.setSheetMode(false)
                fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                // Tag the following log call with the home screen
                Timber.tag("home_fragment")
                Timber.d("home click $mode")
                val mapSheet = fragment.mapSheetBehavior
                mapSheet.state = if (mapSheet.state != BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            }
            1 -> {
                fragment.hideSheets()
                val user: UserModel? = fragment.getUserViewModel().getUser()
                // With no current user, the sheets are hidden and nothing else happens.
                if (user != null) {
                    fragment.focusOnUser(user)
                }
            }
            2 -> {
                fragment.hideSheets()
                fragment.openPremiumScreen()
            }
            3 -> {
                // Counterpart of mode 0: sheet mode is turned on and both sheets are collapsed.
                fragment.setSheetMode(true)
                fragment.mapSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            4 -> {
                fragment.hideSheets()
            }
            5 -> {
                fragment.hideSheets()
                val circle: Circle? = fragment.getViewModel().getCurrentCircle()
                if (circle == null) {
                    // With no current circle, only a toast is shown.
                    ToastUtils.show(fragment.getString(2131951716))
                } else if (!PremiumStatus.getInstance().isPremium && circle.members.size >= 3) {
                    fragment.openPremiumScreen()
                } else {
                    fragment.inviteToCircle(circle)
                }
            }
            6 -> {
                // Runs whatever click listener the shortcut button has, as if it were tapped.
                fragment.binding.shortcutButton.performClick()
            }
            7 -> {
                fragment.startActivity(Intent(fragment.activity, JoincircleScreen::class.java))
                fragment.hideSheets()
            }
            8 -> {
                // Creating a circle is premium-only. The sheets are hidden in both cases.
                if (PremiumStatus.getInstance().isPremium) {
                    fragment.startActivity(Intent(fragment.activity, CreateCircleScreen::class.java))
                } else {
                    fragment.openPremiumScreen()
                }
                fragment.hideSheets()
            }
            9 -> {
                fragment.showCircleActions()
            }
            10 -> {
                fragment.hideSheets()
                val permissionHelper = fragment.getPermissionHelper()
                // Without location permissions, they are requested. Once they are granted,
                // HomeActionHandler mode 5 starts sharing or opens location settings.
                if (permissionHelper.hasPermissions(fragment.getPermissionHelper().getLocationPermissions())) {
                    // isSharing decides whether this click stops sharing, or tries to start it.
                    if (fragment.getViewModel().sharingState.value.isSharing) {
                        // Location sharing is on: turn it off and stop the background work
                        fragment.context?.let { fragment.getViewModel().stopSharing(it) }
                        Intent(fragment.context, LocationService::class.java).also {
                            // The service gets an ACTION_STOP intent through stopService. This is
                            // skipped when the fragment has no activity.
                            it.action = "ACTION_STOP"
                            fragment.activity?.stopService(it)
                        }
                        // The sharing icon is reset here when sharing stops.
                        fragment.binding.locationSharingIcon.setImageResource(2131231935)
                    } else if (fragment.getPermissionHelper().isLocationEnabled()) {
                        fragment.startLocationSharing()
                    } else {
                        fragment.onLocationUnavailable()
                        fragment.activity?.let {
                            fragment.getPermissionHelper().openLocationSettings(it)
                        }
                    }
                } else {
                    // HomeActionHandler(fragment, 5) falls into its else branch and gets the
                    // Boolean result of the request.
                    fragment.askPermissions(
                        fragment.getPermissionHelper().getLocationPermissions(),
                        fragment.activity,
                        fragment.getString(2131952074),
                        fragment.getString(2131952073),
                        HomeActionHandler(fragment, 5)
                    )
                }
            }
            11 -> {
                fragment.hideSheets()
                Timber.tag("home_fragment")
                Timber.d("home click $mode")
                fragment.context?.let {
                    // Skipped when the fragment has no context.
                    fragment.startActivity(Intent(it, SOSActivity::class.java))
                }
            }
            12 -> {
                fragment.hideSheets()
                Timber.tag("home_fragment")
                Timber.d("home click $mode")
                // Zoom in and zoom out each move the camera by one zoom level. Nothing happens
                // while googleMap is null.
                fragment.googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
            }
            13 -> {
                Timber.tag("home_fragment")
                Timber.d("home click $mode")
                fragment.hideSheets()
                fragment.googleMap?.animateCamera(CameraUpdateFactory.zoomOut())
            }
            else -> {
                // Every mode not listed above recentres on the user's own marker. While userMarker
                // is null, only the sheets are hidden.
                Timber.tag("home_fragment")
                Timber.d("home click $mode")
                fragment.hideSheets()
                // The cast requires the fragment's context to be a MainActivity.
                val activity = fragment.context as MainActivity
                val marker = fragment.userMarker
                if (marker != null) {
                    fragment.googleMap?.setInfoWindowAdapter(MapInfoAdapter(activity))
                    // currentLatLng moves to the user marker, so HomeAddressCallback, which reads
                    // it, describes this position.
                    fragment.currentLatLng = marker.position
                    fragment.getUserViewModel().getUser()?.let {
                        fragment.focusOnUser(it)
                    }
                }
            }
        }
    }
}
