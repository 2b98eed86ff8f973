package handlers

import com.google.firebase.messaging.RemoteMessage
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.PeopleTrackerMessagingService
import notifications.NotificationType

/** Any other message type; the alert opens the list of received alerts. */
class DefaultNotificationExecutor : NotificationExecutor {
    override fun execute(service: PeopleTrackerMessagingService, message: RemoteMessage) {
        // Stored as DEFAULT and posted on the default channel for any type without its own
        // executor.
        postAlert(service, message, NotificationType.DEFAULT, "default_notification_channel", alertListIntent(service))
    }
}
