/*
 * Acts as one function object whose Int kind picks what invoke does with its argument. Kinds 0, 1,
 * 4–7 and 10 only cast p1 to a Boolean or a UI state type, throwing on null or a mismatched type.
 * Kinds 8 and 9 return an edit field's text, and kind 2 logs a geofence-removal message. Kind 11
 * fills a Koin Module with location, analytics, remote config, preferences and ad definitions. Any
 * kind outside 0–11 fills it with authentication, Firestore, messaging, storage and tracking
 * view-model definitions.
 */
package app.tracking

import android.util.Log
import androidx.appcompat.widget.AppCompatEditText
import app.ads2.AdViewModel
import app.ads2.RemoteAdConfigStore
import app.location.LocationTracker
import app.location.LocationUpdatesViewModel
import app.circles.CircleUiState
import app.circles.CircleViewModel
import app.circles.LogService
import app.circles.KoinDefinitions
import app.circles.MapProperties
import app.circles.MapUiSettings
import app.circles.MapViewModel
import app.circles.ModuleDefinitions
import app.circles.TrackingViewModel
import app.circles.TrackingViewModelFactory
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.search.AppPreferences
import app.stats.FirestoreStats
import location.tracking.LocationStore
import location.tracking.LocationPermissionHelper
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInClient

/**
 * kind is fixed per instance, so one instance always takes the same branch of invoke.
 */
class ServiceModuleInit(
    val kind: Int
) : (Any?) -> Any? {

    /**
     * The suppression covers the casts of ModuleDefinitions and KoinDefinitions instances to typed
     * Definition values, which cannot be checked at runtime because generic types are erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // A null p1 or a non-Boolean throws here, while a Boolean passes and invoke
                // returns Unit.
                p1 as Boolean
            }
            1 -> {
                p1 as CircleUiState
            }
            2 -> {
                // Only logs, and p1 is never read, so any argument, including null, is accepted.
                Log.d(
                    "STORAGE_SERVICE",
                    "All geofences removed successfully"
                )
            }
            // Kind 3 accepts any argument and does nothing before returning Unit.
            3 -> {
            }
            4 -> {
                p1 as MapProperties
            }
            5 -> {
                p1 as MapUiSettings
            }
            6 -> {
                p1 as Boolean
            }
            7 -> {
                p1 as Boolean
            }
            8 -> {
                // The early return hands back the Editable's content as a plain String instead of
                // the Unit at the end of invoke.
                return (p1 as AppCompatEditText).text.toString()
            }
            9 -> {
                return (p1 as AppCompatEditText).text.toString()
            }
            10 -> {
                p1 as Boolean
            }
            11 -> {
                // Module contents; each definition body lives in the shared definition lambdas
                with(p1 as Module) {
                    // The order of these single calls does not set creation order. Koin builds
                    // each singleton when it is first resolved, so dependencies between entries
                    // are met by type lookup rather than by position in this list.
                    single(definition = ModuleDefinitions(12) as Definition<GoogleSignInOptions>)
                    single(definition = ModuleDefinitions(18) as Definition<LocationTracker>)
                    single(definition = ModuleDefinitions(19) as Definition<FirebaseAnalytics>)
                    single(definition = ModuleDefinitions(21) as Definition<FirebaseRemoteConfig>)
                    single(definition = ModuleDefinitions(22) as Definition<FirebaseAuth>)
                    single(definition = ModuleDefinitions(23) as Definition<FirebaseDatabase>)
                    single(definition = ModuleDefinitions(24) as Definition<CircleMemberStore>)
                    single(definition = ModuleDefinitions(26) as Definition<AppPreferences>)
                    single(definition = ModuleDefinitions(13) as Definition<LocationStore>)
                    single(definition = ModuleDefinitions(14) as Definition<RemoteAdConfigStore>)
                    single(definition = ModuleDefinitions(15) as Definition<LocationTracker>)
                    // Unlike single, a viewModel entry yields one instance per
                    // ViewModelStoreOwner, created through the Android ViewModel machinery, rather
                    // than one container-wide object.
                    viewModel(definition = ModuleDefinitions(16) as Definition<LocationUpdatesViewModel>)
                    viewModel(definition = ModuleDefinitions(17) as Definition<AdViewModel>)
                }
            }
            else -> {
                // Module contents; each definition body lives in the shared definition lambdas
                with(p1 as Module) {
                    // Kind 11 and this branch both register FirebaseAuth, FirebaseDatabase and
                    // GoogleSignInOptions; loading both modules into one container makes Koin
                    // reject or override the duplicate, depending on its override setting.
                    single(definition = ModuleDefinitions(27) as Definition<FirebaseAuth>)
                    single(definition = ModuleDefinitions(3) as Definition<FirebaseFirestore>)
                    single(definition = ModuleDefinitions(4) as Definition<LocationPermissionHelper>)
                    single(definition = ModuleDefinitions(5) as Definition<FirestoreStats>)
                    single(definition = ModuleDefinitions(6) as Definition<FirebaseDatabase>)
                    single(definition = ModuleDefinitions(7) as Definition<FirebaseMessaging>)
                    single(definition = ModuleDefinitions(8) as Definition<SignInClient>)
                    single(definition = ModuleDefinitions(9) as Definition<GoogleSignInOptions>)
                    single(definition = ModuleDefinitions(10) as Definition<GoogleSignInClient>)
                    // Two singles share the type BeginSignInRequest, so they are told apart only by these
                    // qualifiers; an unqualified request for that type will not match either.
                    single(named("signInRequest"), definition = ModuleDefinitions(11) as Definition<BeginSignInRequest>)
                    single(named("signUpRequest"), definition = ModuleDefinitions(28) as Definition<BeginSignInRequest>)
                    single(definition = ModuleDefinitions(29) as Definition<AccountService>)
                    // bind adds StorageService as a second type for this same singleton, so
                    // resolving either type returns the one GeofenceRepository instance.
                    single(definition = KoinDefinitions(0) as Definition<GeofenceRepository>) bind StorageService::class
                    single(definition = KoinDefinitions(1) as Definition<LogService>)
                    viewModel(definition = KoinDefinitions(2) as Definition<TrackingViewModelFactory>)
                    viewModel(definition = KoinDefinitions(3) as Definition<MapViewModel>)
                    viewModel(definition = ModuleDefinitions(0) as Definition<TrackingViewModel>)
                    viewModel(definition = ModuleDefinitions(1) as Definition<CircleViewModel>)
                    viewModel(definition = ModuleDefinitions(2) as Definition<LocationViewModel>)
                }
            }
        }
        // Only kinds 8 and 9 skip this line, since their branches return directly.
        return Unit
    }


}
