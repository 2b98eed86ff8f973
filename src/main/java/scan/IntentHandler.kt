/*
 * Connects the QR scanning activity to two inputs. As a Transform, it records an incoming
 * ViewState on the process-wide ScanState instance and returns that instance. As an
 * activity-result listener, it forwards a returned URI to the activity's handleDeeplink.
 */
package scan

import android.app.Activity
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity
import dispatch.ViewState
import logging.AppLogger
import result.ActivityOutcome
import result.ResultListener
import transform.Transform

/**
 * Stores incoming view state on the shared scan state, and passes the URI
 * picked through an activity result on to the scanning activity.
 */
class IntentHandler(
    val activity: ScanQRCodeActivity
) : Transform, ResultListener<ActivityOutcome> {

    override fun apply(input: Any?): Any? {
        // The cast throws for null or for any input that is not a ViewState.
        val viewState = input as ViewState
        val scanState = ScanState.instance
        scanState.state = viewState
        AppLogger.log(activity)
        return scanState
    }

    override fun onActivityResult(activityResult: ActivityOutcome) {
        // Cancelled or failed results, and results with no Intent, are ignored.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val data = activityResult.data
            if (data != null) {
                if (data.data != null) {
                    activity.handleDeeplink(data.data)
                } else if (data.clipData != null) {
                    val clipData = data.clipData
                    val item = clipData?.getItemAt(0)
                    val uri = item?.uri
                    activity.handleDeeplink(uri)
                }
            }
        }
    }
}
