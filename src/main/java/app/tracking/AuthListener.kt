package app.tracking

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

/** Auth state listener that forwards the current user or starts the auth service's user job. */
internal class AuthListener(private val owner: Any?, private val kind: Int) : FirebaseAuth.AuthStateListener {
  override fun onAuthStateChanged(auth: FirebaseAuth) {
    when (kind) {
      0 -> {
        // trySend drops the user rather than suspending if the channel is full or closed.
        val user = auth.currentUser
        (owner as ProducerScope<FirebaseUser?>).trySend(user)
        Log.i(
          "ACCOUNT_SERVICE",
          "UserModel: " + (auth.currentUser?.uid ?: "Not authenticated")
        )
      }
      else -> {
        val service = owner as AuthService
        // Every auth change launches a new job on the service scope; earlier jobs are not
        // cancelled.
        service.scope.launch(block = AuthServiceUserJob(service, null))
      }
    }
  }
}
