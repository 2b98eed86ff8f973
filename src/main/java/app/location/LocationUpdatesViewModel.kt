package app.location

import android.location.Location
import androidx.lifecycle.ViewModel
import app.tracking.UserDataCollector
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * MainActivity's location view model: once the permissions are granted, trackLocation collects
 * the tracker's fixes into locationData, which the main screen and the map read.
 */
class LocationUpdatesViewModel(val locationTracker: LocationTracker) : ViewModel() {

    val locationData = MutableStateFlow<Location?>(null)

    /**
     * Another name for locationData, not a second flow.
     */
    val state: MutableStateFlow<Location?> get() = locationData

    var trackingJob: Job? = null

    /**
     * Reads and writes trackingJob.
     */
    var refreshJob: Job?
        get() = trackingJob
        set(value) { trackingJob = value }

    suspend fun trackLocation() {
        // Asks for a fix every 10 000 ms. collect suspends until the calling coroutine is
        // cancelled.
        locationTracker.getLocationUpdates(10_000L).collect(UserDataCollector(this, 10))
    }
}
