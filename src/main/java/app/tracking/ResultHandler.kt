/*
 * Handles Firestore document results by kind: kind 0 merges a stored user document into the
 * signed-in user and sends it to a producer, and kind 1 reads a circle's member ids and starts a
 * removal task for them.
 */
package app.tracking

import com.google.firebase.firestore.DocumentSnapshot
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

internal class ResultHandler(private val kind: Int,private val context: Any, private val extra: Any) : (Any?) -> Unit {
  override fun invoke(value: Any?) {
    when (kind) {
      0 -> {
        val document = value as DocumentSnapshot
        if (!document.exists()) {
          return
        }
        val user = document.toObject(UserModel::class.java) ?: return
        val userMain = context as UserModel
        val callback = extra as ProducerScope<UserModel>
        // Keeps the rest of userMain but takes profile, location and token fields from the stored
        // document; a null firstName falls back to username.
        val restoredUser =
          userMain.copy(
            firstName = user.firstName ?: user.username,
            lastName = user.lastName,
            circlesJoined = user.circlesJoined,
            latitude = user.latitude,
            longitude = user.longitude,
            fcmToken = user.fcmToken,
            firebaseToken = user.firebaseToken,
            circleCode = user.circleCode
          )
        callback.trySend(restoredUser)
      }
      1 -> {
        val doc = value as DocumentSnapshot
        val ownerContext = context as GeofenceRepository
        val circleId = extra as String
        ownerContext.stats.addRequests(1)
        if (doc.exists()) {
          // A missing or non-list members field ends the handler; non-string entries are dropped
          // before the removal task runs.
          val memberIds = doc.get("members") as? List<*> ?: return
          CoroutineScope(Dispatchers.Main).launch {
            UserRemovalTask(memberIds.filterIsInstance<String>(), ownerContext, circleId).run()
          }
        }
      }
      else -> {}
    }
  }
}
