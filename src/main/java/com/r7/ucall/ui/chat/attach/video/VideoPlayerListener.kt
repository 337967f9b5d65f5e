package com.r7.ucall.ui.chat.attach.video

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import com.r7.ucall.models.room_models.Message

/**
 * Хук-расширения для [VideoPlayerDialog]. Дефолты — чистый взгляд, никаких
 * побочных эффектов.
 */
interface VideoPlayerListener {

    /**
     * This is the only required member; the others default to no-ops or null.
     */
    fun onRequestDownload(message: Message)

    /**
     * Создать view-оверлей для [message]. Возвращает null — не показывать.
     */
    fun onBuildOverlay(
        context: Context,
        message: Message
    ): View? = null

    /**
     * Вызывается после attach'а оверлея.
     */
    fun onOverlayAttached(
        overlay: View,
        message: Message,
        dialog: VideoPlayerDialog
    ) {
    }

    /**
     * Null means no download progress is observed.
     */
    fun progressSource(): LiveData<List<VideoPlayerDialog.DownloadProgress>>? = null

    fun onDialogClosed(dialog: VideoPlayerDialog) {}
}
