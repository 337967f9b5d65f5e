/*
 * Lists voice-message attachments, building a header, broken-item or voice holder for each view
 * type and binding list entries to them. updateData passes new lists to submitList, so rows are
 * read from currentList. Click and long-click lambdas reach both message holder types unchanged.
 */
package com.r7.ucall.ui.detail.attachments.voice_messages

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentBrokenMessageHolder
import com.r7.ucall.ui.detail.attachments.adapter.AttachmentsHeaderHolder
import com.r7.ucall.ui.detail.attachments.adapter.BaseAttachmentsAdapter

class VoiceMessagesAdapter(
    private var context: Context,
    val onClickListener: (Message) -> Unit,
    val onLongClickListener: (Message) -> Unit
) : BaseAttachmentsAdapter() {

    override fun updateData(newList: List<Message>) {
        submitList(newList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Any view type other than header or broken becomes a voice-message row.
            TYPE_HEADER -> AttachmentsHeaderHolder.create(parent)
            TYPE_BROKEN -> AttachmentBrokenMessageHolder.create(parent)
            else -> AttachmentVoiceMessageHolder.create(parent, context)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AttachmentsHeaderHolder -> holder.bind(currentList[position].message)
            is AttachmentVoiceMessageHolder -> holder.bind(
                currentList[position],
                onClickListener,
                onLongClickListener
            )
            is AttachmentBrokenMessageHolder -> holder.bind(
                currentList[position],
                onClickListener,
                onLongClickListener
            )
        }
    }

}
