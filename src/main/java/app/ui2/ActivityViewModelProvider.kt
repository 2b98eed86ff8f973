/*
 * Resolves one of two Koin-managed view models for a MainActivity on demand, acting as a
 * no-argument factory whose kind, fixed at construction, decides what each invoke call returns.
 * Both lookups use the activity's own ViewModelStore, default creation extras and Koin scope, so
 * repeated calls for the same kind get the instance already kept in that store.
 */
package app.ui2

import app.location.LocationUpdatesViewModel
import app.circles.MapViewModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * Used as a factory lambda; kind 0 yields the map view model, and any other value yields the
 * location updates view model.
 */
@OptIn(KoinInternalApi::class)
class ActivityViewModelProvider(private val activity: MainActivity, private val kind: Int) : () -> Any {
    /**
     * The return type is Any, so callers must cast to the view model matching the kind they
     * passed.
     */
    override operator fun invoke() = when(kind) {
        0 -> activity.getMapViewModel()
        else -> activity.getLocationUpdatesViewModel()
    }

    private fun MainActivity.getMapViewModel(): MapViewModel {
        return resolveViewModel(
            MapViewModel::class, activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = activity.getKoinScope(), parameters = null
        )
    }
    private fun MainActivity.getLocationUpdatesViewModel(): LocationUpdatesViewModel {
        return resolveViewModel(
            LocationUpdatesViewModel::class, activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = activity.getKoinScope(), parameters = null
        )
    }
}
