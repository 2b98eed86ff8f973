/*
 * Receives geofencing broadcasts and turns enter and exit transitions into background work.
 * onReceive parses the GeofencingEvent and logs error events by status code. For an enter or exit
 * it takes the first triggering geofence's request ID and launches a GeofenceAlertHandler on the
 * receiver's own IO scope, labelled "entered" or "exited". Dependencies are resolved lazily
 * through DependencyProvider instances keyed by index, and the first is read back as the
 * FirebaseAuth. handleBatchFcm fetches an access token, runs TokenSyncTask with it and then runs a
 * GeofenceSyncJob, logging any exception. showGeofenceNotification posts a high-priority
 * notification that opens MainActivity with the geofence's circle ID, geofence ID and action.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.google.firebase.auth.FirebaseAuth
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

import notifications.NotificationChannels

import tracking.AccessTokenTask
import app.tracking.DependencyProvider
import app.tracking.GeofenceAlertHandler
import app.tracking.GeofenceSyncJob
import tracking.TokenSyncTask

class GeofenceBroadcastReceiver : BroadcastReceiver(), KoinComponent {
    /**
     * Under a SupervisorJob, one failed coroutine does not cancel the others. Nothing waits on
     * this scope, so launched work continues after onReceive returns.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A SYNCHRONIZED lazy runs its provider at most once, even when it is first read from several
     * threads. Index 0 is the value the auth getter casts to FirebaseAuth.
     */
    val geofenceService: Lazy<Any?> = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        DependencyProvider(this, 0)
    )

    /**
     * Resolved by the provider with index 1 the first time value is read.
     */
    val fcmService: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 1))

    /** The signed-in account, for TopicNotifier's sender photo. */
    val auth: FirebaseAuth
        get() = geofenceService.value as FirebaseAuth

    init {
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 2))
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 3))
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 4))
    }

    suspend fun handleBatchFcm(eventKey: String, notificationTitle: String, notificationBody: String, actionType: String, geofenceName: String) {
        try {
            // withContext suspends until the task returns, so the token exists before
            // TokenSyncTask is started with it.
            val accessToken = withContext(Dispatchers.IO) {
                AccessTokenTask().invoke()
            }
            Log.e("GeofenceBroadcastReceiver", "Geofence event accessToken received")
            withContext(Dispatchers.IO) {
                TokenSyncTask(accessToken).invoke()
            }
            // The job is built only after both the token fetch and the token sync have completed
            // without throwing.
            val params = GeofenceSyncJob(
                this,
                accessToken,
                eventKey,
                notificationTitle,
                notificationBody,
                actionType,
                geofenceName,
                null
            )
            // coroutineScope returns only after the job and any coroutines it starts have
            // finished. Their failures reach the catch below.
            coroutineScope(params as suspend CoroutineScope.() -> Any?)
        } catch (e: Exception) {
            // Errors are logged and not rethrown, so callers see a normal return.
            Log.e("GeofenceBroadcastReceiver", "Batch FCM failed", e)
        }
    }


    override fun onReceive(context: Context, intent: Intent) {
        val TAG = "GeofenceBroadcastReceiver"
        // fromIntent returns null when the intent carries no geofencing data.
        val event = GeofencingEvent.fromIntent(intent)
        if (event == null) {
            Log.e(TAG, "Invalid geofencing event")
        } else if (!event.hasError()) {
            when (event.geofenceTransition) {
                Geofence.GEOFENCE_TRANSITION_ENTER -> {
                    // Only the first triggering geofence is used, so when several fire together
                    // the rest get no handler.
                    val geofence = event.triggeringGeofences?.firstOrNull() as Geofence?
                    if (geofence != null) {
                        val requestId = geofence.requestId
                        // The handler runs on the IO scope while onReceive returns at once.
                        scope.launch {
                            GeofenceAlertHandler(
                                this@GeofenceBroadcastReceiver,
                                requestId,
                                "entered",
                                context
                            ).run()
                        }
                    }
                }

                Geofence.GEOFENCE_TRANSITION_EXIT -> {
                    val geofence = event.triggeringGeofences?.firstOrNull() as Geofence?
                    if (geofence != null) {
                        val requestId = geofence.requestId
                        scope.launch {
                            GeofenceAlertHandler(
                                this@GeofenceBroadcastReceiver,
                                requestId,
                                "exited",
                                context
                            ).run()
                        }
                    }
                }

                else -> Log.w(TAG, "Unhandled geofence transition: ${event.geofenceTransition}")
            }
        } else {
            // Four codes map to fixed names, and any other code is converted by
            // getStatusCodeString.
            val errorMessage = when (event.errorCode) {
                GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> "GEOFENCE_NOT_AVAILABLE"
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> "GEOFENCE_TOO_MANY_GEOFENCES"
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> "GEOFENCE_TOO_MANY_PENDING_INTENTS"
                GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION -> "GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION"
                else -> GeofenceStatusCodes.getStatusCodeString(event.errorCode)
            }
            Log.e(TAG, errorMessage)
        }
    }

    fun showGeofenceNotification(context: Context, title: String, message: String, geofence: GeofenceModel, action: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channelId = "geofence_alerts_channel"
        // A fixed ID of 1001 means each new notification replaces one from this method that is
        // still showing.
        val notificationId = 1001

        // Notification channels exist only from Android O onward. Creating a channel whose ID
        // already exists does not reset the settings the user has chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannels.create()
            notificationManager.createNotificationChannel(channel)
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK
            // removes the task's existing activities so MainActivity starts fresh.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // MainActivity opens the geofence from these extras.
            putExtra("key_navigate_to", "geofence_detail")
            putExtra("key_circle_id", geofence.circleID)
            putExtra("key_geofenceId", geofence.geofenceID)
            putExtra("key_action", action)
        }

        // FLAG_IMMUTABLE stops the intent and its extras from being changed by whoever fires the
        // PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(context, channelId)
        builder.setSmallIcon(R.drawable.ic_notification_round)
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setContentIntent(pendingIntent)
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true)

        notificationManager.notify(notificationId, builder.build())
    }
}
