package com.r7.ucall.ui.detail.room

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.core.view.isVisible
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityRoomDetailBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.setTitleColorAttr
import com.r7.ucall.utils.getStringWithNumber
import com.r7.ucall.widget.dialogs.LinkActionDialog
import com.r7.ucall.widget.dialogs.LinkConfirmDeleteDialog

class DetailRoomActivity : BaseActivity(), LinkActionDialog.OnLinkListener,
    AvatarPhotoSheetListener {

    lateinit var binding: ActivityRoomDetailBinding

    private var roomModel: RoomModel? = null

    /**
     * Starts at 0 and is tested only through Const.RoomUserStatus.
     */
    private var userStatus = 0

    companion object {

        /**
         * The extra keys "ROOM" and "chatId" must match the keys used to read them back.
         */
        fun newIntent(context: Context, roomModel: RoomModel, chatId: String): Intent =
            Intent(context, DetailRoomActivity::class.java).apply {
                putExtra("ROOM", roomModel)
                putExtra("chatId", chatId)
            }
    }

    private fun showExtensionNumberPopup(
        view: View,
        extensionNumber: String,
        applicationPhoneNumber: String,
        invitationBy: String,
        topic: String,
        userIsAdmin: Boolean,
        linkUrl: String,
        linkDuration: String
    ) {
        val popup = PopupMenu(view.context, view, Gravity.RIGHT)
        popup.menuInflater.inflate(R.menu.popup_extension_number_action, popup.menu)
        PopupMenuIcon().setForceShowIcon(popup)
        // The delete item must exist in the menu resource or this throws. It is tinted before the
        // admin check, so the tint only shows when the item survives.
        val menuItem = popup.menu.findItem(R.id.menu_delete_extension_number)!!
        menuItem.setTitleColorAttr(this, R.attr.colorRed)
        if (!userIsAdmin) {
            popup.menu.removeItem(R.id.menu_delete_extension_number)
        }
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_copy_extension_number -> {
                    val clipboard =
                        view.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText(
                            "Copy",
                            getString(
                                R.string.copied_extension_number_format,
                                applicationPhoneNumber,
                                extensionNumber
                            )
                        )
                    )
                    Toast.makeText(
                        view.context,
                        R.string.extension_number_copy_msg, Toast.LENGTH_SHORT
                    ).show()
                    return@setOnMenuItemClickListener true
                }
                R.id.menu_invite -> {
                    val sharingText =
                        GetInvitationUseCase(view.context).execute(
                            invitationBy,
                            topic,
                            linkUrl,
                            linkDuration,
                            extensionNumber,
                            applicationPhoneNumber,
                            false
                        )
                    val clipboard =
                        view.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Copy", sharingText))
                    Toast.makeText(
                        view.context,
                        R.string.invite_copy_msg, Toast.LENGTH_SHORT
                    ).show()
                    return@setOnMenuItemClickListener true
                }
                R.id.menu_delete_extension_number -> {
                    // The delete action sends 0 as the new extension number. The view is refreshed
                    // only on a true result; false or null leaves it unchanged.
                    val liveData = viewModel.changeExtensionNumber(
                        roomModel!!._id,
                        0
                    )
                    // The observer is bound to this activity's lifecycle, so a result arriving
                    // after destroy is dropped.
                    liveData.observe(
                        this
                    ) { success ->
                        if (success == true) {
                            getRecentModel()
                        }
                    }
                    return@setOnMenuItemClickListener true
                }
            }
            // Returning false for unmatched items lets the click fall through to other handlers.
            return@setOnMenuItemClickListener false
        }

        // setGroupDividerEnabled exists only from API 28 (P), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            popup.menu.setGroupDividerEnabled(false)
        }
        popup.show()
    }

    override fun onDeleteLink() {
        // A missing link or room counts as no approval, so no warning is shown.
        val byApproveAccess = roomModel?.link?.byApproveAccess == 1

        // Before the join-request count has loaded, the dialog receives 0.
        LinkConfirmDeleteDialog.newInstance(
            withWarning = byApproveAccess,
            requestsToJoinCount = viewModel.requestToJoinRoomCount.value ?: 0,
            isBroadcast = roomModel?.readOnly == 1,
            onDeleteLink = { actionId ->
                // Only action 1 deletes the link
                if (actionId == 1) {
                    val liveData = viewModel.deleteRoomLink(roomModel!!._id, roomModel!!.link.url)
                    liveData.observe(
                        this
                    ) { success ->
                        when (success) {
                            true -> {
                                binding.clLink.visibility = View.GONE
                                Toast.makeText(
                                    this,
                                    getString(R.string.link_deleted),
                                    Toast.LENGTH_SHORT
                                ).show()
                                // Clearing the link makes a later delete dialog open without the
                                // approval warning.
                                roomModel?.link = null
                            }
                            false -> {
                                Toast.makeText(
                                    this,
                                    getString(R.string.error_has_occurred),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }).show(
            supportFragmentManager, null
        )
    }

    private fun setRoomInfo() {
        roomModel?.let { room ->
            binding.tvName.text = room.name.trim()
        }
        roomModel?.let { room ->
            val stringWithNumber = getStringWithNumber(
                R.plurals.participants_count,
                room.usersCount
            )
            // The same pluralised count feeds both participant labels so they cannot disagree.
            binding.tvParticipants.text = stringWithNumber
            binding.tvParticipantsCount.text = stringWithNumber
        }
        setupRequestsToJoinRoom()
        // Only readOnly == 0 counts as a group; null falls to the channel branch. The speaker
        // check below uses != 1 instead, so it treats null as non-channel.
        if (roomModel?.readOnly == 0) {
            binding.tvTitle.setText(R.string.detail_group_title)
            val callTypes = roomModel?.supportedCallTypes
            // When both call types are listed, conference wins. With neither, the label stays
            // visible but empty.
            val callTypeStr = when {
                callTypes?.contains("conference") == true -> {
                    getString(R.string.callType_conference)
                }
                callTypes?.contains("regular_call") == true -> {
                    getString(R.string.callType_call)
                }
                else -> {
                    ""
                }

            }
            binding.tvCallType.text = callTypeStr
            binding.tvCallType.visibility = View.VISIBLE
        } else {
            binding.tvTitle.setText(R.string.detail_channel_title)
            binding.tvCallType.visibility = View.GONE
        }
        if (Const.RoomUserStatus.isAdmin(userStatus)) {
            binding.tvAdminHeader.visibility = View.VISIBLE
            if (Const.RoomUserStatus.isCreatorAdmin(userStatus)) {
                if (roomModel?.readOnly == 0) {
                    binding.tvAdminHeader.setText(R.string.room_owner_header)
                } else {
                    binding.tvAdminHeader.setText(R.string.channel_owner_header)
                }
            } else {
                if (roomModel?.readOnly == 0) {
                    binding.tvAdminHeader.setText(R.string.room_admin_header)
                } else {
                    binding.tvAdminHeader.setText(R.string.channel_admin_header)
                }
            }

            // The add and search rows appear only if the participant list is already visible, so
            // this must run after that list's visibility is set.
            if (binding.rvParticipants.isVisible) {
                binding.rlAddParticipants.visibility = View.VISIBLE
                binding.rlSearch.visibility = View.VISIBLE
            }
            binding.tvName.setOnClickListener { onNameClicked() }
            binding.rlAddParticipants.setOnClickListener { addParticipants() }
        } else {
            binding.tvAdminHeader.visibility = View.GONE

            // A creator without admin rights still gets the owner header but no add-participants
            // row.
            if (Const.RoomUserStatus.isCreatorNotAdmin(userStatus)) {
                binding.tvAdminHeader.visibility = View.VISIBLE
                if (roomModel?.readOnly == 0) {
                    binding.tvAdminHeader.setText(R.string.room_owner_header)
                } else {
                    binding.tvAdminHeader.setText(R.string.channel_owner_header)
                }
            } else if (Const.RoomUserStatus.isSpeaker(userStatus)) {
                if (roomModel?.readOnly != 1) {
                    val flag = roomModel?.supportedCallTypes?.contains("conference")

                    if (flag == true) {
                        binding.tvAdminHeader.visibility = View.VISIBLE
                        binding.tvAdminHeader.setText(R.string.room_speaker_header)
                    }
                }
            }
            binding.rlAddParticipants.visibility = View.GONE
        }

        // Unlike the earlier null-safe blocks, this throws when roomModel is null.
        roomModel!!.let { room ->
            if (!room.description.isNullOrBlank()) {
                binding.rlDescription.visibility = View.VISIBLE
                binding.tvDescription.text = room.description
            } else {
                binding.rlDescription.visibility = View.GONE
            }
            binding.ivAvatar.loadAvatarForRoom(
                url = Utils.getAvatarUrl(room.avatar),
                displayName = room.name,
                color = room.color,
                isChannel = room.readOnly == 1
            )
            // lineCount reflects the last layout pass and is 0 before the first one, so the fade
            // overlay is shown only once the description has been laid out past 3 lines.
            if (binding.tvDescription.lineCount > 3) {
                binding.tvTransparent.visibility = View.VISIBLE
            } else {
                binding.tvTransparent.visibility = View.GONE
            }
        }
    }

}
