/*
 * Launches R7AuthActivity from a base URL and turns its result into an R7DiskUserData, or null.
 * The activity receives two extras: the sign-in link, made by appending the authorization path and
 * redirect, and the bare base URL for the user lookup.
 */
package com.r7.ucall.ui.login.r7disk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract

class R7AuthDiskContract: ActivityResultContract<String, R7DiskUserData?>() {

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_BASE_URL = "EXTRA_BASE_URL"
        const val EXTRA_USER_DATA = "EXTRA_USER_DATA"
    }
    override fun createIntent(context: Context, input: String): Intent {
        val request = Intent(context, R7AuthActivity::class.java)
        // The path is appended directly, so the input must end with "/".
        request.putExtra(EXTRA_URL,input + "uaa/oauth2/authorization/r7disk?redirect_uri=r7team://redirect")
        request.putExtra(EXTRA_BASE_URL,input)
        return request
    }

    /**
     * Cancellation or a missing intent gives null. API 33 and above use the typed lookup, while
     * older versions use a cast that yields null on a mismatch.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): R7DiskUserData? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(EXTRA_USER_DATA, R7DiskUserData::class.java)
            } else intent.getParcelableExtra(EXTRA_USER_DATA) as? R7DiskUserData
        } else null
    }

}
