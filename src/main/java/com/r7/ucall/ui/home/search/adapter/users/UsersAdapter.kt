/*
 * Shows a short preview of user results in a RecyclerView, with ListAdapter diffing each new list
 * through UserModelComparator. Rows are built as UserHolder and handed the three callbacks.
 */
package com.r7.ucall.ui.home.search.adapter.users

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.UserModelComparator
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.UserModel

class UsersAdapter(
    private val onClickListener: (UserModel) -> Unit,
    private val onLongClickListener: (UserModel) -> Unit,
    private val onCallListener: (UserModel) -> Unit
) : ListAdapter<UserModel, UserHolder>(UserModelComparator()) {

    /**
     * Reads ListAdapter's current list, which reflects a submitted list once its diff has been
     * applied.
     */
    val list: List<UserModel>
        get() = currentList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder {
        val binding: ItemSearchWContentBinding =
             ItemSearchWContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // No flag is passed, so the call button stays visible on every row.
        return UserHolder(binding)
    }

    override fun onBindViewHolder(holder: UserHolder, position: Int) {
        holder.bind(list[position], onClickListener, onLongClickListener, onCallListener)
    }

    /**
     * Keeps at most three users: ten users give the first three, and two users pass through
     * unchanged.
     */
    fun updateData(newList: List<UserModel>) {
        submitList(
            newList.take(3)
        )
    }
}
