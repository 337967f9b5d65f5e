/*
 * Sends a RoomLink to LinkCreateActivity and returns the RoomLink it hands back under the same
 * EXTRA_ROOM_LINK key. It gives null on any result other than RESULT_OK, or when the intent is
 * missing.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.contracts.RoomLink
import com.r7.ucall.ui.detail.room.LinkCreateActivity

class RoomLinkContract : ActivityResultContract<RoomLink, RoomLink?>() {

    override fun createIntent(context: Context, input: RoomLink): Intent {
        return Intent(context, LinkCreateActivity::class.java).apply {
            putExtra("EXTRA_ROOM_LINK", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): RoomLink? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("EXTRA_ROOM_LINK", RoomLink::class.java)
            } else {
                // Older releases lack the typed getter, so the value is fetched as a Parcelable
                // and narrowed with a safe cast.
                intent.getParcelableExtra<Parcelable>("EXTRA_ROOM_LINK") as? RoomLink
            }
        } else {
            null
        }
    }
}
