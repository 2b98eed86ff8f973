/*
 * Posts Loading to the shared initialResponse LiveData, then the outcome of repo.oneTapSignIn.
 */
package app.tracking

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response

suspend fun LocationViewModel.loadingStateCoroutine() {
    AuthRepository.initialResponse.postValue(Response.Loading)
    AuthRepository.initialResponse.postValue(
        repo
            .oneTapSignIn()
    )
}
