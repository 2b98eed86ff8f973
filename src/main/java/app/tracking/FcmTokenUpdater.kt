package app.tracking

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

/** Waits until a user id is available, then stores the FCM token on the user document. */
internal class FcmTokenUpdater(
  private val owner: GeofenceRepository,
  private val scope: CoroutineScope,
  private val token: String
) {
  suspend fun run() {
    val holder = owner.userRepo
    // Polls once per second until the user id is not blank; with no user this loop never ends.
    while (true) {
      holder.currentUserId()
      if (holder.currentUserId().isNotBlank()) {
        break
      }
      delay(1000L)
    }
    // Cancels the supplied scope once an id is found; the update below still runs, since
    // cancellation only takes effect at the next suspension point.
    scope.cancel()
    val task = owner.firestore.collection("users").document(holder.currentUserId()).update("fcmToken", token)
    task.addOnSuccessListener { StorageCallback(owner, 3)(it) }
      .addOnFailureListener { Log.e("STORAGE_SERVICE", "Could not update the FCM token", it) }
  }
}
