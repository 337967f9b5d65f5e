/*
 * Binds one phone contact into a list row, showing an avatar built from the name's first character
 * and photo, the name, and a subtitle, and passes row taps to the supplied callback.
 */
package com.r7.ucall.ui.chat.attach.contact.adapter

import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemContactBinding
import com.r7.ucall.models.PhoneContactModel

class ContactHolder(
    private val binding: ItemContactBinding,
    private val onClick: (PhoneContactModel) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: PhoneContactModel) {
        binding.ivAvatar.loadAvatarForNumber(data.name[0].toString(), data.photoUri)
        binding.tvName.text = data.name
        // Shows the first phone, or else the first email, or else nothing.
        binding.tvSubtitle.text = data.phones.orEmpty().firstOrNull() ?: data.emails.orEmpty().firstOrNull() ?: ""
        binding.root.setOnClickListener {
            onClick(data)
        }
    }
}
