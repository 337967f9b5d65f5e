package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.ui.create.room.participants.RoomCallOptionsActivity

/**
 * Opens the room's call options with the current call type ("regular_call" or "conference") and
 * gives the chosen one back; null when the screen was left without saving.
 */
class RoomCallOptionsContract : ActivityResultContract<String, String?>() {

    override fun createIntent(context: Context, input: String): Intent {
        return Intent(context, RoomCallOptionsActivity::class.java).apply {
            putExtra(RoomCallOptionsActivity.EXTRA_CALL_OPTIONS, input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        return if (resultCode == Activity.RESULT_OK) {
            intent?.getStringExtra(RoomCallOptionsActivity.EXTRA_CALL_OPTIONS)
        } else {
            null
        }
    }
}
