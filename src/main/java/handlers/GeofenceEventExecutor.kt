package handlers

import com.google.firebase.messaging.RemoteMessage
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.PeopleTrackerMessagingService
import notifications.NotificationType

/**
 * "geofence_event": a circle member entered or left a geofence. The alert opens MainActivity on
 * that circle's geofences, with the extras GeofenceBroadcastReceiver's own alerts carry.
 */
class GeofenceEventExecutor : NotificationExecutor {
    override fun execute(service: PeopleTrackerMessagingService, message: RemoteMessage) {
        val data = message.data
        val intent = mainScreenIntent(service).apply {
            putExtra("key_navigate_to", "geofence_detail")
            // orEmpty makes each extra present even when its data key is missing, so these extras
            // are never null.
            putExtra("key_circle_id", data["circleId"].orEmpty())
            putExtra("key_geofenceId", data["geofenceId"].orEmpty())
            putExtra("key_action", data["action"].orEmpty())
        }
        postAlert(service, message, NotificationType.GEOFENCE_EVENT, "geofence_alerts_channel", intent)
    }
}
