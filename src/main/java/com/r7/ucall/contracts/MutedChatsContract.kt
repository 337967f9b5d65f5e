/*
 * Opens BlockedMutedActivity with no input and returns the muted count it reports, or null.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.ui.home.settings.BlockedMutedActivity

class MutedChatsContract : ActivityResultContract<Unit, Int?>() {
    override fun createIntent(context: Context, input: Unit) = Intent(context, BlockedMutedActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): Int? {
        if (resultCode != Activity.RESULT_OK) return null

        val mutedCount = intent
            ?.getIntExtra("MUTED_COUNT", -1)

        // -1 marks an absent count. A null intent also gives null, since mutedCount is then null
        // itself.
        return if (mutedCount == -1) null else mutedCount
    }
}
