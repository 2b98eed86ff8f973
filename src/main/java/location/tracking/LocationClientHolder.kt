/*
 * Holds shared location state in a singleton and starts the location flow. connectLocationClient
 * builds an API client around a single API and settles its sign-in mode under the client's lock.
 * It then submits a high-accuracy request for a settings check, and a LocationSettingsCallback
 * receives the outcome. That callback later fills locationInterface, mLocationRequest and
 * fusedClient and registers the shared locationCallback, which writes each new fix to
 * lastLocation.
 */
package location.tracking

import app.location.LocationInterface
import app.tracking.DependencyProvider
import V3.B_2
import V3.q_2
import V3.r_2
import android.app.Activity
import android.content.Context
import android.location.Location
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.i_2
import com.google.android.gms.common.api.internal.F0_2
import com.google.android.gms.common.api.internal.V_2
import com.google.android.gms.common.api.o_2
import com.google.android.gms.common.internal.L_2
import com.google.android.gms.internal.location.zzbi
import com.google.android.gms.location.LocationRequest
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.locks.ReentrantLock

object LocationClientHolder : ya.a_2 {
    /**
     * Null until the settings check succeeds and permissions are present; then it holds the client
     * that delivers updates to locationCallback.
     */
    var fusedClient: zzbi? = null
    /**
     * Newest fix, written by LocationUpdateCallback; null until the first non-empty update
     * arrives.
     */
    var lastLocation: Location? = null
    /**
     * Both lateinit fields are assigned only in the success branch of LocationSettingsCallback, so
     * reading either one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mLocationRequest: LocationRequest
    lateinit var locationInterface: LocationInterface
    /**
     * The initializer runs at most once, under a lock, on the first read of value.
     * LocationSettingsCallback casts the result to LocationPermissionHelper, so any other type
     * makes that cast throw.
     */
    val lazyHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 7))
    /**
     * A single shared instance, so every update request delivers to the same callback.
     */
    val locationCallback = LocationUpdateCallback()

    override fun a(): j3.o_2 {
        return pa.b_2.q()
    }

    // Builds and connects an API client for the location API by hand,
    // then asks whether the device's location settings are good enough.
    @JvmStatic
    fun connectLocationClient(context: Context, activity: Activity) {
        val mainLooper = context.mainLooper
        val packageName = context.packageName
        val name = context.javaClass.getName()
        val requiredScopes = HashSet<Scope>()
        val allScopes = HashSet<Scope>()
        // Of these maps and lists, only apis receives an entry; the others are passed on empty.
        val settingsMap = V.f_2<i_2<*>, Any>(0)
        val apis = V.f_2<i_2<*>, Any?>(0)
        val callbacksList = ArrayList<Any>()
        val listenersList = ArrayList<Any>()

        val api = q_2.a
        L_2.j(api, "Api must not be null")
        // This is the only entry apis gets, with null options, so the loop below runs exactly once
        // and options there is null.
        apis.put(api, null)
        val clientBuilder = api.a
        L_2.j(clientBuilder, "Base client builder must not be null")
        // The same implied scopes go into both sets, which keeps requiredScopes equal to allScopes
        // for the scope check after the loop.
        val impliedScopes = clientBuilder.getImpliedScopes(null)
        allScopes.addAll(impliedScopes)
        requiredScopes.addAll(impliedScopes)
        L_2.a("must call addApi() to add at least one API", !apis.isEmpty())
        val defaultSignInOptions = e4.a_2.a
        val signInClientApi = e4.b_2.b
        val signInOptions = if (apis.containsKey(signInClientApi)) {
            apis[signInClientApi] as e4.a_2?
        } else {
            defaultSignInOptions
        }

        val clientSettings = com.google.android.gms.common.internal.j(
            requiredScopes,
            settingsMap,
            packageName,
            name,
            signInOptions
        )
        val settingsByApi = clientSettings.c
        val apiFlags = V.f_2<i_2<*>, Boolean>(0)
        val clients = V.f_2<Any, Any>(0)
        val callbackList = ArrayList<F0_2>()
        var signInApi: i_2<*>? = null
        var hasPriorityOptions = false

        val iterator = apis.keys.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()

            val options = apis[key]
            val isOptional = (settingsByApi[key] != null)
            apiFlags.put(key, isOptional)
            // A single F0_2 per API is added to callbackList and passed twice to buildClient, so
            // apiFlags, callbackList and clients stay in step, one entry per API.
            val callback = F0_2(key, isOptional)
            callbackList.add(callback)
            val builder = key.a
            L_2.i(builder)
            val client = builder.buildClient(context, mainLooper, clientSettings, options, callback, callback)
            clients.put(key.b, client)
            // Only a builder reporting priority 1 sets hasPriorityOptions, and a later such API
            // would overwrite the earlier value.
            if (builder.getPriority() == 1) {
                hasPriorityOptions = (options != null)
            }
            // At most one client may provide sign-in; a second one throws with both API names.
            if (client.providesSignIn()) {
                if (signInApi != null) {
                    throw IllegalStateException("${key.c} cannot be used with ${signInApi.c}")
                }
                signInApi = key
            }
        }

        // If a sign-in API is present, options on a priority-1 API are rejected, and the scope
        // sets must match.
        if (signInApi != null) {
            if (hasPriorityOptions) {
                throw IllegalStateException("With using ${signInApi.c}, GamesOptions can only be specified within GoogleSignInOptions.Builder")
            }
            val equals = requiredScopes == allScopes
            val signInApiName = signInApi.c
            if (!equals) {
                throw IllegalStateException("Must not set scopes in GoogleApiClient.Builder when using $signInApiName. Set account in GoogleSignInOptions.Builder instead.")
            }
        }

        val apiClient = V_2(
            context,
            ReentrantLock(),
            mainLooper,
            clientSettings,
            apiFlags,
            callbacksList,
            listenersList,
            clients,
            -1,
            V_2.l(clients.values, true),
            callbackList
        )
        // The add runs inside o_2.a's monitor, so concurrent adds from several threads do not
        // interleave.
        synchronized(o_2.a) {
            o_2.a.add(apiClient)
        }

        val lock = apiClient.b
        // Every lock() here has its own unlock() in a finally, so the lock is released even when a
        // mode check throws.
        lock.lock()
        try {
            // When apiClient.e is 0 or more, the mode must already be set. Otherwise a missing
            // mode is derived from apiClient.o's values, and a preset mode of 2 is rejected, as
            // the message says, because it needs the other connect overload.
            if (apiClient.e >= 0) {
                L_2.l(apiClient.u != null, "Sign-in mode should have been set explicitly by auto-manage.")
            } else {
                val mode = apiClient.u
                if (mode == null) {
                    apiClient.u = V_2.l(apiClient.o.values, false)
                } else if (mode == 2) {
                    throw IllegalStateException("Cannot call connect() when SignInMode is set to SIGN_IN_MODE_OPTIONAL. Call connect(SIGN_IN_MODE_OPTIONAL) instead.")
                }
            }
            val signInMode = apiClient.u
            L_2.i(signInMode)
            val intValue: Int = signInMode!!

            // This is a nested acquire inside the outer one, released by the inner finally before
            // the outer finally runs.
            lock.lock()
            // isValidMode is true only for modes 1, 2 and 3, and it is checked before
            // apiClient.o(intValue) and apiClient.p() run.
            val isValidMode = intValue == 3 || intValue == 1 || intValue == 2
            try {
                L_2.a(
                    "Illegal sign-in mode: $intValue",
                    isValidMode
                )
                apiClient.o(intValue)
                apiClient.p()
            } finally {
                lock.unlock()
            }
        } finally {
            lock.unlock()
        }

        // The values 100, 10000L and 5000L match the numbers that the success branch of
        // LocationSettingsCallback uses for its own request.
        val request = LocationRequest.I()
        val PRIORITY_HIGH_ACCURACY = 100
        B_2.b(PRIORITY_HIGH_ACCURACY)
        request.a = PRIORITY_HIGH_ACCURACY
        request.L(10000L)
        request.K(5000L)

        val requests = ArrayList<LocationRequest>()
        requests.add(request)
        // The settings check covers only this single request and goes through apiClient, so it
        // depends on the mode set-up above having completed.
        val pendingResult = q_2.b.checkLocationSettings(apiClient, r_2(requests, true, false))

        // The activity is kept by the callback, which uses it to launch the resolution dialog and
        // to obtain the fused client.
        pendingResult.setResultCallback(LocationSettingsCallback(activity))
    }
}
