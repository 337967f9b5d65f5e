package com.r7.ucall.ui.home.settings

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.r7.ucall.utils.LogCS

/**
 * Watches loading of the own profile picture in the full-screen viewer of the settings screen. On
 * failure the viewer is closed, as there is nothing to show; Glide still handles both outcomes.
 */
internal class ProfileAvatarRequestListener(
    private val fragment: SettingsFragment
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        LogCS.e(TAG, "showProfileAvatar() --> load failed: $e")
        fragment.imageViewer?.close()
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    companion object {
        private const val TAG = "[SettingsFragment]"
    }
}
