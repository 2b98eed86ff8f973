/*
 * Builds a broadcast PendingIntent aimed at GeofenceBroadcastReceiver and exposes it as a
 * no-argument function. Every kind produces the same intent with request code 0 and the same
 * flags, so repeated calls resolve to one system-held PendingIntent, which FLAG_UPDATE_CURRENT
 * refreshes rather than replaces.
 */
package app.tracking

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.sybetix.locationtracker.gps.tracker.phonetracker.GeofenceBroadcastReceiver

/**
 * kind is read only by the when in invoke, and any value other than 0 or 1 falls to the else
 * branch.
 */
class GeofencePendingIntentFactory(
    val context: Context,
    val kind: Int
) : () -> PendingIntent {

    override fun invoke(): PendingIntent {
        return when (kind) {

            // From Android 12 (API 31, S) a PendingIntent must state its mutability or creation
            // throws. FLAG_MUTABLE lets the system add fields to the intent when it delivers the
            // broadcast, and older versions take FLAG_UPDATE_CURRENT alone.
            0 -> PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, GeofenceBroadcastReceiver::class.java),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
            1 -> PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, GeofenceBroadcastReceiver::class.java),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
            else -> PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, GeofenceBroadcastReceiver::class.java),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            )

        }

    }
}
