/*
 * Applies a profile change through the repository. It posts Loading and then the update's result
 * to the shared triggerResponse LiveData that observers watch.
 */
package app.tracking

import com.google.firebase.auth.UserProfileChangeRequest
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response

suspend fun LocationViewModel.profileRequestCoroutine(request: UserProfileChangeRequest) {
    AuthRepository.triggerResponse.postValue(Response.Loading)
    AuthRepository.triggerResponse.postValue(
        repo
            .updateProfile(request)
    )
}
