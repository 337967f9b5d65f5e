/*
 * Feeds the recents list into a RecyclerView, optionally preceded by one archive row at adapter
 * position 0. Each position-based method first checks isArchivePos and otherwise maps the position
 * through headerOffset into list, so while an archive is set an adapter position is the list index
 * plus one. Rows are built by chat type, and recent holders receive the click, call and swipe
 * callbacks plus selection state. updateData replaces the list through a DiffUtil pass, while the
 * other update methods only notify positions that need rebinding.
 */
package com.r7.ucall.ui.home.recent.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemArchiveBinding
import com.r7.ucall.databinding.ItemRecentBinding
import com.r7.ucall.models.archive.ArchiveDto
import com.r7.ucall.models.chat.ChatActionModel
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.call.CallActionClick
import com.r7.ucall.utils.extensions.dispatchUpdatesToOffset
import com.r7.ucall.utils.extensions.models.isSupportedChatType

class RecentsAdapter(
    list: List<RecentModel>,
    private val onClickListener: (RecentModel) -> Unit,
    private val onLongClickListener: (RecentModel) -> Unit,
    private val onCallListener: ((CallActionClick) -> Unit),
    private val onArchiveClick: ((ArchiveDto) -> Unit)?,
    private val supportFragmentManager: FragmentManager,
    private val selectedItems: List<RecentModel>? = null,
    private val onSwipeAction: ((RecentModel, (Boolean) -> Unit) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigned only by updateData, though setHistoryAction mutates its elements in place.
     */
    var list: List<RecentModel> = list
        private set

    private var archiveDto: ArchiveDto? = null

    companion object {
        /**
         * Negative, so it cannot clash with the chat types 1 to 5 that onCreateViewHolder
         * recognises.
         */
        private const val VIEW_TYPE_ARCHIVE = -10
        /**
         * Recent ids are an Int hashCode widened to Long, so they stay within the Int range and
         * never equal Long.MIN_VALUE.
         */
        private const val ARCHIVE_ID = Long.MIN_VALUE
    }

    var currentConference: ConferenceCallReceived? = null
    var prevCurrentConference: ConferenceCallReceived? = null

    fun hasArchive() = archiveDto != null

    private fun headerOffset() = if (hasArchive()) 1 else 0

    private fun isArchivePos(position: Int) = hasArchive() && position == 0

    /**
     * With an archive, position 3 reads list[2]; without one, it reads list[3]. Callers must rule
     * out the archive position first.
     */
    private fun recentAt(position: Int) = list[position - headerOffset()]

    override fun getItemCount() = list.size + headerOffset()

    override fun getItemViewType(position: Int): Int {
        if (isArchivePos(position)) return VIEW_TYPE_ARCHIVE
        return recentAt(position).chatType
    }

    override fun getItemId(position: Int): Long {
        if (isArchivePos(position)) return ARCHIVE_ID
        return recentAt(position)._id.hashCode().toLong()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_ARCHIVE) {
            val binding = ItemArchiveBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ArchiveHolder(binding)
        }
        val itemBinding = ItemRecentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Unknown chat types fall back to the private chat holder.
        return when (viewType) {
            1 -> PrivateChatHolder(itemBinding)
            2 -> GroupHolder(itemBinding)
            3 -> RoomHolder(itemBinding)
            4 -> SavedMessagesHolder(itemBinding)
            5 -> NotificationsChatHolder(itemBinding)
            else -> PrivateChatHolder(itemBinding)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // archiveDto is non-null here because isArchivePos requires hasArchive().
        if (isArchivePos(position)) {
            (holder as ArchiveHolder).bind(archiveDto!!, onArchiveClick)
            return
        }
        val item = recentAt(position)
        val h = holder as RecentHolder
        val recentId = item._id
        val cName = item.room?.name ?: item.user?.name
        Log.d("RecentsAdapter RecentsAdapter", "onBindViewHolder position=$position id=$recentId name=$cName")
        // Selection is matched by _id, not by identity; a null selectedItems means nothing is
        // selected.
        val isSelect = selectedItems?.any { it._id == item._id } ?: false
        // The swipe callback is pre-bound to this item, so the holder supplies only the result
        // callback; without onSwipeAction it gets null.
        h.bind(item, onClickListener, onLongClickListener, onCallListener, currentConference, supportFragmentManager, isSelect, onSwipeAction?.let { { onResult -> it(item, onResult) } })
    }

    fun updateArchive(archive: ArchiveDto?) {
        val hadArchive = archiveDto != null
        val hasNewArchive = archive != null
        archiveDto = archive
        // Appearing inserts row 0, disappearing removes it, replacing rebinds it, and staying
        // absent notifies nothing.
        when {
            !hadArchive && hasNewArchive -> notifyItemInserted(0)
            hadArchive && !hasNewArchive -> notifyItemRemoved(0)
            hadArchive && hasNewArchive -> notifyItemChanged(0)
            else -> {}
        }
    }

    fun updateUIData() {
        // Rebinds only the recent rows, skipping the archive row when it is present.
        notifyItemRangeChanged(headerOffset(), list.size)
    }

    fun updateData(fullRecents: List<RecentModel>) {
        // Each setting change may notify a full-range rebind before the diff runs.
        setThreeLineMode(ApplicationSettings.GetIsThreeLines())
        setSwipeActionId(ApplicationSettings.GetSwipeActionId())
        val filtered = fullRecents.filter { it.isSupportedChatType() }
        // Built from the old list and the previous conference before prevCurrentConference
        // advances, so the diff can detect a conference change.
        val callback = RecentDiffUtilCallback(list, filtered, currentConference, prevCurrentConference)
        prevCurrentConference = currentConference

        DiffUtil.calculateDiff(callback).let {
            // The list is swapped before dispatching, so rebinds triggered by the dispatch read
            // the new data; the header offset is passed because diff indices are list indices.
            list = filtered
            it.dispatchUpdatesToOffset(this, headerOffset())
        }
    }

    private var isThreeLine = false
    /**
     * Seeded from settings so the first updateData rebinds only if the setting has changed.
     */
    private var swipeActionId = ApplicationSettings.GetSwipeActionId()

    fun setThreeLineMode(newValue: Boolean) {
        // Returns early on an unchanged value, avoiding a rebind of every row, archive included.
        if (isThreeLine == newValue) return
        isThreeLine = newValue
        notifyItemRangeChanged(0, itemCount)
    }

    fun setSwipeActionId(newValue: Int) {
        if (swipeActionId == newValue) return
        swipeActionId = newValue
        notifyItemRangeChanged(0, itemCount)
    }

    fun updateItem(item: RecentModel) {
        val listId = list.indexOfFirst { it._id == item._id }
        // Unknown ids are ignored; otherwise the row is rebound from the element already in list,
        // for example index 0 becomes position 1 with an archive.
        if (listId == -1) return
        notifyItemChanged(listId + headerOffset())
    }

    fun setHistoryAction(actions: MutableList<ChatActionModel>) {
        list.forEachIndexed { i, item ->
            val actionsForRoom = ArrayList(actions.filter { it.roomId == item.roomId })
            if (item.chatActionModel != actionsForRoom) {
                item.chatActionModel = actionsForRoom
                notifyItemChanged(i + headerOffset())
            }
        }
    }
}
