/*
 * Shows user attributes as title/value rows in a RecyclerView. Long-pressing either text passes
 * the row's value to the long-click listener. A row with a managerId gets a link-coloured value
 * that calls the manager listener when tapped. Both listeners are set after construction, and
 * until then taps do nothing.
 */
package com.r7.ucall.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.r7.ucall.R
import com.r7.ucall.models.UserAttributeModel
import com.r7.ucall.ui.chat.adapter.increaseHitArea
import com.r7.ucall.utils.extensions.getColorAttribute

/**
 * Each bind indexes straight into values by adapter position.
 */
class AttributeAdapter(private val values: List<UserAttributeModel>) :
    RecyclerView.Adapter<AttributeAdapter.MyViewHolder>() {

    private var onItemLongClickedListener: OnItemLongClickedListener? = null
    private var onManagerClickListener: OnManagerClickListener? = null

    override fun getItemCount() = values.size

    fun setListener(listener: OnItemLongClickedListener) {
        this.onItemLongClickedListener = listener
    }

    fun setManagerClickListener(listener: OnManagerClickListener) {
        this.onManagerClickListener = listener
    }

    /**
     * Despite the name, this serves the long-click path and does nothing when no listener is set.
     */
    fun onClick(it: View, value: String) {
        onItemLongClickedListener?.onItemLongClicked(it, value)
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The nullable casts give null if the layout lacks these ids, and the !! uses in
         * onBindViewHolder would then throw.
         */
        var attributeTitleTextView: TextView? =
            itemView.findViewById(R.id.attribute_title) as TextView?
        var attributeTextView: TextView? = itemView.findViewById(R.id.attribute) as TextView?
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AttributeAdapter.MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MyViewHolder(inflater.inflate(R.layout.item_attributes, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.attributeTitleTextView?.text = values[position].name
        holder.attributeTitleTextView!!.setOnLongClickListener {
            // The title passes the value too, not the name, so long-pressing either text gives the
            // same string.
            onClick(it, values[position].value.toString())
            return@setOnLongClickListener true
        }
        increaseHitArea(holder.attributeTitleTextView!!, 10f)
        holder.attributeTextView?.text = values[position].value
        holder.attributeTextView!!.setOnLongClickListener {
            onClick(it, values[position].value.toString())
            return@setOnLongClickListener true
        }
        increaseHitArea(holder.attributeTextView!!, 10f)

        // Both branches set the click listener and colour because holders are recycled. Without
        // the else branch, a plain row reusing a manager row's holder would stay clickable and
        // link-coloured.
        if (values[position].managerId != null) {
            holder.attributeTextView?.setOnClickListener {
                // managerId is read again from the list when the tap happens.
                values[position].managerId?.let { managerId ->
                    onManagerClickListener?.onManagerClick(managerId)
                }
            }
            holder.attributeTextView?.setTextColor(
                holder.itemView.context.getColorAttribute(R.attr.colorLink)
            )
        } else {
            holder.attributeTextView?.setOnClickListener(null)
            holder.attributeTextView?.setTextColor(
                holder.itemView.context.getColorAttribute(com.google.android.material.R.attr.colorOnSurface)
            )
        }
    }

    /**
     * Receives the pressed view and the row's value as a string.
     */
    interface OnItemLongClickedListener {
        fun onItemLongClicked(it: View, value: String)
    }

    /**
     * Receives the managerId of the tapped row.
     */
    interface OnManagerClickListener {
        fun onManagerClick(managerId: String)
    }

}
