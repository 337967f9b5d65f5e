package com.r7.ucall.ui.detail.room

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import androidx.activity.result.ActivityResultLauncher
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityRoomDetailBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.contracts.RoomUpdate
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.Const.RoomUserStatus
import com.r7.ucall.widget.dialogs.ConfirmDialog
import com.r7.ucall.widget.dialogs.LinkActionDialog

/**
 * Room detail screen. The options popup's actions depend on the room's call state and on the
 * user's admin status.
 */
class DetailRoomActivity : BaseActivity(), LinkActionDialog.OnLinkListener, AvatarPhotoSheetListener{
    private lateinit var binding: ActivityRoomDetailBinding
    private lateinit var chatId: String
    private var deleteGroupClicked = false
    private var joinRoomCount = 0
    private var leaveGroupClicked = false
    private var recentModel: RecentModel? = null
    var roomModel: RoomModel? = null
        private set
    private var userStatus = 0
    private val updateRoomLauncher: ActivityResultLauncher<RoomUpdate>

    companion object {
        // The extra keys "ROOM" and "chatId" must match the keys this activity reads them back
        // with.
        fun newIntent(context: Context, roomModel: RoomModel, chatId: String): Intent {
            val intent = Intent(context, DetailRoomActivity::class.java)
            intent.putExtra("ROOM", roomModel)
            intent.putExtra("chatId", chatId)
            return intent
        }
    }

    /**
     * Sets the call item's title, visibility and the popup's click handler from the current call
     * state of this room.
     */
    private fun decodeCallStatus(popup: PopupMenu){
        val summaryData: CallEngine.CallSummaryData = CallEngine.CallSummaryData()
        // A null room still queries the summary with an empty id rather than skipping it.
        val currentRoomId = roomModel?._id ?: ""
        CallEngine.GetInstance().GetCallSummary(currentRoomId, summaryData)
        // get call item
        val callMenuItem = popup.menu.findItem(R.id.call)
        // Neither accepted nor cancelled means no call is active, so the item offers to start one.
        if ( !summaryData.mfCallAccept && !summaryData.mfCallCancel){
            // no call
            callMenuItem.title = getString(R.string.start_call)

            popup.setOnMenuItemClickListener {
                when (it.itemId){
                    R.id.edit -> {
                        // This throws if roomModel is null. A missing usersCount is sent as 0.
                        updateRoomLauncher.launch(RoomUpdate(roomModel!!,chatId,roomModel?.usersCount ?: 0,joinRoomCount))
                        true
                    }
                    R.id.go_chat -> {
                        startActivity(ChatActivity.newIntentWithRoom(this, roomModel!!))
                        true
                    }
                    R.id.pin_chat -> {
                        recentModel?.let {
                            viewModel.pinRecent(it)
                        }
                        true
                    }
                    R.id.call -> {
                        roomModel?.let {
                            onCallClickedDialog(it, null)
                        }
                        true
                    }
                    R.id.leave -> {
                        // This guards against repeat taps while a leave dialog is pending. Of the
                        // paths shown, only the sole-admin dialog's negative button clears the
                        // flag.
                        if (leaveGroupClicked) return@setOnMenuItemClickListener true
                        if (RoomUserStatus.isAdmin(userStatus)) {
                            // The caller is an admin here. A count of 1 or less means no other
                            // admin would remain after leaving, so the user is asked to appoint
                            // one instead.
                            if (roomModel!!.users.filter { RoomUserStatus.isAdmin(it.status) }.size <= 1) {
                                ConfirmDialog.newInstance(
                                    title = getString(R.string.select),
                                    description = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.you_sole_admin_in_group
                                        else
                                            R.string.you_sole_admin_in_channel
                                    ),
                                    example = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.to_leave_group_you_should_appoint_admin
                                        else
                                            R.string.to_leave_channel_you_should_appoint_admin
                                    ),
                                    onPositiveButtonClick = {
                                        if (binding.rvParticipants.visibility == View.GONE) {
                                            // The click happens only when the participant list is
                                            // hidden, so a list that is already shown is left as
                                            // it is.
                                            binding.rlParticipants.performClick()
                                        }
                                    },
                                    onNegativeButtonClick = {
                                        leaveGroupClicked = false
                                    }
                                ).show(supportFragmentManager, null)
                            } else {
                                dialogBeforeLeaveOrDeleteChat(false)
                            }
                        } else {
                            dialogBeforeLeaveOrDeleteChat(false)
                        }
                        // The flag is set after the chosen dialog has been shown, whichever branch
                        // ran.
                        leaveGroupClicked = true
                        true
                    }

                    R.id.delete -> {
                        // Repeat taps are ignored while the flag is set, so only one delete dialog
                        // opens.
                        if (deleteGroupClicked) return@setOnMenuItemClickListener true
                        dialogBeforeLeaveOrDeleteChat(true)
                        deleteGroupClicked = true
                        true
                    }
                    else -> false
                }
            }
        }
        // The three state checks are independent, and each replaces the popup's click listener. If
        // mfCallAccept and mfCallCancel are both set, the cancel branch runs last, so its title
        // and listener win.
        if (summaryData.mfCallAccept){
            callMenuItem.title = getString(R.string.connect_call)
            // While join approval is pending, the "connect" action is hidden.
            val isWaitingForJoinApprove = viewModel.recentModelLiveData.value?.waitingForJoinApprove == 1
            if (isWaitingForJoinApprove) {
                callMenuItem.isVisible = false
            } else {
                callMenuItem.isVisible = true
            }
            popup.setOnMenuItemClickListener {
                when (it.itemId){
                    R.id.edit -> {
                        updateRoomLauncher.launch(RoomUpdate(roomModel!!,chatId,roomModel?.usersCount ?: 0,joinRoomCount))
                        true
                    }
                    R.id.pin_chat -> {
                        recentModel?.let {
                            viewModel.pinRecent(it)
                        }
                        true
                    }
                    R.id.go_chat -> {
                        startActivity(ChatActivity.newIntentWithRoom(this, roomModel!!))
                        true
                    }
                    R.id.call -> {
                        // When the existing call is already accepted, join it through makeCall
                        // with the summary's conference id. Otherwise accept the pending call
                        // under that same id.
                        if (summaryData.mfExistingCallAccept){
                            // existing call already accepted: join it through makeCall
                            val confUtil = ConferenceUtils(this)
                            confUtil.makeCall(
                                context = this,
                                calleeUserId = null,
                                room = roomModel,
                                isCallStarted = false,
                                isJoinAccept = true,
                                conferenceId = summaryData.mszConferenceId,     // use same id
                                PermisCheck= permissionChecker
                            )
                        }
                        else {
                            val confUtil = ConferenceUtils(this)
                            confUtil.acceptCall(
                                context = this,
                                conferenceId = summaryData.mszConferenceId,     // use same id
                                PermisCheck= permissionChecker
                            )
                        }
                        true
                    }

                    // This has the same leave flow as the no-call state.
                    R.id.leave -> {
                        if (leaveGroupClicked) return@setOnMenuItemClickListener true
                        if (RoomUserStatus.isAdmin(userStatus)) {
                            if (roomModel!!.users.filter { RoomUserStatus.isAdmin(it.status) }.size <= 1) {
                                ConfirmDialog.newInstance(
                                    title = getString(R.string.select),
                                    description = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.you_sole_admin_in_group
                                        else
                                            R.string.you_sole_admin_in_channel
                                    ),
                                    example = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.to_leave_group_you_should_appoint_admin
                                        else
                                            R.string.to_leave_channel_you_should_appoint_admin
                                    ),
                                    onPositiveButtonClick = {
                                        if (binding.rvParticipants.visibility == View.GONE) {
                                            binding.rlParticipants.performClick()
                                        }
                                    },
                                    onNegativeButtonClick = {
                                        leaveGroupClicked = false
                                    }
                                ).show(supportFragmentManager, null)
                            } else {
                                dialogBeforeLeaveOrDeleteChat(false)
                            }
                        } else {
                            dialogBeforeLeaveOrDeleteChat(false)
                        }
                        leaveGroupClicked = true
                        true
                    }

                    R.id.delete -> {
                        if (deleteGroupClicked) return@setOnMenuItemClickListener true
                        dialogBeforeLeaveOrDeleteChat(true)
                        deleteGroupClicked = true
                        true
                    }
                    else -> false
                }
            }
        }
        if (summaryData.mfCallCancel){
            callMenuItem.title = getString(R.string.end_call)
            // While join approval is pending, the "end call" action is hidden.
            val isWaitingForJoinApprove = viewModel.recentModelLiveData.value?.waitingForJoinApprove == 1
            if (isWaitingForJoinApprove) {
                callMenuItem.isVisible = false
            } else {
                callMenuItem.isVisible = true
            }
            popup.setOnMenuItemClickListener {
                when (it.itemId){
                    R.id.edit -> {
                        updateRoomLauncher.launch(RoomUpdate(roomModel!!,chatId,roomModel?.usersCount ?: 0,joinRoomCount))
                        true
                    }
                    R.id.pin_chat -> {
                        recentModel?.let {
                            viewModel.pinRecent(it)
                        }
                        true
                    }
                    R.id.go_chat -> {
                        startActivity(ChatActivity.newIntentWithRoom(this, roomModel!!))
                        true
                    }
                    R.id.call -> {
                        val confUtil = ConferenceUtils(this)
                        // In the cancel state, the call item ends the call instead of starting or
                        // joining one.
                        confUtil.sendCancelCall()

                        true
                    }

                    // This has the same leave flow as the no-call state.
                    R.id.leave -> {
                        if (leaveGroupClicked) return@setOnMenuItemClickListener true
                        if (RoomUserStatus.isAdmin(userStatus)) {
                            if (roomModel!!.users.filter { RoomUserStatus.isAdmin(it.status) }.size <= 1) {
                                ConfirmDialog.newInstance(
                                    title = getString(R.string.select),
                                    description = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.you_sole_admin_in_group
                                        else
                                            R.string.you_sole_admin_in_channel
                                    ),
                                    example = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.to_leave_group_you_should_appoint_admin
                                        else
                                            R.string.to_leave_channel_you_should_appoint_admin
                                    ),
                                    onPositiveButtonClick = {
                                        if (binding.rvParticipants.visibility == View.GONE) {
                                            binding.rlParticipants.performClick()
                                        }
                                    },
                                    onNegativeButtonClick = {
                                        leaveGroupClicked = false
                                    }
                                ).show(supportFragmentManager, null)
                            } else {
                                dialogBeforeLeaveOrDeleteChat(false)
                            }
                        } else {
                            dialogBeforeLeaveOrDeleteChat(false)
                        }
                        leaveGroupClicked = true
                        true
                    }

                    R.id.delete -> {
                        if (deleteGroupClicked) return@setOnMenuItemClickListener true
                        dialogBeforeLeaveOrDeleteChat(true)
                        deleteGroupClicked = true
                        true
                    }
                    else -> false
                }
            }
        }
        // check restriction
        var callRestriction = true

        // check appropriate type of call
        val supportedCalls = roomModel?.supportedCallTypes
        // This runs after the state branches and overrides their call item visibility. If
        // supportedCallTypes is null, the visibility set above stays, and in the no-call state it
        // is never set. Otherwise the rules apply in order: waiting for join approval hides it, a
        // read-only room (readOnly == 1) hides it, and a "conference" type for a non-admin hides
        // it. After those, more than one user shows it. One user, or a null user list (counted as
        // 1), hides it.
        supportedCalls?.let {
            val calls = it
            val isWaitingForJoinApprove =
                viewModel.recentModelLiveData.value?.waitingForJoinApprove == 1
            if (isWaitingForJoinApprove) {
                callRestriction = false
            } else {
                if (roomModel != null && roomModel!!.readOnly == 1) {
                    callRestriction = false
                } else if (calls.contains("conference") && !RoomUserStatus.isAdmin(
                        userStatus
                    )
                ) {
                    callRestriction = false
                } else if ((roomModel?.users?.size ?: 1) > 1) {
                    callRestriction = true
                } else {
                    callRestriction = false
                }
            }
            callMenuItem.isVisible = callRestriction
        }

    }

}
