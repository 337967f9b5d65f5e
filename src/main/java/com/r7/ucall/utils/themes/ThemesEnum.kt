package com.r7.ucall.utils.themes

import androidx.annotation.StyleRes
import com.r7.ucall.R

/**
 * The application's themes with their style. LIGHT, DARK and SYSTEM share the DayNight AppTheme
 * (the night mode picks the look, see ThemeHelper.applyNightMode); the dictaphone has styles of
 * its own. index is the theme's place in the theme choice (R.array.theme_options).
 */
enum class ThemesEnum(@StyleRes val resID: Int, val index: Int) {
    LIGHT(R.style.AppTheme, 0),
    DARK(R.style.AppTheme, 1),
    SYSTEM(R.style.AppTheme, 2),
    LIGHT_DICTAPHONE(R.style.Dictaphone_LightTheme, -1),
    DARK_DICTAPHONE(R.style.Dictaphone_DarkTheme, -1),
}
