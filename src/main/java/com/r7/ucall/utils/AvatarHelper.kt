/*
 * Shows a user avatar by first making a tinted stub with name initials visible, then loading an
 * image with Glide over it when a usable URL is given. The stub is hidden only after the image
 * arrives and the optional ready callback does not claim the event.
 */
package com.r7.ucall.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.r7.ucall.R
import com.r7.ucall.utils.graphics.ColorHelper

object AvatarHelper {

    fun loadAvatar(
        context: Context,
        avatarView: ImageView,
        avatarStubView: View,
        nameStub: TextView,
        url: String? = "",
        nameInitials: String? = "",
        color: String? = "",
        requestOption: RequestOptions? = RequestOptions().circleCrop(),
        multipleRequestOptions : List<RequestOptions> = emptyList(),
        onResourceReadyEvent: (() -> Boolean)? = null,
        onLoadFailed: (() -> Boolean)? = null,
    ) {
        nameStub.text = nameInitials ?: ""

        // The tint comes from the color string when ColorHelper gives a hex form, and from the
        // default stub color otherwise or if parsing throws.
        try {
            val colorInt = ColorHelper.toHexFormat(color)?.let { colorHex ->
                Color.parseColor(colorHex)
            } ?: ContextCompat.getColor(context, R.color.default_avatar_stub_bg)


            avatarStubView.backgroundTintList = ColorStateList.valueOf(colorInt)
            nameStub.backgroundTintList = ColorStateList.valueOf(colorInt)
        } catch (e: Exception) {
            val colorInt = ContextCompat.getColor(context, R.color.default_avatar_stub_bg)
            avatarStubView.backgroundTintList = ColorStateList.valueOf(colorInt)
            nameStub.backgroundTintList = ColorStateList.valueOf(colorInt)
        }

        // Stubs are shown before loading starts, so they stay visible when the load fails or no
        // URL is given.
        avatarStubView.visibility = View.VISIBLE
        nameStub.visibility = View.VISIBLE

        // An empty or null url, or one containing "default", takes the else branch, which only
        // clears any earlier request on the view.
        if (url?.isNotEmpty() == true && !url.contains("default")) {
            Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply {
                    // The single option, circle crop by default, is applied first, then each extra
                    // option in list order, so later options can override earlier settings.
                    requestOption?.let {
                        apply(it)
                    }
                    multipleRequestOptions.forEach {
                        apply(it)
                    }
                }
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        onLoadFailed?.invoke()
                        // Returning true tells Glide the failure is handled, so the stubs remain
                        // the visible avatar.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        val isDone = onResourceReadyEvent?.invoke()
                        // A callback result of true means the caller handled the display, while
                        // null or false hides the stubs.
                        if(isDone != true) {
                            avatarStubView.visibility = View.GONE
                            nameStub.visibility = View.GONE
                        }
                        return false
                    }
                })
                .into(avatarView)
        } else {
            Glide.with(context).clear(avatarView)
        }
    }
}
