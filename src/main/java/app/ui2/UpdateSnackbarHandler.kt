/*
 * Listens to Play in-app update install progress. Once a download finishes, it shows an indefinite
 * snackbar on the activity's root layout whose action completes the install. Every other install
 * state is ignored.
 */
package app.ui2

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity

class UpdateSnackbarHandler(val activity: MainActivity) : InstallStateUpdatedListener {
    override fun onStateUpdate(updateInfo: InstallState) {
        if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            val binding = activity.binding
            // The root view is cast to ConstraintLayout, so a layout with a different root type
            // throws here.
            val snackbar = Snackbar.make(
                binding.root as ConstraintLayout,
                activity.getString(R.string.an_update_has_just_been_downloaded),
                Snackbar.LENGTH_INDEFINITE
            )
            val actionText = activity.getString(R.string.restart)

            // With empty action text the button is hidden, so the snackbar shows only the
            // message; the action restarts the app into the downloaded update.
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.setAction(actionText) { activity.appUpdateManager.completeUpdate() }
            }

            // LENGTH_INDEFINITE keeps it visible until it is dismissed or its action is tapped;
            // each DOWNLOADED update shows a further snackbar.
            snackbar.show()
        }
    }
}
