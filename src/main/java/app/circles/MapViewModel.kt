/*
 * Keeps the map screen's state in a CircleState flow, which this class changes only through the
 * compare-and-set updateState, alongside Boolean flows for loading, fetching, saving and deleting.
 * Selecting a circle starts a collector over the repository's circle stream, and the job functions
 * in this package read the selection back through getCircle. syncCircles turns sharing on and
 * refreshCircles turns it off, each keeping the UI state, menu settings and map properties in
 * step.
 */
package app.circles

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.collectors.CircleFlowCollector
import app.tracking.AccountService
import app.tracking.StorageService
import app.tracking.LifecycleViewModel
import app.tracking.SnackbarExceptionHandler
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.ListenerRegistration
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceData
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

/**
 * Holds map screen state for one selected circle; repository must be a GeofenceRepository, or the
 * casts below throw.
 */
class MapViewModel(
    val authSource: AccountService,
    val repository: StorageService,
    logService: LogService
) : LifecycleViewModel(logService) {

    val tag = "MAPVIEWMODEL"
    val uiState = MutableStateFlow(CircleState())
    /**
     * stateFlow and sharingState are the same object as uiState, so a write through any of them is
     * seen by readers of all three.
     */
    val stateFlow = uiState
    val sharingState get() = uiState

    val menuState = MutableStateFlow(MapUiSettings())
    val sheetState = MutableStateFlow(MapProperties())

    /**
     * observeCircles() is called once, when the view model is built. Each selectCircle starts a
     * fresh collection of this same flow.
     */
    val circlesFlow = repository.observeCircles()
    val circleLiveData = MutableLiveData<Flow<Any>>(emptyFlow())
    val geofenceLiveData = MutableLiveData<Flow<Any>>(emptyFlow())
    val markersLiveData = MutableLiveData<Flow<Any>>(emptyFlow())
    /**
     * refreshCircles removes this registration, and its ?. call skips the removal while the field
     * is null.
     */
    var listenerRegistration: ListenerRegistration? = null

    val eventLiveData = MutableLiveData<GeofenceData>()
    /**
     * This is the same LiveData object as eventLiveData, not a copy.
     */
    val eventsLiveData: MutableLiveData<GeofenceData> = eventLiveData
    // The names the main screen uses: the geofence deep-link data, the repository, the geofences
    val geofenceData get() = eventLiveData
    val selectedCircle get() = eventLiveData
    val circleSource get() = repository
    val locations get() = geofenceLiveData

    val isLoading = MutableStateFlow(false)
    val isFetching = MutableStateFlow(false)
    val isSaving = MutableStateFlow(false)
    val isDeleting = MutableStateFlow(false)

    // Set by the leave/delete circle jobs of GroupScreen
    val error = MutableLiveData<String>()
    val finishEvent = MutableLiveData<Boolean>()
    val dismissDialog = MutableLiveData<Boolean>()

    private var selectJob: Job? = null

    init {
        // Launched straight on viewModelScope rather than through launchInLifecycle, so it gets no
        // SnackbarExceptionHandler. It is cancelled when the view model is cleared.
        viewModelScope.launch { LocationObserver(this@MapViewModel)() }
    }

    /**
     * A new selection stops the collector of the previous one, so only the last selected circle
     * is followed.
     */
    fun selectCircle(circleID: String) {
        // Cancellation is cooperative, so the old collector stops at its next suspension point
        // rather than immediately.
        selectJob?.cancel()
        selectJob = launchInLifecycle {
            circlesFlow.collect(CircleFlowCollector(1, circleID, this@MapViewModel))
        }
    }

    /**
     * Both aliases restart collection, even when called with the circle ID that is already
     * selected.
     */
    fun setSelectedCircleId(circleID: String) = selectCircle(circleID)

    fun refreshGeofences(circleID: String) = selectCircle(circleID)

    fun clearLoading() {
        // Leaves the state untouched unless a geofence is being edited, then clears the editing
        // flag and the name and ID that setGeofence stored.
        if (uiState.value.isEditingGeofence) {
            updateState { it.copy(isEditingGeofence = false, geofenceName = "", geofenceID = "") }
        }
    }

    fun getLatLng() = uiState.value.selectedLatLng

    /**
     * Returns null when no circle is selected; the job functions unwrap this with !!.
     */
    fun getCircle() = uiState.value.circle

    fun getCurrentCircle() = getCircle()

    fun canCreateFence() = isCreator()

    fun isCreator(): Boolean =
        getCircle()?.let { it.creatorID == authSource.currentUserId() } ?: false

    fun setName(newValue: String) {
        updateState {
            it.copy(nameInput = newValue)
        }
    }

    fun setZoom(zoom: Float) {
        updateState {
            it.copy(zoom = zoom)
        }
    }

    fun setGeofence(geofence: GeofenceModel) {
        updateState {
            // The stored geofenceID is the one GeofenceDeleteJob reads from stateFlow.
            it.copy(isEditingGeofence = true, geofenceName = geofence.name, geofenceID = geofence.geofenceID)
        }
    }

    fun selectGeofence(geofence: GeofenceModel) = setGeofence(geofence)

    /** GroupScreen's radius slider: the radius of the fence being drawn. */
    fun updateProgress(progress: Int) {
        // For example, a progress of 150 becomes a radius of 150.0f.
        updateState { it.copy(radius = progress.toFloat()) }
    }

    fun setSelectedLatLng(latLng: LatLng) {
        updateState {
            it.copy(hasSelectedLocation = true, selectedLatLng = latLng)
        }
    }

    fun syncCircles(context: Context?, circles: List<GeofenceModel>?) {
        // launch returns at once, so the state, menu and map-property updates below happen before
        // GeofenceSyncTask finishes. isLoading is raised before the task starts and is passed to
        // its exception handler.
        isLoading.value = true
        launchInLifecycle(isLoading) { GeofenceSyncTask(this@MapViewModel, circles, context) }
        updateState { it.copy(isSynced = true, context = context) }
        menuState.value = MapUiSettings.withMyLocationButtonEnabled(menuState.value, true)
        sheetState.value = sheetState.value.withMyLocationEnabled(true)
    }

    fun startTracking(context: Context?, geofences: List<GeofenceModel>?) = syncCircles(context, geofences)

    fun refreshCircles(context: Context) {
        isFetching.value = true
        launchInLifecycle {
            // Stops the sharing started by syncCircles: the geofences and their listener go, and
            // the my-location button and layer are switched off again.
            repository.removeAllGeofences(context)
            listenerRegistration?.remove()
            stopSharingState()
            // The flags are cleared only after removeAllGeofences and the listener removal
            // complete; an exception in either skips these lines.
            isLoading.value = false
            isFetching.value = false
        }
    }

    fun stopSharing(context: Context) = refreshCircles(context)

    /** The circles arrive through circleSource.observeCircles(); nothing is loaded ahead. */
    fun loadCircles() {
    }

    fun stopSharingState() {
        // This reverses the three changes made by syncCircles, but leaves the context that
        // syncCircles stored in place.
        updateState { it.copy(isSynced = false) }
        menuState.value = MapUiSettings.withMyLocationButtonEnabled(menuState.value, false)
        sheetState.value = sheetState.value.withMyLocationEnabled(false)
    }

    /**
     * Every launch gets its own SnackbarExceptionHandler built from true, the optional flow and
     * this view model.
     */
    private fun launchInLifecycle(flow: MutableStateFlow<Boolean>? = null, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(SnackbarExceptionHandler(true, flow, this), block = block)

    // Replaces the state by compare-and-set, retrying while another update wins the race
    private inline fun updateState(transform: (CircleState) -> CircleState) {
        // Under contention transform can run more than once, so it must have no side effects. For
        // example, if setZoom lands between the read and compareAndSet, the set fails and
        // transform reruns on the state that already has the new zoom, so that zoom is kept.
        while (true) {
            val current = uiState.value
            if (uiState.compareAndSet(current, transform(current))) return
        }
    }
}
