/*
 * Callback reused for several storage tasks. Kind 0 counts a failure; every other kind counts a
 * success. Kind 1 also logs a created notification message, and unlisted kinds log an FCM token
 * update with the user id.
 */
package app.tracking

import android.util.Log

public final class StorageCallback : Function1<Any?, Unit> {
    @JvmField public val owner: GeofenceRepository

    @JvmField public val kind: Int

    public constructor(owner: GeofenceRepository, kind: Int) {
        this.owner = owner
        this.kind = kind
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> owner.stats.failureCount++
            1 -> {
                owner.stats.successCount++
                Log.d("STORAGE_SERVICE", "Successfully created notification message!")
            }
            2 -> owner.stats.successCount++
            else -> {
                owner.stats.successCount++
                Log.d("STORAGE_SERVICE", "Updated FCM Token for user ID: ${owner.userRepo.userId}")
            }
        }
    }
}
