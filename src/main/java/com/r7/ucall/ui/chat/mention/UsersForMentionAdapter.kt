/*
 * Supplies a list of users to the mention RecyclerView and reports taps on rows through
 * onClickListener. update swaps in the whole new list and redraws every row.
 */
package com.r7.ucall.ui.chat.mention

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.models.UserModel

class UsersForMentionAdapter(
    var list: List<UserModel>,
    val onClickListener: (UserModel) -> Unit
) : RecyclerView.Adapter<UserForMentionHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserForMentionHolder =
        UserForMentionHolder.create(parent)

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: UserForMentionHolder, position: Int) =
        holder.bind(list[position], position).also {
            // The click listener is set again on every bind, replacing the one a recycled view
            // carried before.
            holder.itemView.setOnClickListener {
                onClickListener.invoke(list[position])
            }
        }

    fun update(newList: List<UserModel>) {
        list = newList
        notifyDataSetChanged()
    }
}
