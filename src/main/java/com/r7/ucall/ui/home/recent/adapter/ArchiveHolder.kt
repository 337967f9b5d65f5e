/*
 * Binds the single archive row of the recent list: a fixed title, the names of the archive's last
 * chats joined by commas, an unread counter, and a click that passes the bound ArchiveDto back to
 * the caller.
 */
package com.r7.ucall.ui.home.recent.adapter

import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemArchiveBinding
import com.r7.ucall.models.archive.ArchiveDto

class ArchiveHolder(
    private val binding: ItemArchiveBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(archive: ArchiveDto, onClick: ((ArchiveDto) -> Unit)?) {
        binding.tvArchive.text = itemView.context.getString(R.string.archive)
        binding.tvArchiveDescription.text = archive.lastChats.joinToString(", ") { it.name }
        binding.tvCountArchive.text = archive.unreadChatsCount.toString()
        // The badge is hidden at zero or below, so an archive with 0 unread chats shows no
        // counter.
        binding.tvCountArchive.isGone = archive.unreadChatsCount <= 0
        binding.ivAvatar.loadAvatarForArchive()
        binding.root.setOnClickListener {
            onClick?.invoke(archive)
        }
    }
}
