package selection

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LanguagesActivity

/**
 * A language row is picked on the languages screen (kind 10): its code and row are kept until
 * Apply.
 */
class LanguageSelectHandler(private val activity: LanguagesActivity, private val kind: Int) : (String, Int) -> Unit {
    /**
     * Later picks overwrite both fields, so only the last row picked counts.
     */
    override fun invoke(code: String, position: Int) {
        activity.selectedCode = code
        activity.itemPosition = position
    }
}
