/*
 * Deletes the account, fetching an ID token first when the repository requires one. If the fetched
 * token is null, it instead starts one-tap sign-in loading and logs that.
 */
package app.tracking

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun LocationViewModel.deleteAccountCoroutine() {
    val authRepo = repo
    if (!authRepo.requiresIdToken()) {
        viewModelScope.launch {
            deleteAccountRequestCoroutine()
        }
    } else {
        val token = authRepo.fetchIdToken()
        if (token != null) {
            viewModelScope.launch {
                deleteAccountRequestCoroutine(token)
            }
        } else {
            // This runs on a new IO scope rather than viewModelScope, so clearing the view model
            // does not cancel it.
            CoroutineScope(Dispatchers.IO).launch {
                loadingStateCoroutine()
            }
            Log.i("AuthViewModel:deleteAccount", "OneTapSignIn")
        }
    }
}
