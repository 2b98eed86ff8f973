package app.tracking

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response

suspend fun AuthViewModel.fetchStateCoroutine() {
    val states = ResponseStates
    // Loading precedes the fetched state on the same flow, so the last value seen is always the
    // result.
    states.pendingResponse.k(Response.Loading)
    states.pendingResponse.k(
        (repo as AppContextHolder)
            .fetchState()
    )
}
