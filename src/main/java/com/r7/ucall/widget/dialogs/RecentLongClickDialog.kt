/*
 * Shows a menu of actions for one recent-chat entry and sends each tap to a callback. The labels
 * and which items appear depend on the entry, its room and the current user's role in that room.
 * newInstance stores the entry and callbacks in fields rather than arguments, so a dialog the
 * system recreates lacks them and closes itself in onViewCreated. Otherwise onViewCreated finds
 * the user's room status and then calls initViews. initViews sets the labels, then runs
 * setVisibilities and setOnClickListeners. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.r7.ucall.widget.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogRecentLongClickBinding
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Const

class RecentLongClickDialog : BaseDialog() {

    private var _binding: DialogRecentLongClickBinding? = null
    /**
     * Throws if used outside the view lifecycle, since onDestroyView sets _binding back to null.
     */
    private val binding get() = _binding!!
    private lateinit var model: RecentModel
    /**
     * The current user's status in the room, used only for admin checks. It stays 0 when there is
     * no room or the user is not among its users.
     */
    private var userStatus = 0
    private lateinit var pinClicked: () -> Unit
    private lateinit var markReadClicked: () -> Unit
    private lateinit var disableNotificationsClicked: () -> Unit
    private lateinit var deleteGroupClicked: () -> Unit
    private lateinit var exitGroupClicked: () -> Unit
    private lateinit var callClicked: () -> Unit
    private lateinit var markUnreadClicked: () -> Unit
    private lateinit var deleteChatClicked: () -> Unit
    private lateinit var cancelRequestToJoinRoom: () -> Unit


    companion object {
        fun newInstance(
            recentModel: RecentModel,
            pinClicked: () -> Unit,
            markReadClicked: () -> Unit,
            disableNotificationsClicked: () -> Unit,
            callClicked: () -> Unit,
            exitGroupClicked: () -> Unit,
            deleteGroupClicked: () -> Unit,
            markUnreadClicked: () -> Unit,
            deleteChatClicked: () -> Unit,
            onCancelRequestToJoinRoom: () -> Unit,
        ): RecentLongClickDialog {
            val dialog = RecentLongClickDialog()
            dialog.model = recentModel
            dialog.pinClicked = pinClicked
            dialog.callClicked = callClicked
            dialog.markReadClicked = markReadClicked
            dialog.disableNotificationsClicked = disableNotificationsClicked
            dialog.deleteGroupClicked = deleteGroupClicked
            dialog.exitGroupClicked = exitGroupClicked
            dialog.markUnreadClicked = markUnreadClicked
            dialog.deleteChatClicked = deleteChatClicked
            dialog.cancelRequestToJoinRoom = onCancelRequestToJoinRoom
            return dialog
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogRecentLongClickBinding.inflate(inflater, container, false)
        makeWindowTransparent()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated dialog has neither its chat nor the callbacks to report to, so it closes.
        if (!::model.isInitialized) {
            dismiss()
            return
        }

        // If the user's id matches more than one entry, the last match sets the status.
        model.room?.users?.forEach {
            if (it.id == UserSingleton.getInstance().user._id) {
                userStatus = it.status
            }
        }

        initViews()
    }

    private fun initViews() = with(binding) {
        // A muted chat (isMuted == 1) gets the label that offers to turn notifications back on.
        tvDisableNotifications.text = if (model.isMuted == 1) {
            getString(R.string.enable_notifications)
        } else {
            getString(R.string.disable_notifications)
        }

        tvPin.text = if (model.pinned != null) {
            getString(R.string.unpin_chat)
        } else {
            getString(R.string.pin_chat)
        }

        if (model.chatType == 4) {
            tvDeleteGroup.text = getString(R.string.del)
        }

        // Visibility is set after the labels because setVisibilities can relabel the delete and
        // exit items for read-only rooms and for chat type 4.
        setVisibilities()
        setOnClickListeners()
    }

    private fun setVisibilities() = with(binding) {
        // A null list of call types counts as empty, so the conference checks below are false.
        val supportedCallTypes = model.room?.supportedCallTypes ?: ArrayList()
        val hasConferenceFeature = supportedCallTypes.contains("conference")
        // Admins always see the delete item; other users see it only for chat type 4.
        if (Const.RoomUserStatus.isAdmin(userStatus)) {
            tvDeleteGroup.isVisible = true
        } else {
            when (model.chatType) {
                4 -> tvDeleteGroup.isVisible = true
                else -> tvDeleteGroup.isVisible = false
            }
        }

        // With no room, exit is hidden and call is shown unless a join request is pending. With a
        // room, call is hidden when the room has one member.
        if (model.room == null) {
            tvExitGroup.isVisible = false
            divider5.isVisible = false
            tvCall.isVisible = model.waitingForJoinApprove != 1
        } else {
            tvCall.isVisible = model.room?.usersCount != 1
            if (model.room?.readOnly == 1) {
                tvDeleteGroup.text = getString(R.string.delete_channel)
                tvExitGroup.text = getString(R.string.leave_channel)
                tvCall.isVisible = false
                divider5.isVisible = false
            }

            // In conference-capable rooms, only admins keep the call item.
            if (!Const.RoomUserStatus.isAdmin(userStatus) && hasConferenceFeature) {
                tvCall.isVisible = false
            }
        }

        // The read/unread item is hidden when there are no unread messages.
        if (model.unreadCount == 0) {
            tvSelectRead.isVisible = false
        }

        // From here on, each rule only hides the call item, so a call item hidden by any earlier
        // rule stays hidden.
        if (model.chatType == 4) {
            tvCall.isVisible = false
            divider4.isVisible = false
            divider5.isVisible = false
            tvDeleteGroup.setText(R.string.clear)
        }

        if (model.room?.usersCount == 1) {
            tvExitGroup.isVisible = false
        }



        // An expired license always hides call. Otherwise, external users lose it in
        // conference-capable rooms.
        if (!UserSingleton.getInstance().licenseExpired) {
            if (UserSingleton.getInstance().isExternalUser && hasConferenceFeature) {
                divider4.isVisible = false
                tvCall.isVisible = false
            }
        } else {
            divider4.isVisible = false
            tvCall.isVisible = false
        }

        if(model.chatType == 5){
            tvCall.isVisible = false
        }

        // Delete chat is shown only for chat type 1. Cancel request is shown only while a join
        // request is pending. Notifications are hidden while a request is pending or for chat type
        // 4.
        tvDeleteChat.isVisible = model.chatType == 1
        tvCancelRequestToJoinRoom.isVisible = model.waitingForJoinApprove == 1
        tvDisableNotifications.isVisible = !(model.waitingForJoinApprove == 1 || model.chatType == 4)
        // A pending join request is checked last, so it hides exit and call whatever the earlier
        // rules decided.
        if (model.waitingForJoinApprove == 1) {
            tvExitGroup.isVisible = false
            tvCall.isVisible = false
        }
    }

    private fun setOnClickListeners() = with(binding) {
        tvPin.setOnClickListener { pinClicked.invoke() }
        tvCall.setOnClickListener { callClicked.invoke() }
        tvDeleteGroup.setOnClickListener { deleteGroupClicked.invoke() }
        tvDeleteChat.setOnClickListener { deleteChatClicked.invoke() }
        tvExitGroup.setOnClickListener { exitGroupClicked.invoke() }
        tvDisableNotifications.setOnClickListener { disableNotificationsClicked.invoke() }
        // The same item marks the chat read when the unread count is positive and unread
        // otherwise.
        tvSelectRead.setOnClickListener {
            if (model.unreadCount > 0) {
                markReadClicked.invoke()
            } else {
                markUnreadClicked.invoke()
            }
        }
        tvCancelRequestToJoinRoom.setOnClickListener {
            cancelRequestToJoinRoom.invoke()
        }
    }
}
