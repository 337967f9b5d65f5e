/*
 * Resolves theme attributes to raw int values and works out which theme is in effect. A saved
 * SYSTEM choice is turned into LIGHT or DARK from the current configuration.
 */
package com.r7.ucall.utils.extensions

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import androidx.annotation.AttrRes
import com.r7.ucall.utils.themes.ThemeHelper
import com.r7.ucall.utils.themes.ThemesEnum

/**
 * Получение Int значения по аттрибуту к Resources.Theme
 */
fun Context.getColorAttribute(@AttrRes attrResId : Int, typedValue : TypedValue = TypedValue(), resolveRefs : Boolean = true) : Int {
    theme.resolveAttribute(attrResId, typedValue, resolveRefs)
    // For a color attribute, data holds the ARGB value. With resolveRefs true, references to other
    // resources are followed first.
    return typedValue.data
}

fun Context.getCurrentStateTheme(): ThemesEnum {
    val savedTheme = ThemeHelper.getSavedTheme(this)
    return when(savedTheme) {
        ThemesEnum.SYSTEM -> {
            // Only UI_MODE_NIGHT_YES gives DARK. NO and UNDEFINED both give LIGHT.
            val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            when (nightModeFlags) {
                Configuration.UI_MODE_NIGHT_YES -> ThemesEnum.DARK
                else -> ThemesEnum.LIGHT
            }
        }
        else -> savedTheme
    }
}
