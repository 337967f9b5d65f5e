/*
 * Round-trips a ForwardTo value through ForwardToActivity: it is sent and read back under
 * EXTRA_FORWARD_TO. parseResult returns it only on RESULT_OK with a non-null intent.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.contracts.ForwardTo
import com.r7.ucall.ui.chat.forward.ForwardToActivity

class ForwardToContract : ActivityResultContract<ForwardTo, ForwardTo?>() {

    override fun createIntent(context: Context, input: ForwardTo): Intent {
        return Intent(context, ForwardToActivity::class.java).apply {
            putExtra("EXTRA_FORWARD_TO", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ForwardTo? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // The version check picks the typed getter where it exists. On older releases a safe
            // cast makes a wrongly typed extra give null instead of throwing.
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("EXTRA_FORWARD_TO", ForwardTo::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("EXTRA_FORWARD_TO") as? ForwardTo
            }
        } else {
            null
        }
    }

}
