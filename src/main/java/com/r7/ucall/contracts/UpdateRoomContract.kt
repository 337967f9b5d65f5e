/*
 * Launches UpdateRoomActivity with a RoomUpdate under EXTRA_ROOM_UPDATE, and parseResult returns
 * the RoomUpdate found under that key in an OK result, or null otherwise.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.contracts.RoomUpdate
import com.r7.ucall.ui.create.room.UpdateRoomActivity

class UpdateRoomContract : ActivityResultContract<RoomUpdate, RoomUpdate?>() {

    override fun createIntent(context: Context, input: RoomUpdate): Intent {
        val intent = Intent(context, UpdateRoomActivity::class.java)
        // The key is shared with parseResult; renaming only one side makes every result come back
        // null.
        intent.putExtra("EXTRA_ROOM_UPDATE", input)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): RoomUpdate? {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // API 33 and above uses the class-typed lookup; below it, the as? cast turns a
            // mismatched type into null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("EXTRA_ROOM_UPDATE", RoomUpdate::class.java)
            } else {
                (intent.getParcelableExtra<Parcelable>("EXTRA_ROOM_UPDATE") as? RoomUpdate)
            }
        } else {
            // Any non-OK code, including RESULT_CANCELED, and a null Intent give null.
            return null
        }
    }
}
