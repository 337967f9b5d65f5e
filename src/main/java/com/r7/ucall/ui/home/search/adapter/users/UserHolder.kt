/*
 * Fills one search-result row from a UserModel: the attribute and name strings are parsed as HTML
 * into styled text, and the favourite icon, status text, call button and avatar are set. The
 * click, long-click and call callbacks each receive the model bound in that call. Since bind runs
 * again whenever the holder is reused, it resets every view it touches.
 */
package com.r7.ucall.ui.home.search.adapter.users

import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.utils.findQueryInString
import com.r7.ucall.utils.findQueryInUserModel
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser

class UserHolder(
    private val binding: ItemSearchWContentBinding, private var hideCallBtn: Boolean = false
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: UserModel,
        onClickListener: (UserModel) -> Unit,
        onLongClickListener: (UserModel) -> Unit,
        onCallListener: (UserModel) -> Unit
    ) {
        binding.root.setOnClickListener {
            onClickListener(data)
        }

        val sAttr = HtmlCompat.fromHtml(
            findQueryInUserModel(data, itemView.context), HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        // An empty result hides the line and clears its text, so a reused holder never keeps the
        // attributes of the row it showed before.
        if (sAttr.isEmpty()) {
            binding.tvAttributes.isVisible = false
            binding.tvAttributes.text = ""
        } else {
            binding.tvAttributes.isVisible = true
            binding.tvAttributes.text = sAttr
        }

        // Only the value 1 shows the star; 0 or any other number hides it.
        binding.ivFavoriteContact.isVisible = data.isFavorite == 1

        binding.tvContent.text = GetStatusTextUseCase(itemView.context).execute(data)
        binding.tvName.text =
            HtmlCompat.fromHtml(findQueryInString(data.name), HtmlCompat.FROM_HTML_MODE_LEGACY)

        // Returning true consumes the long press, so the plain click listener does not also fire.
        binding.root.setOnLongClickListener {
            onLongClickListener(data)
            true
        }

        // This flag is fixed when the holder is built, so every row it binds shows or hides the
        // button the same way.
        binding.callButton.isVisible = !hideCallBtn

        binding.callButton.setOnClickListener {
            onCallListener(data)
        }

        binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromUser(data))
    }

}
