/*
 * Posts a high-priority notification for the messaging service held in target. target must be a
 * PeopleTrackerMessagingService, or the cast in showNotification throws. showNotification makes
 * sure the channel exists on Android O and later, then posts the notification at once with a
 * bundled bitmap as its large icon. When an image URL is given, it also starts a background thread
 * running ImageNotificationTask with the same id, texts, pending intent and manager.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.PeopleTrackerMessagingService
import imagenotify.ImageNotificationTask

/**
 * Posts the messaging service's notifications; [target] is the messaging service.
 */
open class MessageNotifier(@JvmField var target: Any?) {

    fun showNotification(
        channelId: String?,
        notificationId: Int,
        title: String?,
        body: String?,
        intent: Intent?,
        imageUrl: String
    ) {
        val service = this.target as PeopleTrackerMessagingService
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, "Notifications", NotificationManager.IMPORTANCE_HIGH)
            // Re-creating a channel with an existing id keeps the importance the user set, so this
            // runs safely for every message.
            manager.createNotificationChannel(channel)
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, each new notification replaces the extras
        // of earlier pending intents for the same target. FLAG_IMMUTABLE is required from Android
        // 12.
        val activity = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val bitmap = BitmapFactory.decodeResource(service.resources, 2131231871)
        manager.notify(notificationId, buildNotification(service, channelId, title, body, activity, bitmap))
        // An empty URL skips the image thread, and only the plain notification is shown.
        if (imageUrl.length != 0) {
            Thread(ImageNotificationTask(this, imageUrl, channelId, title, body, activity, manager, notificationId)).start()
        }
    }

    companion object {
        @JvmStatic
        fun buildNotification(
            context: PeopleTrackerMessagingService?,
            channelId: String?,
            title: String?,
            body: String?,
            pendingIntent: PendingIntent?,
            largeIcon: Bitmap?
        ): Notification {
            // The assertions throw if the service or the channel id is null.
            val builder = NotificationCompat.Builder(
                context!!,
                channelId!!
            )
            builder.setSmallIcon(2131231871)
            // Title and body are cut to the builder's maximum length by the setters.
            builder.setContentTitle(title)
            builder.setContentText(body)
            builder.priority = NotificationCompat.PRIORITY_HIGH
            builder.setContentIntent(pendingIntent)
            builder.setAutoCancel(true)
            // A null bitmap, for example from a resource that failed to decode, leaves the
            // notification without a large icon.
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon)
            }
            return builder.build()
        }
    }
}
