package handlers

import com.google.firebase.messaging.RemoteMessage
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.PeopleTrackerMessagingService
import notifications.NotificationType

/** "message_notification": a plain message; the alert opens the list of received alerts. */
class MessageNotificationExecutor : NotificationExecutor {
    override fun execute(service: PeopleTrackerMessagingService, message: RemoteMessage) {
        // Stored as MESSAGE on its own channel; it opens the alert list, as the default case does.
        postAlert(service, message, NotificationType.MESSAGE, "message_notification_channel", alertListIntent(service))
    }
}
