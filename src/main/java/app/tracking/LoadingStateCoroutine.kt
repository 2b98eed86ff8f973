package app.tracking

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response

suspend fun AuthViewModel.loadingStateCoroutine() {
    val states = ResponseStates
    // Emits Loading first so collectors of the same state see progress until the one-tap result
    // replaces it.
    states.initialResponse.k(Response.Loading)
    states.initialResponse.k(
        (repo as AppContextHolder)
            .oneTapSignIn()
    )
}
