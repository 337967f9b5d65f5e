/*
 * Fills the reply header of a chat row from the message's repliedMessage. bind first resets the
 * shared views to visible. It then shows a deleted placeholder when the replied message is gone,
 * or wires click handlers and fills the preview. The preview is built in two passes over the same
 * views: bindRepliedContent picks an image, video preview, file icon or sticker by type and MIME
 * type, and bindText writes a shortened text line with its entities. Because one binding is
 * rebound for many messages, each bind resets visibility before choosing what to show.
 */
package com.r7.ucall.ui.chat.adapter

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.r7.ucall.databinding.IncludeRepliedMessageBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.UtilsImage
import com.r7.ucall.utils.extensions.models.generateLastMessageText
import com.r7.ucall.utils.extensions.models.getSavedFileName
import com.r7.ucall.utils.extensions.models.isMyMessage
import com.r7.ucall.utils.fileIconByType
import com.r7.ucall.utils.storage.MimeTypeChecker
import com.r7.ucall.utils.storage.StorageManager
import java.util.Locale

class RepliedMessageView(
    private val context: Context,
    private val binding: IncludeRepliedMessageBinding
) {

    fun bind(
        message: Message,
        onClicked: (String) -> Unit,
        onLongClick: (Message, View) -> Unit,
        onContentClick: (Message) -> Unit
    ) {
        // These resets undo whatever the previous message's bind hid, since the same binding is
        // reused.
        binding.clRepliedMessage.isVisible = true
        binding.tvRepliedMessageUser.text = message.repliedMessage?.user?.name
        binding.llBottom.isVisible = true
        binding.tvRepliedmessage.isVisible = true
        binding.tvRepliedDeletedMessage.isVisible = false

        // A null repliedMessage shows the deleted placeholder and removes the click listener, so
        // tapping does not navigate. A long press still reports the reply itself.
        if (message.repliedMessage == null) {
            binding.root.setOnClickListener(null)
            binding.root.setOnLongClickListener { view ->
                onLongClick(message, view)
                true
            }
            showDeletedState()
        } else {
            // The click reports repliedMessageId rather than the replied message object, and
            // reports nothing when that id is null.
            binding.root.setOnClickListener {
                message.repliedMessageId?.let { messageId ->
                    onClicked(messageId)
                }
            }

            binding.root.setOnLongClickListener { view ->
                onLongClick(message, view)
                true
            }

            // Tapping the preview image opens the replied message's content, not the reply itself.
            binding.ivImage.setOnClickListener {
                message.repliedMessage?.let { replied ->
                    onContentClick(replied)
                }
            }

            showNormalState()
            bindRepliedContent(message)
            bindText(message)
        }
    }

    /**
     * Hides everything but the placeholder, including the author name and any image left over from
     * a previous bind.
     */
    private fun showDeletedState() {
        binding.tvRepliedDeletedMessage.isVisible = true
        binding.llBottom.isVisible = false
        binding.tvRepliedMessageUser.isVisible = false
        binding.tvImageExtension.isVisible = false
        binding.ivImage.isVisible = false
    }

    private fun showNormalState() {
        binding.tvRepliedDeletedMessage.isVisible = false
        binding.tvRepliedMessageUser.isVisible = true
        binding.tvRepliedmessage.isVisible = true
        binding.ivImage.isVisible = true
        binding.llBottom.isVisible = true
    }

    private fun bindRepliedContent(message: Message) {
        // Type 1 gets no media at all. Every other type starts with the attachment icon shown and
        // the image and extension hidden, and then the file's MIME type decides what is added.
        val repliedMessage = message.repliedMessage ?: return
        if (repliedMessage.type == 1) {
            binding.ivImage.isVisible = false
            binding.ivAttachement.isVisible = false
            binding.tvImageExtension.isVisible = false
            return
        }
        binding.ivAttachement.isVisible = true
        binding.ivImage.isVisible = false
        binding.tvImageExtension.isVisible = false

        repliedMessage.file?.file?.let { fileDetails ->
            val mimeType = fileDetails.mimeType
            val isImage = MimeTypeChecker.isImage(mimeType)
            // A video is detected by MIME type or, failing that, by the saved file name. A file
            // whose MIME type is not a video type still counts as video when its name matches.
            val isVideo = MimeTypeChecker.isVideo(mimeType) || MimeTypeChecker.isVideoByName(
                repliedMessage.getSavedFileName(context)
            )

            // Image wins when both checks are true, and anything else is treated as a generic
            // file. With no file details, none of these branches runs.
            when {
                isImage -> bindImage(message)

                isVideo -> bindVideo(message)

                else -> bindFile(message)
            }
        }

        // Runs after the file branch, so for a type 5 message the sticker is loaded into the same
        // image view after whatever the file branch set.
        if (repliedMessage.type == 5) {
            bindSticker(message)
        }
    }


    private fun bindImage(message: Message) {
        binding.ivImage.isVisible = true
        val repliedMessage = message.repliedMessage ?: return
        // A copy already on the device is preferred over any network load.
        val localFile = StorageManager.getSavedFile(context, repliedMessage)
        if (localFile.exists()) {
            Glide.with(context).load(localFile).into(binding.ivImage)
        } else {
            // Файла нет локально: сначала миниатюра, затем полный файл с сервера.
            repliedMessage.file?.thumb?.let {
                Glide.with(context).load(StorageManager.getUrlFromName(repliedMessage.file!!.thumb!!.name))
                    .into(binding.ivImage)
            } ?: repliedMessage.file?.file?.let {
                Glide.with(context).load(StorageManager.getUrlFromName(repliedMessage.file!!.file.name))
                    .into(binding.ivImage)
            }
        }
    }

    private fun bindVideo(message: Message) {
        val repliedMessage = message.repliedMessage ?: return
        val videoMetaData = repliedMessage.file?.metaData
        // Without a preview URI, the video falls back to the extension label and file icon.
        if (videoMetaData?.videoPreviewUri != null) {
            binding.ivImage.isVisible = true
            val previewUri = StorageManager.getUrlFromName(videoMetaData.videoPreviewUri!!)
            Glide.with(context).load(previewUri).into(binding.ivImage)
        } else {
            bindFileExtension(message)
        }
    }

    private fun bindFile(message: Message) {
        binding.ivImage.isVisible = true
        bindFileExtension(message)
    }

    private fun bindFileExtension(message: Message) {
        val repliedMessage = message.repliedMessage ?: return
        binding.tvImageExtension.isVisible = true
        // The extension is the text after the last dot of the original name: "report.PDF" gives
        // the label "PDF" and the icon lookup "pdf". A name with no dot yields the whole name. A
        // name ending in a dot yields an empty string, which takes the empty branch.
        val extension = repliedMessage.file?.file?.originalName?.split(".")?.last()
        if (extension.isNullOrEmpty()) {
            binding.tvImageExtension.text = ""
            binding.ivImage.setImageResource(fileIconByType(""))
        } else {
            binding.tvImageExtension.text = extension
            binding.ivImage.setImageResource(fileIconByType(extension.lowercase(Locale.getDefault())))
        }
    }

    private fun bindSticker(message: Message) {
        binding.ivImage.isVisible = true
        val repliedMessage = message.repliedMessage ?: return
        // Text that already starts with http is used as the sticker URL directly; anything else,
        // including null, goes through Utils.getUrlForStickers.
        val url = if (repliedMessage.getDecryptedMessage()?.startsWith("http") == true) {
            repliedMessage.getDecryptedMessage()
        } else {
            Utils.getUrlForStickers(repliedMessage.getDecryptedMessage())
        }
        UtilsImage.setImageWithLoader(binding.ivImage, -1, null, url)
    }

    private fun bindText(message: Message) {
        val repliedMessage = message.repliedMessage ?: return
        val lastMessageInfo =
            repliedMessage.generateLastMessageText(context)
        // Texts longer than 24 characters are cut to 23 by safeTrimToGrapheme. A 30-character line
        // is shortened, while one of exactly 24 stays as it is. Length counts UTF-16 units.
        val text = if (lastMessageInfo.first.length > 24) {
            binding.tvRepliedmessage.safeTrimToGrapheme(
                lastMessageInfo.first,
                23
            ).toString()
        } else {
            lastMessageInfo.first
        }
        // Taps on entities do nothing here because the callback is empty.
        binding.tvRepliedmessage.setTextWithEntities(
            text = text,
            entities = repliedMessage.entities,
            isMyMessage = message.isMyMessage(),
            onEntityClicked = { }
        )
        // The second value, when present, replaces the attachment icon. When it is null, the icon
        // keeps its earlier image.
        lastMessageInfo.second?.let {
            binding.ivAttachement.setImageResource(it)
        }
    }
}
