package app.tracking

/** Collects the current user flow into a circle list collector. */
internal class CircleCollectContinuation(private val owner: GeofenceRepository) {
  /**
   * Suspends for as long as the user flow keeps emitting.
   */
  suspend fun run() {
    val repo = owner.userRepo
    repo.observeUser().collect(StorageCollector(owner, 1))
  }
}
