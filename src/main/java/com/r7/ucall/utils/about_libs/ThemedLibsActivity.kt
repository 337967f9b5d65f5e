/*
 * Picks the AboutLibraries screen theme from the app's saved theme setting before the library
 * activity builds its views.
 */
package com.r7.ucall.utils.about_libs

import android.os.Bundle
import com.mikepenz.aboutlibraries.ui.LibsActivity
import com.r7.ucall.R
import com.r7.ucall.utils.themes.ThemeHelper
import com.r7.ucall.utils.themes.ThemesEnum

class ThemedLibsActivity : LibsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // set the theme depending on our selected style
        val theme =
            when (ThemeHelper.getSavedTheme(this)) {
                ThemesEnum.LIGHT -> R.style.AboutLibraries_Material_AppTheme_Light
                else -> R.style.AboutLibraries_Material_AppTheme_Dark
            }
        // Must run before super.onCreate so the inherited screen inflates with this style; every
        // saved value except LIGHT gets the dark style.
        setTheme(theme)

        super.onCreate(savedInstanceState)
    }
}
