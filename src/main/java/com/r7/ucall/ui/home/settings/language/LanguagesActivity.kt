/*
 * Lets the user pick an app language from a fixed list, and applies the choice only when leaving
 * the screen. The stored language and region are read once at start, and the list checks the
 * matching row. Row clicks only record the choice and move the check mark through the adapter. On
 * back, a choice that differs from the stored locale is applied, the main screen is finished and
 * reopened on its settings, and this screen closes.
 */
package com.r7.ucall.ui.home.settings.language

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityLanguagesBinding
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LocaleUtils
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Preferences
import com.r7.ucall.utils.languages.LanguageHelper
import java.util.Locale

class LanguagesActivity : BaseActivity() {

    private lateinit var binding: ActivityLanguagesBinding
    private lateinit var adapter: LanguagesAdapter

    /**
     * Last row clicked; it stays null until the user taps one, and then back changes nothing.
     */
    private var mSelectLanguage: LanguageModel? = null
    private var mCurrentLanguage: Locale? = null

    companion object {
        private const val TAG = "[LanguagesActivity]"

        fun startActivity(activity: Activity?) {
            if (activity != null)
                activity.startActivity(Intent(activity, LanguagesActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguagesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Snapshot of the stored locale taken at creation. Back compares the choice with this, not
        // with the list's initial check mark.
        mCurrentLanguage = Locale(Preferences(this).language, Preferences(this).region)

        binding.ibBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // Handles both the toolbar button and system back, so the screen always closes through
        // this path.
        onBackPressedDispatcher.addCallback(this) {
            mSelectLanguage?.let { lang ->
                if (!(mCurrentLanguage?.language == lang.localeCode && mCurrentLanguage?.country == lang.regionCode)) {
                    // Reached only when the language or region differs, e.g. stored ru with an
                    // empty region and chosen pt/BR. Picking the stored row again skips the
                    // restart.
                    updateLanguage(lang.localeCode, lang.regionCode)

                    ApplicationSettings.mMainActivity?.finish()
                    startActivity(MainActivity.newIntentToOpenSettings(this@LanguagesActivity))
                }
            }
            finish()
        }

        initRecycler()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initRecycler() {
        adapter = LanguagesAdapter(setupLanguageList()) { onLanguageClick(it) }
        binding.rvLanguages.layoutManager = LinearLayoutManager(this)
        binding.rvLanguages.adapter = adapter

    }

    private fun onLanguageClick(model: LanguageModel) {
        mSelectLanguage = model
        adapter.select(model)
    }

    private fun setupLanguageList(): List<LanguageModel> {
        val languageItems = mutableListOf(
            LanguageModel(getString(R.string.language_russian), getString(R.string.native_russian), "ru", isSelect = false ),
            LanguageModel(getString(R.string.language_english), getString(R.string.native_english), "en", isSelect = false ),
            LanguageModel(getString(R.string.language_spanish), getString(R.string.native_spanish), "es", isSelect = false ),
            LanguageModel(getString(R.string.language_indonesian), getString(R.string.native_indonesian), "id", isSelect = false ),
            LanguageModel(getString(R.string.language_portuguese), getString(R.string.native_portuguese), "pt", isSelect = false ),
            LanguageModel(getString(R.string.language_brazilian), getString(R.string.native_brazilian), "pt", regionCode = "BR", isSelect = false ),
        )

        // "in" is the legacy code for Indonesian
        languageItems.forEach { language ->
            if ( (language.localeCode == Preferences(this).language) || (Preferences(this).language == "in" && language.localeCode == "id") ) {
                // Region must match too, so stored pt with an empty region checks Portuguese while
                // pt/BR checks Brazilian. A stored code of in also checks the id row.
                if ( language.regionCode == Preferences(this).region ) {
                    language.isSelect = true
                }
            }
        }

        return languageItems
    }

    private fun updateLanguage(language: String, region: String) {
        LogCS.d(TAG, "updateLanguage: $language $region")
        // Hands the new locale to LanguageHelper before the base context is rebuilt below.
        LanguageHelper.applyLanguage(applicationContext, Locale(language, region))

        // Built after the new language is stored, so it takes that language.
        LocaleUtils().updateBaseContextLocale(applicationContext).also {
            MainApp.appContextLocale = it
        }
    }
}
