package app.tracking

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response

suspend fun AuthViewModel.launcherRequestCoroutine(request: u3.o_2, launcher: GroupScreenActionHandler) {
    val states = ResponseStates
    // Loading precedes the launch result on the same flow; the launcher is wrapped with tag 5
    // before being passed on.
    states.idleResponse.k(Response.Loading)
    states.idleResponse.k(
        (repo as AppContextHolder)
            .launchRequest(
                request,
                TaggedHandler(launcher, 5)
            )
    )
}
