/*
 * Opens UpdateRoomActivity's counterpart UpdatePhoneNumberActivity with an UpdatePhoneUser
 * parcelled under EXTRA_UPDATE_PHONE_NUMBER, and reads the same key back from the result Intent.
 * The launcher passes its input to createIntent; when the activity finishes, parseResult yields
 * the returned UpdatePhoneUser or null.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.contracts.UpdatePhoneUser
import com.r7.ucall.ui.detail.room.UpdatePhoneNumberActivity

class UpdatePhoneContract : ActivityResultContract<UpdatePhoneUser, UpdatePhoneUser?>() {

    override fun createIntent(context: Context, input: UpdatePhoneUser): Intent {
        val intent = Intent(context, UpdatePhoneNumberActivity::class.java)
        // parseResult reads the result from this same key, so the two strings must stay identical
        // or every result parses as null.
        intent.putExtra("EXTRA_UPDATE_PHONE_NUMBER", input)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): UpdatePhoneUser? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // From API 33 the class-typed lookup is used; older versions use the untyped one plus
            // a safe cast, so a value of another type gives null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("EXTRA_UPDATE_PHONE_NUMBER", UpdatePhoneUser::class.java)
            } else {
                (intent.getParcelableExtra<Parcelable>("EXTRA_UPDATE_PHONE_NUMBER") as? UpdatePhoneUser)
            }
        } else {
            // A non-OK code and a missing Intent both give null, so callers cannot tell them
            // apart.
            null
        }
    }
}
