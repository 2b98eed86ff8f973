package app.ui2

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import bars.BottomBar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.install.zza
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import shared.ActionClickListener
import viewmodels.MessageListener

class UpdateSnackbarHandler(val activity: MainActivity) {
    fun onUpdateInfo(updateInfo: zza) {
        val source = activity
        // Only this update status shows the snackbar. Any other status does nothing.
        if (updateInfo.a == 11) {
            val binding = source.binding
            val snackbar = BottomBar.make(
                binding.root as ConstraintLayout,
                source.getString(R.string.an_update_has_just_been_downloaded),
                -2
            )
            val actionText = source.getString(R.string.restart)
            val listener = MessageListener(source, 10)
            
            val snackbarTextView = snackbar.view
            // The snackbar view's first child must be a SnackbarContentLayout, or this cast
            // throws.
            val snackbarActionTextView = (snackbarTextView.getChildAt(0) as SnackbarContentLayout).actionView
            
            // With empty action text the button is hidden (GONE) and its listener cleared, so
            // hasAction matches what is visible.
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.hasAction = true
                snackbarActionTextView.setVisibility(0)
                snackbarActionTextView.setText(actionText)
                // A click goes through ActionClickListener, which also gets the snackbar.
                snackbarActionTextView.setOnClickListener(ActionClickListener(5, snackbar, listener))
            } else {
                snackbarActionTextView.setVisibility(8)
                snackbarActionTextView.setOnClickListener(null)
                snackbar.hasAction = false
            }
            
            snackbar.show()
        }
    }
}
