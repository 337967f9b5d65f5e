/*
 * Shows speaker detail items in a RecyclerView list. Submitted lists are diffed by speakerId to
 * decide identity and by equality to decide content. Each row binds its text, an initials avatar
 * and a theme-based background that marks the current item. Row clicks go to onClick and avatar
 * clicks go to onSpeakerClick, each with the bound item. The avatar tint comes from the item's
 * color when that converts to a usable hex string; otherwise it uses a default stub color.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.voice_record

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemVoiceRecordSpeakerDetailsBinding
import com.r7.ucall.models.dictaphone.SpeakerDetailsUi
import com.r7.ucall.utils.Helper
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.graphics.ColorHelper

class VoiceRecordSpeakerDetailsAdapter(
    private val onClick: (SpeakerDetailsUi) -> Unit,
    private val onSpeakerClick: (SpeakerDetailsUi) -> Unit
) : ListAdapter<SpeakerDetailsUi, VoiceRecordSpeakerDetailsAdapter.SpeakerDetailsViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Items with the same speakerId count as the same row, so changes to other fields rebind
         * that row in place. Equality with == then decides whether a rebind is needed at all.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SpeakerDetailsUi>() {
            override fun areItemsTheSame(oldItem: SpeakerDetailsUi, newItem: SpeakerDetailsUi): Boolean {
                return oldItem.speakerId == newItem.speakerId
            }

            override fun areContentsTheSame(oldItem: SpeakerDetailsUi, newItem: SpeakerDetailsUi): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerDetailsViewHolder {
        val binding = ItemVoiceRecordSpeakerDetailsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SpeakerDetailsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SpeakerDetailsViewHolder, position: Int) {
       val item = getItem(position)

        holder.bind(item)
    }

    inner class SpeakerDetailsViewHolder(private val binding: ItemVoiceRecordSpeakerDetailsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set again on every bind, so a recycled holder always reports the item it
         * currently shows.
         */
        fun bind(item: SpeakerDetailsUi) {
            with(binding) {
                root.setOnClickListener { onClick(item) }
                clAvatar.setOnClickListener { onSpeakerClick(item) }

                tvName.text = item.content ?: ""

                // The colour is read from a theme attribute, so it follows the active theme.
                // Current items use a separate attribute from the other items.
                root.setBackgroundColor(
                    itemView.context.getColorAttribute(
                        if(item.isCurrent) { R.attr.dictaphoneCurrentSpeakerBg } else { R.attr.dictaphoneDetailedSpeakerBg }
                    )
                )

                tvAvatarName.text = Helper.nameInitials(item.name)

                // Any exception while converting or parsing the colour falls back to the same
                // default stub colour used when there is no hex value. For example, a malformed
                // string rejected by parseColor takes this path.
                try {
                    val hexColor = ColorHelper.toHexFormat(item.color)
                    // A null result from toHexFormat means there is no usable colour, so the
                    // default stub colour is used instead.
                    val avatarColor = if (hexColor != null) {
                        Color.parseColor(hexColor)
                    } else {
                        ContextCompat.getColor(itemView.context, R.color.default_avatar_stub_bg)
                    }

                    viewAvatarCircle.backgroundTintList = ColorStateList.valueOf(avatarColor)
                } catch (e: Exception) {
                    viewAvatarCircle.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.default_avatar_stub_bg
                        )
                    )
                }
            }
        }
    }
}
