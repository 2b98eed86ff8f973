/*
 * Builds the objects that the app's Koin modules bind, with one when branch per kind: view models,
 * Firebase handles, Google sign-in configuration, location helpers, ad configuration and the
 * account service. Every call casts its first argument to the Scope that dependencies are resolved
 * from. Lookups go through the Scope.get extension at the end, which puts qualifier, parameters
 * and class back into Koin's own order. The built classes lean on one another by type: the view
 * models need AccountService, StorageService and LogService, AccountService needs the Firebase
 * handles, both sign-in clients and two qualified BeginSignInRequest objects, and AdViewModel
 * needs RemoteAdConfigStore, which in turn needs LocationStore.
 */
package app.circles

import app.ads2.AdViewModel
import app.ads2.RemoteAdConfigStore
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import app.tracking.LocationViewModel
import app.tracking.AccountService
import app.tracking.StorageService
import org.koin.android.error.MissingAndroidContextException
import kotlin.jvm.functions.Function2
import com.google.android.gms.auth.api.identity.BeginSignInRequest.GoogleIdTokenRequestOptions as IdTokenOptions
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.BeginSignInRequest.PasskeyJsonRequestOptions as PasskeyJsonOptions
import com.google.android.gms.auth.api.identity.BeginSignInRequest.PasskeysRequestOptions as PasskeyOptions
import com.google.android.gms.auth.api.identity.BeginSignInRequest.PasswordRequestOptions as PasswordOptions
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import location.tracking.LocationStore
import app.location.LocationTracker
import org.koin.core.parameter.ParametersHolder
import app.location.LocationUpdatesViewModel
import app.search.AppPreferences
import org.koin.core.qualifier.StringQualifier
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope
import com.google.firebase.database.FirebaseDatabase
import app.tracking.CircleMemberStore
import app.stats.FirestoreStats
import kotlin.reflect.KClass

import android.app.Application
import android.content.Context
import android.os.Looper

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.ApiExceptionMapper
import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.PersistentCacheSettings
import com.google.firebase.messaging.FirebaseMessaging

/** Koin definitions; [kind] selects which instance is created. */
class ModuleDefinitions(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        // The cast runs before the branch is chosen, so even kinds that only call a static
        // getInstance throw ClassCastException when the first argument is not a Scope.
        val scope = o as Scope
        val parameters = o1 as ParametersHolder
        return when (kind) {
            // Kinds 0 and 1 resolve the same three services in the same order; only the view model
            // class differs.
            0 -> {
                val accountService = scope.get(null, null, AccountService::class) as AccountService
                val storageService = scope.get(null, null, StorageService::class) as StorageService
                val logService = scope.get(null, null, LogService::class) as LogService
                TrackingViewModel(accountService, storageService, logService)
            }
            1 -> {
                val accountService = scope.get(null, null, AccountService::class) as AccountService
                val storageService = scope.get(null, null, StorageService::class) as StorageService
                val logService = scope.get(null, null, LogService::class) as LogService
                CircleViewModel(accountService, storageService, logService)
            }
            // Unlike kinds 0 and 1, this view model takes no StorageService but needs the
            // SignInClient binding.
            2 -> {
                val accountService = scope.get(null, null, AccountService::class) as AccountService
                val logService = scope.get(null, null, LogService::class) as LogService
                val signInClient = scope.get(null, null, SignInClient::class) as SignInClient
                LocationViewModel(accountService, logService, signInClient)
            }
            3 -> {
                // Firestore settings have to be applied before the instance is first used. The
                // default instance is given a persistent local cache with default options, and
                // that same instance is returned.
                val settings = PersistentCacheSettings.newBuilder().build()
                PersistentCacheSettings.newBuilder().build()
                val instance = FirebaseFirestore.getInstance()
                instance.setFirestoreSettings(
                    FirebaseFirestoreSettings.Builder().setLocalCacheSettings(settings).build()
                )
                instance
            }
            // This branch uses Koin's reified get<Context>() rather than the reordered extension;
            // both resolve the unqualified Context binding.
            4 -> location.tracking.LocationPermissionHelper(scope.get<Context>())
            5 -> FirestoreStats()
            // Kinds 6 and 23 both return the default FirebaseDatabase instance, just as kinds 22
            // and 27 both return the default FirebaseAuth instance.
            6 -> FirebaseDatabase.getInstance()
            7 -> FirebaseMessaging.getInstance()
            8 -> {
                val context: Context
                // A failed Context lookup is rethrown as Koin's MissingAndroidContextException, so
                // the error names androidContext() and the original exception is dropped.
                try {
                    context = scope.get(null, null, Context::class) as Context
                } catch (e: Exception) {
                    throw MissingAndroidContextException(
                        "Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration."
                    )
                }
                Identity.getSignInClient(context)
            }
            // Kinds 9 and 12 build identical options: default sign-in plus an ID token for the
            // given server client id and the user's email address.
            9 -> GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
            10 -> {
                val application: Application
                // Converts a failed lookup the same way as kind 8, here for Application.
                try {
                    application = scope.get(null, null, Application::class) as Application
                } catch (e: Exception) {
                    throw MissingAndroidContextException(
                        "Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration."
                    )
                }
                val options = scope.get(null, null, GoogleSignInOptions::class) as GoogleSignInOptions
                val mapper = ApiExceptionMapper()
                val mainLooper = Looper.getMainLooper()
                // Results are delivered on the main looper, so callbacks from GoogleSignInClient arrive
                // on the UI thread.
                val settings = GoogleApi.Settings.Builder().setMapper(mapper).setLooper(mainLooper).build()
                // The client is built from the Application and the resolved GoogleSignInOptions,
                // so the GoogleSignInOptions binding must be resolvable whenever this kind runs.
                GoogleSignIn.getClient(application, options)
            }
            11 -> {
                // Password and passkey sign-in are marked unsupported, which leaves Google
                // ID-token sign-in as the only option offered by this request.
                val passwordOptions = PasswordOptions(false)
                // Default id-token options, built and not used
                val defaultBuilder = IdTokenOptions.builder()
                defaultBuilder.setSupported(false)
                defaultBuilder.build()
                val passkeyOptions = PasskeyOptions(null, null, false)
                val passkeyJsonOptions = PasskeyJsonOptions(null, false)
                val builder = IdTokenOptions.builder()
                builder.setSupported(true)
                Preconditions.checkNotEmpty("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                builder.setServerClientId("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                // Filtering by authorized accounts limits the offer to accounts that have already
                // signed in to this app. Kind 28 builds the same request but passes false both
                // here and for the auto-select flag.
                builder.setFilterByAuthorizedAccounts(true)
                val idTokenOptions = builder.build()
                // The arguments are, in order: password options, ID-token options, a null session
                // id, auto-select enabled, the theme, and the two passkey options.
                BeginSignInRequest(passwordOptions, idTokenOptions, null, true, 0, passkeyOptions, passkeyJsonOptions)
            }
            12 -> GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
            13 -> {
                // Double-checked lazy singleton
                val lock = LocationStore.lock
                // The first read skips the lock once the store exists. The second read inside the
                // lock stops two threads that both saw null from each creating a LocationStore.
                var instance = LocationStore.instance
                if (instance == null) {
                    synchronized(lock) {
                        instance = LocationStore.instance
                        if (instance == null) {
                            instance = LocationStore()
                            LocationStore.instance = instance
                        }
                    }
                }
                instance
            }
            14 -> {
                // None of these four lookups is wrapped, so a missing Application here surfaces as
                // Koin's own exception rather than the MissingAndroidContextException thrown by
                // kind 10.
                val locationStore = scope.get(null, null, LocationStore::class) as LocationStore
                val application = scope.get(null, null, Application::class) as Application
                val auth = scope.get(null, null, FirebaseAuth::class) as FirebaseAuth
                val profileStore = scope.get(null, null, FirebaseDatabase::class) as FirebaseDatabase
                RemoteAdConfigStore(locationStore, application, auth, profileStore)
            }
            // Kinds 15 and 18 build the same LocationTracker from Context, and each invocation
            // creates a new tracker.
            15 -> {
                val context = scope.get(null, null, Context::class) as Context
                LocationTracker(context)
            }
            16 -> {
                // Whether this view model shares a tracker with other users depends on how the
                // LocationTracker binding is declared, not on this branch.
                val locationTracker =
                    scope.get(null, null, LocationTracker::class) as LocationTracker
                LocationUpdatesViewModel(locationTracker)
            }
            17 -> {
                val remoteAdConfigStore = scope.get(null, null, RemoteAdConfigStore::class) as RemoteAdConfigStore
                AdViewModel(remoteAdConfigStore)
            }
            18 -> {
                val context = scope.get(null, null, Context::class) as Context
                LocationTracker(context)
            }
            19 -> FirebaseAnalytics.getInstance(scope.get(null, null, Context::class) as Context)
            21 -> FirebaseRemoteConfig.getInstance()
            22 -> FirebaseAuth.getInstance()
            23 -> FirebaseDatabase.getInstance()
            24 -> {
                val firestoreStats = scope.get(null, null, FirestoreStats::class) as FirestoreStats
                // CircleMemberStore uses the same FirestoreStats binding that AccountService
                // resolves below.
                CircleMemberStore(firestoreStats)
            }
            26 -> {
                val context = scope.get(null, null, Context::class) as Context
                AppPreferences(context)
            }
            27 -> FirebaseAuth.getInstance()
            28 -> {
                val passwordOptions = PasswordOptions(false)
                // Default id-token options, built and not used
                val defaultBuilder = IdTokenOptions.builder()
                defaultBuilder.setSupported(false)
                defaultBuilder.build()
                val passkeyOptions = PasskeyOptions(null, null, false)
                val passkeyJsonOptions = PasskeyJsonOptions(null, false)
                val builder = IdTokenOptions.builder()
                builder.setSupported(true)
                Preconditions.checkNotEmpty("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                builder.setServerClientId("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                // This is the sign-up variant of kind 11: any Google account on the device may be
                // offered, and auto-select is passed as false below.
                builder.setFilterByAuthorizedAccounts(false)
                val idTokenOptions = builder.build()
                BeginSignInRequest(passwordOptions, idTokenOptions, null, false, 0, passkeyOptions, passkeyJsonOptions)
            }
            else -> {
                // AccountService pulls nine dependencies. The two BeginSignInRequest lookups are
                // told apart only by the "signInRequest" and "signUpRequest" qualifiers, and
                // swapping them swaps the filtering and flag values chosen in cases 11 and 28.
                // Every kind above 28 lands in this branch.
                val auth = scope.get(null, null, FirebaseAuth::class) as FirebaseAuth
                // Kinds 20 and 25, along with negative kinds, have no branch of their own either,
                // so each of them also builds an AccountService here.
                val firestore = scope.get(null, null, FirebaseFirestore::class) as FirebaseFirestore
                val messaging = scope.get(null, null, FirebaseMessaging::class) as FirebaseMessaging
                val firestoreStats = scope.get(null, null, FirestoreStats::class) as FirestoreStats
                val signInClient = scope.get(null, null, SignInClient::class) as SignInClient
                val googleSignInClient = scope.get(null, null, GoogleSignInClient::class) as GoogleSignInClient
                val signInRequest =
                    scope.get(StringQualifier("signInRequest"), null, BeginSignInRequest::class) as BeginSignInRequest
                val signUpRequest =
                    scope.get(StringQualifier("signUpRequest"), null, BeginSignInRequest::class) as BeginSignInRequest
                val context = scope.get(null, null, Context::class) as Context
                // The two BeginSignInRequest values share a type, so exchanging them in this
                // argument list still compiles but silently swaps their roles.
                AccountService(
                    context, auth, firestore, messaging, firestoreStats, signInClient, googleSignInClient,
                    signInRequest, signUpRequest
                )
            }
        }
    }
}

// Koin's Scope.get takes (class, qualifier, parameters); the definitions above ask in the order
// (qualifier, parameters, class).
fun Scope.get(qualifier: Qualifier?, parameters: ParametersDefinition?, clazz: KClass<*>): Any =
    get<Any>(clazz, qualifier, parameters)
