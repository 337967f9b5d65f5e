/*
 * Shows mini applications in a RecyclerView, diffing lists with ApplicationsComparator. Each
 * item's subclass picks a view type, the view type picks a holder, and binding casts the item back
 * to that subclass, so the three mappings must stay in step. Both holders inflate the same item
 * layout and forward clicks to the one listener.
 */
package com.r7.ucall.ui.home.applications.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.r7.ucall.databinding.ItemApplicationBinding
import com.r7.ucall.ui.home.applications.MiniApplication

class ApplicationsAdapter(
    private val onClickListener: (MiniApplication) -> Unit
) : ListAdapter<MiniApplication, RecyclerView.ViewHolder>(ApplicationsComparator()) {
    companion object {
        const val TYPE_WEB_APP = 0
        const val TYPE_VOICE_RECORDER = 1
    }

    /**
     * Maps AiDictaphone to 1 and WebApp to 0; any other subclass throws here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MiniApplication.AiDictaphone -> TYPE_VOICE_RECORDER
            is MiniApplication.WebApp -> TYPE_WEB_APP
            else -> throw Exception()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemApplicationBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return when (viewType) {
            TYPE_WEB_APP -> WebAppHolder(binding, onClickListener)
            TYPE_VOICE_RECORDER -> VoiceRecorderHolder(binding, onClickListener)
            else -> throw IllegalStateException()
        }
    }

    override fun getItemCount(): Int = currentList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts rely on the holder having been created for this position's view type.
        when (holder) {
            is WebAppHolder -> holder.bind(getItem(position) as MiniApplication.WebApp)
            is VoiceRecorderHolder -> holder.bind(getItem(position) as MiniApplication.AiDictaphone)
        }
    }
}
