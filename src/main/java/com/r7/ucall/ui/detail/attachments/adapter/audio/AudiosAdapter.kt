/*
 * Lists audio attachments on top of BaseAttachmentsAdapter, creating a header, broken-message or
 * audio row for each view type. Every row takes its Message from currentList at its position. New
 * data arrives only through submitList. The Context given to the constructor is handed to each
 * AudioHolder, which casts it to its listener.
 */
package com.r7.ucall.ui.detail.attachments.adapter.audio

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemAudioBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentBrokenMessageHolder
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentsHeaderHolder
import com.r7.ucall.ui.detail.attachments.adapter.BaseAttachmentsAdapter

class AudiosAdapter(
    private var context: Context,
    val onClickListener: (message: Message) -> Unit,
    val onLongClickListener: (message: Message) -> Unit
) : BaseAttachmentsAdapter() {

    /**
     * Any view type other than TYPE_HEADER or TYPE_BROKEN gets an audio row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                AttachmentsHeaderHolder.create(parent)
            }
            TYPE_BROKEN -> {
                AttachmentBrokenMessageHolder.create(parent)
            }
            else -> {
                // attachToRoot is false because RecyclerView adds the row view itself.
                val binding = ItemAudioBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // The adapter's own context is passed rather than parent.context, because the
                // holder casts it to OnAudioHolderListener.
                AudioHolder(binding, context)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Header rows bind only message.message, while audio and broken rows get the whole Message
        // and both click callbacks.
        if (holder is AttachmentsHeaderHolder) {
            val message = currentList[position]
            holder.bind(message.message)
        } else if (holder is AudioHolder) {
            val message = currentList[position]
            holder.bind(message, onClickListener, onLongClickListener)
        } else if (holder is AttachmentBrokenMessageHolder) {
            val message = currentList[position]
            holder.bind(message, onClickListener, onLongClickListener)
        }
    }

    /**
     * Rows read currentList, so new data reaches them only through submitList.
     */
    override fun updateData(newList: List<Message>) {
        submitList(newList)
    }
}
