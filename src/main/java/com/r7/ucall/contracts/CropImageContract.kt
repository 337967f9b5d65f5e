/*
 * Sends CropImageData to CropAvatarActivity and reads a CropImageData back from the same
 * EXTRA_CROP_AVATAR key once cropping succeeds. Any result other than RESULT_OK, or a missing
 * intent, yields null.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.contracts.CropImageData
import com.r7.ucall.ui.home.settings.avatar.crop.CropAvatarActivity

class CropImageContract :
    ActivityResultContract<CropImageData, CropImageData?>() {

    override fun createIntent(context: Context, input: CropImageData): Intent {
        return Intent(context, CropAvatarActivity::class.java).apply {
            putExtra("EXTRA_CROP_AVATAR", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): CropImageData? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // API 33 and above use the typed getter. Older versions fall back to the untyped one
            // with a safe cast, so a value of another type also ends up as null.
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(
                    "EXTRA_CROP_AVATAR",
                    CropImageData::class.java
                )
            } else {
                intent.getParcelableExtra<Parcelable>("EXTRA_CROP_AVATAR") as? CropImageData
            }
        } else {
            null
        }
    }
}
