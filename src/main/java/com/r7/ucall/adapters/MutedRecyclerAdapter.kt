package com.r7.ucall.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemBlockedMutedBinding
import com.r7.ucall.models.ui.MutedChatModel
import com.r7.ucall.utils.Utils
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromMutedChat

/**
 * Chats whose notifications are turned off. Each row has a switch that is on while the chat's
 * notifications are on; turning it passes the chat and "unmute" or "mute" to the listener.
 */
class MutedRecyclerAdapter : RecyclerView.Adapter<MutedRecyclerAdapter.Holder>() {

    private var list: List<MutedChatModel> = emptyList()

    /**
     * Ids of the chats whose notifications have been turned on again from this list.
     */
    private val unmutedIds = mutableSetOf<String>()

    private var onItemClicked: ((MutedChatModel, String) -> Unit)? = null

    fun setOnItemClickedListener(listener: (user: MutedChatModel, action: String) -> Unit) {
        onItemClicked = listener
    }

    fun updateData(newList: List<MutedChatModel>) {
        list = newList
        // A fresh list holds muted chats only.
        unmutedIds.clear()
        notifyDataSetChanged()
    }

    /**
     * roomId is the id of the chat's room, e.g. "3-<room id>"; a private chat's room id holds the
     * user's id.
     */
    fun updateSwitchForItem(roomId: String, isUnmuted: Boolean) {
        list.forEachIndexed { index, item ->
            if (matchesRoom(item, roomId)) {
                val changed = if (isUnmuted) unmutedIds.add(item._id) else unmutedIds.remove(item._id)
                if (changed) notifyItemChanged(index)
            }
        }
    }

    private fun matchesRoom(item: MutedChatModel, roomId: String): Boolean {
        if (roomId == "${item.type}-${item._id}") return true
        return item.type == 1 && roomId.startsWith("1-") && roomId.contains(item._id)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemBlockedMutedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.bind(item, unmutedIds.contains(item._id)) { checked ->
            if (checked) unmutedIds.add(item._id) else unmutedIds.remove(item._id)
            onItemClicked?.invoke(item, if (checked) ACTION_UNMUTE else ACTION_MUTE)
        }
    }

    class Holder(private val binding: ItemBlockedMutedBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MutedChatModel, notificationsOn: Boolean, onSwitched: (Boolean) -> Unit) {
            binding.nameOfUser.text = item.name
            if (item.type == 1) {
                binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromMutedChat(item))
            } else {
                binding.ivAvatar.loadAvatarForRoom(
                    Utils.getAvatarUrl(item.avatar),
                    item.name,
                    item.color,
                    item.readOnly == 1
                )
            }
            // The listener is dropped while the state is set, so binding does not count as a tap.
            binding.scDisturb.setOnCheckedChangeListener(null)
            binding.scDisturb.isChecked = notificationsOn
            binding.scDisturb.setOnCheckedChangeListener { _, isChecked -> onSwitched(isChecked) }
        }
    }

    companion object {
        private const val ACTION_MUTE = "mute"
        private const val ACTION_UNMUTE = "unmute"
    }
}
