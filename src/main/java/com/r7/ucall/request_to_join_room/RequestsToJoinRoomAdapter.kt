/*
 * Shows join-room requests in a RecyclerView, each row with avatar, name and login, plus a
 * checkbox when selection mode is on. One selectionMode flag is shared by all rows, and
 * changeSelectionMode rebinds every row when it changes. In selection mode, checkbox toggles go
 * out through onCheckedChange. Otherwise a long press opens a popup menu whose items call the
 * multiple-selection, accept or reject callbacks. The adapter keeps no selection of its own: each
 * row's checked state comes from the isSelected value of the items the caller submits.
 */
package com.r7.ucall.request_to_join_room

import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.comparator.SelectableRequestToJoinRoomComparator
import com.r7.ucall.databinding.ItemRequestToJoinRoomBinding
import com.r7.ucall.models.request_to_join_room.SelectableRequestToJoinRoom
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser

/**
 * The constructor value of selectionMode sets the starting mode, and afterwards only
 * changeSelectionMode updates it.
 */
class RequestsToJoinRoomAdapter(
    private val onCheckedChange: (SelectableRequestToJoinRoom, isChecked: Boolean) -> Unit,
    val onMutlipleSelectedAction: () -> Unit,
    val onAcceptRequest: (requests: SelectableRequestToJoinRoom) -> Unit,
    val onRejectRequest: (requests: SelectableRequestToJoinRoom) -> Unit,
    private var selectionMode: Boolean,
) : ListAdapter<SelectableRequestToJoinRoom, RequestsToJoinRoomAdapter.RequestToJoinRoomHolder>(
    SelectableRequestToJoinRoomComparator()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestToJoinRoomHolder {
        val binding = ItemRequestToJoinRoomBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return RequestToJoinRoomHolder(binding)
    }

    override fun onBindViewHolder(holder: RequestToJoinRoomHolder, position: Int) {
        val positionItem = currentList[position]
        holder.bind(positionItem)
    }

    /**
     * Rebinds all rows because the flag changes every row's checkbox and long-press behaviour
     * while the list itself is unchanged, so no list diff would trigger a rebind.
     */
    fun changeSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        notifyDataSetChanged()
    }

    inner class RequestToJoinRoomHolder(
        private val binding: ItemRequestToJoinRoomBinding
    ) : RecyclerView.ViewHolder(binding.root) {


        fun bind(request: SelectableRequestToJoinRoom) {
            binding.apply {

                ivAvatar.loadAvatarFrom(UserAvatarState.fromUser(request.request.user))
                tvName.setText(request.request.user.name)
                tvLastSeen.setText(request.request.user.login)

                cbSelected.isVisible = this@RequestsToJoinRoomAdapter.selectionMode

                // The listener is detached first so that setting isChecked on a recycled row
                // cannot fire the listener left over from the request that row showed before.
                cbSelected.setOnCheckedChangeListener(null)
                if (this@RequestsToJoinRoomAdapter.selectionMode) {
                    cbSelected.isChecked = request.isSelected
                    cbSelected.setOnCheckedChangeListener { _, isChecked ->
                        this@RequestsToJoinRoomAdapter.onCheckedChange(request, isChecked)
                    }
                } else {
                    cbSelected.setOnCheckedChangeListener(null)
                }

                // A long press opens the action menu only outside selection mode; in selection
                // mode the listener is removed so recycled rows do not keep one from earlier
                // binds.
                if (this@RequestsToJoinRoomAdapter.selectionMode) {
                    root.setOnLongClickListener(null)
                } else {
                    root.setOnLongClickListener {
                        showMenu(it, request)
                        true
                    }
                }
            }
        }

        /**
         * Builds a fresh menu on each long press and binds its items to the request captured when
         * the row was bound.
         */
        private fun showMenu(view: View, request: SelectableRequestToJoinRoom) {
            val menu = MenuBuilder(view.context)
            MenuInflater(view.context).inflate(
                R.menu.popup_requests_to_join_room,
                menu,
            )
            MenuPopupHelper(view.context, menu, view).apply {
                setForceShowIcon(true)
            }.also { popup ->
                menu.setCallback(object : MenuBuilder.Callback {
                    // Returns true for the three known items to mark them handled, and false for
                    // any other id.
                    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                        return when (item.itemId) {
                            R.id.menu_select_multiple_requests -> {
                                this@RequestsToJoinRoomAdapter.onMutlipleSelectedAction()
                                true
                            }

                            R.id.menu_accept_request -> {
                                this@RequestsToJoinRoomAdapter.onAcceptRequest(request)
                                true
                            }

                            R.id.menu_reject_request -> {
                                this@RequestsToJoinRoomAdapter.onRejectRequest(request)
                                true
                            }

                            else -> {
                                false
                            }
                        }
                    }

                    override fun onMenuModeChange(menu: MenuBuilder) {

                    }

                })
                popup.show()
            }
        }
    }

}
