package app.common

import android.content.DialogInterface
import android.content.Intent
import app.fragment.SettingsFragment
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity

/** Positive button of the settings' log-in prompt (kind 2): opens the sign-in screen. */
class LoginPromptListener(val owner: SettingsFragment, val kind: Int) : DialogInterface.OnClickListener {
    /**
     * Opens the sign-in screen over the settings; the dialog and the button index are not read.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.startActivity(Intent(owner.requireContext(), LoginActivity::class.java))
    }
}
