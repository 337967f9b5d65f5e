/*
 * Lists selected participants, diffing items with UserModelComparator, and passes one shared
 * search query to every row for highlighting.
 */
package com.r7.ucall.ui.create.room.participants.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.UserModelComparator
import com.r7.ucall.databinding.ItemSelectedUserBinding
import com.r7.ucall.models.UserModel

class SelectedParticipantsAdapter (
    private val onRemoveClicked  : (UserModel) -> Unit
) :
    ListAdapter<UserModel, SelectedParticipantHolder>(UserModelComparator()) {

    private var currentQuery = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedParticipantHolder {
        return SelectedParticipantHolder(
            ItemSelectedUserBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SelectedParticipantHolder, position: Int) {
        holder.bind(currentList[position], currentQuery,  onRemoveClicked )
    }

    fun setQuery(query: String) {
        // An unchanged query skips the rebind.
        if (currentQuery == query) return

        currentQuery = query
        // The query is not part of the items, so list diffing cannot see it change; every row is
        // rebound to redraw its highlight.
        notifyItemRangeChanged(0, itemCount)
    }
}
