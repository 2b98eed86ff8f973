package compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Registers a runtime receiver for a system broadcast (the SMS "sent" status, whose PendingIntent
 * the platform fires), so it is registered as exported as API 33+ requires a flag.
 */
object ReceiverCompat {
    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        // ContextCompat adds the flag only where the platform needs it; older versions register as
        // before.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }
}
