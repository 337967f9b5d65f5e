/*
 * Launches ParticipantManagementActivity with ParticipantManagementData and reads its outcome as a
 * ParticipantManagementResult. Both directions use the single EXTRA_PARTICIPANT_MANAGEMENT key,
 * but the input and the output are different types. A result is therefore read back only if the
 * activity puts a ParticipantManagementResult under that key.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.contracts.ParticipantManagementData
import com.r7.ucall.models.contracts.ParticipantManagementResult
import com.r7.ucall.ui.call.call.participants_management.ParticipantManagementActivity

class ParticipantManagementContract :
    ActivityResultContract<ParticipantManagementData, ParticipantManagementResult?>() {
    override fun createIntent(context: Context, input: ParticipantManagementData): Intent {
        return Intent(context, ParticipantManagementActivity::class.java).apply {
            putExtra("EXTRA_PARTICIPANT_MANAGEMENT", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ParticipantManagementResult? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(
                    "EXTRA_PARTICIPANT_MANAGEMENT",
                    ParticipantManagementResult::class.java
                )
            } else {
                // The safe cast returns null when the extra is missing or still holds a Parcelable
                // of a different type.
                intent.getParcelableExtra<Parcelable>(
                    "EXTRA_PARTICIPANT_MANAGEMENT"
                ) as? ParticipantManagementResult
            }
        } else {
            null
        }
    }
}
