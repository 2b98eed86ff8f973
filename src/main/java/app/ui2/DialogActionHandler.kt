package app.ui2

import android.content.Context
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import permissions.PermissionRationaleCallback
import permissions.PermissionRequester
import shared.PermissionScope

/**
 * Both callbacks show the same allow/cancel permission dialog. The boolean is true only for the
 * rationale case.
 */
class DialogActionHandler(val name: String, val host: BaseActivity) : PermissionRequester, PermissionRationaleCallback {
    override fun onRequestDenied(scope: PermissionScope, list: ArrayList<String>) {
        val host1: Context = host
        scope.request.showPermissionDialog(scope.task, false, list, name, host1.getString(R.string.allow_permission), host1.getString(R.string.cancel))
    }

    override fun onShowRationale(scope: PermissionScope, list: List<String>) {
        val host: Context = host
        scope.request.showPermissionDialog(scope.task, true, list, name, host.getString(R.string.allow_permission), host.getString(R.string.cancel))
    }
}
