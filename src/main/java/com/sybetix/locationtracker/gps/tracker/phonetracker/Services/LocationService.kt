/*
 * Runs a foreground service that streams location fixes. A fix is saved when the device has moved
 * far enough or enough time has passed since the last save; saving stores truncated coordinates
 * and puts the update time in the notification. onStartCommand starts the work once per instance
 * on the service scope. startForegroundTracking then creates the channel, builds the notification,
 * begins collecting the flow and promotes the service with notification id 1. onDestroy removes
 * that notification and cancels the scope, which ends the collection.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.Services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

import com.sybetix.locationtracker.gps.tracker.phonetracker.R

import app.search.AppPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import app.location.LocationTracker

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import settings.PreferenceManager

import java.time.LocalTime
import java.time.format.DateTimeFormatter

class LocationService : Service(), KoinComponent {
    /**
     * Last fix that was saved, not merely received, with lastLocationTime as the wall-clock ms of
     * that save. It stays null until the first save, so the first fix always publishes.
     */
    private var lastLocation: Location? = null
    private var lastLocationTime = 0L
    /**
     * Set by updateTrackingMode. startForegroundTracking reads it only once, before the flow
     * starts.
     */
    private var highPrecisionMode = false
    /**
     * These count calls toward switching the mode on or off. Each one resets to 0 only when its
     * own switch happens.
     */
    private var enableStreak = 0
    private var disableStreak = 0
    private val streakThreshold = 3
    /**
     * Keeps a second start from opening another location stream. It is set once in onStartCommand
     * and never cleared in this class.
     */
    private var tracking = false
    private lateinit var locationClient: LocationTracker
    /**
     * SupervisorJob keeps one failed child from cancelling the others. onDestroy cancels the
     * scope, which stops the location collection.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Deferred because applicationContext is usable only after the service is attached. It is
     * first used inside the flow.
     */
    private val appSettings: PreferenceManager by lazy { PreferenceManager(applicationContext) }
    private val preferences: AppPreferences by inject()
    private val logTag: String = "LocationService_TAG"
    private val channelId : String = "ozone_location_notification_channel"

    override fun onBind(intent: Intent?): IBinder? = TODO("Not yet implemented")

    override fun onCreate() {
        super.onCreate()
        // onCreate runs before onStartCommand, so this lateinit is set before
        // startForegroundTracking reads it.
        locationClient = LocationTracker(
            applicationContext,
            LocationServices.getFusedLocationProviderClient(applicationContext)
        )
    }

    override fun onDestroy() {
        // Removes notification 1, the id shared by startForeground and the per-update notify
        // calls.
        val notificationManager = this@LocationService.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1)
        super.onDestroy()
        scope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart by the system (START_STICKY) brings a null intent and tracks again; a later
        // start while tracking adds no second location stream.
        if (!tracking) {
            // Set before launching. onStartCommand calls arrive one at a time on the main thread,
            // so a second call sees true even if the coroutine has not run yet.
            tracking = true
            intent?.getStringExtra("circleID")
            scope.launch {
                try {
                    if(scope.isActive) {
                        startForegroundTracking(this@LocationService )
                    }
                } catch (e: Exception) {
                    Log.e("FirebaseSafe", "Failed to schedule reliable notification", e)
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }
    /**
     * Runs on the IO dispatcher and does the setup in order: channel, notification, location flow,
     * then startForeground. The flow is launched into the service scope and keeps running after
     * this returns.
     */
    private fun startForegroundTracking(service: LocationService) {
        val sdkVersion = Build.VERSION.SDK_INT

        // 1. CREATE CHANNEL
        if (sdkVersion >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                service.channelId,
                "Geo Tracker",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Tracker Notifications"
                if (sdkVersion >= Build.VERSION_CODES.Q) {
                    setAllowBubbles(true)
                }
            }
            (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }

        // 2. BUILD NOTIFICATION
        val builder = NotificationCompat.Builder(service, service.channelId).apply {
            setContentTitle("\uD83D\uDCCDTracker Running..")
            setContentText("Location: null")
            setSmallIcon(R.drawable.oz_launcher_round)
            setOngoing(true)
        }

        // 3. START WORKER TASK
        val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Both values come from the tracking settings with local defaults. minDistance is compared with
        // a distance in metres, and defaultInterval is seconds turned into milliseconds: a value
        // of 25 gives 25000 ms.
        val minDistance = service.preferences.getDistance(15)
        val defaultInterval = 1000L * service.preferences.getTime(25)

        val (fastestInterval, minDisplacement, priority) =
            if (service.highPrecisionMode) {
                Triple(30_000L, 15_000L, Priority.PRIORITY_HIGH_ACCURACY)
            } else {
                Triple(5 * 60_000L, 2 * 60_000L, Priority.PRIORITY_BALANCED_POWER_ACCURACY)
            }
        // Requests high-accuracy updates at defaultInterval and passes null for fastestInterval
        // and minDisplacement.
        service.locationClient
            .requestLocationUpdate(
                interval = defaultInterval,
                fastestInterval = null,
                minDisplacement = null,
                priority = Priority.PRIORITY_HIGH_ACCURACY)
            .catch { e ->
                Log.e("FLOW_LOCATION", "Location flow error", e)
            }.onEach { currentLocation ->
                if (scope.isActive) {
                    try {
                        // Every received update counts as inside the zone, so the third update
                        // turns highPrecisionMode on.
                        updateTrackingMode(true)

                        val now = System.currentTimeMillis()

                        // Read into a local so the null check smart-casts, because the property is
                        // a mutable var.
                        val localLast = lastLocation
                        val shouldPublish = if (localLast == null) {
                            true // First update
                        } else {
                            // Calculate distance between last successful save and current
                            val results = FloatArray(1)
                            // Writes the distance in metres into results[0].
                            Location.distanceBetween(
                                localLast.latitude, localLast.longitude,
                                currentLocation.latitude, currentLocation.longitude,
                                results
                            )


                            val distance = results[0]
                            // Measured from the last save, so fixes that were not published do not
                            // reset the timer.
                            val timeDiff = now - lastLocationTime

                            // Either condition triggers a save. For example, with 15 and 25000 ms,
                            // moving 20 m or waiting 26 s publishes.
                            distance > minDistance || timeDiff > defaultInterval
                        }

                        if (shouldPublish) {
                            // Mask coordinates
                            val hiddenLat = (currentLocation.latitude * 100000.0).toLong().toDouble() / 100000.0
                            val hiddenLon = (currentLocation.longitude * 100000.0).toLong().toDouble() / 100000.0

                            // Save to Persistence
                            service.appSettings.saveLastSuccessLocation(
                                latitude = hiddenLat,
                                longitude = hiddenLon,
                            )

                            // UPDATE STATE
                            service.lastLocation = currentLocation
                            // Both fields are set only after the save returns. If saving throws,
                            // the catch skips them and the next fix is compared with the older
                            // saved point.
                            service.lastLocationTime = now

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // The java.time calls here need API 26, so below it the text keeps
                                // its initial value. This inner now shadows the timestamp and
                                // holds an HH:mm string such as 14:05.
                                val now = DateTimeFormatter.ofPattern("HH:mm").format(LocalTime.now())
                                builder.setContentText("Updated at $now")
                                // Uses the same id as the foreground notification, so it replaces
                                // that notification's text.
                                notificationManager.notify(1, builder.build())
                            }
                        }

                    }catch (e : Exception) {
                        // An error in one update is logged and the flow keeps collecting. The
                        // catch above only handles errors raised by the location flow itself.
                        Log.e(service.logTag, "Location point not saved", e)
                    }
                }
            }.launchIn(service.scope)

        // 4. START FOREGROUND
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            // API 29+
            service.startForeground(1, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else if (sdkVersion >= Build.VERSION_CODES.O) {
            service.startForeground(1, builder.build())
        } else {
            service.startForeground(1, builder.build())
        }
    }
    /**
     * Turns highPrecisionMode on after streakThreshold calls with true while it is off, and off
     * after as many calls with false while it is on. Opposite input does not reset a streak, so
     * the calls need not be consecutive. With threshold 3, the sequence true, false, true, true
     * turns the mode on at the fourth call.
     */
    private fun updateTrackingMode(isInsideZone: Boolean) {
        val threshold = streakThreshold

        if (isInsideZone) {
            if (!highPrecisionMode) {
                enableStreak++
                if (enableStreak >= threshold) {
                    highPrecisionMode = true
                    enableStreak = 0

                }
            }
        } else {
            if (highPrecisionMode) {
                disableStreak++
                if (disableStreak >= threshold) {
                    highPrecisionMode = false
                    disableStreak = 0
                }
            }
        }
    }
}
