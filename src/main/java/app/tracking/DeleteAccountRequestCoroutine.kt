/*
 * Publishes Loading on stateFlow, then the repository's delete result. Any thrown Exception
 * becomes a Failure. A null idToken goes to the repository unchanged.
 */
package app.tracking

import android.util.Log
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response

suspend fun LocationViewModel.deleteAccountRequestCoroutine(idToken: String? = null) {
    Log.i("AuthViewModel:deleteAccount", "Deleting Account...")
    stateFlow.value = Response.Loading
    try {
        val result = repo.deleteAccount(idToken)
        stateFlow.value = result
    } catch (e: Exception) {
        stateFlow.value = Response.Failure(e)
    }
}
