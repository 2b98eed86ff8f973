/*
 * Supplies PermissionX's two dialog callbacks. Both show the same dialog, built from the given
 * title text and the host's localized allow and cancel labels: one explains a permission request,
 * the other sends the user to settings.
 */
package app.ui2

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

class DialogActionHandler(val name: String, val host: BaseActivity) : ForwardToSettingsCallback, ExplainReasonCallback {
    override fun onForwardToSettings(scope: ForwardScope, list: MutableList<String>) {
        scope.showForwardToSettingsDialog(list, name, host.getString(R.string.allow_permission), host.getString(R.string.cancel))
    }

    override fun onExplainReason(scope: ExplainScope, list: MutableList<String>) {
        scope.showRequestReasonDialog(list, name, host.getString(R.string.allow_permission), host.getString(R.string.cancel))
    }
}
