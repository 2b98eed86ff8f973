package utils

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.search.PlacesService
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LanguagesActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity

/**
 * Apply on the languages screen (kind 9): saves the picked language and its row, then goes on with
 * the start (guide, premium or welcome), or, opened from the settings, restarts the main screen in
 * the new language.
 */
class ViewClickListener(private val activity: LanguagesActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.itemPosition == -1) {
            Toast.makeText(activity, R.string.select_language_first, Toast.LENGTH_SHORT).show()
            return
        }
        PlacesService(activity).setLanguageCode(activity.selectedCode)
        activity.getSharedPreferences("Smart Location", Context.MODE_PRIVATE).edit()
            .putInt("itemPosition", activity.itemPosition).apply()
        if (activity.fromSettings) {
            val intent = Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        } else {
            activity.startActivity(LauncherActivity.afterLanguageIntent(activity, activity.adsConfig().adDetails))
        }
        activity.finish()
    }
}
