package com.r7.ucall.ui.detail.room

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityRoomDetailBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.onCallClicked
import com.r7.ucall.ui.call.showConferenceRateDialog
import com.r7.ucall.ui.stream.StreamsActivity
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.widget.dialogs.ConfirmDialog
import com.r7.ucall.widget.dialogs.ExitFromChatDialog
import com.r7.ucall.widget.dialogs.LinkActionDialog

class DetailRoomActivity : BaseActivity(), LinkActionDialog.OnLinkListener, AvatarPhotoSheetListener {

    internal lateinit var binding: ActivityRoomDetailBinding

    private var roomModel: RoomModel? = null
    private lateinit var chatId: String

    private var leaveGroupClicked = false
    private var deleteGroupClicked = false
    private var avatarClicked = false

    private lateinit var adapter: UsersAdapter
    private var isAdapterInit = false

    private var joinRoomCount = 0
    private var userStatus = 0


    companion object {
        /**
         * The extra keys "ROOM" and "chatId" must match the names the activity reads back.
         */
        fun newIntent(context: Context, roomModel: RoomModel, chatId: String) =
                Intent(context, DetailRoomActivity::class.java).apply {
                    putExtra("ROOM", roomModel)
                    putExtra("chatId", chatId)
                }
    }

    private fun removeUserFromGroup(userModel: UserModel) {
        ConfirmDialog.newInstanceDeleteUser(this) {
            viewModel.removeUserFromRoom(listOf(userModel._id.toString()))
                .observe(this) {
                    // Only an explicit false shows the error. True and null stay silent.
                    if (it == false) {
                        Toast.makeText(this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
                    }
                }
        }.show(supportFragmentManager, null)
    }

    private fun setOnClickListeners(){

        binding.ibShowPopup.setOnClickListener { view ->
            showPopupRoom(view)
        }

        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.ivAvatar.setOnClickListener {
            // Admins get the avatar editor only while avatarClicked is false. Otherwise, and for
            // everyone else, the avatar is only displayed.
            if (Const.RoomUserStatus.isAdmin(userStatus) && !avatarClicked){
                onAvatarClicked()
            } else{
                showProfileAvatar()
            }
        }

        binding.ibClear.setOnClickListener {
            // Clearing the search keeps focus and the cursor and reopens the keyboard, so typing
            // can resume at once.
            binding.etSearch.setText("")
            binding.etSearch.isCursorVisible = true
            showKeyboard(binding.etSearch)
        }

        binding.etSearch.setOnClickListener {
            binding.etSearch.isCursorVisible = true
        }

        binding.llStreams.setOnClickListener {
            startActivity(StreamsActivity.newIntent(this, "3-${roomModel?._id}"))
        }
    }

    private fun dialogBeforeLeaveOrDeleteChat(delete: Boolean) {
        ExitFromChatDialog.newInstance(
            true,
            delete,
            nameChat = roomModel!!.name,
            idAdmin = roomModel!!.readOnly,
            chatType = roomModel!!.chatType,
            dialogResult = {
                if (it == 1) {
                    if (delete) {
                        deleteChat()
                    } else {
                        leaveChat()
                    }
                }
            },
            onFinished = {
                deleteGroupClicked = false
                leaveGroupClicked = false
            }).show(supportFragmentManager, null)
    }

    private fun leaveChat() {
        roomModel?.let { room ->
            viewModel.leaveChat(room._id).observe(this) { res ->
                if (res != null) {
                    if (res) {
                        // readOnly 0 picks the group wording; any other value picks the channel
                        // wording.
                        Toast.makeText(this, if (roomModel!!.readOnly == 0) getString(R.string.you_left_from_group_with_name, roomModel!!.name) else getString(R.string.you_left_from_channel_with_name, roomModel!!.name), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun deleteChat() {
        roomModel?.let { room ->
            viewModel.deleteChat(room._id).observe(this) { res ->
                if (res != null) {
                    if (res) {
                        Toast.makeText(this, if (roomModel!!.readOnly == 0) getString(R.string.you_deleted_group_with_name, roomModel!!.name) else getString(R.string.you_deleted_channel_with_name, roomModel!!.name), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun onCallClickedDialog(room: RoomModel?, calleeModel: UserModel?) {
        // This local copy shadows the field. Once the recent model arrives, its room replaces the
        // one passed in, and later rate-info emissions use that newer room.
        var roomModel = room
        roomModel?.let {
            viewModel.getRecentModel(chatId)
            viewModel.recentModelLiveData.observe(this) {
                if (it != null){
                    roomModel = it.room
                }
            }
        }
        viewModel.conferenceRateInfo.observe(this) {
            if (it != null) {
                // The call starts at once only when no rate dialog was shown.
                if (!showConferenceRateDialog(roomModel, calleeModel, null, it, supportFragmentManager, this)) {
                    onCallClicked(roomModel, calleeModel, null, this, permissionChecker)
                }
            }
        }
    }

    private fun observeUserUpdate() {
        viewModel.userUpdateLiveData.observe(this) {
            if (it != null) {
                viewModel.handleUserUpdate(it)
            }
        }
    }

    private fun observeInCallStatus() {
        viewModel.inCallStatusLiveData.observe(this) { inCallStatusChange ->
            if (isAdapterInit) {
                for (i in 0 until adapter.list.size) {
                    if ((adapter.list[i] as UserModel)._id == inCallStatusChange.userId) {
                        LogCS.d("[DetailRoomActivity]", "observeInCallStatus(). id=${inCallStatusChange.userId}, status=$inCallStatusChange")
                        // The index found in adapter.list is reused on membersManager.users, so
                        // both lists must hold the same members in the same order. A null users
                        // list or entry throws here.
                        viewModel.membersManager.users?.get(i)!!.inCall = inCallStatusChange.inCall
                        adapter.notifyItemChanged(i)
                        // Only the first row with a matching id is updated.
                        break
                    }
                }
            }
        }
    }

    private fun observeRequestCountToJoinRoom(){
        viewModel.requestToJoinRoomCount.observe(this){
            if (it != null){
                val count = it.toInt()

                // The panel becomes visible for any non-null count, including 0, and is never
                // hidden here.
                binding.llRequestsToJoinRoom.visibility = View.VISIBLE
                binding.tvRequestsToJoinRoomCount.text = "$count"
                joinRoomCount = count
            }
        }
    }

    private fun observeOnlineStatus() {
        viewModel.onlineStatusLiveData.observe(this) { onlineStatusChange ->
            viewModel.onOnlineChanged(onlineStatusChange)
        }
    }

    private fun observeFavoriteChanges() {
        viewModel.addFavoriteEvent.observe(this) { addFavorite ->
            for (userId in addFavorite.userIds) {
                for (i in 0 until adapter.list.size) {
                    // Ids not in the list are ignored. The flag is set in place as 1 for added and
                    // 0 for removed, and only that row is redrawn.
                    if ((adapter.list[i] as UserModel)._id == userId) {
                        (adapter.list[i] as UserModel).isFavorite = 1
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
        viewModel.deleteFavoriteEvent.observe(this) { deleteFavorite ->
            for (userId in deleteFavorite.userIds) {
                for (i in 0 until adapter.list.size) {
                    if ((adapter.list[i] as UserModel)._id == userId) {
                        (adapter.list[i] as UserModel).isFavorite = 0
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

}
