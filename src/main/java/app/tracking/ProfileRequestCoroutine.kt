package app.tracking

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response

suspend fun AuthViewModel.profileRequestCoroutine(request: X4.A_2) {
    // Loading precedes the update result on the same flow.
    ResponseStates.triggerResponse.k(Response.Loading)
    ResponseStates.triggerResponse.k(
        (repo as AppContextHolder)
            .updateProfile(request)
    )
}
