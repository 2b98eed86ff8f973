/*
 * Runs one of three actions picked by callbackId, each taking two untyped arguments and casting
 * the host to the activity it needs. Id 0 focuses a geofence chosen in the list: it draws it,
 * centers the map on it, records the selected row and closes the bottom sheet. Id 1 deletes a
 * geofence through the view model, refreshes the list and confirms with a toast. Any other id
 * routes onward after login. Arguments or a host of the wrong type throw ClassCastException.
 */
package app.ui2

import app.tracking.ToastUtils
import app.circles.GeofenceDeleteJob
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import android.content.Intent
import android.util.Log
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoinCreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.WelcomeActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel

class GroupScreenActionHandler(
    private val host: BaseActivity,
    private val callbackId: Int
) : (Any?, Any?) -> Any? {
    override operator fun invoke(p1: Any?, p2: Any?): Any? =
        when (callbackId) {
            0 -> {
                val geofenceModel = p1 as GeofenceModel
                val position = p2 as Int
                val screen = host as GroupScreen
                val loc = LatLng(geofenceModel.centerLatitude, geofenceModel.centerLongitude)
                // Zoom 15 with zero tilt and bearing gives a flat, north-up view of the fence
                // center.
                val camera = CameraPosition(loc, 15f, 0f, 0f)
                // Drawing and the camera move need a ready map; selection and hiding the sheet run
                // either way.
                screen.googleMap?.let {
                    screen.drawGeofence(geofenceModel)
                    it.moveCamera(CameraUpdateFactory.newCameraPosition(camera))
                }
                screen.selectedPosition = position
                // The same position goes to screen and adapter so the highlighted row matches the
                // screen's selection.
                screen.locationAdapter?.selectedPosition = position
                screen.hideBottomSheet()
                Unit
            }

            1 -> {
                val geofenceModel = p1 as GeofenceModel
                val position = p2 as Int
                val screen = host as GroupScreen
                screen.selectedPosition = position
                screen.locationAdapter?.selectedPosition = position
                // the fence is deleted from the store (and so unregistered) before loading is cleared
                screen.viewModel.setGeofence(geofenceModel)
                // UNDISPATCHED runs the block on this thread until its first suspension, so the
                // job is built before clearLoading below.
                screen.lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) { GeofenceDeleteJob(screen.viewModel) }
                screen.viewModel.clearLoading()
                // Rebinds every row so the list reflects the new selection.
                screen.locationAdapter?.notifyDataSetChanged()
                ToastUtils.showToast(
                    screen.getString(
                        R.string.geofence_has_been_successfully_deleted,
                        geofenceModel.name
                    )
                )
                Unit
            }

            else -> {
                val isComingLogin = p1 as Boolean
                val message = p2 as String
                val screen = host as LoginActivity
                Log.d(
                    screen.logTag,
                    "IsLogined or not, Status ===> -> " + isComingLogin + ", isUserLogined Status ==> " + (screen.viewModel.repository.session.accessToken != null)
                )
                ToastUtils.showToast(message)
                // A user with no circles goes to JoinCreateCircleScreen and one with circles to
                // MainActivity. With no user, a session token leads to JoinCreateCircleScreen and
                // its absence to WelcomeActivity.
                screen.viewModel.user?.let {
                    if (it.circlesJoined.isNullOrEmpty())
                        screen.startActivity(Intent(screen, JoinCreateCircleScreen::class.java))
                    else
                        screen.startActivity(Intent(screen, MainActivity::class.java))
                    // Finishing removes the login screen from the back stack, so Back does not
                    // return to it.
                    screen.finish()
                } ?: run {
                    // Reached only when the view model has no user, since the let block yields
                    // Unit and never null.
                    if (screen.viewModel.repository.session.accessToken != null) {
                        screen.startActivity(Intent(screen, JoinCreateCircleScreen::class.java))
                    } else {
                        screen.startActivity(Intent(screen, WelcomeActivity::class.java))
                    }
                    screen.finish()
                }
                Unit
            }
        }
}
