/*
 * Tells DiffUtil how to match and compare mini-application list items.
 */
package com.r7.ucall.ui.home.applications.adapter

import androidx.recyclerview.widget.DiffUtil

import com.r7.ucall.ui.home.applications.MiniApplication

class ApplicationsComparator : DiffUtil.ItemCallback<MiniApplication>() {
    /**
     * Only two WebApp items whose module URL names match count as the same item; any other pair is
     * treated as different.
     */
    override fun areItemsTheSame(oldItem: MiniApplication, newItem: MiniApplication): Boolean =
        oldItem is MiniApplication.WebApp &&
                newItem is MiniApplication.WebApp &&
                oldItem.moduleUrl.name == newItem.moduleUrl.name

    /**
     * Uses equals to decide whether an item that already matched needs rebinding.
     */
    override fun areContentsTheSame(oldItem: MiniApplication, newItem: MiniApplication): Boolean =
        oldItem == newItem
}
