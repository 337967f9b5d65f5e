package com.r7.ucall.ui.detail.room

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.r7.ucall.R
import com.r7.ucall.R.ViewIds
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.detail.ProfilePictureOverlayView
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.setTitleColorAttr
import com.r7.ucall.utils.extensions.setSecure
import com.r7.ucall.utils.extensions.showLoading
import com.r7.ucall.widget.dialogs.LinkActionDialog
import com.stfalcon.imageviewer.StfalconImageViewer

// This file is one part of the DetailRoomActivity class. This part covers the room popup menu,
// the avatar viewer, the call type update, the companion factory and the broadcast receiver.
// Members used here, declared in other parts:
//   val viewModel: DetailRoomViewModel
//   private fun decodeCallStatus(popup: PopupMenu)
class DetailRoomActivity : BaseActivity(), LinkActionDialog.OnLinkListener,
    AvatarPhotoSheetListener {

    companion object {
        fun newIntent(context: Context, roomModel: RoomModel, chatId: String): Intent {
            return Intent(context, DetailRoomActivity::class.java).apply {
                putExtra("ROOM", roomModel)
                putExtra("chatId", chatId)
            }
        }
    }

    private var roomModel: RoomModel? = null
    private var chatId: String? = null
    private var userStatus: Int = 0
    private var isChannel = false

    private var imageViewer: StfalconImageViewer<String>? = null
    private lateinit var adapter: UsersAdapter
    private var recentModel: RecentModel? = null
    private var callType: String? = null
    private var popupClicked = false

    fun showPopupRoom(view: View) {
        // Blocks a second popup while one is open; the dismiss listener resets the flag.
        if (popupClicked) return
        val popup = PopupMenu(this, view)
        popup.setOnDismissListener {
            popupClicked = false
        }
        PopupMenuIcon().setForceShowIcon(popup)
        popup.gravity = Gravity.END
        popup.menuInflater.inflate(R.menu.room_menu, popup.menu)
        // The dial item is made visible only when telephony is enabled; otherwise it keeps its
        // inflated visibility.
        if (ApplicationSettings.GetSystemFeatureTelephonyEnable()) {
            popup.menu.findItem(ViewIds.dial)?.isVisible = true
        }

        val item0 = popup.menu.findItem(ViewIds.edit)
        val item1 = popup.menu.findItem(ViewIds.delete)
        val item2 = popup.menu.findItem(ViewIds.pin_chat)
        val itemLeave = popup.menu.findItem(ViewIds.leave)

        // Leave is hidden when the room has exactly one user or the user still awaits join
        // approval; a null count keeps it visible.
        itemLeave.isVisible = roomModel?.usersCount != 1 && viewModel.recentModelLiveData.value?.waitingForJoinApprove != 1

        // Edit and delete are shown only to admins.
        item0.isVisible = Const.RoomUserStatus.isAdmin(userStatus)
        item1.isVisible = Const.RoomUserStatus.isAdmin(userStatus)
        // Pin is hidden only when the chat is archived (isArchive == 1); a null recentModel keeps
        // it visible.
        item2.isVisible = recentModel?.isArchive != 1

        // Null when recentModel or its roomId is missing, which shows the "pin" title.
        val pinned = recentModel?.roomId?.let { viewModel.getPinned(it) }
        item2.title =
            if (pinned == null) getString(R.string.pin_chat) else getString(R.string.unpin_chat)

        if (isChannel) {
            isChannel = true
            itemLeave.title = getString(R.string.leave_channel)
            item1.title = getString(R.string.delete_channel)
        } else {
            isChannel = false
            itemLeave.title = getString(R.string.leave_group)
            item1.title = getString(R.string.delete_group)
        }

        itemLeave.setTitleColorAttr(this, R.attr.colorRed)
        item1.setTitleColorAttr(this, R.attr.colorRed)

        // setGroupDividerEnabled exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            popup.menu.setGroupDividerEnabled(false)
        }

        decodeCallStatus(popup)
        popup.show()
        // The early return above means this is always false here, so the toggle sets it true until
        // the dismiss listener clears it.
        popupClicked = !popupClicked
    }

    private fun showProfileAvatar() {
        val overlayView = ProfilePictureOverlayView(this)
        val url = Utils.getAvatarUrl(roomModel?.avatar?.picture?.nameOnServer)

        imageViewer =
            StfalconImageViewer.Builder(
                ContextThemeWrapper(this, R.style.Base_ImageViewerTheme),
                listOf(url)
            ) { view, item ->
                imageViewer?.showLoading()
                Glide.with(this)
                    .load(item)
                    .listener(object : RequestListener<Drawable> {
                        // Returning false lets Glide put the result into the view itself
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean = false

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean = false
                    })
                    .into(view)
            }
                .withOverlayView(overlayView)
                .withHiddenStatusBar(false)
                .withDismissListener {
                    // Dropping the reference makes the back-button close() and later calls no-ops
                    // once the viewer is gone.
                    imageViewer = null
                }
                .show()

        // A missing safeChat value is passed as 0.
        imageViewer?.setSecure(roomModel?.safeChat ?: 0)

        overlayView.setOnBackClickListener { imageViewer?.close() }
    }

    /**
     * Conference wins over regular_call, so ["regular_call", "conference"] gives "conference"; a
     * null model or list, or neither type, gives "".
     */
    private fun updateCallType(model: RoomModel?) {
        val newCall = when {
            model?.supportedCallTypes?.contains("conference") == true ->
                "conference"

            model?.supportedCallTypes?.let {
                it.contains("regular_call")
            } == true ->
                "regular_call"

            else ->
                ""
        }

        // callType starts null and newCall is never null, so the first call always updates the
        // adapter; later calls update it only on change.
        if (callType != newCall) {
            callType = newCall
            adapter.changeCallType(callType)
        }
    }

    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only logs the action; a null intent logs "null".
            LogCS.d("[DetailRoomActivity]", "ForegroundServiceReceiver --> " + intent?.action)
        }
    }
}
