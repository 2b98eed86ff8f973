/*
 * Posts Loading to initialResponse, but hands the one-tap sign-in result to the given callback
 * rather than posting it.
 */
package app.tracking

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response

suspend fun LocationViewModel.responseCallbackCoroutine(action: (Response<Boolean>) -> Unit) {
    AuthRepository.initialResponse.postValue(Response.Loading)
    action(
        repo
            .oneTapSignIn()
    )
}
