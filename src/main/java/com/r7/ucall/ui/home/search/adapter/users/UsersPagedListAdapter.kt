/*
 * Shows paged user search results with the same UserHolder rows. PagingDataAdapter supplies items
 * as pages load, and one call-button flag set here applies to every holder it creates.
 */
package com.r7.ucall.ui.home.search.adapter.users

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.r7.ucall.comparator.UserModelComparator
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.UserModel

class UsersPagedListAdapter(
    private val onClickListener: (UserModel) -> Unit,
    private val onLongClickListener: (UserModel) -> Unit,
    private val onCallListener: (UserModel) -> Unit,
    private val hideCallBtn: Boolean = false
) : PagingDataAdapter<UserModel, UserHolder>(UserModelComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder {
        val binding: ItemSearchWContentBinding =
            ItemSearchWContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserHolder(binding, hideCallBtn)
    }

    override fun onBindViewHolder(holder: UserHolder, position: Int) {
        // The non-null assertion throws if the paging source returns a null placeholder at this
        // position.
        holder.bind(getItem(position)!!, onClickListener, onLongClickListener, onCallListener)
    }

}
