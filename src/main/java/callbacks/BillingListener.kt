/*
 * Logs a billing error and shows it as a short toast on the premium screen held in target. The
 * kind field is stored but never read.
 */
package callbacks

import android.util.Log
import android.widget.Toast
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity

/**
 * Reports billing errors on the premium screen.
 */
class BillingListener(@JvmField var target: Any?, @JvmField var kind: Int) {

    fun displayErrorMessage(message: String) {
        Log.e(TAG, "displayErrorMessage:".plus(message))
        // target must be a PremiumActivity; null or any other object makes the cast throw before
        // the toast.
        Toast.makeText((target as PremiumActivity), message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private val TAG: String =
            "PurchaseListener"
    }
}
