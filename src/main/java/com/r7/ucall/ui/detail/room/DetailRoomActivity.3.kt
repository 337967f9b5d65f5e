package com.r7.ucall.ui.detail.room

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityRoomDetailBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.events.PinnedFailed
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.detail.attachments.AttachmentsActivity
import com.r7.ucall.ui.home.recent.adapter.RecentsAdapter
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.call.CallActionClick
import com.r7.ucall.utils.extensions.setTitleColorAttr
import com.r7.ucall.widget.dialogs.LinkActionDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class DetailRoomActivity : BaseActivity(), LinkActionDialog.OnLinkListener,
    AvatarPhotoSheetListener {
    private var roomModel: RoomModel? = null
    private lateinit var chatId: String
    private var isAttachmentsEmpty = false
    private var isChannel = false

    companion object {

        fun newIntent(context: Context, roomModel: RoomModel, chatId: String): Intent {
            val intent = Intent(context, DetailRoomActivity::class.java)
            intent.putExtra("ROOM", roomModel)
            intent.putExtra("chatId", chatId)
            return intent
        }
    }

    private fun handlePinnedFailed(pinnedFailed: PinnedFailed) {
        val dialog = BottomSheetDialog(this)
        val root = layoutInflater.inflate(R.layout.pin_bottom_sheet, null)
        val recyclerView = root.findViewById<RecyclerView>(R.id.rec_recents)
        val recentsAdapter = RecentsAdapter(
            viewModel.getAllPinnedRecents(),
            {
                // Tapping a chat in this sheet sends an unpin (flag 0) for that chat. The sheet
                // lists every pinned recent.
                viewModel.sendPinRecent(it._id, 0)
                // Pin the failed chat once the unpin request has been sent
                Handler(Looper.getMainLooper()).postDelayed({
                    viewModel.sendPinRecent(
                        pinnedFailed.chatId,
                        1
                    )
                }, 1)
                // The dialog closes right away; the posted pin request still runs after it is
                // dismissed.
                dialog.dismiss()
            },
            { }, { callActionClick: CallActionClick -> handleCallActionClick(callActionClick) },
            null, supportFragmentManager
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = recentsAdapter
        dialog.setContentView(root)
        dialog.show()
    }

    override fun signOut() {
        // The activity is finished after sign-out so it does not stay on the back stack with the
        // user signed out.
        UserSingleton.getInstance().signOut(this, false, true)
        finish()
    }

    lateinit var binding: ActivityRoomDetailBinding
    private var userStatus: Int = 0

    private fun getAttachments() {
        viewModel.getAttachmentsCount(chatId).observe(this) { attachmentsCount ->
            if (attachmentsCount != null) {
                // The listener is rebound on every emission, so the screen it opens always gets
                // the latest counts.
                binding.rlAttachements.setOnClickListener {
                    startActivity(
                        AttachmentsActivity.newInstance(
                            this,
                            chatId,
                            roomModel?._id ?: "",
                            roomModel?.name ?: "",
                            roomModel,
                            0,
                            attachmentsCount,
                            null,
                            userStatus
                        )
                    )
                }
                // This is true only when all seven counts are zero. When offline, there must also
                // be no local attachments for this chat. When online, the last clause is always
                // true.
                isAttachmentsEmpty = (attachmentsCount.getAudioCount() == 0 &&
                        attachmentsCount.getPhotoCount() == 0 &&
                        attachmentsCount.getFilesCount() == 0 &&
                        attachmentsCount.getVideoCount() == 0 &&
                        attachmentsCount.getLinkCount() == 0 &&
                        attachmentsCount.getR7DocsCount() == 0 &&
                        attachmentsCount.getVoiceMessageCount() == 0 &&
                        if (!NetworkConnectivityManager.IsInternetActive()) {
                            !viewModel.isLocalAttachments(chatId)
                        } else {
                            true
                        }
                        )

                // The attachments row and its divider are hidden when there is nothing to show.
                // They are also hidden when the room forbids guest message access and the current
                // user is external.
                if (isAttachmentsEmpty || (roomModel != null
                    && roomModel?.guestMessageAccessForbidden == 1 && UserSingleton.getInstance()
                        .isExternalUser())
                ) {
                    binding.rlAttachements.visibility = View.GONE
                    binding.buttonsDivider2.visibility = View.GONE
                } else {
                    binding.rlAttachements.visibility = View.VISIBLE
                    binding.buttonsDivider2.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun getLink() {
        if (roomModel!!.link != null) {
            // A negative duration leaves the link block's visibility unchanged. Zero means an
            // unlimited link, and a positive value is minutes from creation.
            if (roomModel!!.link!!.getDuration() >= 0L) {
                var endDate = GregorianCalendar()
                endDate.timeInMillis = roomModel!!.link!!.getCreatedAt()
                // Example: created at 10:00 with a duration of 90 gives an end of 11:30. For zero,
                // the end stays at the creation time, but that value is never shown.
                if (roomModel!!.link!!.getDuration() > 0L) {
                    endDate.add(Calendar.MINUTE, roomModel!!.link!!.getDuration().toInt())
                }

                // The join URL is the base URL, then "#join/", then the link's own URL part.
                val url: String =
                    UserSingleton.getInstance().getBaseUrl() + "#join/" + roomModel!!.link!!.getUrl()
                val date = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

                binding.clLink.visibility = View.VISIBLE
                binding.tvLinkHeader.text = url
                binding.tvLinkDuration.text = getString(
                    R.string.link_duration_in_profile,
                    date.format(endDate.time)
                )

                // This replaces the end-date text set above, so unlimited links never display a
                // date.
                if (roomModel!!.link!!.getDuration() == 0L) {
                    binding.tvLinkDuration.text = getString(R.string.unlimited_link_message)
                }

                binding.ibMore.setOnClickListener {
                    val popupMenu = PopupMenu(it.context, it, Gravity.RIGHT)
                    popupMenu.menuInflater.inflate(R.menu.popup_link_action, popupMenu.menu)
                    PopupMenuIcon().setForceShowIcon(popupMenu)
                    // The delete item is tinted red before the admin check. Non-admins lose the
                    // item entirely.
                    popupMenu.menu.findItem(R.id.menu_delete_link)
                        .setTitleColorAttr(this, R.attr.colorRed)
                    if (!Const.RoomUserStatus.isAdmin(userStatus)) {
                        popupMenu.menu.removeItem(R.id.menu_delete_link)
                    }
                    // Unlimited links pass an empty end date to the invitation text.
                    var endDateStr = ""
                    if (roomModel!!.link!!.getDuration() != 0L) {
                        endDateStr = date.format(endDate.time)
                    }
                    popupMenu.setOnMenuItemClickListener { item ->
                        when (item.itemId) {

                            R.id.menu_copy_link -> {
                                val clipboard: ClipboardManager =
                                    it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip = ClipData.newPlainText("Copy", url)
                                clipboard.setPrimaryClip(clip)
                                Toast.makeText(it.context, R.string.link_copy_msg, Toast.LENGTH_SHORT)
                                    .show()
                                true
                            }

                            R.id.menu_invite -> {
                                val invitationBy = UserSingleton.getInstance().getUser().name
                                val topic = roomModel!!.name
                                val extensionNumber = roomModel?.extensionNumber ?: ""
                                // A null application phone number becomes an empty string. The
                                // application info value itself must already be set.
                                val applicationNumber =
                                    viewModel.getApplicationInfo().value!!.getApplicationPhoneNumber() ?: ""
                                val invite = GetInvitationUseCase(it.context).execute(
                                    invitationBy,
                                    topic,
                                    url,
                                    endDateStr,
                                    extensionNumber,
                                    applicationNumber,
                                    roomModel!!.isChannel()
                                )

                                val clipboard: ClipboardManager =
                                    it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip = ClipData.newPlainText("Copy", invite)
                                clipboard.setPrimaryClip(clip)
                                Toast.makeText(it.context, R.string.invite_copy_msg, Toast.LENGTH_SHORT)
                                    .show()
                                true
                            }

                            R.id.menu_delete_link -> {
                                onDeleteLink()
                                true
                            }

                            else -> false
                        }
                    }
                    // setGroupDividerEnabled is only available from API 28.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        popupMenu.menu.setGroupDividerEnabled(false)
                    }
                    popupMenu.show()
                }
            }
        } else {
            binding.clLink.visibility = View.GONE
        }
    }

    private fun getExtensionNumber() {
        // Without a room, the extension panel's visibility is left as it is.
        val roomModel = this.roomModel ?: return
        val extensionNumber = roomModel.extensionNumber
        // The extension block is shown only for a non-empty extension number in a room that is not
        // read-only.
        if (extensionNumber?.isNotEmpty() == true && roomModel.readOnly != 1) {

            binding.clExtensionNumber.visibility = View.VISIBLE
            binding.tvExtensionNumberHeader.text = roomModel.extensionNumber

            // The application number is formatted through Utils.updatePhone, and an empty string
            // is used when no info is loaded yet.
            binding.tvSingleNumber.text = getString(
                R.string.application_phone_number,
                Utils.updatePhone(
                    viewModel.getApplicationInfo().value?.getApplicationPhoneNumber() ?: ""
                )
            )

            binding.ibExtensionNumberMore.setOnClickListener {

                var url: String? = null
                var endDateStr: String? = null
                // This uses the same link rules as getLink. When there is no usable link, the
                // popup gets empty strings for both the URL and the end date.
                if (roomModel.link != null && roomModel.link!!.getDuration() >= 0L) {
                    url =
                        UserSingleton.getInstance()
                            .getBaseUrl() + "#join/" + roomModel.link!!.getUrl()
                    var endDate = GregorianCalendar()
                    // This reads the activity field rather than the local copy. Both refer to the
                    // same room unless the field changes before the click.
                    endDate.timeInMillis = this.roomModel!!.link!!.getCreatedAt()
                    if (this.roomModel!!.link!!.getDuration() > 0L) {
                        endDate.add(Calendar.MINUTE, this.roomModel!!.link!!.getDuration().toInt())
                    }
                    val date = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
                    if (roomModel.link!!.getDuration() != 0L) {
                        endDateStr = date.format(endDate.time)
                    }
                }

                showExtensionNumberPopup(
                    it,
                    roomModel.extensionNumber!!,
                    viewModel.getApplicationInfo().value!!.getApplicationPhoneNumber() ?: "",
                    UserSingleton.getInstance().getUser().name,
                    roomModel.name,
                    Const.RoomUserStatus.isAdmin(userStatus),
                    url ?: "",
                    endDateStr ?: ""
                )
            }
        } else {
            binding.clExtensionNumber.visibility = View.GONE
            binding.clExtensionNumber.visibility = View.GONE
        }
    }

    override fun onDeleteLink() {
        // This requires roomModel to be set, and the link is deleted by room id.
        viewModel.deleteLink(roomModel!!._id)
    }

}
