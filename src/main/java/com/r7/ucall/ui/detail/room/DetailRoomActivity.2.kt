package com.r7.ucall.ui.detail.room

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.widget.NestedScrollView
import com.r7.ucall.MainApp
import com.r7.ucall.databinding.ActivityRoomDetailBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.events.ChatHistoryUpdatedEvent
import com.r7.ucall.models.events.GuestsDetectedEvent
import com.r7.ucall.models.events.JoinRequestCanceledEvent
import com.r7.ucall.models.events.JoinRequestCreatedEvent
import com.r7.ucall.models.events.JoinRequestsRejectedEvent
import com.r7.ucall.models.events.MessageRecievedEvent
import com.r7.ucall.models.events.PinnedFailed
import com.r7.ucall.models.events.RoomDeletedEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.events.SocketErrorEvent
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.socket_models.HistoryNotificationsModel
import com.r7.ucall.models.socket_models.MessageDeletedModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.widget.dialogs.LinkActionDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

class DetailRoomActivity : BaseActivity(), LinkActionDialog.OnLinkListener,
    AvatarPhotoSheetListener {
    lateinit var binding: ActivityRoomDetailBinding
    private lateinit var chatId: String
    private var isAttachmentsEmpty: Boolean = false
    private var recentModel: RecentModel? = null
    private var roomModel: RoomModel? = null
    private var userStatus: Int = 0
    private val compositeDisposable = CompositeDisposable()

    private fun observeRecentModel() {
        getViewModel().recentModelLiveData.observe(this) { recentModel ->
            recentModel?.let { model ->
                this@DetailRoomActivity.recentModel = model
                // roomModel is the same object as model.room, so chatType is written onto the
                // recent's room before channelCheck and updateCallType read it.
                this.roomModel = model.room
                roomModel?.chatType = model.chatType

                channelCheck()

                // The current user's status is taken from the room's user list. If the user is
                // absent, the previous value stays (0 at start), and it later decides whether
                // streams are shown.
                model.room.users.forEach {
                    if (it.id == UserSingleton.getInstance().user._id)
                        userStatus = it.status
                }
                setRoomInfo()

                binding.rlNotifications.visibility = View.VISIBLE
                binding.buttonsDivider0.visibility = View.VISIBLE

                // mute/unmute switch
                binding.scMuted.isChecked = (model.isMuted == 0)
                // On the first emission, no listener is attached while isChecked is assigned
                // above, so restoring the state does not call muteRecent.
                binding.scMuted.setOnCheckedChangeListener { _, isChecked ->
                    getViewModel().muteRecent(model, isChecked)
                }
                binding.pbMuteLoading.visibility = View.GONE
                binding.scMuted.visibility = View.VISIBLE

                getLink()

                if (getViewModel().applicationInfo.value != null && ApplicationSettings.GetSystemFeatureTelephonyEnable())
                    getExtensionNumber()

                updateCallType(roomModel)
                // Attachments are hidden when there are none, or for external users when guests
                // are barred from messages.
                if (isAttachmentsEmpty || (roomModel?.guestMessageAccessForbidden == 1 && UserSingleton.getInstance().isExternalUser)) {
                    binding.rlAttachements.visibility = View.GONE
                } else
                    binding.rlAttachements.visibility = View.VISIBLE

                if (roomModel?.hasGuests == true && UserSingleton.getInstance().isExternalUser.not())
                    binding.tvGuestsDetected.visibility = View.VISIBLE
                else
                    binding.tvGuestsDetected.visibility = View.GONE

                // With no room loaded, safeChat counts as 0.
                setSecureScreen(roomModel?.safeChat ?: 0)
                // This block runs after the views above were made visible. While a join request
                // awaits approval, it hides them again, so it has to stay last.
                if (model.waitingForJoinApprove != 1) {
                    binding.buttonsDivider0.visibility = View.VISIBLE
                    binding.rlNotifications.visibility = View.VISIBLE
                    if (ApplicationSettings.GetSystemFeatureTelephonyEnable()) {
                        getExtensionNumber()
                    }
                    binding.llParticipants.visibility = View.VISIBLE
                } else {
                    binding.buttonsDivider0.visibility = View.GONE
                    binding.buttonsDivider2.visibility = View.GONE
                    binding.rlNotifications.visibility = View.GONE
                    binding.rlAttachements.visibility = View.GONE
                    binding.clExtensionNumber.visibility = View.GONE
                    binding.llParticipants.visibility = View.GONE
                }
                // Нужно отображать список Стримов только тем участникам,
                // для которых включена опция «Стрим» в SSVR
                // и участник является Администратором конференции
                val isVisibleStreamList = MainApp.enterpriseSharedPreferences
                    .getCustomBoolean("SUPPORT_SOCIAL_MEDIA_STREAMS") &&
                        Const.RoomUserStatus.isAdmin(userStatus)
                binding.llStreams.visibility = if (isVisibleStreamList) View.VISIBLE else View.GONE
            }
        }
    }

    private fun getRecentModel() {
        getViewModel().getRecentModel(chatId)
    }

    private fun initNestedScroll() {
        binding.content.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (v.canScrollVertically(-1)) {
                // The divider shows only when the content is scrolled away from the top.
                binding.divider.visibility = View.VISIBLE
            } else {
                binding.divider.visibility = View.GONE
            }
        }
    }

    private fun initTouchListeners() {
        binding.content.setOnTouchListener { _, _ ->
            hideKeyboard(this)
            // Returning false leaves the touch unconsumed, so scrolling and clicks still work
            // after the keyboard is hidden.
            false
        }
        binding.rvParticipants.setOnTouchListener { _, _ ->
            hideKeyboard(this)
            false
        }
    }

    private fun observeRxBusEvents() {
        // Handlers touch views, so events are delivered on the main thread. The subscription is
        // kept in compositeDisposable so it can be disposed with it.
        val disposer = RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                if (it is HistoryNotificationsModel) {
                    LogCS.d(
                        "[DetailRoomActivity]",
                        "event HistoryNotificationsModel $it, roomID = ${roomModel?._id}"
                    )
                    // Only the text after the last '-' in roomID is compared with the room _id, so
                    // "x-abc" matches a room whose _id is "abc". The non-empty check stops a
                    // roomID ending in '-' from matching an empty _id.
                    if (it.roomID?.split('-')?.last()
                            ?.isNotEmpty() == true && it.roomID?.split('-')?.last() == roomModel?._id
                    ) {
                        // The switch is checked when notifications are on, so the "unmute" action
                        // checks it. This matches isMuted == 0 when the recent model is loaded.
                        binding.scMuted.isChecked = (it.action == "unmute")
                    }
                } else if (it is MessageRecievedEvent) {
                    // Only messages with a file change the attachment list.
                    if (it.message.roomID == chatId && it.message.file != null)
                        getAttachments()
                } else if (it is MessageDeletedModel) {
                    if (it.roomID == chatId)
                        getAttachments()
                } else if (it is SocketErrorEvent) {
                    if (it.code == 4000007)
                        signOut()
                } else if (it is RoomDeletedEvent) {
                    if (it.roomID == chatId)
                        onBackPressedDispatcher.onBackPressed()
                } else if (it is RoomUpdatedEvent) {
                    if (it.roomID == chatId)
                        getViewModel().updateChat(it)
                } else if (it is JoinRequestCreatedEvent) {
                    // Join request events carry the room id in the generated form, so it is
                    // compared with Utils.generateRoomIdWithRoomId rather than with chatId.
                    if (it.roomID == Utils.generateRoomIdWithRoomId(roomModel?._id)) {
                        getViewModel().changeRequestsToJoinRoomCount(it.countInRoom)
                    }
                } else if (it is JoinRequestCanceledEvent) {
                    if (it.roomID == Utils.generateRoomIdWithRoomId(roomModel?._id)) {
                        getViewModel().changeRequestsToJoinRoomCount(it.countInRoom)
                    }
                } else if (it is JoinRequestsRejectedEvent) {
                    if (it.roomID == Utils.generateRoomIdWithRoomId(roomModel?._id)) {
                        getViewModel().changeRequestsToJoinRoomCount(it.countInRoom)
                    }
                } else if (it is ChatHistoryUpdatedEvent) {
                    // only react when the recent's id contains the event's chatId
                    if (getViewModel().recentModelLiveData.value!!._id.contains(it.chatId)) {
                        // Attachments are reloaded only once the chat is no longer waiting for
                        // join approval.
                        if (it.waitingForJoinApprove == 0) getAttachments()
                    }
                } else if (it is PinnedFailed) {
                    handlePinnedFailed(it)
                } else if (it is GuestsDetectedEvent) {
                    if (it.roomID == chatId) {
                        roomModel?.hasGuests = it.hasGuests
                        if (roomModel?.hasGuests == true && UserSingleton.getInstance().isExternalUser.not())
                            binding.tvGuestsDetected.visibility = View.VISIBLE
                        else
                            binding.tvGuestsDetected.visibility = View.GONE
                    }
                } else if (it is RoomUsersChangedEvent) {
                    // Compared with the view model's chatId rather than this activity's field.
                    if (it.roomID == getViewModel().chatId) getViewModel().setUserListChanged(
                        it
                    )
                }
            })
        compositeDisposable.add(disposer)
    }

    companion object {
        /**
         * The extras are stored under the keys "ROOM" and "chatId", and the reading side has to
         * use the same keys.
         */
        fun newIntent(
            context: Context,
            roomModel: RoomModel,
            chatId: String
        ) = Intent(context, DetailRoomActivity::class.java)
            .putExtra("ROOM", roomModel)
            .putExtra("chatId", chatId)
    }
}
