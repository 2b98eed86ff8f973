/*
 * Turns values emitted for GroupScreen into UI work, picking the action by callbackId. Ids 0 to 2
 * start collecting a Flow. The rest redraw members or geofences, toggle the progress bar, log
 * circle data, apply CircleState to the header, focus a member, start tracking, handle back
 * presses or apply map settings. Map work runs only while screen.googleMap is non-null, and
 * whenever overlays are wiped, screen.fenceCircles is emptied too before geofences are drawn
 * again. Every branch returns Unit, and a value of the wrong type throws ClassCastException at its
 * cast.
 */
package app.ui2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.tracking.ToastUtils
import app.circles.CircleState
import app.circles.MapProperties
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import android.util.Log
import android.view.View

class GroupScreenHandler(
    private val screen: GroupScreen,
    private val callbackId: Int
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? {
        when (callbackId) {
            0 -> {
                val flow = value as Flow<*>
                // Collection runs in lifecycleScope, so it is cancelled when the screen's
                // lifecycle is destroyed; collect() with no action only drains the flow, so any
                // effect must come from the flow's own operators.
                screen.lifecycleScope.launch { flow.collect() }
                return Unit
            }

            1 -> {
                val flow = value as Flow<*>
                screen.lifecycleScope.launch { flow.collect() }
                return Unit
            }

            2 -> {
                val flow = value as Flow<*>
                screen.lifecycleScope.launch { flow.collect() }
                return Unit
            }

            3 -> {
                // Unchecked cast: only the List itself is checked here, so a wrong element type
                // fails later, where a member is read.
                val userLocations = value as List<UserModel>
                // The adapter gets the current circle from the state flow and screen.userModel
                // before its items are swapped; casting the state value to non-null CircleState
                // throws if that value is null.
                screen.userAdapter.apply {
                    onEditListener =
                        (screen.viewModel.stateFlow.value as CircleState).circle
                    onRemoveListener = screen.userModel
                    items = userLocations
                    notifyDataSetChanged()
                }
                screen.googleMap?.run {
                    // Clears every map overlay before re-adding markers; the geofence circles are
                    // drawn again.
                    clear()
                    // map.clear() already took the circles off the map, so the list is emptied to
                    // drop handles to overlays that no longer exist.
                    screen.fenceCircles.clear()
                    screen.geofences.value?.forEach { screen.drawGeofence(it) }
                    // A member with a null latitude or longitude gets no marker but stays in the
                    // adapter list.
                    userLocations.forEach { member ->
                        member.latitude?.toDouble()?.let { lat ->
                            member.longitude?.toDouble()?.let { lng ->
                                screen.addUserMarker(
                                    LatLng(lat, lng), member
                                )
                            }
                        }
                    }
                }
                Log.d(screen.logTag, "userLocations ->" + userLocations.size)
                return Unit
            }

            4 -> {
                val isLoading = value as Boolean
                // INVISIBLE keeps the bar's layout space, so hiding it does not shift the views
                // around it.
                if (!isLoading) screen.binding.progressBar.visibility = View.INVISIBLE
                else screen.binding.progressBar.visibility = View.VISIBLE
                return Unit
            }

            5 -> {
                val circles = value as List<Circle>
                Log.d(screen.logTag, "circles Size ->" + circles.size)
                return Unit
            }

            6 -> {
                val circleChanged = value as Boolean
                Log.d(screen.logTag, "circleChanged ->" + circleChanged)
                return Unit
            }

            7 -> {
                val state = value as CircleState
                // Falls back to "Circle" when there is no circle or it has no name.
                screen.binding.circleNameText.text = state.circle?.name ?: "Circle"
                if (state.showSlider) {
                    screen.binding.sliderContainer.visibility = View.VISIBLE
                    // A fresh FenceSeekBarListener is set each time a state with showSlider
                    // arrives.
                    screen.binding.radiusSeekBar.setOnSeekBarChangeListener(FenceSeekBarListener(screen, 1))
                } else {
                    screen.binding.sliderContainer.visibility = View.GONE
                }
                if (state.isOwner) {
                    screen.binding.labelText.visibility = View.VISIBLE
                } else {
                    screen.binding.labelText.visibility = View.GONE
                }
                // The label text is set even when it is hidden for non-owners.
                screen.binding.labelText.text = state.label
                return Unit
            }

            8 -> {
                val zones = value as List<GeofenceModel>
                // The previous list's circles are removed before the new list is drawn.
                screen.fenceCircles.forEach { it.remove() }
                screen.fenceCircles.clear()
                zones.forEach { fence ->
                    screen.drawGeofence(fence)
                }
                screen.locationAdapter?.also { adapter ->
                    val items = adapter.items as ArrayList<GeofenceModel>
                    items.clear()
                    items.addAll(zones)
                    adapter.notifyDataSetChanged()
                }
                // The empty view is shown exactly when the new list has no zones.
                if (zones.isEmpty()) {
                    screen.binding.emptyView.visibility = View.VISIBLE
                } else {
                    screen.binding.emptyView.visibility = View.GONE
                }
                Log.d(screen.logTag, "geofence ->" + zones.size)
                return Unit
            }

            9 -> {
                val member = value as UserModel
                // The sheet is hidden before the coordinate check, so it closes even when the
                // member has no location.
                screen.hideBottomSheet()
                // A null coordinate ends the call with Unit and adds no marker.
                val latitude = member.latitude?.toDouble() ?: return Unit
                val longitude = member.longitude?.toDouble() ?: return Unit
                val loc = LatLng(latitude, longitude)
                screen.addUserMarker(loc, member)
                return Unit
            }

            10 -> {
                val permissionGranted = value as Boolean
                screen.startLocationTracking()
                return Unit
            }

            11 -> {
                // The sheet counts as closed when its translationY is non-zero and its behavior is
                // neither expanded nor half-expanded.
                val callback = value as androidx.activity.OnBackPressedCallback
                // An open bottom sheet is closed first; otherwise the screen is left unless a save is running.
                if (screen.binding.bottomSheet.translationY != 0f &&
                    screen.bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED &&
                    screen.bottomSheetBehavior.state != BottomSheetBehavior.STATE_HALF_EXPANDED
                ) {
                    // Nullable cast: a missing state is treated as not busy, so the screen
                    // finishes.
                    val circleState = screen.viewModel.stateFlow.value as CircleState?
                    if (circleState?.isBusy == true) {
                        ToastUtils.showToast(screen.getString(R.string.please_wait_saving_changes))
                    } else {
                        screen.finish()
                    }
                } else {
                    screen.hideBottomSheet()
                }
                return Unit
            }

            else -> {
                // This branch takes every id not matched above, including negative ones.
                val mapProperties = value as MapProperties
                screen.googleMap?.run {
                    setIndoorEnabled(mapProperties.isIndoorEnabled)
                    setBuildingsEnabled(mapProperties.isBuildingEnabled)
                    // The Maps SDK throws SecurityException here if location permission has not
                    // been granted.
                    setMyLocationEnabled(mapProperties.isMyLocationEnabled)
                    setTrafficEnabled(mapProperties.isTrafficEnabled)
                    setLatLngBoundsForCameraTarget(mapProperties.latLngBoundsForCameraTarget)
                    setMapType(mapProperties.mapType.value)
                    setMinZoomPreference(mapProperties.minZoomPreference)
                    setMaxZoomPreference(mapProperties.maxZoomPreference)
                }
                return Unit
            }
        }
    }
}
