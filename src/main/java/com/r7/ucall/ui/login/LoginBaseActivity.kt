/*
 * Base for login screens: it toggles the clear-text icon on input fields and offers a popup menu
 * for choosing the app language. The popup marks the saved language with a check. A click applies
 * the chosen locale through LanguageHelper and refreshes MainApp.appContextLocale. Subclasses may
 * override changeLanguage to react to the switch.
 */
package com.r7.ucall.ui.login

import android.view.View
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.LocaleUtils
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.Preferences
import com.r7.ucall.utils.languages.LanguageHelper
import java.util.Locale

abstract class LoginBaseActivity : BaseActivity() {

    /**
     * Shows the built-in clear-text end icon with the app's own drawable; hideClearButton undoes
     * both settings.
     */
    protected fun showClearButton(til: TextInputLayout) {
        til.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
        til.endIconDrawable = ContextCompat.getDrawable(this, R.drawable.ic_clear)
    }

    protected fun hideClearButton(til: TextInputLayout) {
        til.endIconMode = TextInputLayout.END_ICON_NONE
        til.endIconDrawable = null
    }

    /**
     * An empty region builds a locale with no country. The order matters: the language is applied
     * first, then the app context locale is rebuilt from it.
     */
    protected open fun changeLanguage(language: String, region: String = "") {
        val locale = Locale(language, region)
        LanguageHelper.applyLanguage(applicationContext, locale)
        MainApp.appContextLocale = LocaleUtils().updateBaseContextLocale(applicationContext)
    }

    protected fun showLanguagesPopup(view: View) {
        val popupMenu = PopupMenu(this, view)
        // Forces item icons to show, since popup menus hide them by default.
        PopupMenuIcon().setForceShowIcon(popupMenu)
        popupMenu.menuInflater.inflate(R.menu.menu_languages, popupMenu.menu)
        val currentLang = Preferences(applicationContext).language
        val currentCountry = Preferences(applicationContext).region
        // All six items get the point icon first, so after the check below only the saved language
        // is marked.
        popupMenu.menu.findItem(R.id.ru).setIcon(R.drawable.ic_point)
        popupMenu.menu.findItem(R.id.en).setIcon(R.drawable.ic_point)
        popupMenu.menu.findItem(R.id.es).setIcon(R.drawable.ic_point)
        popupMenu.menu.findItem(R.id.id).setIcon(R.drawable.ic_point)
        popupMenu.menu.findItem(R.id.pt).setIcon(R.drawable.ic_point)
        popupMenu.menu.findItem(R.id.br).setIcon(R.drawable.ic_point)
        when (currentLang) {
            "ru" -> popupMenu.menu.findItem(R.id.ru).setIcon(R.drawable.ic_check)
            "en" -> popupMenu.menu.findItem(R.id.en).setIcon(R.drawable.ic_check)
            "es" -> popupMenu.menu.findItem(R.id.es).setIcon(R.drawable.ic_check)
            "id" -> popupMenu.menu.findItem(R.id.id).setIcon(R.drawable.ic_check)
            "pt" -> if (currentCountry == "BR") {
                popupMenu.menu.findItem(R.id.br).setIcon(R.drawable.ic_check)
            } else {
                popupMenu.menu.findItem(R.id.pt).setIcon(R.drawable.ic_check)
            }
        }
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.ru -> changeLanguage("ru")
                R.id.en -> changeLanguage("en")
                R.id.es -> changeLanguage("es")
                R.id.id -> changeLanguage("id")
                R.id.pt -> changeLanguage("pt")
                // The br item applies Portuguese with region BR, and the plain pt item applies
                // Portuguese with no region.
                R.id.br -> changeLanguage("pt", "BR")
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        popupMenu.show()
    }
}
