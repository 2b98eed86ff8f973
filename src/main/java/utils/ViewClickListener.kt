package utils

import android.content.Context
import android.view.View
import android.widget.Toast
import app.search.AppPreferences
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LanguagesActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity

/**
 * Apply on the languages screen (kind 9): saves the picked language and its row, then goes on with
 * the start (guide, premium or welcome), or, opened from the settings, returns there.
 */
class ViewClickListener(private val activity: LanguagesActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // -1 means no row has been picked yet, so nothing is saved and the screen stays open.
        if (activity.itemPosition == -1) {
            Toast.makeText(activity, R.string.select_language_first, Toast.LENGTH_SHORT).show()
            return
        }
        // Both the code and the row are saved before the next screen is started.
        AppPreferences(activity).setLanguageCode(activity.selectedCode)
        activity.getSharedPreferences("Smart Location", Context.MODE_PRIVATE).edit()
            .putInt("itemPosition", activity.itemPosition).apply()
        // opened from the settings it returns there; the screens opened from now on take the
        // new language (BaseActivity.attachBaseContext)
        if (!activity.fromSettings) {
            activity.startActivity(LauncherActivity.afterLanguageIntent(activity, activity.adsConfig().adDetails))
        }
        // Finishes in both cases, so back never returns to the language list.
        activity.finish()
    }
}
