/*
 * Asks a camera app to write a photo to a Uri supplied by the caller and, on success, returns that
 * same Uri.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

class TakePhotoContract : ActivityResultContract<Uri, Uri?>() {
    /**
     * Holds the Uri from the last createIntent call, because parseResult does not read it from the
     * result intent. It stays null until createIntent runs.
     */
    private var latestUri: Uri? = null

    override fun createIntent(context: Context, input: Uri): Intent {
        latestUri = input
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }

    override fun parseResult(resultCode: Int, intent: Intent?) = when {
        resultCode == Activity.RESULT_OK -> latestUri
        else -> null
    }
}
