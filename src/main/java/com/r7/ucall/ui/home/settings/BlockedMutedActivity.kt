/*
 * Hosts MutedChatsFragment and closes with RESULT_OK. The fragment is created and attached after
 * the click listeners are set, which works because the listeners read it only when tapped.
 */
package com.r7.ucall.ui.home.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.r7.ucall.databinding.ActivityBlockedAndMutedBinding
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.home.settings.muted_users.MutedChatsFragment

class BlockedMutedActivity : BaseActivity() {

    private lateinit var binding: ActivityBlockedAndMutedBinding
    private var mutedChatsFragment: MutedChatsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlockedAndMutedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ibBack.setOnClickListener {
            // A count comes back only if the fragment implements MutedChatsCountListener;
            // otherwise it reports 0.
            val mutedCount = (mutedChatsFragment as? MutedChatsCountListener)?.getMutedChatsCount() ?: 0
            val resultIntent = Intent().apply { putExtra("MUTED_COUNT", mutedCount) }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        binding.onNotifications.setOnClickListener {
            // The activity finishes only once unMuteAll invokes its callback; before the fragment
            // exists, the tap does nothing.
            mutedChatsFragment?.unMuteAll {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        mutedChatsFragment = MutedChatsFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(binding.contentMuted.id, mutedChatsFragment!!)
            .commit()
    }
}
