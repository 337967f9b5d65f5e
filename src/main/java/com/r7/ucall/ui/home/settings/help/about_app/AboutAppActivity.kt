/*
 * Shows the app's version and build date and opens a themed screen listing open-source libraries.
 * onCreate inflates the view binding, lets the window draw past its limits, then calls init, which
 * fills in the version text and wires the licenses button. Pressing that button calls
 * openLicencesMenu. It loads the library list, strips each library's description and hands the
 * result to LibsBuilder. The intent is then retargeted to ThemedLibsActivity.
 */
package com.r7.ucall.ui.home.settings.help.about_app

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.LibsBuilder
import com.mikepenz.aboutlibraries.util.withContext
import com.r7.ucall.BuildConfig
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityAboutAppBinding
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.about_libs.ThemedLibsActivity
import com.r7.ucall.utils.extensions.getPackageInfoCompat

class AboutAppActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutAppBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableFullscreen()
        init()
    }

    private fun enableFullscreen() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    /**
     * Assigned in onCreate before init runs, so init and the click handler can use it without a
     * null check.
     */
    private lateinit var binding: ActivityAboutAppBinding

    private fun init() {
        // If the package lookup fails, the exception is only printed and the version text keeps
        // its layout value; the button below is still wired.
        try {
            val versionName =
                packageManager.getPackageInfoCompat(packageName, 0).versionName
            // BUILD_TIME is formatted as a day.month.year string for the version line.
            val buildDate =
                Utils.generateDate("dd.MM.yyyy", BuildConfig.BUILD_TIME.time)
            binding.tvAppVersion.text =
                getString(R.string.app_version, versionName, buildDate)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }



        binding.btnLicenses.setOnClickListener {
            openLicencesMenu()
        }
    }
    private fun openLicencesMenu() {
        val context: Context = this
        val libs: Libs = Libs.Builder().withContext(context).build()

        // Drop the library descriptions
        val libraries = libs.libraries.map { item->
            item.copy(description = null)
        }
        // Rebuilt from the description-less copies, with the license set kept unchanged.
        val strippedLibs = Libs(libraries, libs.licenses)

        val builder = LibsBuilder()
        // Set the activity title
        builder.activityTitle = getString(R.string.open_source_licenses)
        // Pass in the libs
        builder.withLibs(strippedLibs)
        // Hide the license
        builder.withLicenseShown(false)
        val intent = builder.intent(context)
        // LibsBuilder's intent keeps its extras but is redirected to ThemedLibsActivity.
        intent.setClass(context, ThemedLibsActivity::class.java)
        startActivity(intent)
    }

}
