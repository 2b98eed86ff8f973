package app.circles

import android.util.Log
import androidx.lifecycle.G_2
import androidx.lifecycle.viewModelScope
import app.tracking.AuthRepository2
import app.tracking.CallbackMarker
import app.tracking.GeofenceRepository
import app.tracking.LifecycleViewModel
import app.tracking.ToastUtils
import app.tracking.UserDataCollector
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Both create and join cast circleSource to GeofenceRepository, so any other CallbackMarker fails
 * at the cast.
 */
class CircleViewModel(
    private val repository: AuthRepository2,
    private val circleSource: CallbackMarker,
    savedStateHandle: StateHandle
) : LifecycleViewModel(savedStateHandle) {

    // Form state for creating and joining circles
    val circleState = G_2(CircleUiState())

    // For creating a circle
    val isCreating = G_2(false)

    // For joining a circle
    val isJoining = G_2(false)

    // Population of user's circles (reactive list)
    val circles = G_2<List<Circle>>()

    init {
        // This first call's result is discarded; only the flow launched below is collected.
        circleSource.observeCircles()
        viewModelScope.launch {
            // The collector runs until viewModelScope is cancelled when this view model is
            // cleared.
            circleSource.observeCircles().collect(UserDataCollector(this@CircleViewModel, 6))
        }
    }

    // Create circle flow
    fun createCircle(isPublic: Boolean, onResult: (Circle) -> Unit) {
        val current = circleState.d()
        // A null state counts as blank, so the toast shows and nothing is created.
        if (current?.circleName.isNullOrBlank()) {
            ToastUtils.showToast(R.string.details_msg)
            return
        }
        val currentUserId = repository.getCurrentUserId()
        // The invite code is the first six characters of a fresh random UUID, e.g. "3f2a9c",
        // separate from the circle id UUID.
        val circle = com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle(
            "${circleState.d()?.circleName}",
            currentUserId,
            UUID.randomUUID().toString(),
            UUID.randomUUID().toString().substring(0, 6),
            listOf(currentUserId),
            isPublic
        )
        viewModelScope.launch {
            // The flag is cleared after success and failure alike, so the UI never stays stuck in
            // the creating state.
            isCreating.j(true)
            val success = (circleSource as GeofenceRepository).createCircle(circle)
            if (success) {
                // The callback runs before the toast and only on success.
                onResult(circle)
                ToastUtils.showToast(R.string.circle_creation_success)
            } else {
                ToastUtils.showToast(R.string.circle_creation_fail)
            }
            isCreating.j(false)
        }
    }

    fun setCircleName(newName: String) {
        // Falling back to a default state lets a name be stored before any state exists.
        val current = circleState.d() ?: CircleUiState()
        circleState.j(current.copy(circleName = newName))
    }

    // Join circle flow
    fun setInviteCode(inviteCode: String) {
        val current = circleState.d()
        // With no current state this posts null, so the code is dropped.
        circleState.j(current?.copy(inviteCode = inviteCode))
    }





    fun joinCircle(onResult: (String) -> Unit) {
        val current = circleState.d()
        if (current?.inviteCode.isNullOrBlank()) {
            ToastUtils.showToast(R.string.invitecode_msg)
            return
        }
        viewModelScope.launch {
            isJoining.j(true)
            // The code is read again inside the coroutine, so an edit made after the blank check
            // is what gets sent.
            val inviteCode = "${circleState.d()?.inviteCode}"
            val joinCircle = circleSource as GeofenceRepository
            val result: String = joinCircle.joinCircle(inviteCode)
            Log.d("joincircle", result)
            // The repository reports outcomes as strings; any value other than these three is
            // treated as the joined circle's result and passed on.
            when (result) {
                "alreadyMember" -> {
                    onResult("alreadyMember")
                    ToastUtils.showToast(R.string.already_member)
                }
                "Exception" -> {
                    // Error cases report an empty string, so callers can tell them apart from a
                    // real result.
                    onResult("")
                    ToastUtils.showToast(R.string.InvideCode_exception)
                }
                "circleNotExist" -> {
                    onResult("")
                    ToastUtils.showToast(R.string.Incorrect_invite_code)
                }
                else -> {
                    ToastUtils.showToast(R.string.Successfully_joined_circle)
                    onResult(result)
                }
            }
            isJoining.j(false)
        }
    }


}
