/*
 * Runs one stage of a permission task for PermissionFragment, which supplies the task, the
 * builder's requester, the attachment check and the posting of follow-up actions. When a special
 * permission is already held, or the device runs below the version its check needs, control passes
 * to task.next(); otherwise the requester is asked for that single permission along with the
 * task's full permission list. Steps 4 to 6 and the default re-post as steps 0 to 3, so each check
 * runs only while the fragment is attached.
 */
package app.permissions

import android.Manifest
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * Steps 0-3 check one special permission each and either continue the task or ask the requester for it;
 * steps 4-6 and the default post the matching check when the fragment is attached, step 7 finishes.
 */
class PermissionStep(private val owner: PermissionFragment, private val step: Int) : () -> Unit {
    override fun invoke() {
        when (step) {
            0 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (owner.requireActivity().packageManager.canRequestPackageInstalls()) {
                    owner.task.next()
                } else {
                    // With no requester set, nothing is requested and the task does not advance.
                    owner.builder.requester?.run {
                        request(owner.task.permissions, listOf(Manifest.permission.REQUEST_INSTALL_PACKAGES))
                    }
                }
            } else {
                owner.task.next()
            }
            1 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    owner.task.next()
                } else {
                    owner.builder.requester?.run {
                        request(owner.task.permissions, listOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE))
                    }
                }
            } else {
                owner.task.next()
            }
            2 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (NotificationManagerCompat.from(owner.requireContext()).areNotificationsEnabled()) {
                    owner.task.next()
                } else {
                    owner.builder.requester?.run {
                        request(owner.task.permissions, listOf(Manifest.permission.POST_NOTIFICATIONS))
                    }
                }
            } else {
                owner.task.next()
            }
            // Unlike steps 0 to 2, this check has no version guard.
            3 -> if (Settings.System.canWrite(owner.requireContext())) {
                owner.task.next()
            } else {
                owner.builder.requester?.run {
                    request(owner.task.permissions, listOf(Manifest.permission.WRITE_SETTINGS))
                }
            }
            4 -> if (owner.isAttached()) owner.postAction(PermissionStep(owner, 0))
            5 -> if (owner.isAttached()) owner.postAction(PermissionStep(owner, 1))
            // Any step outside 0 to 7 falls to the default and is treated like a request for step
            // 3.
            6 -> if (owner.isAttached()) owner.postAction(PermissionStep(owner, 2))
            7 -> owner.finishStep()
            else -> if (owner.isAttached()) owner.postAction(PermissionStep(owner, 3))
        }
    }
}
