/*
 * Binds one video attachment row. The row shows a preview loaded through Glide, the duration, a
 * progress bar and an icon for the download state. The state comes from the file's progress, the
 * message's downloadingFile flag and whether a saved local copy exists. Both row taps go straight
 * to the caller's callbacks with the bound message. Each bind sets every view again, so a recycled
 * row keeps nothing from the message it showed before.
 */
package com.r7.ucall.ui.detail.attachments.adapter.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemVideoBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.formatDuration
import com.r7.ucall.utils.storage.StorageManager

class VideoHolder(private val binding: ItemVideoBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        message: Message,
        onClickListener: (message: Message) -> Unit,
        onLongClickListener: (message: Message) -> Unit
    ) {
        // Elvis binds tighter than comparison, so a null file or progress counts as 0. Progress 1
        // through 100 means loading; for example, 50 is loading but 0 is not, unless
        // downloadingFile is set.
        val isLoading = 1 <= message.file?.progress ?: 0 && message.file?.progress ?: 0 < 101 ||
                message.downloadingFile
        val isFileExists = isFileExists(message)

        itemView.setOnClickListener {
            onClickListener.invoke(message)
        }

        itemView.setOnLongClickListener {
            onLongClickListener.invoke(message)
            true
        }

        val metadata = message.file?.metaData
        if (metadata != null) {
            // A totalSeconds of 0 is treated as missing, so the duration is built from the
            // separate hours, minutes and seconds fields instead.
            binding.tvDuration.text = if (metadata.totalSeconds == 0) {
                formatDuration(metadata.hours, metadata.minutes, metadata.seconds)
            } else {
                formatDuration(metadata.totalSeconds)
            }
            Glide
                .with(itemView.context)
                .load(StorageManager.getUrlFromName(metadata.videoPreviewUri))
                .placeholder(R.drawable.error_video_preview_load)
                .error(R.drawable.error_video_preview_load)
                .apply(RequestOptions.overrideOf(itemView.width, itemView.width))
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.ivPreview)
        } else {
            // Cancels any pending Glide load into this view before the fallback image is set, so a
            // load started for an earlier message can't replace the fallback later.
            Glide.with(itemView.context).clear(binding.ivPreview)
            binding.ivPreview.setImageResource(R.drawable.error_video_preview_load)
        }

        binding.pbLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        // The progress is set even when the bar is hidden, with 0 used when there is no file
        // progress.
        binding.pbLoading.progress = message.file?.progress ?: 0

        // Loading takes priority: a row that is downloading shows the loading icon even if a saved
        // file already exists.
        if (isLoading) {
            binding.ivDownloadStatus.setImageResource(R.drawable.ic_loading_video)
        } else if (isFileExists) {
            binding.ivDownloadStatus.setImageResource(R.drawable.ic_play_button_dark_2)
        } else {
            binding.ivDownloadStatus.setImageResource(R.drawable.ic_download_video)
        }
    }

    private fun isFileExists(message: Message): Boolean {
        // Checks the disk on every bind, using the saved-file location that StorageManager works
        // out for the message.
        return StorageManager.getSavedFile(itemView.context, message).exists()
    }

    companion object {

        private const val TAG = "[VideoHolder]"

        fun create(parent: ViewGroup): VideoHolder =
            VideoHolder(ItemVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    }
}
