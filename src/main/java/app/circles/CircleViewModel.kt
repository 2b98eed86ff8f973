/*
 * Drives creating and joining circles. The screen writes the name and invite code into circleState
 * through the two setters, then calls createCircle or joinCircle. Each of these checks the text,
 * sets isCreating or isJoining around a suspended call on circleSource, shows a toast and reports
 * back through its callback. On construction it also starts collecting
 * circleSource.observeCircles() in viewModelScope, passing the values to a UserDataCollector built
 * with 6.
 */
package app.circles

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.tracking.AccountService
import app.tracking.StorageService
import app.tracking.GeofenceRepository
import app.tracking.LifecycleViewModel
import app.tracking.ToastUtils
import app.tracking.UserDataCollector
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Both create and join cast circleSource to GeofenceRepository, so any other StorageService fails
 * at the cast.
 */
class CircleViewModel(
    private val repository: AccountService,
    val circleSource: StorageService,
    logService: LogService
) : LifecycleViewModel(logService) {

    // Form state for creating and joining circles
    val circleState = MutableLiveData(CircleUiState())

    // For creating a circle
    val isCreating = MutableLiveData(false)

    // For joining a circle
    val isJoining = MutableLiveData(false)

    // Population of user's circles (reactive list)
    val circles = MutableLiveData<List<Circle>>()

    init {
        circleSource.observeCircles()
        viewModelScope.launch {
            // The collection keeps running until viewModelScope is cancelled, which happens when
            // the view model is cleared.
            circleSource.observeCircles().collect(UserDataCollector(this@CircleViewModel, 6))
        }
    }

    // Create circle flow
    fun createCircle(isPublic: Boolean, onResult: (Circle) -> Unit) {
        val current = circleState.value
        // The safe call makes a null state count as blank too, so a null, empty or whitespace-only
        // name shows details_msg and creates nothing.
        if (current?.circleName.isNullOrBlank()) {
            ToastUtils.showToast(R.string.details_msg)
            return
        }
        val currentUserId = repository.getCurrentUserId()
        // The invite code is the first six characters of a fresh random UUID in capitals, e.g. "3F2A9C",
        // separate from the circle id UUID.
        val circle = com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle(
            "${circleState.value?.circleName}",
            currentUserId,
            UUID.randomUUID().toString(),
            UUID.randomUUID().toString().substring(0, 6).uppercase(),
            listOf(currentUserId),
            isPublic
        )
        viewModelScope.launch {
            // isCreating is true only while the repository call is suspended, and it is cleared
            // after either outcome.
            isCreating.value = true
            val success = (circleSource as GeofenceRepository).createCircle(circle)
            if (success) {
                // The callback gets the locally built circle, and only when the repository reports
                // success; on failure the caller hears nothing.
                onResult(circle)
                ToastUtils.showToast(R.string.circle_creation_success)
            } else {
                ToastUtils.showToast(R.string.circle_creation_fail)
            }
            isCreating.value = false
        }
    }

    fun setCircleName(newName: String) {
        // A null state is replaced by a default one, so the first name edit always produces a
        // state.
        val current = circleState.value ?: CircleUiState()
        circleState.value = current.copy(circleName = newName)
    }

    // Join circle flow
    fun setInviteCode(inviteCode: String) {
        val current = circleState.value
        // Unlike setCircleName, this keeps a null state null, so in that case the code is not
        // stored.
        circleState.value = current?.copy(inviteCode = inviteCode)
    }





    fun joinCircle(onResult: (String) -> Unit) {
        val current = circleState.value
        if (current?.inviteCode.isNullOrBlank()) {
            ToastUtils.showToast(R.string.invitecode_msg)
            return
        }
        viewModelScope.launch {
            isJoining.value = true
            // Upper-casing matches the upper-case codes that createCircle generates, so a typed
            // "3f2a9c" looks up "3F2A9C".
            val inviteCode = "${circleState.value?.inviteCode}".uppercase()
            val joinCircle = circleSource as GeofenceRepository
            val result: String = joinCircle.joinCircle(inviteCode)
            Log.d("joincircle", result)
            // The result is either one of three marker strings or, on success, a value passed
            // straight to onResult; the two failure markers pass an empty string, while
            // alreadyMember passes the marker itself.
            when (result) {
                "alreadyMember" -> {
                    onResult("alreadyMember")
                    ToastUtils.showToast(R.string.already_member)
                }
                "Exception" -> {
                    onResult("")
                    ToastUtils.showToast(R.string.InvideCode_exception)
                }
                "circleNotExist" -> {
                    onResult("")
                    ToastUtils.showToast(R.string.Incorrect_invite_code)
                }
                else -> {
                    // Here the toast comes before the callback, which is the reverse of
                    // createCircle's order.
                    ToastUtils.showToast(R.string.Successfully_joined_circle)
                    onResult(result)
                }
            }
            // Reached after every branch, so the joining flag always resets once the call returns.
            isJoining.value = false
        }
    }


}
