package com.r7.ucall.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.storage.StorageManager
import java.io.File

/**
 * Loaders of message pictures into views.
 */
object ImageLoader {

    /**
     * Loads a photo message's picture for the full-screen viewer: the saved original when it is on
     * the device, else the original from the server, with the thumbnail shown meanwhile.
     */
    class MessageImageLoader {

        fun loadImage(view: ImageView, message: Message) {
            val context = view.context
            val savedFile = StorageManager.getSavedFile(context, message, false)
            val source: Any = if (savedFile.exists()) savedFile else StorageManager.getFileUrl(message)

            val thumbName = message.file?.thumb?.name
            val request = Glide.with(view).load(source)
            if (!savedFile.exists() && !thumbName.isNullOrEmpty()) {
                val localThumb = File(com.r7.ucall.utils.imageUtils.ThumbUtils.getThumbPathFromOriginal(savedFile.absolutePath))
                val thumbSource: Any = if (localThumb.exists()) localThumb else StorageManager.getUrlFromName(thumbName)
                request.thumbnail(Glide.with(view).load(thumbSource))
            }
            request.into(view)
        }
    }
}
