package com.r7.ucall.ui.detail.room

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityRoomDetailBinding
import com.r7.ucall.models.AddParticipantsModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.room.add_participant.AddParticipantsActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.settings.avatar.AvatarMenuSheetFragment
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.cameraAndStoragePermissions
import com.r7.ucall.widget.dialogs.ChangeAboutInfoDialog
import com.r7.ucall.widget.dialogs.LinkActionDialog
import com.r7.ucall.widget.dialogs.UserActionsDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.rxkotlin.subscribeBy
import java.util.ArrayList
import kotlinx.coroutines.launch
import unnamed.pagingScroll

class DetailRoomActivity : BaseActivity(), LinkActionDialog.OnLinkListener,
    AvatarPhotoSheetListener {

    companion object {
        fun newIntent(context: Context, roomModel: RoomModel, chatId: String): Intent {
            return Intent(context, DetailRoomActivity::class.java).apply {
                // These extra keys must match the ones the activity reads back.
                putExtra("ROOM", roomModel)
                putExtra("chatId", chatId)
            }
        }

    }

    internal lateinit var binding: ActivityRoomDetailBinding
    private var avatarClicked = false

    private lateinit var adapter: UsersAdapter

    private var roomModel: RoomModel? = null
    private var isAdapterInit = false

    private lateinit var callType: String
    private lateinit var chatId: String
    private var isChannel = false
    private var userStatus: Int = Const.RoomUserStatus.JUST_CAME_INTO
    private var userClicked = false
    private lateinit var rxPermissions: RxPermissions

    private fun setOnTextChangedListeners() {
        lifecycleScope.launch {
            // Collection runs only while the activity is started; it is cancelled on stop and
            // started again on start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                binding.etSearch.collectTextChanges(this@DetailRoomActivity)
            }
        }
    }

    private fun onNameClicked() {
        if (Const.RoomUserStatus.isAdmin(userStatus)) {
            // Only readOnly 1 gives the channel title; null or any other value gives the group
            // title.
            val dialogTitle = when (roomModel?.readOnly) {
                1 -> {
                    getString(R.string.dialog_channel_title)
                }
                else -> {
                    getString(R.string.dialog_group_title)
                }
            }
            ChangeAboutInfoDialog.startDialog(
                this,
                binding.tvName.text.toString(),
                object : ChangeAboutInfoDialog.OnChangePasswordListener {
                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }

                    override fun onChange(dialog: Dialog, newInfo: String) {
                        // The flag goes as 1 or 0, and channels send an empty call-type list,
                        // while groups send the current callType.
                        viewModel.updateRoomInfo(
                            roomModel!!._id,
                            newInfo,
                            if (isChannel) {
                                1
                            } else {
                                0
                            },
                            roomModel!!.description,
                            if (isChannel) {
                                listOf()
                            } else {
                                listOf(callType)
                            },
                            chatId
                        )
                        // Closes as soon as the update is requested, without waiting for its
                        // result.
                        dialog.dismiss()
                    }
                },
                dialogTitle,
                100
            )
        }
    }

    private fun onAvatarClicked() {
        if (!Const.RoomUserStatus.isAdmin(userStatus) || avatarClicked) {
            return
        }
        // Set before the permission request so repeated taps cannot stack requests or sheets; only
        // onAttachPhotoDismissed clears it.
        avatarClicked = true
        val permissions = cameraAndStoragePermissions()
        rxPermissions.request(*permissions.toTypedArray())
            .subscribeBy(
                onNext = { granted ->
                    if (!granted && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        onAvatarClicked()
                    } else {
                        AvatarMenuSheetFragment.newInstance(
                            roomModel?.avatar?.picture?.nameOnServer?.contains("default") ?: true,
                            Utils.getAvatarUrl(roomModel!!.avatar)
                        ).show(supportFragmentManager, "attach")
                    }
                }
            )
    }

    override fun onAvatarChanged(path: String) {
        changeAvatar(path)
    }

    override fun onAvatarDeleted() {
        changeAvatar()
    }

    override fun onOpenPhoto(source: Any?) {
        showProfileAvatar()
    }

    override fun onAttachPhotoDismissed() {
        avatarClicked = false
    }

    private fun addParticipants() {
        // Channels pass "none" as the participant type rather than the room's call type.
        val participantsType = if (roomModel?.readOnly == 1) {
            "none"
        } else {
            callType
        }
        startActivity(
            AddParticipantsActivity.newIntent(
                this,
                AddParticipantsModel(
                    chatId,
                    roomModel?._id ?: "",
                    Utils.generateRoomIdWithRoomId(roomModel?._id ?: ""),
                    roomModel?.chatType ?: -1,
                    participantsType,
                    roomModel?.safeChat ?: 0,
                    roomModel?.isChannel() ?: false,
                    ArrayList(viewModel.membersManager.getUsers())
                )
            )
        )
    }

    private fun observeUploadingProgress() {
        viewModel.uploadingProgressLiveData.observe(this) { progress ->
            if (progress != null) {
                // The bar shows only for 1 to 99; 0 and 100 or more hide it, and null values are
                // ignored.
                if (progress != 0 && progress < 100) {
                    binding.progressBar.isVisible = true
                } else {
                    binding.progressBar.isGone = true
                }
                binding.progressBar.progress = progress
            }
        }
    }

    /**
     * A null path removes the avatar instead of uploading one.
     */
    fun changeAvatar(path: String? = null) {
        viewModel.uploadPhoto(roomModel!!._id, path)
    }

    private fun initRecycler() {
        adapter = UsersAdapter(
            type = callType,
            onClick = {
                if (userClicked) {
                    // A second tap is dropped while the flag is set, so one tap opens only one
                    // detail screen.
                    return@UsersAdapter
                }
                userClicked = !userClicked
                startActivity(
                    DetailUserActivity.newIntentBeforeStartMessaging(
                        this,
                        it,
                        Utils.generateRoomIdWithMe(
                            it,
                            UserSingleton.getInstance().user.created,
                            UserSingleton.getInstance().user._id
                        ),
                        Utils.getDateForLastSeen(it.lastSeen, resources)
                    )
                )
            },
            onAdditionalButtonClicked = { userModel ->
                UserActionsDialog.newInstance(
                    true,
                    Const.RoomUserStatus.isAdmin(userStatus),
                    userModel.type,
                    userModel.status,
                    Const.RoomUserStatus.isSpeaker(userModel.status),
                    callType,
                    isCallButtonShown = callType == "conference" && !Const.RoomUserStatus.isAdmin(userModel.status),
                    { action ->
                        // Action codes reported by UserActionsDialog
                        when (action) {
                            3 -> {
                                startActivity(
                                    ChatActivity.newIntentWithUser(
                                        this,
                                        userModel
                                    )
                                )
                            }
                            1 -> {
                                onCallClickedDialog(null, userModel)
                            }
                            6 -> {
                                removeUserFromGroup(userModel)
                            }
                            5 -> {
                                changeAdminRights(userModel)
                            }
                            7 -> {
                                changeSpeakerRights(userModel)
                            }
                            4 -> {
                                startActivity(
                                    DetailUserActivity.newIntentBeforeStartMessaging(
                                        this,
                                        userModel,
                                        Utils.generateRoomIdWithMe(
                                            userModel,
                                            UserSingleton.getInstance().user.created,
                                            UserSingleton.getInstance().user._id
                                        ),
                                        Utils.getDateForLastSeen(
                                            userModel.lastSeen,
                                            resources
                                        )
                                    )
                                )
                            }
                        }
                    }
                ).show(supportFragmentManager, null)
            },
            readOnly = roomModel?.readOnly ?: 0
        )

        binding.rvParticipants.layoutManager = LinearLayoutManager(this)
        binding.rvParticipants.adapter = adapter
        // Set after the adapter is attached, so code checking this flag can touch the lateinit
        // adapter without a crash.
        isAdapterInit = true

        binding.content.pagingScroll {
            // A whitespace-only query counts as empty, so paging loads all members rather than
            // search results.
            val string = binding.etSearch.text.toString().trim()
            if (string.isEmpty()) {
                viewModel.nextMembersPage()
            } else {
                viewModel.nextSearchMembersPage(string)
            }
        }
    }

    private fun changeAdminRights(userModel: UserModel) {
        val newAdminRights = Const.RoomUserStatus.changeAdmin(userModel.status)
        // A local copy lets the callback smart-cast it and read the same readOnly value when the
        // result arrives.
        val roomModel = this.roomModel
        if (roomModel != null) {
            viewModel.updateRoomUserRights(userModel._id, newAdminRights)
                .observe(this) {
                    // Null emissions are skipped; true shows a confirmation and false shows an
                    // error toast.
                    if (it != null) {
                        if (it) {
                            MaterialAlertDialogBuilder(this)
                                .setTitle(R.string.dialog_change_admin_rights_title)
                                .setMessage(
                                    if (Const.RoomUserStatus.isAdmin(newAdminRights)) {
                                        // Only readOnly 0 counts as a group here, so any other
                                        // value gets the channel wording, unlike the title in
                                        // onNameClicked, where only 1 means channel.
                                        if (roomModel.readOnly == 0) {
                                            getString(
                                                R.string.dialog_grant_admin_rights_message_in_group,
                                                userModel.name
                                            )
                                        } else {
                                            getString(
                                                R.string.dialog_grant_admin_rights_message_in_channel,
                                                userModel.name
                                            )
                                        }
                                    } else {
                                        if (roomModel.readOnly == 0) {
                                            getString(
                                                R.string.dialog_revoke_admin_rights_message_in_group,
                                                userModel.name
                                            )
                                        } else {
                                            getString(
                                                R.string.dialog_revoke_admin_rights_message_in_channel,
                                                userModel.name
                                            )
                                        }
                                    }
                                )
                                .setPositiveButton(R.string.OK, null)
                                .show()
                        } else {
                            Toast.makeText(
                                this,
                                getString(R.string.error_has_occurred),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
        }
    }

    private fun changeSpeakerRights(userModel: UserModel) {
        val newAdminRights = Const.RoomUserStatus.changeSpeaker(userModel.status)
        // Does nothing until the room model is loaded.
        if (roomModel != null) {
            viewModel.updateRoomUserRights(userModel._id, newAdminRights)
                .observe(this) {
                    // Speaker changes report only failure; success shows nothing.
                    if (it != null && !it) {
                        Toast.makeText(
                            this,
                            getString(R.string.error_has_occurred),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
    }

}
