package com.r7.ucall.utils

import android.content.Context
import android.content.res.Configuration
import com.yariksoffice.lingver.Lingver
import java.util.Locale

/**
 * Applies the language chosen in the application (Preferences.language and region) to a context.
 */
class LocaleUtils {

    /**
     * Makes the chosen locale the default one and returns a context whose resources use it.
     */
    fun updateBaseContextLocale(context: Context): Context {
        val preferences = Preferences(context)
        val locale = Locale(preferences.language, preferences.region)
        Locale.setDefault(locale)
        // Lingver sets its locale on every activity it sees created: it is given the chosen one.
        Lingver.getInstance().setLocale(context, locale)

        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }
}
