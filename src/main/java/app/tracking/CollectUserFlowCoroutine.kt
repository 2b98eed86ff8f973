/*
 * Collects the repository's user flow into a UserDataCollector bound to this view model.
 */
package app.tracking

suspend fun LocationViewModel.collectUserFlowCoroutine() {
    repo.userFlow().collect(
        UserDataCollector(this, 1)
    )
}
