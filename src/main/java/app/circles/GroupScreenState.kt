package app.circles

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.tracking.GeofenceRepository
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// What GroupScreen (and its ui2 helpers) read from the map view model, written over its state and
// the storage service.

/** The selected circle's state (GroupScreen's name for stateFlow). */
val MapViewModel.circleState: StateFlow<CircleState>
    get() = stateFlow

/** The same state under the helpers' names. */
val MapViewModel.state: StateFlow<CircleState>
    get() = stateFlow

/** The state as the helpers update it. */
val MapViewModel.mutableState: MutableStateFlow<CircleState>
    get() = stateFlow

/** A tap on the map ends the geofence being edited. */
fun MapViewModel.onMapClicked() = clearLoading()

/**
 * Suspends until GeofenceSaveJob returns for this view model and geofence.
 */
suspend fun MapViewModel.saveGeofenceJob(geofence: GeofenceModel) = GeofenceSaveJob(this, geofence)

/** Opens the circle with this id on the screen. */
fun MapViewModel.loadCircle(circleID: String) = selectCircle(circleID)

/** The members of the selected circle, following the circle as it changes. */
@OptIn(ExperimentalCoroutinesApi::class)
val MapViewModel.memberList: Flow<List<UserModel>>
    get() = stateFlow.map { it.circle }.distinctUntilChanged().flatMapLatest { circle ->
        if (circle == null) flowOf(emptyList())
        else (repository as GeofenceRepository).observeMembers(circle).map { it as List<UserModel> }
    }

/** The geofences of the selected circle. */
@OptIn(ExperimentalCoroutinesApi::class)
val MapViewModel.geofenceList: Flow<List<GeofenceModel>>
    get() = stateFlow.map { it.circle?.circleID }.distinctUntilChanged().flatMapLatest { id ->
        if (id == null) flowOf(emptyList())
        else (repository as GeofenceRepository).observeGeofences(id).map { it as List<GeofenceModel> }
    }

/**
 * Leaving runs CircleUpdateJob on this view model; finishAfter decides what happens next.
 */
suspend fun MapViewModel.leaveCircleJob() = CircleUpdateJob(this)

/**
 * Deleting runs CircleFetchJob on this view model.
 */
suspend fun MapViewModel.deleteCircleJob() = CircleFetchJob(this)

/** Leaves the selected circle; the dialog closes and the screen finishes once it is done. */
fun MapViewModel.leaveCircle(context: Context) = finishAfter { leaveCircleJob() }

/** Deletes the selected circle; the dialog closes and the screen finishes once it is done. */
fun MapViewModel.deleteCircle(context: Context) = finishAfter { deleteCircleJob() }

/**
 * The job runs in viewModelScope, so it is cancelled with the view model. On success the dialog
 * closes and then finishEvent is raised. On failure the dialog also closes, but the message goes
 * to error and the screen stays open.
 */
private fun MapViewModel.finishAfter(job: suspend () -> Unit) {
    viewModelScope.launch {
        try {
            job()
            dismissDialog.value = true
            finishEvent.value = true
        } catch (e: Exception) {
            // An exception without a message falls back to its toString, so error always gets
            // text.
            error.value = e.message ?: e.toString()
            dismissDialog.value = true
        }
    }
}

/** Marks the selected circle as tracked while the location service shares the members' places. */
fun MapViewModel.startSharing(context: Context, members: List<UserModel>) {
    // update applies the copy atomically, so a concurrent state change is not lost.
    stateFlow.update { it.copy(isTracking = true) }
}
