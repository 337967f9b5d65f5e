/*
 * Manages an editable list of phone-entry rows, capped at ten, where each row's userModel holds a
 * name and a phone number. Each holder gets callbacks for field edits, validation and row removal.
 * When fields change, the adapter drops empty rows that are not last, appends a new empty row once
 * the last row is filled and valid, and then notifies the owner through onFieldsChanged.
 * Validation and duplicate flags change only while checkedItems is true. recyclerView is held only
 * between attach and detach, so displayValidationStatus can reach a visible holder.
 */
package com.r7.ucall.ui.create.room.participants.new1.adapter.all

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.r7.ucall.databinding.ItemNumberEntryBlockBinding
import com.r7.ucall.models.PhoneSubscribersItem
import com.r7.ucall.models.UserModel
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.isValidPhoneNumber

class PhoneNumberAdapter(
    private val onFieldsChanged: () -> Unit
) : RecyclerView.Adapter<PhoneNumberHolder>() {

    private var mPhoneNumberHolder: PhoneNumberHolder? = null
    private var recyclerView: RecyclerView? = null
    var list = arrayListOf<PhoneSubscribersItem>()
    var selectedUsers: ArrayList<UserModel> = ArrayList()
    var users: ArrayList<UserModel> = ArrayList()
    var checkedItems: Boolean = false
    private var checks = false
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun getItemCount(): Int = list.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberHolder {
        val binding = ItemNumberEntryBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhoneNumberHolder(binding)
    }

    override fun onBindViewHolder(holder: PhoneNumberHolder, position: Int) {
        // Keeps the most recently bound holder.
        mPhoneNumberHolder = holder
        // The callbacks passed here are, in order: the current row count, the field-change
        // handler, validation of a given index, and removal of a given index.
        holder.bind(
            list[position],
            position,
            {
                itemCount
            },
            {
                addItemIfLastIsValid()
                onFieldsChanged()
            },
            {
                validationItem(it)
            },
            {
                // Removal happens only when more than one row exists, so at least one input row
                // always stays.
                if (list.size > 1) {
                    if (list.size == 10) {
                        checks = true
                    }
                    list.removeAt(it)
                    notifyItemRemoved(it)
                    // After a removal the new last row may be filled and valid, in which case a
                    // fresh empty row is appended.
                    addItemIfLastIsValid()
                    onFieldsChanged()
                }
            },
            checkedItems
        )
    }

    /**
     * Only the userModel reference is copied from the given item; the row is then revalidated and
     * redrawn, and the owner is notified.
     */
    fun updateItem(id: Int, phoneNumberModel: PhoneSubscribersItem) {
        if (list.size <= 10) {
            list[id].userModel = phoneNumberModel.userModel
            validationItem(id)
            notifyItemChanged(id)
            onFieldsChanged()
        }
    }

    /**
     * Returns the row after updating its flags; with checkedItems false, the row is returned
     * untouched. A duplicate is checked against earlier rows, then selectedUsers, then users, and
     * the first match returns early with phoneAlreadyAdded set, keeping the name and phone flags
     * just computed.
     */
    fun validationItem(index: Int): PhoneSubscribersItem {
        if (checkedItems) {
            list[index].userModel?.name = list[index].userModel?.name?.trim()
            list[index].userModel?.phoneNumber = list[index].userModel?.phoneNumber?.trim()
            if (list[index].isNotEmpty()) {
                list[index].validName = !list[index].userModel?.name.isNullOrEmpty()
                list[index].validPhoneNumber = list[index].userModel?.phoneNumber.isValidPhoneNumber()
                // A number already entered in an earlier row, or already among the chosen users, is a duplicate
                if (index > 0) {
                    for (i in 0 until index) {
                        if (Utils.isPhonesEqual(
                                list[index].userModel?.phoneNumber,
                                list[i].userModel?.phoneNumber
                            )
                        ) {
                            list[index].phoneAlreadyAdded = true
                            return list[index]
                        }
                    }
                }
                if (!selectedUsers.isNullOrEmpty()) {
                    for (user in selectedUsers) {
                        if (Utils.isPhonesEqual(
                                list[index].userModel?.phoneNumber,
                                user.phoneNumber
                            )
                        ) {
                            list[index].phoneAlreadyAdded = true
                            return list[index]
                        }
                    }
                }

                if (!users.isNullOrEmpty()) {
                    for (user in users) {
                        if (Utils.isPhonesEqual(list[index].userModel?.phoneNumber, user.phoneNumber)) {
                            list[index].phoneAlreadyAdded = true
                            return list[index]
                        }
                    }
                }
                list[index].phoneAlreadyAdded = false
            } else {
                // An empty last row is the input placeholder and is not marked invalid
                if (index < itemCount - 1) {
                    // An empty row that is not last gets validName false, because its name is null
                    // or empty.
                    list[index].validName = !list[index].userModel?.name.isNullOrEmpty()
                    list[index].validPhoneNumber = list[index].userModel?.phoneNumber.isValidPhoneNumber()
                } else {
                    list[index].validName = true
                    list[index].validPhoneNumber = true
                }
                list[index].phoneAlreadyAdded = false
            }
            return list[index]
        }
        return list[index]
    }

    /**
     * Pushes the status into the visible holder at once, and notifyItemChanged then rebinds that
     * position.
     */
    fun displayValidationStatus(index: Int) {
        (recyclerView?.findViewHolderForAdapterPosition(index) as? PhoneNumberHolder)?.apply {
            displayValidationStatus(list[index], index, itemCount)
        }
        notifyItemChanged(index)
    }

    private fun addItemIfLastIsValid() {
        when {
            list.isEmpty() -> addItem()
            else -> {
                val size = list.size
                // Drop empty rows except the trailing one
                list.removeAll {
                    it.isEmpty() && list.indexOf(it) != list.lastIndex
                }
                // A full refresh happens only when rows were actually removed, since positions
                // after a removed row shift.
                if (size != list.size) {
                    notifyDataSetChanged()
                }
                // addItem itself refuses a new row once ten exist, so a full list ends without an
                // empty trailing row.
                list.last().apply {
                    if (isNotEmpty() && isValid()) {
                        addItem()
                    }
                }
            }
        }
    }

    /**
     * A row counts as empty only when both name and phone are null or empty; a row with only one
     * of them filled is not empty.
     */
    fun PhoneSubscribersItem.isEmpty(): Boolean =
        userModel?.name.isNullOrEmpty() && userModel?.phoneNumber.isNullOrEmpty()

    fun addItem(item: PhoneSubscribersItem = PhoneSubscribersItem()) {
        // Ten is the row cap enforced here; updateItem also checks it.
        if (list.size < 10) {
            list.add(item)
            notifyItemInserted(list.size - 1)
            onFieldsChanged()
        }
    }

    /**
     * Fills the first empty row, which may come before the one just appended. For example, with
     * rows 0–1 filled and row 2 empty, row 3 is appended, the item goes into row 2, and row 3
     * stays empty. If the list is full with no empty row, the item is not added.
     */
    fun addFillItem(item: PhoneSubscribersItem) {
        addItem()
        val indexOf = list.indexOfFirst { it.isEmpty() }
        if (indexOf >= 0) {
            updateItem(indexOf, item)
        }
    }
}
