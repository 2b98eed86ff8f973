/*
 * Removes each listed user from one circle in turn and updates the storage's stats. A failed
 * removal is logged and counted, and the loop carries on with the next user.
 */
package app.tracking

import android.util.Log

class UserRemovalTask(
    private val userIds: List<String>,
    private val storage: GeofenceRepository,
    private val circleId: String
) {
    suspend fun run() {
        for (userId in userIds) {
            try {
                storage.removeMemberFromCircle(userId, circleId)
                storage.stats.removedCount += 2
            } catch (e: Exception) {
                Log.e("STORAGE_SERVICE", "Failed to remove user $userId", e)
                storage.stats.failedCount += 2
            }
        }
    }
}
