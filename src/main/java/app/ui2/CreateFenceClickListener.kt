/*
 * Click handler for the create-fence screen, where index chooses the button: 0 fetches the last
 * location, 1 toggles the bottom sheet, 2 validates and saves the fence, and any other index
 * closes the screen. Saving puts the name field and the radiusSeekBar progress into the
 * MapViewModel. It then checks its CircleState for a non-blank name, a LatLng, a circle and a zoom
 * of at least 1 before building a GeofenceModel with a fresh UUID. Each failed check shows its own
 * message and keeps the screen open.
 */
package app.ui2

import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import app.circles.CircleState
import app.circles.GeofenceSaveJob
import app.circles.MapViewModel
import app.tracking.LifecycleViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateFenceActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

class CreateFenceClickListener(
    private val activity: CreateFenceActivity,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                activity.fetchLastLocation()
            }
            1 -> {
                val bottomSheetBehavior = activity.bottomSheetBehavior
                val isExpanded = bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                // Any state other than expanded, such as collapsed or hidden, expands the sheet;
                // only expanded collapses it.
                val targetState = if (isExpanded) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
                bottomSheetBehavior.setState(targetState)
            }
            2 -> {
                val name = (activity.binding.nameInput as TextInputEditText).text.toString()
                if (name.isEmpty()) {
                    Toast.makeText(activity, activity.getString(2131952088), Toast.LENGTH_SHORT).show()
                } else if (activity.fenceCircle != null) {
                    val viewModel = activity.lazyViewModel as MapViewModel
                    viewModel.setName(name)
                    viewModel.setZoom((activity.binding.radiusSeekBar as SeekBar).progress.toFloat())
                    val value = viewModel.stateFlow.value
                    val name2 = (value as CircleState).nameInput
                    // The name is checked again after it passes through the view model: a name of
                    // only spaces, such as "  ", passes isEmpty above but fails here with a
                    // different message.
                    if (name2 != null && !name2.isBlank()) {
                        if (viewModel.getLatLng() == null) {
                            app.tracking.ToastUtils.showToast(2131951819)
                        } else if (viewModel.getCircle() == null) {
                            app.tracking.ToastUtils.showToast(2131951820)
                        } else {
                            // zoom is the seek bar progress as a float, so progress 0 gives 0.0
                            // and is rejected, while progress 25 gives 25.0 and is saved.
                            if (((viewModel.stateFlow.value) as CircleState).zoom < 1.0f) {
                                app.tracking.ToastUtils.showToast(2131952104)
                            } else {
                                val uniqueId = UUID.randomUUID().toString()
                                val circleId = viewModel.getCircle()!!.circleID
                                val geofenceModel = GeofenceModel(name2, uniqueId, circleId, viewModel.getLatLng()!!.latitude, viewModel.getLatLng()!!.longitude, ((viewModel.stateFlow.value) as CircleState).zoom)
                                val saveJob: suspend CoroutineScope.() -> Unit = { GeofenceSaveJob(viewModel, geofenceModel) }
                                // The toast and finish below run right after this launch, without
                                // waiting for the save.
                                LifecycleViewModel.launchInLifecycle(viewModel, viewModel.isSaving, saveJob as Function2<Any?, Any?, Any?>, 2)
                                Toast.makeText(activity, activity.getString(2131951717), Toast.LENGTH_SHORT).show()
                                activity.finish()
                            }
                        }
                    } else {
                        app.tracking.ToastUtils.showToast(2131951822)
                    }
                }
            }
            else -> {
                activity.finish()
            }
        }
    }
}
