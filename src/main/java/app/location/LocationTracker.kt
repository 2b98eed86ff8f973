/*
 * Wraps the fused location provider's callback-based updates in a cold Flow. Each collection of
 * requestLocationUpdate builds a request, registers a fresh callback that forwards each batch's
 * newest fix into the flow, and unregisters that callback when the collector stops.
 * getLocationUpdates is the fixed high-accuracy form with no fastest interval or minimum distance.
 * While a collection runs, locationCallback holds the callback it registered.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The app's location client: turns fused location updates into a Flow. Closing the flow removes
 * the updates again.
 */
class LocationTracker(
    val context: Context,
    val fusedLocationClient: FusedLocationProviderClient
) {
    /**
     * Obtains the fused client from the context, for callers that have no client of their own.
     */
    constructor(context: Context) : this(context, LocationServices.getFusedLocationProviderClient(context))

    @JvmField
    val locationClient: FusedLocationProviderClient = fusedLocationClient

    var locationCallback: LocationCallback? = null

    fun getLocationUpdates(interval: Long): Flow<Location> =
        requestLocationUpdate(interval, null, null, Priority.PRIORITY_HIGH_ACCURACY)

    @SuppressLint("MissingPermission")
    fun requestLocationUpdate(
        interval: Long,
        fastestInterval: Long?,
        minDisplacement: Float?,
        priority: Int
    ): Flow<Location> = callbackFlow {
        // The optional limits are applied only when given, so null leaves the provider's default
        // for that setting.
        val builder = LocationRequest.Builder(priority, interval)
        fastestInterval?.let { builder.setMinUpdateIntervalMillis(it) }
        minDisplacement?.let { builder.setMinUpdateDistanceMeters(it) }
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // Only the newest fix of a batch is emitted; trySend hands it to the flow without
                // suspending the callback.
                result.lastLocation?.let { trySend(it) }
            }
        }
        locationCallback = callback
        // Updates are delivered on the main looper, so onLocationResult runs on the main thread.
        fusedLocationClient.requestLocationUpdates(builder.build(), callback, Looper.getMainLooper())
        // awaitClose keeps the producer open until the collector cancels, and callbackFlow
        // requires it; on close, this collection's callback is removed from the client.
        awaitClose {
            fusedLocationClient.removeLocationUpdates(callback)
            locationCallback = null
        }
    }
}
