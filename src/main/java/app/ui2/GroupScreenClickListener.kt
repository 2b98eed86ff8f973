/*
 * Handles clicks on the group screen, where an integer action picked at construction decides what
 * each click does: dismissing dialogs, hiding or collapsing the bottom sheet, forwarding to the
 * action button, opening invite or premium screens, deleting or leaving a circle, toggling
 * location tracking and saving a geofence. The listener keeps no state beyond the screen and
 * action. Every branch reads from or writes to the screen's viewModel state and view binding.
 */
package app.ui2

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import app.tracking.ToastUtils
import app.circles.deleteCircleJob
import app.circles.leaveCircleJob
import app.circles.mutableState
import app.circles.saveGeofenceJob
import app.circles.state
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sybetix.locationtracker.gps.tracker.phonetracker.AddPersonScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationService
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import billing.BillingManager
import java.util.UUID

class GroupScreenClickListener(
    val screen: GroupScreen,
    val action: Int
) : View.OnClickListener {



    override fun onClick(view: View) {
        val act = screen
        // Codes 0, 14 and 16, and any code not listed, all just dismiss the dialog.
        when (action) {
            0 -> act.dialog?.dismiss()

            1 -> {
                act.hideBottomSheet()
            }

            2 -> {
                // Codes 2, 3 and 5 reuse the action button's own click handler through
                // performClick. Code 5 also hides the sheet afterwards.
                screen.binding.actionButton.performClick()
            }

            3 -> {
                screen.binding.actionButton.performClick()
            }

            4 -> {
                screen.hideBottomSheet()
                val state = act.viewModel.state.value
                // When the state holds no circle, the sheet is hidden and nothing else happens.
                state.circle?.let {
                    // Non-premium users can't add people to a circle with 3 or more members
                    if (!BillingManager.getInstance().isPremium && it.members.size >= 3) {
                        // For example, a non-premium user with 3 members is sent to
                        // PremiumActivity, while one with 2 members reaches AddPersonScreen.
                        act.startActivity(
                            Intent(
                                act,
                                PremiumActivity::class.java
                            )
                        )
                    } else {
                        // Launch AddPersonScreen with the current circle's code and name
                        val intent = Intent(act, AddPersonScreen::class.java)
                        intent.putExtra("key_invite_code", it.inviteCode)
                        intent.putExtra("key_circle_name", it.name)
                        act.startActivity(intent)
                    }
                }
            }

            5 -> {
                screen.binding.actionButton.performClick()
                screen.hideBottomSheet()
            }

            6 -> {
                val viewModel = screen.viewModel
                viewModel.getCircle()?.let {
                    // The delete is launched asynchronously, so the toast below appears before the
                    // job has finished.
                    viewModel.viewModelScope.launch {
                        viewModel.deleteCircleJob()
                    }
                    ToastUtils.showToast(R.string.leaving_circle)
                }
                // The dialog is dismissed and the screen finished even when there is no circle.
                screen.dialog?.dismiss()

                screen.finish()
            }

            7 -> {
                act.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                act.slideHeader(true)
            }

            8 -> {

                // Only the creator reaches the leave dialog, and only for a circle whose isPrimery
                // flag is false.
                if (act.viewModel.isCreator()) {
                    act.viewModel.state.value?.circle?.let {
                        if (!it.isPrimery)  // Prevent deletion of default or shared circles
                            act.showLeaveDialog(it.name)
                        else
                            ToastUtils.showMessage(act.getString(R.string.cannot_delete_default_shared))
                    }
                } else ToastUtils.showMessage(act.getString(R.string.only_owner_option))
            }

            9 -> {
                // This check is inverted from code 8: only non-creators get the remove dialog, and
                // the owner gets a message instead.
                if (!act.viewModel.isCreator()) {
                    act.viewModel.state.value?.circle?.let {
                        act.showRemoveMemberDialog(it.name)
                    }
                } else ToastUtils.showMessage(act.getString(R.string.owner_not_removed))
            }

            10 -> {
                // Leaving is blocked while tracking is true. A null state counts as not tracking.
                if (act.viewModel.state.value?.isTracking == true) {
                    ToastUtils.showMessage(act.getString(R.string.please_wait_a_moment))
                } else {
                    act.finish()
                }
            }

            11 -> {
                screen.hideBottomSheet()

                // Permissions are checked first. Returning here leaves tracking untouched, and the
                // follow-up is left to the GroupScreenHandler with code 10.
                if (!act.userSession.hasPermissions(act.userSession.permissions)) {

                    act.showPermissionRationale(
                        act.userSession.permissions,
                        act,
                        act.getString(R.string.location_permission),
                        act.getString(R.string.location_is_required),
                        GroupScreenHandler(act, 10)
                    )
                    return
                }
                // Acts as a toggle. If tracking is on, it refreshes circles, stops LocationService
                // with ACTION_STOP and shows the off icon. Otherwise it starts tracking.
                if (act.viewModel.state.value.isTracking) {
                    act.viewModel.refreshCircles(act)

                    val serviceIntent = Intent(
                        act.applicationContext,
                        LocationService::class.java
                    )
                    serviceIntent.action = "ACTION_STOP"
                    act.stopService(serviceIntent)
                    act.binding.trackingToggle.setImageResource(R.drawable.ic_toggle_view_off)
                } else {
                    act.startLocationTracking()
                }
            }

            12 -> {
                ToastUtils.showToast(R.string.save_dialog_geofence)
                // The form values are copied into state before validation, so the checks below see
                // what the user just entered.
                act.viewModel.setName(act.binding.geofenceNameInput.text.toString())
                act.viewModel.setZoom(act.binding.radiusSeekBar.progress.toFloat())
                val viewModel = act.viewModel
                val state = viewModel.state.value
                // Checks run in order (name, coordinates, circle, then radius), and the first
                // failure shows its toast. For example, name "Home" with a radius of 0.5 fails
                // only the radius check.
                if (state.name.isNullOrBlank()) {
                    ToastUtils.showToast(R.string.enter_geofence)
                } else if (viewModel.getLatLng() == null) {
                    ToastUtils.showToast(R.string.latlng_missing)
                } else if (viewModel.getCircle() == null) {
                    ToastUtils.showToast(R.string.circle_was_not_found)
                } else {
                    if (viewModel.state.value.radius < 1) {
                        ToastUtils.showToast(R.string.radius_is_very_short)
                    } else {
                        // The branches above have already confirmed that the name, coordinates and
                        // circle are non-null. Each save gets a fresh random UUID as its id.
                        val newGeofence= GeofenceModel(
                            viewModel.state.value.name!!,
                            UUID.randomUUID().toString(),
                            viewModel.getCircle()!!.circleID,
                            viewModel.getLatLng()!!.latitude,
                            viewModel.getLatLng()!!.longitude,
                            viewModel.state.value.radius
                        )
                        viewModel.viewModelScope.launch {
                            viewModel.saveGeofenceJob(newGeofence)
                        }
                        // Reset the form after saving
                        viewModel.mutableState.update { it.copy(radius = 0f, name = "") }

                    }
                }
            }

            13 -> {
                act.binding.stylingPanel.visibility = View.GONE
            }

            14 -> act.dialog?.dismiss()

            15 -> {
                val viewModel = act.viewModel
                viewModel.getCircle()?.let {
                    viewModel.viewModelScope.launch {
                        viewModel.leaveCircleJob()
                    }
                    ToastUtils.showToast(R.string.leaving_circle)
                }

                act.dialog?.dismiss()

                // Code 15 mirrors code 6 but calls leaveCircleJob instead of deleteCircleJob.
                act.finish()


            }

            16 -> act.dialog?.dismiss()

            else -> {
                screen.dialog?.dismiss()
            }

        }
    }

}
