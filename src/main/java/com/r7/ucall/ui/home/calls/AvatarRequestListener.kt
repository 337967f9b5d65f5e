package com.r7.ucall.ui.home.calls

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.r7.ucall.utils.LogCS

/**
 * Logs how loading the avatar of the running call ended. It returns false in both cases, so Glide
 * still puts the picture (or its error drawable) into the view.
 */
internal class AvatarRequestListener : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        LogCS.e(TAG, "decodeCallStatus() --> avatar load failed: $e")
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        LogCS.d(TAG, "decodeCallStatus() --> avatar ready")
        return false
    }

    companion object {
        private const val TAG = "[CallsFragment]"
    }
}
