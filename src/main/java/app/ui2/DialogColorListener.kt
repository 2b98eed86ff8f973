/*
 * Recolours an AlertDialog's title and message when the dialog is shown, using colours read from
 * the activity's resources.
 */
package app.ui2

import android.content.DialogInterface
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

class DialogColorListener(val dialog: AlertDialog, val activity: MainActivity) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val alertController = dialog
        // Both lookups use safe calls, so a dialog without a title or message view is left
        // unchanged instead of failing.
        alertController.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.setTextColor(ContextCompat.getColor(activity, R.color.onPrimary))
        alertController.findViewById<TextView>(android.R.id.message)?.setTextColor(ContextCompat.getColor(activity, R.color.primary_text_color))
    }
}
