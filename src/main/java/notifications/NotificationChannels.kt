/*
 * Builds the high-importance geofence alert channel, with its name and description read from the
 * application context's resources. The channel is only returned; a caller must pass it to
 * NotificationManager to register it. The id is fixed, so registering it again updates the same
 * channel.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/**
 * The notification channel of geofence alerts (API 26+).
 */
object NotificationChannels {
    @JvmStatic
    fun create(): NotificationChannel {
        val context = MainApp.instance.applicationContext
        val channel = NotificationChannel(
            "geofence_alerts_channel",
            context.getString(R.string.geofence_alerts_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = context.getString(R.string.geofence_alerts_channel_description)
        return channel
    }
}
