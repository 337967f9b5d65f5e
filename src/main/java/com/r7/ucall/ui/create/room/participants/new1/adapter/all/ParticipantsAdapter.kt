/*
 * Turns a list of UserModel items into participant rows and keeps each model's isSelected flag in
 * step with its checkbox. A row click writes the new state to the model at the holder's current
 * position before forwarding the change. updateList and updateUser set the flag from outside and
 * then redraw.
 */
package com.r7.ucall.ui.create.room.participants.new1.adapter.all

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.r7.ucall.comparator.UserModelComparator
import com.r7.ucall.databinding.ItemParticipantBinding
import com.r7.ucall.models.UserModel
import kotlin.Pair

class ParticipantsAdapter(
    private val onCheckedChangeListener: (Pair<UserModel, Boolean>) -> Unit,
) : ListAdapter<UserModel, ParticipantHolder>(UserModelComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantHolder {
        val binding = ItemParticipantBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ParticipantHolder(binding)
    }

    override fun onBindViewHolder(holder: ParticipantHolder, position: Int) {
        val item = currentList[position]
        holder.bind(item) {
            try {
                // The position is read when the click happens, not when the row was bound. Any
                // exception is recorded to Crashlytics and printed, and in that case the listener
                // is not called.
                currentList[holder.adapterPosition].isSelected = it.second
                onCheckedChangeListener(it)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    fun updateList(list: ArrayList<UserModel>, selectedData: ArrayList<UserModel>) {
        // Marks a model selected when its _id matches any entry in selectedData, and clears it
        // otherwise. For example, ids a, b and c with only b selected leave just b checked. The
        // flags are changed on the models themselves before submitList.
        for (model in list) {
            var contains = false
            for (selected in selectedData)
                if (model._id == selected._id) {
                    contains = true
                }

            if (contains) {
                model.isSelected = true
            } else {
                if (model.isSelected) {
                    model.isSelected = false
                }
            }

        }

        submitList(list)
    }

    fun updateUser(deletedUserPosition: Int){
        // Unchecks the model at the given position and redraws only that row.
        currentList[deletedUserPosition].isSelected = false
        notifyItemChanged(deletedUserPosition)
    }
}
