/*
 * Fills one participant row of a selectable list and turns row clicks into selection changes. The
 * bound UserModel supplies the name, checked state, status text and avatar. A click is passed back
 * up as that user paired with the checkbox's new value.
 */
package com.r7.ucall.ui.create.room.participants.new1.adapter.all

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemParticipantBinding
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.UserModel
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.utils.findQueryInString
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser
import kotlin.Pair

class ParticipantHolder(
    private val binding: ItemParticipantBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: UserModel, onCheckBoxValueChanged: (Pair<UserModel, Boolean>) -> Unit) {
        // With no active search the trimmed name is shown as plain text; otherwise the string from
        // findQueryInString is parsed as HTML in legacy mode.
        if (QueryData.query.isEmpty()) {
            binding.tvName.text = data.name?.trim()
        } else {
            // Highlight the current search query inside the name
            binding.tvName.text = HtmlCompat.fromHtml(
                data.name.orEmpty().trim().findQueryInString(),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
        // Set on every bind because a recycled row keeps the previous user's checkbox state.
        binding.cbSelected.isChecked = data.isSelected
        binding.tvLastSeen.text = GetStatusTextUseCase(itemView.context).execute(data)

        // The listener is replaced on each bind, so a recycled row always reports the user it
        // currently shows.
        binding.root.setOnClickListener {
            binding.cbSelected.isChecked = !binding.cbSelected.isChecked
            onCheckBoxValueChanged(Pair(data, binding.cbSelected.isChecked))
        }
        binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromUser(data))
    }
}
