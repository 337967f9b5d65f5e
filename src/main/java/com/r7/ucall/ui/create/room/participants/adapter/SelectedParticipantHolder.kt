/*
 * Binds one selected-participant row. The signed-in user gets a fixed label with no remove or
 * favorite icon. Everyone else shows their name, with the search query highlighted when one is
 * set, plus a remove button that hands the model to the callback and an optional favorite icon.
 */
package com.r7.ucall.ui.create.room.participants.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemSelectedUserBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.ColorUtils
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.findQueryInString

class SelectedParticipantHolder(
    private val binding: ItemSelectedUserBinding
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: UserModel,
        query: String,
        onRemoveClicked  : (UserModel) -> Unit
    ) {
        // Compares ids with the signed-in user held by UserSingleton.
        val isMe = data._id == UserSingleton.getInstance().user._id

        if (isMe) {
            binding.tvName.text = itemView.context.getString(R.string.i_am_template, data.name)
            // Visibility is set in both branches because a recycled holder keeps whatever the
            // previous row left.
            binding.ibRemove.visibility = View.GONE
            binding.ivFavoriteContact.visibility = View.GONE
        } else {
            binding.tvName.text = if (query.isEmpty()) {
                data.name
            } else {
                // The highlight colour becomes a hex string that findQueryInString embeds in
                // markup, and HtmlCompat renders the result.
                val color = ColorUtils.colorIntToHex(
                    ContextCompat.getColor(itemView.context, R.color.active_color_blue)
                )
                HtmlCompat.fromHtml(
                    query.findQueryInString(data.name, color),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            }
            binding.ibRemove.visibility = View.VISIBLE
            binding.ibRemove.setOnClickListener {
                onRemoveClicked  .invoke(data)
            }
            // Shown only when isFavorite equals 1; any other value hides it.
            binding.ivFavoriteContact.isVisible = data.isFavorite == 1
        }

        binding.ivAvatar.loadAvatarForUserWithOutStatus(Utils.getAvatarUrl(data.avatar), data.name, data.color)
    }
}
