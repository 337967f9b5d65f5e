/*
 * Tells DiffUtil how two UserModel lists differ, so a RecyclerView adapter can apply minimal
 * updates. Items match by their _id field. Two matching items count as unchanged only when all
 * nine listed display fields are equal.
 */
package com.r7.ucall.ui.create.room.participants.adapter

import androidx.recyclerview.widget.DiffUtil

import com.r7.ucall.models.UserModel

class UserDiffUtilCallback(
    private val oldList: List<UserModel>,
    private val newList: List<UserModel>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition]._id == newList[newItemPosition]._id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        // An item whose _id matches but whose avatar differs is reported as changed and rebound.
        // Any field left out of this check never causes a rebind.
        return old.name == new.name &&
                old.mood == new.mood &&
                old.inCall == new.inCall &&
                old.onlineStatus == new.onlineStatus &&
                old.lastSeen == new.lastSeen &&
                old.doNotDisturb == new.doNotDisturb &&
                old.showCallStatus == new.showCallStatus &&
                old.isSelected == new.isSelected &&
                old.avatar == new.avatar
    }
}
