package app.tracking

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import app.search.AppPreferences
import app.circles.CircleViewModel
import app.circles.MapViewModel
import location.tracking.LocationPermissionHelper
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * Lazily resolves one dependency from the root scope; [kind] selects which one.
 */
internal class DependencyProvider(component: KoinComponent, private val kind: Int) : () -> Any? {
  /**
   * Every branch resolves from the same root scope with no qualifier and no parameters; only the
   * requested class differs by kind.
   */
  override fun invoke(): Any? {
    return when (kind) {
      0 -> GlobalContext.get().get<Any>(FirebaseAuth::class)
      1 -> GlobalContext.get().get<Any>(StorageService::class)
      2 -> GlobalContext.get().get<Any>(FirebaseMessaging::class)
      3 -> GlobalContext.get().get<Any>(CircleViewModel::class)
      4 -> GlobalContext.get().get<Any>(MapViewModel::class)
      // Kinds 1 and 5 both resolve StorageService, and any kind above 7 falls back to LocationPermissionHelper.
      5 -> GlobalContext.get().get<Any>(StorageService::class)
      6 -> GlobalContext.get().get<Any>(AppPreferences::class)
      7 -> GlobalContext.get().get<Any>(LocationPermissionHelper::class)
      else -> GlobalContext.get().get<Any>(LocationPermissionHelper::class)
    }
  }
}
