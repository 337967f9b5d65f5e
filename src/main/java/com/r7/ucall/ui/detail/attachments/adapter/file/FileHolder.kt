/*
 * Binds one file-attachment row from a message: date and readable size, name split into base name
 * and extension, an icon picked by extension, and a download status. bind sets every view it
 * touches on each call, so a recycled row keeps nothing from its previous message.
 */
package com.r7.ucall.ui.detail.attachments.adapter.file

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemFileBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.fileIconByType
import com.r7.ucall.utils.storage.StorageManager
import java.util.Locale

class FileHolder(
    private val binding: ItemFileBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(message: Message, onClickListener: (Message) -> Unit, onLongClickListener: (Message) -> Unit) {

        // Looked up on disk at each bind; a saved file only hides the status views when no
        // download is running.
        val isFileExist = isFileExists(message)
        // Elvis binds tighter than ||, so a progress of 1 to 100 or the downloading flag means
        // loading; a null, 0 or over-100 progress leaves the flag alone to decide.
        val isFileLoading = message.file?.progress?.let { it in 1..100 } ?: false || message.downloadingFile

        itemView.setOnClickListener { onClickListener.invoke(message) }
        itemView.setOnLongClickListener {
            onLongClickListener.invoke(message)
            true
        }

        binding.tvSize.text = "%s • %s".format(
            message.formattedFullDate,
            Utils.readableFileSize(message.file?.file?.size?.toLong() ?: 0)
        )


        // Example: "report.final.pdf" gives name "report.final" and type "pdf"; ".bashrc" gives an
        // empty name and type "bashrc"; a name without a dot keeps the whole name and an empty
        // type.
        var name = message.file?.file?.originalName ?: message.file?.file?.name ?: ""
        var type = ""
        name.split(".").let {
            if (it.size > 1) {
                type = it.last()
                name = name.substring(0, name.lastIndexOf(type) - 1)
            }
        }

        binding.tvName.text = name
        binding.tvType.text = type.lowercase(Locale.getDefault())

        binding.ivDoc.setImageResource(type.lowercase(Locale.getDefault()).fileIconByType())


        // Three states: while loading, the bar and loading icon show; a saved file hides both;
        // otherwise the bar stays with a download arrow.
        binding.pbLoading.progress = message.file?.progress ?: 0
        if (isFileLoading) {
            binding.pbLoading.isVisible = true
            binding.ivDownloadStatus.isVisible = true
            binding.ivDownloadStatus.setImageResource(R.drawable.ic_loading_file2)
        } else {
            if (isFileExist) {
                binding.pbLoading.isVisible = false
                binding.ivDownloadStatus.isVisible = false
            } else {
                binding.pbLoading.isVisible = true
                binding.ivDownloadStatus.isVisible = true
                binding.ivDownloadStatus.setImageResource(R.drawable.ic_download_arrow)
            }

        }

    }

    private fun isFileExists(message: Message): Boolean {
        return StorageManager.getSavedFile(itemView.context, message).exists()
    }

    companion object {
        fun create(parent: ViewGroup): FileHolder {
            return FileHolder(ItemFileBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
