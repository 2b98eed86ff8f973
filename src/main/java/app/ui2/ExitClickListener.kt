/*
 * Handles the exit screen's buttons: action 0 closes every activity in the task, and any other
 * value closes only this screen.
 */
package app.ui2

import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.ExitActivity

class ExitClickListener(private val activity: ExitActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.finishAffinity()
            }

            else -> {
                activity.finish()
            }
        }
    }
}
