package tracking

import android.util.Log

/**
 * Stand-in for the access-token refresh that follows AccessTokenTask (outside service): logs only.
 */
class TokenSyncTask(private val accessToken: String) : () -> Unit {
    override fun invoke() {
        // Only the token's length is logged, so the token text itself never reaches the log.
        Log.d("GeofenceBroadcastReceiver", "FCM access token ready (${accessToken.length} chars)")
    }
}
