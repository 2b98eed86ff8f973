/*
 * Reports the outcome of a sent SOS text message with a toast. Only kind 1 acts, and it casts
 * target to SOSActivity. resultCode is the code the SMS sender attached to the broadcast.
 * RESULT_OK shows the success message and clears sosActive. Any other code shows a retry message
 * and leaves sosActive as it was.
 */
package receivers

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.SOSActivity

/**
 * The SOS screen's "SMS_SENT" receiver (kind 1).
 */
class SmsSentReceiver(val target: Any, val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any kind other than 1 ignores the broadcast.
        when (kind) {
            1 -> {
                val activity = target as SOSActivity
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(
                        context,
                        activity.getString(R.string.successfully_sos_sent),
                        Toast.LENGTH_SHORT
                    ).show()
                    activity.sosActive = false
                } else {
                    Toast.makeText(
                        context,
                        activity.getString(R.string.something_went_wrong_try_again),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
