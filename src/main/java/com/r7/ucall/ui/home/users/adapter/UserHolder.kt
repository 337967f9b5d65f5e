/*
 * Fills one contact row from a UserModel: avatar, favorite star, status text, name, selection
 * background and indicator. It also sets click and long-click handlers that pass the bound user
 * back to the adapter's callbacks. The query only chooses how the name is shown. A non-empty query
 * sends the name through findQueryInString and renders it as HTML, and an empty one shows the
 * trimmed plain name.
 */
package com.r7.ucall.ui.home.users.adapter

import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemContactsUserBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.utils.findQueryInString
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser

class UserHolder(private val binding: ItemContactsUserBinding) :
    RecyclerView.ViewHolder(binding.root)
{
    fun bind(
        data: UserModel,
        onClickListener: (UserModel) -> Unit,
        onLongClickListener: (UserModel) -> Unit,
        query: String
    ) {
        // Listeners are set again on every bind because holders are recycled, so each lambda must
        // capture the user bound now, not an earlier one.
        binding.root.setOnClickListener {
            onClickListener(data)
        }

        binding.ivAvatar.loadAvatarFrom(
            UserAvatarState.fromUser(
                user = data
            )
        )
        // Only the value 1 shows the star, and any other number hides it.
        binding.ivFavoriteContact.isVisible = data.isFavorite == 1
        binding.tvLastSeen.text = GetStatusTextUseCase(itemView.context).execute(data)

        if (query.isNotEmpty()) {
            binding.tvName.text =
                HtmlCompat.fromHtml(findQueryInString(data.name), HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            binding.tvName.text = data.name.trim()
        }

        // The color comes from theme attributes: selected rows use the app's selected color, all
        // others the Material background color, so a recycled row never keeps a stale highlight.
        binding.clContact.setBackgroundColor(
            itemView.context.getColorAttribute(
                if (data.isSelected) R.attr.itemHolderSelectedBackgroundColor else com.google.android.material.R.attr.backgroundColor
            )
        )

        binding.selectionIndicator.isVisible = data.isSelected

        // Returning true consumes the long press, so the plain click listener does not fire after
        // it.
        itemView.setOnLongClickListener {
            onLongClickListener(data)
            true
        }
    }
}
