package helpers

import android.content.Context
import app.utils.LocaleHelper

/**
 * Sets the application's base context up with the chosen language before it is attached.
 */
object ContextWrapperHelper {
    @JvmStatic
    fun install(base: Context, languageCode: String) {
        // Takes effect only if called before the base context is attached.
        LocaleHelper.applyLocale(base, languageCode)
    }
}
