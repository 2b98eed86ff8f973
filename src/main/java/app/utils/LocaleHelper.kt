package app.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies a language to a context's resources in place, so callers that keep using the same
 * context see the new locale.
 */
object LocaleHelper {
    @JvmStatic
    fun applyLocale(context: Context, languageCode: String): Context {
        val locale = Locale(languageCode)
        // Also changes the process-wide default, so Locale.getDefault() users such as
        // extractDateTime follow this language.
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }
}
