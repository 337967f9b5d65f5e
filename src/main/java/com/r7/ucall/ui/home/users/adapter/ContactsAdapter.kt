/*
 * Shows UserModel rows in a RecyclerView list, using UserModelComparator to diff list updates and
 * handing each row to UserHolder with the click callbacks and the current search query. When
 * updateQuery receives a different query, every row is rebound so its name display follows the new
 * text.
 */
package com.r7.ucall.ui.home.users.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.UserModelComparator
import com.r7.ucall.databinding.ItemContactsUserBinding
import com.r7.ucall.models.UserModel

class ContactsAdapter(
    private val onClickListener: (UserModel) -> Unit,
    private val onLongClickListener: (UserModel) -> Unit,
) : ListAdapter<UserModel, UserHolder>(UserModelComparator())
{
    var currentQuery: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder {
        val binding =
            ItemContactsUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserHolder(binding)
    }

    override fun onBindViewHolder(holder: UserHolder, position: Int) {
        holder.bind(currentList[position], onClickListener, onLongClickListener, currentQuery)
    }

    /**
     * Calling it with the same query again does nothing, so repeated calls from a search field
     * stay cheap.
     */
    fun updateQuery(query: String = "") {
        if (currentQuery != query) {
            currentQuery = query
            notifyItemRangeChanged(0, currentList.size)
        }
    }
}
