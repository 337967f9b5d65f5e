/*
 * Opens PickContactActivity with a PickContactInput and returns the PhoneContactModel the user
 * picked, read from the contact extra. A cancelled pick or a missing intent gives null.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.PhoneContactModel
import com.r7.ucall.models.contracts.PickContactInput
import com.r7.ucall.ui.chat.attach.contact.PickContactActivity

class PickContactContract : ActivityResultContract<PickContactInput, PhoneContactModel?>() {
    override fun createIntent(context: Context, input: PickContactInput): Intent {
        return Intent(context, PickContactActivity::class.java).apply {
            putExtra("PICK_CONTACT_INPUT", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PhoneContactModel? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // API 33 and newer use the class-checked getter. Older versions cast the untyped
            // result with as?, so a missing or wrongly typed contact also yields null.
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("contact", PhoneContactModel::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("contact") as? PhoneContactModel
            }
        } else {
            null
        }
    }

}
