/*
 * Base activity that prepares theme, locale and the passcode lock for screens that extend it.
 * Before the context is attached it applies the chosen locale and fixes the font scale. onCreate
 * then resolves the saved theme to a concrete light or dark theme and starts listening for theme
 * and language changes. Each onResume checks the passcode settings and may open the unlock screen.
 */
package com.r7.ucall

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.call.incoming.IncomingCallActivityNew
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.code.PasscodeActivity
import com.r7.ucall.utils.LocaleUtils
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.languages.LanguageHelper
import com.r7.ucall.utils.themes.ThemeHelper
import com.r7.ucall.utils.themes.ThemesEnum
import java.util.Locale
import kotlinx.coroutines.launch

abstract class AppGeneralActivity : AppCompatActivity() {

    private val TAG = "[AppGeneralActivity]"

    /**
     * Fully qualified class names that skip the passcode check in onResume. Matching is by exact
     * runtime class name, so a subclass of one of these is not excluded.
     */
    private val mList =
        arrayListOf(
            PasscodeActivity::class.java.name,
            IncomingCallActivityNew::class.java.name,
            MeetingActivity::class.java.name
        )

    protected var currentTheme: ThemesEnum = ThemesEnum.SYSTEM

    val getCurrentTheme: ThemesEnum
        get() = currentTheme

    /**
     * Read once when the activity is constructed. The language listener compares new locales
     * against this value, and a recreated activity reads it again.
     */
    protected val currentLocale: Locale = Locale.getDefault()

    protected var isSystemTheme: Boolean = false

    val getIsSystemTheme: Boolean
        get() = isSystemTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is chosen and set before super.onCreate runs, so the base class starts with
        // this theme resource.
        settingTheme()
        super.onCreate(savedInstanceState)
        addListenerTheme()
        addListenerLanguages()
    }

    /** Устанавливает тему */
    protected open fun settingTheme() {
        currentTheme = ThemeHelper.getSavedTheme(this)

        if (currentTheme == ThemesEnum.SYSTEM) {
            // Example: the saved theme is SYSTEM and the device is in night mode, so currentTheme
            // becomes DARK and isSystemTheme becomes true. A saved LIGHT or DARK leaves
            // isSystemTheme at its default of false.
            currentTheme = if (isSystemInDarkTheme()) ThemesEnum.DARK else ThemesEnum.LIGHT
            isSystemTheme = true
        }

        setTheme(currentTheme.resID)
    }

    /** Добавляет слушатель на смену темы */
    protected open fun addListenerTheme() {
        lifecycleScope.launch {
            ThemeHelper.currentTheme.collect { theme ->
                if (theme == null)
                    return@collect
                // This only updates the two fields. It does not call setTheme or recreate, so the
                // visible theme stays as it is until the activity is created again.
                isSystemTheme = theme == ThemesEnum.SYSTEM

                currentTheme = when (theme) {
                    ThemesEnum.SYSTEM -> {
                        if (isSystemInDarkTheme()) {
                            ThemesEnum.DARK
                        } else {
                            ThemesEnum.LIGHT
                        }
                    }
                    else -> theme
                }
            }
        }
    }

    /** Добавляет слушатель на смену языка */
    protected open fun addListenerLanguages() {
        lifecycleScope.launch {
            LanguageHelper.currentLanguage.collect { locale ->
                if (locale != null && locale != currentLocale) {
                    // A new locale is applied only by recreating the activity, which runs
                    // attachBaseContext again.
                    runOnUiThread { recreate() }
                }
            }
        }
    }

    fun isSystemInDarkTheme(): Boolean {
        // uiMode is masked with UI_MODE_NIGHT_MASK to isolate the night bits. Only
        // UI_MODE_NIGHT_YES counts as dark, so NIGHT_NO and NIGHT_UNDEFINED both give false.
        return applicationContext.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    override fun attachBaseContext(newBase: Context?) {
        // Font scale is pinned to 1, so the system font-size setting never changes text size here;
        // this override must be applied before super.attachBaseContext. It starts from the
        // localized context's configuration, so it keeps the chosen locale.
        val localeUtils = LocaleUtils()
        // The !! throws if the platform passes a null base context.
        val localizedBase = localeUtils.updateBaseContextLocale(newBase!!)
        val overrideConfiguration = Configuration(localizedBase.resources.configuration)
        overrideConfiguration.fontScale = 1f
        applyOverrideConfiguration(overrideConfiguration)
        super.attachBaseContext(localizedBase)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
    }

    override fun onResume() {
        LogCS.i(TAG, "onResume(${this.javaClass.name})")
        super.onResume()
        // When passcode protection is on, the first resume of a non-excluded activity marks the
        // passcode as checked and unlocks the app. After that, each resume opens PasscodeActivity
        // in unlock mode while the app is flagged as locked.
        if (ApplicationSettings.IsPasscode()) {
            if (!isExcludeActivity()) {
                if (!ApplicationSettings.GetPasscodeChecked()) {
                    ApplicationSettings.SetPasscodeChecked(true)
                    ApplicationSettings.SetAppLocked(false)
                } else {
                    if (ApplicationSettings.GetAppLocked()) {
                        PasscodeActivity.startActivity(context = this, openType = PasscodeActivity.TYPE_NEED_UNLOCK)
                    }
                }
            } else {
                LogCS.i(TAG, "Activity ${this.javaClass.name} is Exclude")
            }
        }
    }

    override fun onPause() {
        LogCS.i(TAG, "onPause(${this.javaClass.name})")
        super.onPause()
    }

    private fun isExcludeActivity(): Boolean {
        val name = this.javaClass.name
        return mList.contains(name)
    }
}
