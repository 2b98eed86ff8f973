/*
 * Clears the owning builder's dialog reference once the dialog it watches is dismissed.
 */
package app.permissions

import android.content.DialogInterface

class DialogDismissListener(private val owner: PermissionBuilder) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        owner.dialog = null
    }
}
