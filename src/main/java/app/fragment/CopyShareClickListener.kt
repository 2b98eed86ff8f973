/*
 * Handles clicks for a UserDetailsDialog's invite code, choosing the action by mode. Mode 0 copies
 * the code to the system clipboard and confirms with a toast. Any other mode opens a share chooser
 * with the code as plain text. Both paths first check for an empty code, show a mode-specific
 * toast and stop there.
 */
package app.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

class CopyShareClickListener(
    private val target: UserDetailsDialog,
    private val context: Context,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val userDetailsDialog = target
                // An empty code returns here, so nothing is written to the clipboard and the
                // success toast is not shown.
                if (userDetailsDialog.inviteCode.isEmpty()) {
                    Toast.makeText(context, userDetailsDialog.getString(R.string.invite_code_not_found), Toast.LENGTH_SHORT).show()
                    return
                }
                val text = userDetailsDialog.inviteCode
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The "label" string is the clip's description only; the code itself is the clip's
                // text.
                val clip = ClipData.newPlainText("label", text)
                cm.setPrimaryClip(clip)
                Toast.makeText(context, userDetailsDialog.getString(R.string.copied_successfully2), Toast.LENGTH_SHORT).show()
            }

            else -> {
                val userDetailsDialog = target
                if (userDetailsDialog.inviteCode.isEmpty()) {
                    Toast.makeText(context, userDetailsDialog.getString(R.string.invite_code_not_found_share), Toast.LENGTH_SHORT).show()
                    return
                }
                val textToShare = userDetailsDialog.inviteCode
                val sendIntent: Intent =
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, textToShare)
                        type = "text/plain"
                    }
                // The chooser wraps the ACTION_SEND intent, so the user picks the receiving app
                // each time instead of a saved default.
                val shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.shareCircleInviteCode))
                context.startActivity(shareIntent)
            }
        }
    }
}
