package helpers

import app.tracking.AuthRepository
import app.tracking.LocationViewModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response
import kotlinx.coroutines.CoroutineScope

/**
 * The One Tap chooser was cancelled on the login screen: no sign-in happened, so the launch
 * result ends unsuccessful for whoever observes it.
 */
class SignInCanceledTask(
    private val viewModel: LocationViewModel,
    private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // postValue may be called off the main thread; observers get Success(false), so a cancel
        // is not shown as an error.
        AuthRepository.idleResponse.postValue(Response.Success(false))
    }
}
