package com.sybetix.locationtracker.gps.tracker.phonetracker

import V3.B_2
import V3.j
import V3.k

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Parcel
import android.util.Log

import com.google.android.gms.internal.location.zzek
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity

import compat.ApiCompat

import component.ComponentProvider

import core.AppLogger

import h0.p_2

import j3.o_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import notifications.NotificationChannels

import tracking.AccessTokenTask
import app.tracking.DependencyProvider
import app.tracking.GeofenceAlertHandler
import app.tracking.GeofenceSyncJob
import tracking.TokenSyncTask

/**
 * Turns geofence intents into enter and exit alerts, run on a background scope so onReceive
 * returns at once.
 */
class GeofenceBroadcastReceiver : BroadcastReceiver(), ComponentProvider {
    /**
     * SupervisorJob keeps one failed alert coroutine from cancelling the others launched on this
     * scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val geofenceService: Any = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        DependencyProvider(this, 0)
    )

    val fcmService: Any =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 1))

    init {
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 2))
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 3))
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 4))
    }

    /**
     * Order matters: the token is fetched, then synced, and only then used by the job; any
     * exception is logged and swallowed, so callers never see a failure.
     */
    suspend fun handleBatchFcm(eventKey: String, notificationTitle: String, notificationBody: String, actionType: String, circleName: String) {
        try {
            val tokenResult = withContext(Dispatchers.IO) {
                AccessTokenTask().invoke()
            } as String
            Log.e("GeofenceBroadcastReceiver", "Geofence event accessToken received")
            val accessToken = tokenResult
            withContext(Dispatchers.IO) {
                TokenSyncTask(accessToken).invoke()
            }
            val params = GeofenceSyncJob(
                this,
                accessToken,
                eventKey,
                notificationTitle,
                notificationBody,
                actionType,
                circleName
            )
            // coroutineScope suspends until every child the job launches has finished.
            coroutineScope {
                params.invoke()
            }
        } catch (e: Exception) {
            Log.e("GeofenceBroadcastReceiver", "Batch FCM failed", e)
        }
    }

    override val koin: o_2
        get() = AppLogger.getKoin()


    override fun onReceive(context: Context, intent: Intent) {
        val TAG = "GeofenceBroadcastReceiver"
        // -1 means the intent carries no error.
        val errorCode = intent.getIntExtra("gms_error_code", -1)
        // Only enter (1), exit (2) and dwell (4) are kept; any other value collapses to -1.
        val transition = intent.getIntExtra(
            "com.google.android.location.intent.extra.transition",
            -1
        ).takeIf { it == 1 || it == 2 || it == 4 } ?: -1
        // Each entry is a marshalled parcel; the position is rewound before reading and the parcel
        // recycled after, so none is leaked.
        val geofenceList = (intent.getSerializableExtra(
            "com.google.android.location.intent.extra.geofence_list"
        ) as ArrayList<ByteArray>?)?.mapTo(ArrayList()) { bytes ->
            val parcel = Parcel.obtain()
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            zzek.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
        }
        val triggeringLocation = intent.getParcelableExtra<Location>(
            "com.google.android.location.intent.extra.triggering_location"
        )
        // An intent with neither a geofence list nor an error code yields no event.
        val event = if (geofenceList != null || errorCode != -1) {
            k(
                geofenceList,
                errorCode,
                transition
            )
        } else null
        if (event == null) {
            Log.e(TAG, "Invalid geofencing event")
        } else if (event.a == -1) {
            when (event.c) {
                1 -> {
                    // Only the first triggering geofence is alerted; any others in the same event
                    // are ignored.
                    val geofence = event.b?.firstOrNull() as j?
                    if (geofence != null) {
                        val requestId = geofence.requestId
                        scope.launch {
                            GeofenceAlertHandler(
                                this@GeofenceBroadcastReceiver,
                                requestId,
                                "entered",
                                context
                            ).invoke()
                        }
                    }
                }

                2 -> {
                    val geofence = event.b?.firstOrNull() as j?
                    if (geofence != null) {
                        val requestId = geofence.requestId
                        scope.launch {
                            GeofenceAlertHandler(
                                this@GeofenceBroadcastReceiver,
                                requestId,
                                "exited",
                                context
                            ).invoke()
                        }
                    }
                }

                else -> Log.w(TAG, "Unhandled geofence transition: ${event.c}")
            }
        } else {
            // Codes without a name here fall back to the generic status text.
            val errorMessage = when (event.a) {
                1000 -> "GEOFENCE_NOT_AVAILABLE"
                1001 -> "GEOFENCE_TOO_MANY_GEOFENCES"
                1002 -> "GEOFENCE_TOO_MANY_PENDING_INTENTS"
                1004 -> "GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION"
                else -> B_2.a(event.a)
            }
            Log.e(TAG, errorMessage)
        }
    }

    fun showGeofenceNotification(context: Context, title: String, message: String) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channelId = "geofence_alerts_channel"
        // A fixed ID means each new alert replaces the previous one instead of stacking.
        val notificationId = 1001

        // Notification channels exist only from API 26; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.checkNotificationApi()
            val channel = NotificationChannels.create()
            NotificationChannels.configure(channel)
            notificationManager.createNotificationChannel(channel)
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            // Clearing the task opens the main screen fresh on the alerts destination.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("navigate_to", "geofence_alerts")
        }

        // Request code 0 with an equal intent reuses the same PendingIntent for every alert;
        // FLAG_IMMUTABLE is required from API 31.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val builder = p_2(context, channelId)
        builder.s.icon = R.drawable.ic_notification_round
        builder.e = p_2.b(title)
        builder.f = p_2.b(message)
        builder.j = 1
        builder.g = pendingIntent
        builder.c(16, true)

        notificationManager.notify(notificationId, builder.a())
    }
}
