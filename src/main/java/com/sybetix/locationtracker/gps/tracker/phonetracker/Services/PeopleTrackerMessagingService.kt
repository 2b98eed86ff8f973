/*
 * Receives Firebase Cloud Messaging messages and hands each one to an executor chosen by its type
 * data field. Refreshed tokens are stored through FcmTokenUpdater on a background coroutine.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.Services

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import handlers.DefaultNotificationExecutor
import handlers.GeofenceEventExecutor
import handlers.MessageNotificationExecutor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import app.tracking.FcmTokenUpdater
import app.tracking.GeofenceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PeopleTrackerMessagingService : FirebaseMessagingService(), KoinComponent {

    private val geofenceRepository: GeofenceRepository by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            // A message without a type goes to the default executor.
            val type = remoteMessage.data["type"] ?: "default"
            val executors = mapOf(
                "geofence_event" to GeofenceEventExecutor(),
                "message_notification" to MessageNotificationExecutor(),
                "default" to DefaultNotificationExecutor()
            )
            // An unknown type is not in the map and falls back to the default executor. Any
            // exception is logged rather than thrown.
            executors[type]?.execute(this, remoteMessage) ?: executors["default"]?.execute(this, remoteMessage)
        } catch (e: Exception) {
            Log.e("FCM", "Error handling notification", e)
        }
    }
    override fun onNewToken(token : String) {
        Log.d("FCM", "Storing new token to db...")
        val scope = CoroutineScope(Dispatchers.IO)
        // Each new token gets a new IO scope, which is also handed to FcmTokenUpdater.
        scope.launch { FcmTokenUpdater(geofenceRepository, scope, token).run() }
    }
}
