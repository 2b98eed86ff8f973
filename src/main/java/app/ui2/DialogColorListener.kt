package app.ui2

import android.content.DialogInterface
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import compat.ColorLookup
import dialogs.AppDialog

class DialogColorListener(val dialog: AppDialog, val activity: MainActivity) : DialogInterface.OnShowListener {
    /**
     * Colours are set on show, after the dialog's views exist. The null-safe calls skip a dialog
     * with no title or message.
     */
    override fun onShow(dialogInterface: DialogInterface) {
        val alertController = dialog.controller
        alertController.titleView?.setTextColor(ColorLookup.getColor(activity, R.color.onPrimary))
        alertController.messageView?.setTextColor(ColorLookup.getColor(activity, R.color.primary_text_color))
    }
}
