/*
 * Picks the dictaphone variant of the user's saved theme and applies it when the activity is
 * created. An explicit DARK or LIGHT choice maps straight to its dictaphone theme, and any other
 * saved value follows the system dark-mode setting.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.base

import android.os.Bundle
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.themes.ThemeHelper
import com.r7.ucall.utils.themes.ThemesEnum

/**
 * Активити с автоматической подменой темы (темная/светлая).
 */
abstract class DictaphoneThemedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = this
        val savedTheme = ThemeHelper.getSavedTheme(activity)

        val resolvedTheme = when (savedTheme) {
            ThemesEnum.DARK -> ThemesEnum.DARK_DICTAPHONE
            ThemesEnum.LIGHT -> ThemesEnum.LIGHT_DICTAPHONE
            else -> {
                if (this.isSystemInDarkTheme()) {
                    ThemesEnum.DARK_DICTAPHONE
                } else {
                    ThemesEnum.LIGHT_DICTAPHONE
                }
            }
        }

        // The theme is set after super.onCreate, so subclasses should inflate their layouts only
        // after calling super.onCreate for the theme to reach them.
        setTheme(resolvedTheme.resID)
    }

}
