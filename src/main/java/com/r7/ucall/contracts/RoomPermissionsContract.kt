/*
 * Opens RoomPermissionsActivity with the current RoomSettings and returns the RoomSettings read
 * from the same EXTRA_PERMISSIONS key. This happens only once the activity reports RESULT_OK with
 * an intent; otherwise the result is null.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.contracts.RoomSettings
import com.r7.ucall.ui.create.room.participants.RoomPermissionsActivity

class RoomPermissionsContract : ActivityResultContract<RoomSettings, RoomSettings?>() {

    override fun createIntent(context: Context, input: RoomSettings): Intent {
        return Intent(context, RoomPermissionsActivity::class.java).apply {
            putExtra("EXTRA_PERMISSIONS", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): RoomSettings? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // The typed getter exists only from API 33. Before that, the untyped read plus as?
            // turns an absent or differently typed value into null.
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(
                    "EXTRA_PERMISSIONS",
                    RoomSettings::class.java
                )
            } else {
                intent.getParcelableExtra<Parcelable>("EXTRA_PERMISSIONS") as? RoomSettings
            }
        } else {
            null
        }
    }
}
