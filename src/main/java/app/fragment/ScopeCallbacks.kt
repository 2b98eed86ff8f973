package app.fragment

import app.callback.AddNotifyCallback
import app.callback.AddOnlyCallback
import app.request.PermissionScope
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import java.util.ArrayList

/**
 * One instance serves as both the add-only and add-notify listener, differing only in the reason
 * text shown.
 */
class ScopeCallbacks(
    private val reasonForRequest: String,
    private val context: BaseFragment
) : AddOnlyCallback, AddNotifyCallback {

    override fun onAddOnly(permissionScope: PermissionScope, addedPermission: ArrayList<String>) {
        // The boolean passed differs between the two callbacks: false for added permissions, true
        // for those not added.
        permissionScope.buildShowRationale(addedPermission, false, reasonForRequest, context.getString(R.string.confirm), context.getString(R.string.cancel))
    }

    override fun onAddNotify(permissionScope: PermissionScope, unAddedPermission: List<String>) {
        permissionScope.buildShowRationale(unAddedPermission, true, reasonForRequest, context.getString(R.string.confirm), context.getString(R.string.cancel))
    }

}
