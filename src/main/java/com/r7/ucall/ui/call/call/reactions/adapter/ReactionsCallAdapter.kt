/*
 * Lists call reactions in a RecyclerView, showing each one as emoji text or as a custom image
 * loaded with Glide. The owner passes a click callback when constructing the adapter and supplies
 * data through setItems. The inner view holder fills each row and passes that row's ReactionDto to
 * the callback when it is tapped.
 */
package com.r7.ucall.ui.call.call.reactions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.r7.ucall.databinding.ItemReactionCallBinding
import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.utils.url.UrlUtils

class ReactionsCallAdapter(
    private val onReactionClick: ((item: ReactionDto) -> Unit),
) :
    RecyclerView.Adapter<ReactionsCallAdapter.ReactionCallViewHolder>() {

    /**
     * Starts empty, so no rows show until setItems runs.
     */
    private var _items = listOf<ReactionDto>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReactionCallViewHolder {
        val binding = ItemReactionCallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReactionCallViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReactionCallViewHolder, position: Int) {
       val item = _items[position]
       holder.bind(item).also {
           holder.itemView.setOnClickListener { onReactionClick.invoke(item) }
       }
    }

    override fun getItemCount(): Int {
       return _items.size
    }

    inner class ReactionCallViewHolder(private val binding: ItemReactionCallBinding):RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ReactionDto){
            binding.root.setOnClickListener { onReactionClick.invoke(item) }


            // INVISIBLE keeps both views in the layout, so the row size does not change; any other
            // type leaves the recycled views as they were.
            if (item.type == "emoji"){
                binding.ivCustomReaction.visibility = View.INVISIBLE
                binding.tvEmoji.visibility = View.VISIBLE
                binding.tvEmoji.text = item.emoji
            }else if(item.type == "custom"){
                binding.ivCustomReaction.visibility = View.VISIBLE
                binding.tvEmoji.visibility = View.INVISIBLE

                // ALL caches both the source and the decoded image on disk.
                Glide.with(itemView)
                    .load( UrlUtils.getReactionPath(item.path) )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.ivCustomReaction)
            }
        }



    }

    /**
     * Stores the given list without copying it and redraws every row.
     */
    fun setItems(newItems: List<ReactionDto>){
        this._items = newItems
        this.notifyDataSetChanged()
    }
}
