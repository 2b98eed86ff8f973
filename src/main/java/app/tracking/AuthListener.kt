package app.tracking

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.channels.ProducerScope

/** Auth state listener that forwards the current user to a callbackFlow producer. */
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
      // Other kinds were never registered (their auth-service job is not in the app).
      else -> {}
    }
  }
}
