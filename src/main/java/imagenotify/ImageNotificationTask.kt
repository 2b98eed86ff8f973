package imagenotify

import android.app.NotificationManager
import android.app.PendingIntent
import android.graphics.BitmapFactory
import android.util.Log
import app.notify.MessageNotifier
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.PeopleTrackerMessagingService
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a notification's image and posts the same notification again with it as the large
 * icon; runs on its own thread.
 */
class ImageNotificationTask(
    val notifier: MessageNotifier,
    val imageUrl: String,
    val channelId: String?,
    val title: String?,
    val body: String?,
    val pendingIntent: PendingIntent?,
    val manager: NotificationManager,
    val notificationId: Int
) : Runnable {

    override fun run() {
        // Network access must stay off the main thread, which is why this runs on its own.
        try {
            val connection = URL(imageUrl).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            // An image that cannot be decoded leaves the plain notification as it is.
            val bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) } ?: return
            // Throws ClassCastException if target is not the messaging service; only IOException
            // is caught.
            val service = notifier.target as PeopleTrackerMessagingService
            // Reusing notificationId replaces the plain notification instead of adding a second
            // one.
            manager.notify(
                notificationId,
                MessageNotifier.buildNotification(service, channelId, title, body, pendingIntent, bitmap)
            )
        } catch (e: IOException) {
            // Network or stream failures are only logged; the plain notification stays shown.
            Log.e("ImageNotificationTask", "Notification image not loaded: " + e.message)
        }
    }
}
