package tracking

import android.util.Log

/**
 * Runs once AccessTokenTask's token is ready: logs only.
 */
class TokenSyncTask(private val accessToken: String) : () -> Unit {
    override fun invoke() {
        Log.d("GeofenceBroadcastReceiver", "FCM access token ready (${accessToken.length} chars)")
    }
}
