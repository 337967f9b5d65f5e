/*
 * Renders StreamingConfigDto items in a RecyclerView with two row layouts. Live rows show only the
 * name, and other rows show a radio button plus a menu button that report clicks through the
 * constructor callbacks. Rows are matched by streamingId and compared by the DTO's equals when a
 * new list is submitted. The row type, checked state and radio visibility come from the plain
 * fields liveId, selectedId and showRadio. Changing those fields does not rebind any row by
 * itself, and positionById gives the index of a row to refresh.
 */
package com.r7.ucall.ui.stream.data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemStreamConfigBinding
import com.r7.ucall.databinding.ItemStreamConfigLiveBinding
import com.r7.ucall.models.stream.StreamingConfigDto

class StreamsAdapter(
    private val onItemClick: (StreamingConfigDto, View) -> Unit,
    private val onRadioClick: (StreamingConfigDto) -> Unit
) : ListAdapter<StreamingConfigDto, RecyclerView.ViewHolder>(DIFF) {

    /**
     * A row uses the live layout when its id equals liveId or when its own isAlive flag is set.
     */
    var liveId: String? = null
    var selectedId: String? = null
    var showRadio: Boolean = false

    /**
     * Returns NO_POSITION for a null or empty id or for no match; for id "b" in a list [a, b] it
     * returns 1.
     */
    fun positionById(id: String?): Int {
        if (id.isNullOrEmpty()) return RecyclerView.NO_POSITION
        return currentList.indexOfFirst { it.streamingId == id }.takeIf { it >= 0 } ?: RecyclerView.NO_POSITION

    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<StreamingConfigDto>() {
            override fun areItemsTheSame(o: StreamingConfigDto, n: StreamingConfigDto) = o.streamingId == n.streamingId
            // Content equality uses the DTO's equals, so any differing field rebinds the row.
            override fun areContentsTheSame(o: StreamingConfigDto, n: StreamingConfigDto) = o == n
        }

        const val TYPE_STREAM_CONFIG_LIVE = 1

        const val TYPE_STREAM_CONFIG = 0

    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // For example, with liveId "x", an item "y" with isAlive true is still drawn as live.
        return if(item.streamingId == liveId || item.isAlive) TYPE_STREAM_CONFIG_LIVE else TYPE_STREAM_CONFIG
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than the live one gets the regular holder.
        return when(viewType) {
            TYPE_STREAM_CONFIG_LIVE -> {
                StreamConfigLiveViewHolder(
                    ItemStreamConfigLiveBinding.inflate(inflater, parent, false)
                )
            }
            else -> {
                StreamConfigViewHolder(
                    ItemStreamConfigBinding.inflate(inflater, parent, false),
                    onItemClick,
                    onRadioClick
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when(holder) {
            is StreamConfigViewHolder -> {
                holder.bind(item, showRadio, selectedId)
            }
            is StreamConfigLiveViewHolder -> {
                holder.bind(item)
            }
        }
    }



    class StreamConfigViewHolder(
        private val binding: ItemStreamConfigBinding,
        private val onItemClick: (StreamingConfigDto, View) -> Unit,
        private val onRadioClick: (StreamingConfigDto) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: StreamingConfigDto, showRadio: Boolean, selectedId: String?) {
            binding.rbSelect.text = item.name
            // The checked state is set even when the radio is hidden, so it is already correct
            // once showRadio turns on.
            binding.rbSelect.isChecked = (item.streamingId == selectedId)
            if (showRadio) {
                // The radio drawable is set again because a recycled row may have had it blanked
                // in the hidden branch.
                binding.rbSelect.setButtonDrawable(
                    AppCompatResources.getDrawable(itemView.context, R.drawable.abc_btn_radio_material)
                )
                binding.rbSelect.isClickable = true
                binding.rbSelect.setOnClickListener { onRadioClick(item) }
                // Skips the check animation so a recycled view does not animate from its previous
                // item's state.
                binding.rbSelect.jumpDrawablesToCurrentState()
            } else {
                // The listener and clickability are cleared so a hidden radio cannot fire
                // onRadioClick with an item from an earlier bind.
                binding.rbSelect.setOnClickListener(null)
                binding.rbSelect.isClickable = false
                binding.rbSelect.setButtonDrawable(android.R.color.transparent)
            }
            // The menu button view is passed to onItemClick together with the item.
            binding.btnMenu.setOnClickListener { onItemClick(item, binding.btnMenu) }
        }

    }

    class StreamConfigLiveViewHolder(
        private val binding: ItemStreamConfigLiveBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: StreamingConfigDto) {
            binding.tvName.text = item.name
            // Removes any width cap on the name, so long names are not limited to a fixed width.
            binding.tvName.maxWidth = Int.MAX_VALUE
        }

    }
}
