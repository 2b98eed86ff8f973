package app.search

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings in the "OZONE_TRACKER-PREFRENCES" file: the chosen language code and the
 * tracking distance and time.
 */
class AppPreferences(val context: Context) {

    /**
     * The file name locates the stored settings. Changing its spelling starts from empty settings.
     */
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences("OZONE_TRACKER-PREFRENCES", Context.MODE_PRIVATE)

    /** The chosen language code; "en" until one is chosen. */
    fun getLanguageCode(): String = prefs.getString(KEY_LANGUAGE_CODE, "en") ?: "en"

    fun setLanguageCode(code: String) {
        prefs.edit().putString(KEY_LANGUAGE_CODE, code).apply()
    }

    /** The language code the app's context is set up with. */
    fun build(): String = getLanguageCode()

    /**
     * default is returned when nothing was stored. A non-Int value under this key makes getInt
     * throw.
     */
    fun getTime(default: Int): Int = prefs.getInt(KEY_TIME, default)

    /**
     * apply writes to disk in the background, and a read right after already sees the value.
     */
    fun setTime(value: Int) {
        prefs.edit().putInt(KEY_TIME, value).apply()
    }

    fun getDistance(default: Int): Int = prefs.getInt(KEY_DISTANCE, default)

    fun setDistance(value: Int) {
        prefs.edit().putInt(KEY_DISTANCE, value).apply()
    }

    companion object {
        const val KEY_LANGUAGE_CODE = "language_code"
        const val KEY_TIME = "tracking_time"
        const val KEY_DISTANCE = "tracking_distance"
    }
}
