/*
 * Opens ChangeStatusActivity with the current mood status, which may be null. It returns the new
 * status the activity reports under EXTRA_NEW_STATUS, or null when the activity does not return
 * RESULT_OK or gives no intent.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.user_mood_status_models.MoodDto
import com.r7.ucall.ui.home.settings.mood_status.ChangeStatusActivity

class ChangeStatusActivityContract : ActivityResultContract<MoodDto?, MoodDto?>() {
    override fun createIntent(context: Context, input: MoodDto?): Intent {
        return Intent(context, ChangeStatusActivity::class.java).apply {
            putExtra("EXTRA_CURRENT_STATUS", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): MoodDto? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(
                    "EXTRA_NEW_STATUS",
                    MoodDto::class.java
                )
            } else {
                // Below API 33 the untyped getter is used, and the safe cast turns a missing or
                // differently typed extra into null.
                intent.getParcelableExtra<Parcelable>("EXTRA_NEW_STATUS") as? MoodDto
            }
        } else {
            null
        }
    }
}
