package handlers

import android.content.Intent
import app.notifications.NotificationStore
import app.notify.MessageNotifier
import com.google.firebase.messaging.RemoteMessage
import com.sybetix.locationtracker.gps.tracker.phonetracker.NotificationsModule.Activities.NotificationsActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.NotificationsModule.ModelClasses.Notification
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.PeopleTrackerMessagingService
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import notifications.NotificationType

/** Handles one kind of incoming message ("type" in its data) for the messaging service. */
interface NotificationExecutor {
    fun execute(service: PeopleTrackerMessagingService, message: RemoteMessage)
}

/**
 * Shared body of the executors: records the alert for the notifications screen and posts it as a
 * notification that opens [intent]. The text is "title" and "message" (or "body"); the sender's
 * picture, if any, is "key_profile_url".
 */
internal fun postAlert(
    service: PeopleTrackerMessagingService,
    message: RemoteMessage,
    type: NotificationType,
    channelId: String,
    intent: Intent
) {
    val data = message.data
    val title = data["title"]
    // "message" wins when both "message" and "body" are present.
    val body = data["message"] ?: data["body"]
    // Only a value starting with "http" is kept, which includes "https"; any other value is
    // dropped.
    val imageUrl = data["key_profile_url"]?.takeIf { it.startsWith("http") } ?: ""
    // Without an "id", the current time in milliseconds becomes the id.
    val id = data["id"] ?: System.currentTimeMillis().toString()
    // Recorded before posting, so the notifications screen lists the alert whatever happens to the
    // notification.
    NotificationStore.add(service, Notification(id, type, title, body, null))
    // The same id always gives the same notification id, so a repeated message replaces its
    // earlier notification.
    MessageNotifier(service).showNotification(channelId, id.hashCode(), title, body, intent, imageUrl)
}

internal fun mainScreenIntent(service: PeopleTrackerMessagingService): Intent =
    Intent(service, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

internal fun alertListIntent(service: PeopleTrackerMessagingService): Intent =
    Intent(service, NotificationsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
