package app.tracking

import android.view.View
import app.fragment.UserDetailsDialog

/**
 * Click listener whose action is picked by kind; kind 13 closes the member details sheet.
 */
class SwitchClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Other kinds do nothing; for 13 target must be a UserDetailsDialog.
            13 -> (target as UserDetailsDialog).dismiss()
        }
    }
}
