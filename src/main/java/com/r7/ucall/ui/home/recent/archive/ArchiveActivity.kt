/*
 * Shows a RecentFragment, created with the argument 2, inside the container view, and keeps the
 * shared ApplicationSettings.isArchiveActivity flag true while this activity is alive. The flag is
 * set in onCreate and cleared in onDestroy.
 */
package com.r7.ucall.ui.home.recent.archive

import android.os.Bundle
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityArchiveBinding
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.home.recent.RecentFragment
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LogCS

class ArchiveActivity : BaseActivity() {
    private lateinit var binding: ActivityArchiveBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.d(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        binding = ActivityArchiveBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Set before the fragment transaction is committed, so the fragment already sees true when
        // it runs.
        ApplicationSettings.isArchiveActivity = true
        val recentFragment = RecentFragment.newInstance(2)
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, recentFragment)
            .commit()
    }

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()
        // This is a single shared flag, so destroying any instance clears it.
        ApplicationSettings.isArchiveActivity = false
    }

    companion object {
        private const val TAG = "[ArchiveActivity]"
    }
}
