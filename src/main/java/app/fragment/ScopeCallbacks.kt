package app.fragment

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import java.util.ArrayList

/**
 * One instance serves as both the forward-to-settings and explain-reason listener, differing
 * only in the reason text shown.
 */
class ScopeCallbacks(
    private val reasonForRequest: String,
    private val context: BaseFragment
) : ForwardToSettingsCallback, ExplainReasonCallback {

    override fun onForwardToSettings(permissionScope: ForwardScope, addedPermission: MutableList<String>) {
        // The two callbacks differ in their dialog: this one sends the user to the settings, the
        // other explains why the permissions are asked.
        permissionScope.showForwardToSettingsDialog(addedPermission, reasonForRequest, context.getString(R.string.confirm), context.getString(R.string.cancel))
    }

    override fun onExplainReason(permissionScope: ExplainScope, unAddedPermission: MutableList<String>) {
        permissionScope.showRequestReasonDialog(unAddedPermission, reasonForRequest, context.getString(R.string.confirm), context.getString(R.string.cancel))
    }

}
