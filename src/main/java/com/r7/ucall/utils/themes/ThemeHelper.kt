package com.r7.ucall.utils.themes

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.r7.ucall.MainApp
import com.r7.ucall.utils.Preferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The theme the user chose (light, dark or the system's), kept in Preferences and applied as the
 * application's night mode.
 */
object ThemeHelper {

    private const val APPLICATION_THEME = "APPLICATION_THEME"

    private val mCurrentTheme = MutableStateFlow<ThemesEnum?>(null)

    /** The theme chosen in this process; null until one is chosen. */
    val currentTheme: StateFlow<ThemesEnum?> = mCurrentTheme

    /** The saved choice: LIGHT, DARK or SYSTEM (the default). */
    @JvmStatic
    fun getSavedTheme(context: Context): ThemesEnum {
        val saved = Preferences(context).getCustomString(APPLICATION_THEME)
        return ThemesEnum.entries.firstOrNull { it.name == saved && it.index >= 0 } ?: ThemesEnum.SYSTEM
    }

    @JvmStatic
    fun applyNightMode(theme: ThemesEnum) {
        AppCompatDelegate.setDefaultNightMode(
            when (theme) {
                ThemesEnum.LIGHT, ThemesEnum.LIGHT_DICTAPHONE -> AppCompatDelegate.MODE_NIGHT_NO
                ThemesEnum.DARK, ThemesEnum.DARK_DICTAPHONE -> AppCompatDelegate.MODE_NIGHT_YES
                ThemesEnum.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    /** Saves the choice and applies it; open screens take the new look. */
    @JvmStatic
    fun applyTheme(activity: Activity, theme: ThemesEnum) {
        Preferences(activity).setCustomString(APPLICATION_THEME, theme.name)
        mCurrentTheme.value = theme
        applyNightMode(theme)
    }

    /** The saved theme's place in the theme choice (0 light, 1 dark, 2 system). */
    @JvmStatic
    fun currentThemeIndex(): Int = getSavedTheme(MainApp.appContext).index

    /** The look in use: DARK or LIGHT, the system's night mode deciding for SYSTEM. */
    @JvmStatic
    fun getCurrentStateTheme(): ThemesEnum {
        val context = MainApp.appContext
        return when (val saved = getSavedTheme(context)) {
            ThemesEnum.SYSTEM -> {
                when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> ThemesEnum.DARK
                    else -> ThemesEnum.LIGHT
                }
            }
            else -> saved
        }
    }

    val currentStateTheme: ThemesEnum
        @JvmName("currentStateThemeValue")
        get() = getCurrentStateTheme()

    /**
     * Links in the user's own messages are underlined in the dark look, where their colour is
     * close to the text's; other links are told apart by colour alone.
     */
    @JvmStatic
    fun shouldLinkUnderline(isMyMessage: Boolean): Boolean {
        return isMyMessage && getCurrentStateTheme() == ThemesEnum.DARK
    }
}
