/*
 * Turns one geofence transition into alerts for the user's circle. It looks up the geofence by its
 * request ID, takes the signed-in Firebase user, and builds a title and a time-stamped message.
 * The same text goes first to a local notification, then to a batch FCM send for the geofence's
 * circle, and last a toast is shown on the main thread. Any exception along the way is logged and
 * ends the run without further alerts.
 */
package app.tracking

import android.content.Context
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.sybetix.locationtracker.gps.tracker.phonetracker.GeofenceBroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class GeofenceAlertHandler {
    val receiver: GeofenceBroadcastReceiver
    val requestId: String
    val action: String
    val context: Context

    constructor(receiver: GeofenceBroadcastReceiver, requestId: String, action: String, context: Context) : super() {
        this.receiver = receiver
        this.requestId = requestId
        this.action = action
        this.context = context
    }

    suspend fun run() {
        try {

            val geofence =
                (receiver.fcmService.value as GeofenceRepository).getGeofence(requestId)

            // With no signed-in user the method returns before anything is shown or sent.
            val user = (receiver.geofenceService.value as FirebaseAuth).currentUser ?: return
            val circleID = geofence.circleID
            val now = Calendar.getInstance()
            val currentDate: String = SimpleDateFormat("h:mm a", Locale.getDefault()).format(now.time)
            val title: String = "Geofence Alert: " + (user.displayName ?: "Member")
            // With no display name, the title reads "Geofence Alert: Member" and the message reads
            // "Someone has <action> <geofence name> at 3:05 PM".
            val message: String = StringBuilder()
                .append(user.displayName ?: "Someone")
                .append(" has ")
                .append(this.action)
                .append(' ')
                .append(geofence.name)
                .append(" at ")
                .append(currentDate)
                .toString()

            receiver.showGeofenceNotification(
                context,
                title,
                message,
                geofence,
                action
            )
            receiver.handleBatchFcm(
                circleID,
                title,
                message,
                this.action,
                geofence.name
            )

            withContext(Dispatchers.Main, GeofenceToastCoroutine(action, geofence, null) as suspend CoroutineScope.() -> Any?)
        } catch (e: Exception) {
            Log.e("GeofenceBroadcastReceiver", "Geofence event error", e)
        }
    }
}
