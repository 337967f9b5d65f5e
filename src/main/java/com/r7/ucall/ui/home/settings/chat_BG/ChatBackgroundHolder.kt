/*
 * Renders one chat background tile according to its numeric type. Types 1 and 2 show a fixed icon
 * on the chat background color. Types 3 and 4 load a preview drawable chosen by the current light
 * or dark theme. Type 5 loads the image at the model's path and shows a delete button. After the
 * type branch, the card color marks the selected tile, and the row and delete clicks are wired to
 * the callbacks with this bind's model.
 */
package com.r7.ucall.ui.home.settings.chat_BG

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemChatBgBinding
import com.r7.ucall.models.ui.ChatBackgroundModel
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.getCurrentStateTheme
import com.r7.ucall.utils.themes.ThemesEnum

class ChatBackgroundHolder(private val binding: ItemChatBgBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: ChatBackgroundModel,
        onClickListener: (ChatBackgroundModel) -> Unit,
        onDeleteClickListener: (ChatBackgroundModel) -> Unit,
    ) {

        // Each branch sets the visibility of the icon, the image and the delete button itself,
        // because the holder is recycled and an earlier bind of another type may have left them in
        // a different state.
        when (data.type) {
            1 -> {
                binding.ivIcon.setImageResource(R.drawable.icon_chatbg_add)
                binding.imageBackground.setBackgroundColor(itemView.context.getColorAttribute(R.attr.colorChatBackground))
                binding.chatBGDelete.isVisible = false
                binding.ivImage.isVisible = false
                binding.ivIcon.isVisible = true
            }
            2 -> {
                binding.ivIcon.setImageResource(R.drawable.icon_chatbg_default)
                binding.imageBackground.setBackgroundColor(itemView.context.getColorAttribute(R.attr.colorChatBackground))
                binding.chatBGDelete.isVisible = false
                binding.ivImage.isVisible = false
                binding.ivIcon.isVisible = true
            }
            // Any theme other than LIGHT falls through to the dark preview; the model's alpha is
            // applied to the image view after the load has started.
            3 -> {
                if (itemView.context.getCurrentStateTheme() == ThemesEnum.LIGHT) Glide
                    .with(binding.ivImage.context)
                    .load(R.drawable.option_1_light_preview)
                    .optionalCenterCrop()
                    .into(binding.ivImage)
                else Glide
                    .with(binding.ivImage.context)
                    .load(R.drawable.option_1_dark_preview)
                    .optionalCenterCrop()
                    .into(binding.ivImage)

                binding.chatBGDelete.isVisible = false
                binding.ivImage.alpha = data.alpha
                binding.ivImage.isVisible = true
                binding.ivIcon.isVisible = false
            }
            4 -> {
                if (itemView.context.getCurrentStateTheme() == ThemesEnum.LIGHT) Glide
                    .with(binding.ivImage.context)
                    .load(R.drawable.option_2_light_preview)
                    .optionalCenterCrop()
                    .into(binding.ivImage)
                else Glide
                    .with(binding.ivImage.context)
                    .load(R.drawable.option_2_dark_preview)
                    .optionalCenterCrop()
                    .into(binding.ivImage)

                binding.chatBGDelete.isVisible = false
                binding.ivImage.alpha = data.alpha
                binding.ivImage.isVisible = true
                binding.ivIcon.isVisible = false
            }
            5 -> {
                // Glide decodes the file at a fixed 76 by 100 pixel size and center crops it, so a
                // large picked image is not decoded at full resolution for the small tile.
                Glide
                    .with(itemView.context)
                    .load(data.path)
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.overrideOf(76, 100))
                    .into(binding.ivImage)

                binding.chatBGDelete.isVisible = true
                binding.ivImage.alpha = data.alpha
                binding.ivImage.isVisible = true
                binding.ivIcon.isVisible = false
            }
        }

        // Type 1 never gets the highlight, even when it is selected; every other type uses
        // colorPrimaryDark when selected and backgroundColorVariant otherwise.
        if (data.selected && data.type != 1) {
            binding.main.setCardBackgroundColor(binding.root.context.getColorAttribute(androidx.appcompat.R.attr.colorPrimaryDark))
        } else {
            binding.main.setCardBackgroundColor(binding.root.context.getColorAttribute(R.attr.backgroundColorVariant))
        }

        // Listeners are replaced on every bind so that a recycled row reports the model it now
        // shows, not the one it was first bound to.
        itemView.setOnClickListener {
            onClickListener(data)
        }

        binding.chatBGDelete.setOnClickListener {
            onDeleteClickListener(data)
        }
    }
}
