/*
 * Holds the chosen locale in an observable flow, null until applyLanguage runs, and persists its
 * language and country codes through Preferences.
 */
package com.r7.ucall.utils.languages

import android.content.Context
import com.r7.ucall.utils.Preferences
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object LanguageHelper {
    private val mCurrentLanguage = MutableStateFlow<Locale?>(null)
    val currentLanguage: StateFlow<Locale?> = mCurrentLanguage

    fun applyLanguage(context: Context, locale: Locale) {
        saveLanguage(context, locale)
    }

    private fun saveLanguage(context: Context, locale: Locale) {
        // Set before persisting, so collectors see the new locale even if the write throws.
        mCurrentLanguage.value = locale
        val preferences = Preferences(context)
        preferences.updateLanguage(locale.language, locale.country)
    }

}
