/*
 * Turns a fixed list of strings of one attachment type into rows, giving every row the same type
 * and the same click callback.
 */
package com.r7.ucall.ui.detail.contact.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemContactAttachmentBinding

class ContactAttachmentsAdapter(
    val list: List<String>,
    private val attachmentType: Int,
    val onClickListener: (String, Int) -> Unit
) :
    RecyclerView.Adapter<ContactAttachHolder>() {

    /**
     * Inflated against the parent for layout params but not attached, since RecyclerView attaches
     * the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactAttachHolder {
        return ContactAttachHolder(
            ItemContactAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ContactAttachHolder, position: Int) {
        // The position indexes the list directly; the list is only read here, so it stays in step
        // with getItemCount.
        holder.bind(attachmentType, list[position], onClickListener)
    }
}
