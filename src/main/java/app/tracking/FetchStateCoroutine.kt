/*
 * Posts Loading to the shared pendingResponse LiveData, then the result of repo.fetchState.
 */
package app.tracking

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response

suspend fun LocationViewModel.fetchStateCoroutine() {
    AuthRepository.pendingResponse.postValue(Response.Loading)
    AuthRepository.pendingResponse.postValue(
        repo
            .fetchState()
    )
}
