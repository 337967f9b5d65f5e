package com.r7.ucall.ui.chat.chat_search_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemSearchMessageBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.room_models.Message

/**
 * Results of a search in one chat, newest page last. The searched text is passed with each update
 * so rows can highlight it. The message the chat scrolled to is marked (isToScroll) until the
 * next scroll.
 */
class SearchMessagesAdapter(
    list: ArrayList<Message>,
    private val roomModel: RoomModel?,
    private val onClickListener: (message: Message, view: View) -> Unit,
    private var users: List<RoomUserModel>?
) : RecyclerView.Adapter<SearchMessagesHolder>() {

    var list: MutableList<Message> = list
        private set

    private var textToSearch: String = ""
    private var scrolledMessagePosition = -1
    private var mentionMessage: Message? = null

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchMessagesHolder {
        val binding = ItemSearchMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchMessagesHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchMessagesHolder, position: Int) {
        val message = list[position]
        holder.bind(message, roomModel, onClickListener, textToSearch)
        holder.itemView.isActivated = message.isToScroll
        if (message === mentionMessage) {
            message.isToScroll = false
            mentionMessage = null
        }
    }

    /**
     * Replaces the rows; the caller notifies the changed range.
     */
    fun updateData(newList: List<Message>, users: List<RoomUserModel>?, textToSearch: String) {
        val oldSize = list.size
        list = newList.toMutableList()
        this.users = users
        this.textToSearch = textToSearch
        // Rows past the new end are gone; the caller only redraws the rows that remain.
        if (oldSize > list.size) {
            notifyItemRangeRemoved(list.size, oldSize - list.size)
        } else if (list.size > oldSize) {
            notifyItemRangeInserted(oldSize, list.size - oldSize)
        }
    }

    fun setMessageToScroll(messagePosition: Int) {
        list[messagePosition].isToScroll = true
        notifyItemChanged(messagePosition)
        scrolledMessagePosition = messagePosition
    }

    /**
     * A mention is marked for one redraw only.
     */
    fun setMessageToScrollMention(messagePosition: Int) {
        list[messagePosition].isToScroll = true
        notifyItemChanged(messagePosition)
        scrolledMessagePosition = messagePosition
        mentionMessage = list[messagePosition]
    }

    fun removeSelectionForScrolledMessage() {
        if (scrolledMessagePosition != -1 && scrolledMessagePosition <= list.lastIndex) {
            list[scrolledMessagePosition].isToScroll = false
            notifyItemChanged(scrolledMessagePosition)
        }
    }
}
