package common

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import app.circles.CircleViewModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CircleNameActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.SharecodeScreen
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * CircleNameActivity's create button (kind 7): the typed name goes to the circle view model,
 * which creates the circle; the new circle's invite code is then shown on SharecodeScreen. The
 * progress bar follows the view model's isCreating flag.
 */
class ScreenClickListener(private val activity: CircleNameActivity, private val kind: Int) : View.OnClickListener {
    /**
     * Looked up on each access; Koin returns the activity's existing view model, so the observer
     * and the click share one instance.
     */
    private val viewModel: CircleViewModel
        get() = activity.getViewModel()

    init {
        // Observed with the activity as owner, so the observer goes when the activity is
        // destroyed; a null value hides the bar.
        viewModel.isCreating.observe(activity) { creating ->
            (activity.binding.third as ProgressBar).visibility = if (creating == true) View.VISIBLE else View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Surrounding spaces are trimmed before the name is stored; an empty name is passed on as
        // is.
        viewModel.setCircleName(activity.binding.nameInput.text.toString().trim())
        viewModel.createCircle(false) { circle ->
            activity.startActivity(
                Intent(activity, SharecodeScreen::class.java)
                    .putExtra("key_invite_code", circle.inviteCode)
                    .putExtra("key_circle_id", circle.circleID)
            )
            // Finished, so back from the share screen skips the name form.
            activity.finish()
        }
    }
}
