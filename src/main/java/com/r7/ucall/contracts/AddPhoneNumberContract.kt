/*
 * Launches AddPhoneNumberActivity with the users already selected and reads back the user list it
 * returns. The signed-in user, taken from UserSingleton, is removed from the list before launch.
 * The result is read from a different extra key than the one the input is sent under.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.create.room.participants.new1.AddPhoneNumberActivity
import com.r7.ucall.utils.extensions.toArrayList

class AddPhoneNumberContract :
    ActivityResultContract<List<UserModel>, List<UserModel>?>() {

    override fun createIntent(context: Context, input: List<UserModel>): Intent {
        val intent = Intent(context, AddPhoneNumberActivity::class.java)
        val users = input.toMutableList().apply {
            // Drops every entry whose _id equals the current user's id; the removal works on a
            // copy made by toMutableList, so the caller's list keeps all its entries.
            removeAll { it._id == UserSingleton.getInstance().user._id }
        }
        intent.putParcelableArrayListExtra("selectedUsers", users.toArrayList())
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<UserModel>? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra("users", UserModel::class.java)
            } else {
                intent.getParcelableArrayListExtra("users")
            }
        } else null
    }
}
