/*
 * Sends each of JoinCreateCircleScreen's three buttons to its action by kind. Any value other than
 * 0 or 1 opens the scanner through the screen's resultLauncher, so the scan result comes back to
 * that screen.
 */
package ui

import android.content.Intent
import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.CreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoinCreateCircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity

/** JoinCreateCircleScreen: 0 join with the typed code, 1 create a circle, 2 scan the code from a QR image. */
class CircleClickListener(private val activity: JoinCreateCircleScreen, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.submitCode()
            // The join screen stays on the back stack, so pressing back from circle creation
            // returns here.
            1 -> activity.startActivity(Intent(activity, CreateCircleScreen::class.java))
            else -> activity.resultLauncher.launch(Intent(activity, ScanQRCodeActivity::class.java))
        }
    }
}
