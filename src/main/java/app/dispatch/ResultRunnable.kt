/*
 * Runs one posted task chosen by kind. Only kind 23 is handled, and any other kind does nothing.
 * For 23 it returns a scanned QR text to ScanQRCodeActivity's caller as the activity result and
 * then closes the activity.
 */
package app.dispatch

import android.app.Activity
import android.content.Intent
import com.google.zxing.Result as ScanResult
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity

/**
 * Runnable that performs one of several small tasks, chosen by [kind],
 * acting on [target] with [payload].
 */
class ResultRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : Runnable
{
    override fun run()
    {
        when (kind) {
            23 ->
            {
                val scanQRCodeActivity = target as ScanQRCodeActivity
                // Setting isScanning before finishing turns any later posted result for the same
                // activity into a no-op, so only the first scan is returned.
                if (!scanQRCodeActivity.isScanning
                    && !scanQRCodeActivity.isFinishing
                ) {
                    scanQRCodeActivity.isScanning = true
                    val data = (payload as ScanResult).text
                    // A null scan text becomes an empty string, so the extra is always present in
                    // the result intent.
                    val scannedData: String =
                        (data?.trim()
                            ?: "")
                    val resultIntent = Intent().apply {
                        putExtra("extra_scanned_data", scannedData)
                    }
                    // Text that is empty after trimming is reported as RESULT_CANCELED. For
                    // example, "  " cancels, while " abc " returns "abc" with RESULT_OK.
                    val resultCode = if (scannedData.isEmpty())
                    {
                        Activity.RESULT_CANCELED
                    } else
                    {
                        Activity.RESULT_OK
                    }
                    scanQRCodeActivity.setResult(resultCode, resultIntent)
                    scanQRCodeActivity.finish()
                }
            }
        }
    }
}
