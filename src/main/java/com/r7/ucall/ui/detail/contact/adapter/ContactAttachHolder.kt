/*
 * Binds one attachment row, either a phone number or an email, to its item layout and passes taps
 * back to the callback the adapter supplied.
 */
package com.r7.ucall.ui.detail.contact.adapter

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemContactAttachmentBinding

class ContactAttachHolder(private val binding: ItemContactAttachmentBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Type 1 is phone; any other value renders as mail. Only phone rows show the image; the whole
     * row is clickable.
     */
    fun bind(attachmentType: Int, attachmentBody: String, onClickListener: (String, Int) -> Unit) = with(binding) {
        tvTitle.text = itemView.context.getString(
            when (attachmentType) {
                1 -> R.string.phone_title
                else -> R.string.mail
            }
        )

        ivImage.isVisible = when (attachmentType) {
            1 -> true
            else -> false
        }

        // Dashes are removed only for display: "555-12-34" shows as "5551234", but both click
        // handlers pass the original string.
        tvContent.text = attachmentBody.replace("-", "")
        ivImage.setOnClickListener {
            onClickListener.invoke(attachmentBody, attachmentType)
        }
        root.setOnClickListener {
            onClickListener.invoke(attachmentBody, attachmentType)
        }
    }
}
