/*
 * Decodes the image at a content Uri into a Bitmap, using ImageDecoder on API 28 and later and the
 * deprecated MediaStore call on older versions.
 */
package com.r7.ucall.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

fun Uri.toBitmap(context: Context): Bitmap {
    @Suppress("DEPRECATION")
    return if (Build.VERSION.SDK_INT >= 28) {
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.contentResolver, this))
    } else {
        MediaStore.Images.Media.getBitmap(context.contentResolver, this)
    }
}
