package base

import android.content.Intent
import android.view.View
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.JoincircleScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity

/** JoincircleScreen buttons: 0 submit the code, 1 back, 2 scan the code from a QR image. */
class ClickHandler(private val activity: JoincircleScreen, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Kinds other than 0 and 1 open the scanner; its result returns through resultLauncher.
        when (kind) {
            0 -> activity.submitCode()
            1 -> activity.finish()
            else -> activity.resultLauncher.launch(Intent(activity, ScanQRCodeActivity::class.java))
        }
    }
}
