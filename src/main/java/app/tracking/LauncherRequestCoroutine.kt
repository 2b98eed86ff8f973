package app.tracking

import app.ui2.GroupScreenActionHandler
import com.google.android.gms.auth.api.identity.SignInCredential
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response

suspend fun LocationViewModel.launcherRequestCoroutine(request: SignInCredential, launcher: GroupScreenActionHandler) {
    // Loading precedes the launch result on the same flow; the launcher gets the result of the
    // user-document write.
    AuthRepository.idleResponse.postValue(Response.Loading)
    AuthRepository.idleResponse.postValue(
        repo
            .launchRequest(
                request,
                launcher
            )
    )
}
