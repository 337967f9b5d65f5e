/*
 * Supplies UserModel items to UserHolder rows through a ListAdapter, which diffs each submitted
 * list with UserModelComparator. Every bind option is fixed at construction except callType, which
 * changeCallType can replace.
 */
package com.r7.ucall.ui.detail.room

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.comparator.UserModelComparator
import com.r7.ucall.databinding.ItemUserBinding
import com.r7.ucall.models.UserModel

class UsersAdapter(
    var callType: String,
    val onClickListener: (UserModel) -> Unit,
    val onMoreClickListener: (UserModel) -> Unit,
    val isMoreAllow: Boolean = true,
    val isMeClickable: Boolean = false,
    val readOnly: Int = 0,
) :
    ListAdapter<UserModel, UserHolder>(UserModelComparator()) {

    fun getList(): List<UserModel> = currentList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder {
        val binding =
            ItemUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserHolder(binding)
    }

    override fun onBindViewHolder(holder: UserHolder, position: Int) {
        val data = getItem(position)
        // The adapter's current settings are read at each bind, so rows bound later pick up any
        // new callType.
        holder.bind(data, callType, onClickListener, onMoreClickListener, isMoreAllow, isMeClickable, readOnly)
    }
    fun changeCallType (callType:String){
        this.callType=callType
        // Rebinds every current row so the speaker icons follow the new call type, since the items
        // themselves have not changed and no list diff would refresh them.
        notifyItemRangeChanged(0,getList().size)
    }
}
