/*
 * Starts PasscodeActivity as configured by a PasscodeInput and reports only whether it finished
 * with RESULT_OK; the result intent is ignored.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.contracts.PasscodeInput
import com.r7.ucall.ui.home.settings.code.PasscodeActivity

class PasscodeContract : ActivityResultContract<PasscodeInput, Boolean>() {

    override fun createIntent(context: Context, input: PasscodeInput): Intent {
        return Intent(context, PasscodeActivity::class.java).apply {
            // Each flag is added in turn, so the launch intent ends up with all of them ORed
            // together.
            input.flags.forEach { flag ->
                addFlags(flag)
            }
            putExtra("OPEN_TYPE", input.openType)
            putExtra("NEXT_ACTIVITY", input.nextActivity)
            putExtra("OPEN_TECH_SUPP", input.enablingPinVerification)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Cancelling, or any other result code, gives false.
        return resultCode == Activity.RESULT_OK
    }
}
