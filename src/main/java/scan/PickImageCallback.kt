/*
 * Hands the URI from a picker result to ScanQRCodeActivity.handleDeeplink. Cancelled results and
 * results without an intent are dropped.
 */
package scan

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity

/**
 * Passes the URI picked through an activity result on to the scanning activity.
 */
class PickImageCallback(
    val activity: ScanQRCodeActivity
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val data = activityResult.data
            // data.data is preferred when set. Otherwise the URI of the first clip item is used,
            // and later clip items are ignored.
            if (data != null) {
                if (data.data != null) {
                    activity.handleDeeplink(data.data)
                } else if (data.clipData != null) {
                    val clipData = data.clipData
                    val item = clipData?.getItemAt(0)
                    val uri = item?.uri
                    // uri can be null here when the clip item holds no URI; it is passed on as is.
                    activity.handleDeeplink(uri)
                }
            }
        }
    }
}
