package app.tracking

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import app.search.PlacesService
import app.circles.CircleViewModel
import app.circles.MapViewModel
import location.tracking.UserSession

/**
 * Lazily resolves one dependency from the root scope; [kind] selects which one.
 */
internal class DependencyProvider(component: ya.a_2, private val kind: Int) : () -> Any? {
  /**
   * Every branch resolves from the same root scope with no qualifier and no parameters; only the
   * requested class differs by kind.
   */
  override fun invoke(): Any? {
    return when (kind) {
      0 -> pa.b_2.q().b.b.a(null, null, FirebaseAuth::class)
      1 -> pa.b_2.q().b.b.a(null, null, StorageService::class)
      2 -> pa.b_2.q().b.b.a(null, null, FirebaseMessaging::class)
      3 -> pa.b_2.q().b.b.a(null, null, CircleViewModel::class)
      4 -> pa.b_2.q().b.b.a(null, null, MapViewModel::class)
      // Kinds 1 and 5 both resolve StorageService, and any kind above 7 falls back to UserSession.
      5 -> pa.b_2.q().b.b.a(null, null, StorageService::class)
      6 -> pa.b_2.q().b.b.a(null, null, PlacesService::class)
      7 -> pa.b_2.q().b.b.a(null, null, UserSession::class)
      else -> pa.b_2.q().b.b.a(null, null, UserSession::class)
    }
  }
}
