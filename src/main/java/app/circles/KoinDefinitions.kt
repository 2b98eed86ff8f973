/*
 * Serves as one callable shared by several Koin definitions. For kinds 0 to 3 it treats the two
 * arguments as a Scope and a ParametersHolder, pulls dependencies from the scope through the
 * reordered get extension, and builds a repository, a service, a factory or a view model. Any
 * other kind compares two Locations instead and returns a Boolean. The arguments arrive untyped,
 * so a caller passing the wrong types gets a ClassCastException.
 */
package app.circles

import app.tracking.AccountService
import app.tracking.StorageService
import app.tracking.GeofenceRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.stats.FirestoreStats

import android.location.Location

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging

/** Koin definitions and a location match check; [kind] selects which one runs. */
class KoinDefinitions(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The result type depends on kind: a new instance for kinds 0 to 3 and a Boolean for every
     * other kind, so callers must know which kind they hold before casting the result.
     */
    override fun invoke(o: Any?, o2: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = o as Scope
                val parameters = o2 as ParametersHolder
                // Each lookup passes a null qualifier and null parameters, so it resolves the
                // unqualified binding of that class; if any of the four is unbound, Koin throws
                // before GeofenceRepository is built.
                val firestore = scope.get(null, null, FirebaseFirestore::class) as FirebaseFirestore
                val accountService = scope.get(null, null, AccountService::class) as AccountService
                val firestoreStats = scope.get(null, null, FirestoreStats::class) as FirestoreStats
                val messaging = scope.get(null, null, FirebaseMessaging::class) as FirebaseMessaging
                GeofenceRepository(firestore, firestoreStats, accountService, messaging)
            }
            1 -> {
                val scope = o as Scope
                val parameters = o2 as ParametersHolder
                LogService()
            }
            2 -> {
                val scope = o as Scope
                val parameters = o2 as ParametersHolder
                // The AccountService result is discarded. The lookup still forces that definition
                // to resolve and fails if it is not bound.
                scope.get(null, null, AccountService::class) as AccountService
                val logService = scope.get(null, null, LogService::class) as LogService
                TrackingViewModelFactory(logService)
            }
            3 -> {
                val scope = o as Scope
                val parameters = o2 as ParametersHolder
                val storageService = scope.get(null, null, StorageService::class) as StorageService
                val accountService = scope.get(null, null, AccountService::class) as AccountService
                val logService = scope.get(null, null, LogService::class) as LogService
                MapViewModel(accountService, storageService, logService)
            }
            else -> {
                // Both arguments must be Locations, and both checks are strict: points exactly 10
                // m or exactly 5000 ms apart do not match. For example, two fixes 8 m apart with
                // times 1000 and 4000 differ by 3000 ms and give true, while 12 m apart gives
                // false whatever the times.
                val location = o as Location
                val other = o2 as Location
                // Roughly 10 meters distance match
                location.distanceTo(other) < 10.0f &&
                        // Roughly 5 seconds interval match
                        Math.abs(location.time - other.time) < 5000L
            }
        }
    }
}
