/*
 * Shows the help screen and binds each entry to an action. Back goes through the back-press
 * dispatcher, tech support opens a mail service, and event log packs the logs into a zip through
 * TechSupport. Privacy policy opens the URL from resources in an external viewer, while changelog
 * and about-app start their own activities.
 */
package com.r7.ucall.ui.home.settings.help

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityHelpBinding
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.home.settings.ChangelogActivity
import com.r7.ucall.ui.home.settings.help.about_app.AboutAppActivity
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.TechSupport

class HelpActivity : BaseActivity() {
    companion object {
        private const val TAG = "[HelpActivity]"
    }

    private lateinit var binding: ActivityHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initListeners()
    }

    private fun initListeners() {
        val activity = this
        // Routing through onBackPressedDispatcher lets any registered back callbacks run before
        // the activity finishes.
        binding.ibBack.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        binding.flTechSupport.setOnClickListener { TechSupport().openMailService(activity) }
        // Logs the request under TAG before TechSupport builds and sends the zip.
        binding.flEventLog.setOnClickListener {
            LogCS.d(TAG, "Save logs to file")
            TechSupport().sendLogsZip(activity)
        }
        binding.flPrivacyPolicy.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))))
        }
        binding.flChangelog.setOnClickListener { ChangelogActivity.startActivity(activity) }
        binding.flAboutApp.setOnClickListener {
            activity.startActivity(
                Intent(
                    activity,
                    AboutAppActivity::class.java
                )
            )
        }
    }
}
