/*
 * Shows speakers as rows with a name, an initials avatar tinted with the speaker's color, and an
 * edit icon that passes that row's speaker to the callback given at construction. The adapter
 * diffs each submitted list by id and then by full equality, so only rows whose speaker changed
 * are rebound.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.speakers

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemVoiceRecordSpeakerBinding
import com.r7.ucall.models.dictaphone.SpeakerDto
import com.r7.ucall.utils.Helper
import com.r7.ucall.utils.graphics.ColorHelper

class VoiceRecordSpeakersAdapter(
    private val onEditClick: (SpeakerDto) -> Unit
) : ListAdapter<SpeakerDto, VoiceRecordSpeakersAdapter.SpeakerViewHolder>(DIFF_CALLBACK) {

    inner class SpeakerViewHolder(private val binding: ItemVoiceRecordSpeakerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The click listener is set again on every bind, so a recycled holder reports the speaker
         * it shows now and not one it showed before.
         */
        fun bind(item: SpeakerDto) {
            binding.ivEdit.run {
                setOnClickListener { onEditClick(item) }
            }

            binding.tvName.text = item.name
            binding.tvAvatarName.text = Helper.nameInitials(item.name)

            try {
                // A null from toHexFormat selects the default stub color, and a string that
                // parseColor cannot read throws, which the catch below maps to the same default.
                val color = ColorHelper.toHexFormat(item.color)?.let {
                    Color.parseColor(it)
                } ?: ContextCompat.getColor(itemView.context, R.color.default_avatar_stub_bg)
                binding.viewAvatarCircle.backgroundTintList = ColorStateList.valueOf(color)
            } catch (e: Exception) {
                binding.viewAvatarCircle.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.default_avatar_stub_bg))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder {
        // Passing false leaves the new view unattached, because RecyclerView adds it to the parent
        // itself.
        val binding = ItemVoiceRecordSpeakerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SpeakerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int) {
        // currentList is the list most recently applied through submitList.
        holder.bind(currentList[position])
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SpeakerDto>() {
            // Matching ids make DiffUtil treat two entries as the same row, so a renamed speaker
            // is updated in place instead of being removed and inserted again.
            override fun areItemsTheSame(oldItem: SpeakerDto, newItem: SpeakerDto): Boolean {
                return oldItem.id == newItem.id
            }

            // Any difference under SpeakerDto equality, such as a new name or color, triggers a
            // rebind of that row.
            override fun areContentsTheSame(oldItem: SpeakerDto, newItem: SpeakerDto): Boolean {
                return oldItem == newItem
            }
        }
    }
}
