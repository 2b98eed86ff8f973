package app.tracking

/** Runs the account service's user sync. */
internal class UserCoroutine(private val owner: LocationViewModel) {
  /**
   * Suspends for as long as syncUser does.
   */
  suspend fun run() {
    owner.repo.syncUser()
  }
}
