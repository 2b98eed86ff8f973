package app.ui2

import androidx.lifecycle.viewModelScope
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import kotlinx.coroutines.launch
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class MainActivityCallback(val activity: MainActivity, val kind: Int) : Function1<Any, Unit> {
    override fun invoke(state: Any) {
        when (kind) {
            0 -> {
                // The cast only checks the type. The value itself is not used.
                state as Boolean
                val vm = activity.trackingViewModel
                // The old job is cancelled first, so a new PermissionCoroutine replaces any one
                // still running.
                vm.refreshJob?.cancel(null)
                vm.refreshJob = vm.viewModelScope.launch { vm.trackLocation() }
            }
            1 -> {
                val updateInfo = state as AppUpdateInfo
                if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // Reading the manager fails if it has not been initialised yet
                    val manager = activity.appUpdateManager
                    // This branch always starts the flow as FLEXIBLE.
                    manager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, activity, activity.maxItems)
                }
            }
            else -> {
                val updateInfo = state as AppUpdateInfo
                if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // IMMEDIATE is preferred. FLEXIBLE is used only when IMMEDIATE has no pending intent,
                    // and if neither has one nothing starts.
                    val isFullUpdate = updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
                    val maxPriority = activity.maxItems
                    when {
                        isFullUpdate -> {
                            // Reading the manager fails if it has not been initialised yet
                            val manager = activity.appUpdateManager
                            manager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, activity, maxPriority)
                        }
                        updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)) -> {
                            // Reading the manager fails if it has not been initialised yet
                            val manager = activity.appUpdateManager
                            manager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, activity, maxPriority)
                        }
                    }
                }
            }
        }
    }
}
