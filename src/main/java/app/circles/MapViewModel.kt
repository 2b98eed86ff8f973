package app.circles

import android.content.Context
import androidx.lifecycle.G_2
import androidx.lifecycle.a0_2
import app.collectors.CircleFlowCollector
import app.tracking.AuthRepository
import app.tracking.ContactRepository
import app.tracking.GeofenceRepository
import app.tracking.LifecycleViewModel
import app.tracking.UserSession
import ba.E_2
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.ListenerRegistration
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import ea.D_2
import ea.g_2

/**
 * Holds map screen state for one selected circle; repository must be a GeofenceRepository and
 * authSource a UserSession, or the casts below throw.
 */
class MapViewModel(
    val authSource: AuthRepository,
    val repository: ContactRepository,
    dependencies: MapDependencies
) : LifecycleViewModel(dependencies) {

    val tag = "MAPVIEWMODEL"
    private val uiState = D_2.a(CircleState())
    val stateFlow = uiState

    private val menuState = D_2.a(MapUiSettings())
    private val sheetState = D_2.a(MapProperties())

    /**
     * Created once per view model, so every selectCircle call collects the same flow.
     */
    private val circlesFlow = (repository as GeofenceRepository).observeCircles()
    val circleLiveData = G_2(g_2.a)
    val geofenceLiveData = G_2(g_2.a)
    val markersLiveData = G_2(g_2.a)
    var listenerRegistration: ListenerRegistration? = null

    private val eventLiveData = G_2<Any>()
    val eventsLiveData: G_2<Any> = eventLiveData

    private val isLoading = D_2.a(false)
    private val isFetching = D_2.a(false)
    val isSaving = D_2.a(false)
    val isDeleting = D_2.a(false)

    init {
        // Starts location observation as soon as the view model exists, tied to its scope.
        E_2.t(a0_2.h(this), null, 0, LocationObserver(this, null), 3)
    }

    /**
     * Each call starts another collector without stopping earlier ones, so repeated selections
     * collect in parallel.
     */
    fun selectCircle(circleID: String) {
        launchInLifecycle {
            circlesFlow.collect(CircleFlowCollector(1, circleID, this@MapViewModel))
        }
    }

    fun clearLoading() {
        // Only resets the geofence fields when an edit is in progress; otherwise the state is left
        // untouched.
        if (uiState.h().isEditingGeofence) {
            updateState { it.copy(isEditingGeofence = false, geofenceName = "", geofenceID = "") }
        }
    }

    fun getLatLng() = uiState.h().selectedLatLng

    fun getCircle() = uiState.h().circle

    /**
     * False when no circle is selected yet, rather than throwing.
     */
    fun isCreator(): Boolean =
        getCircle()?.let { it.getCreatorID() == (authSource as UserSession).currentUserId() } ?: false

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
            it.copy(isEditingGeofence = true, geofenceName = geofence.getName(), geofenceID = geofence.getGeofenceID())
        }
    }

    fun setSelectedLatLng(latLng: LatLng) {
        updateState {
            it.copy(hasSelectedLocation = true, selectedLatLng = latLng)
        }
    }

    fun syncCircles(context: Context?, circles: List<GeofenceModel>?) {
        // Set before launching so the loading flag is already true when the task starts.
        isLoading.j(null, true)
        launchInLifecycle(isLoading, GeofenceSyncTask(this, circles, context, null))
        // Marks the map as synced before the sync task finishes.
        updateState { it.copy(isSynced = true, context = context) }
        // Enables the my-location button and layer together with the sync.
        menuState.j(null, menuState.h().withMyLocationButtonEnabled(true))
        sheetState.j(null, sheetState.h().withMyLocationEnabled(true))
    }

    fun refreshCircles(context: Context) {
        // The refresh task runs in the view model scope, so it is cancelled with it.
        isFetching.j(null, true)
        E_2.t(a0_2.h(this), null, 0, CircleRefreshTask(this, context, null), 3)
    }

    // Replaces the state by compare-and-set, retrying while another update wins the race
    private inline fun updateState(transform: (CircleState) -> CircleState) {
        while (true) {
            val current = uiState.h()
            // transform may run several times under contention, so it must have no side effects.
            if (uiState.g(current, transform(current))) return
        }
    }
}
