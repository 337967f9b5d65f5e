/*
 * Passes PhotoEditorArgs to PhotoEditorActivity and returns the PhotoEditorOutput it sends back;
 * the input and the output travel under different extra keys.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.contract_models.PhotoEditorArgs
import com.r7.ucall.models.contract_models.PhotoEditorOutput
import com.r7.ucall.ui.photo_editor.PhotoEditorActivity

class PhotoEditorActivityContract : ActivityResultContract<PhotoEditorArgs, PhotoEditorOutput?>() {

    override fun createIntent(context: Context, input: PhotoEditorArgs): Intent {
        return Intent(context, PhotoEditorActivity::class.java)
            .putExtra(
                "EXTRA_PHOTO_EDITOR_ARGS",
                input
            )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PhotoEditorOutput? {
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            // Unlike the other contracts, there is no API 33 branch here. The untyped getter is
            // used on every version, with its type taken from the declared return type.
            intent.getParcelableExtra("EXTRA_PHOTO_EDITOR_OUTPUT")
        } else {
            null
        }
    }
}
