/*
 * Renders the detail screen of a group or channel, with its name, avatar, description, join link,
 * extension number, attachment counts and participants, and runs the actions its menus offer. The
 * room comes in as an intent extra, and onCreate wires LiveData observers on DetailRoomViewModel
 * plus one RxBus subscription. On each onResume the screen asks for the recent entry and the
 * attachment counts again; the recent-model observer then replaces roomModel and userStatus and
 * redraws through setRoomInfo, getLink and getExtensionNumber. Most handlers share roomModel,
 * userStatus, callType and recentModel, while boolean flags keep dialogs and screens from opening
 * twice. viewModel.init must run before any other view model call.
 */
package com.r7.ucall.ui.detail.room

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.UpdatePhoneContract
import com.r7.ucall.contracts.UpdateRoomContract
import com.r7.ucall.databinding.ActivityRoomDetailBinding
import com.r7.ucall.models.AddParticipantsModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.contracts.RoomUpdate
import com.r7.ucall.models.contracts.UpdatePhoneUser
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
import com.r7.ucall.request_to_join_room.RequestsToJoinRoomActivity
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.call.onCallClicked
import com.r7.ucall.ui.call.showConferenceRateDialog
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.ProfilePictureOverlayView
import com.r7.ucall.ui.detail.attachments.AttachmentsActivity
import com.r7.ucall.ui.detail.room.add_participant.AddParticipantsActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.recent.adapter.RecentsAdapter
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.avatar.AvatarMenuSheetFragment
import com.r7.ucall.ui.stream.StreamsActivity
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.Const.RoomUserStatus
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.call.CallActionClick
import com.r7.ucall.utils.cameraAndStoragePermissions
import com.r7.ucall.utils.extensions.pagingScroll
import com.r7.ucall.utils.extensions.setSecure
import com.r7.ucall.utils.extensions.setTitleColorAttr
import com.r7.ucall.utils.extensions.showLoading
import com.r7.ucall.utils.getStringWithNumber
import com.r7.ucall.widget.dialogs.ChangeAboutInfoDialog
import com.r7.ucall.widget.dialogs.ConfirmDialog
import com.r7.ucall.widget.dialogs.ExitFromChatDialog
import com.r7.ucall.widget.dialogs.LinkActionDialog
import com.r7.ucall.widget.dialogs.LinkConfirmDeleteDialog
import com.r7.ucall.widget.dialogs.UserActionsDialog
import com.stfalcon.imageviewer.StfalconImageViewer
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.GregorianCalendar
import java.util.Locale
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * Acts as the link dialog listener through onDeleteLink and as the avatar sheet listener through
 * the four avatar callbacks below, so those dialogs call straight back into this activity.
 */
class DetailRoomActivity : BaseActivity(),
    LinkActionDialog.OnLinkListener, AvatarPhotoSheetListener {
    companion object {
        private const val MAX_GROUP_NAME_LENGTH = 100
        const val addParticipantsToRoom  = 0
        private const val TAG = "[DetailRoomActivity]"

        /**
         * The "ROOM" and "chatId" keys are the ones onCreate reads. chatId must not be null,
         * because onCreate unwraps it with !!; a missing room makes the activity finish at once.
         */
        fun newIntent(context: Context, roomModel: RoomModel, chatId: String): Intent {
            val intent = Intent(context, DetailRoomActivity::class.java)
            intent.putExtra("ROOM", roomModel)
            intent.putExtra("chatId", chatId)
            return intent
        }
    }

    internal lateinit var binding: ActivityRoomDetailBinding

    private lateinit var adapter: UsersAdapter
    /**
     * Set once the room popup has been shown and cleared by the popup's dismiss listener, so
     * repeated taps on the button never stack popups.
     */
    private var popupClicked = false
    /**
     * Stays true from the permission request until the avatar sheet is dismissed
     * (onAttachPhotoDismissed), which keeps a second request from starting.
     */
    private var avatarClicked = false
    /**
     * Set when a leave dialog opens and cleared by the dialog's onDismissed, so a second tap on
     * the menu item is swallowed while one is showing.
     */
    private var leaveGroupClicked = false
    /**
     * Same guard as leaveGroupClicked, for the delete dialog.
     */
    private var deleteGroupClicked = false
    private var imageViewer: StfalconImageViewer<String>? = null
    /**
     * The current user's role bits in this room, read only through Const.RoomUserStatus helpers; 0
     * until channelCheck or the recent-model observer fills it.
     */
    private var userStatus = 0
    /**
     * Blocks opening a second participant detail screen from quick taps; onResume clears it when
     * the user comes back.
     */
    private var userClicked = false
    /**
     * Raised while the RxBus handler sets the mute switch from a server event, so the switch
     * listener does not send the same state back to the server.
     */
    private var updatingMuteSwitch = false

    /**
     * Shows the join-requests row only when the enterprise flag SUPPORT_REQUEST_TO_JOIN_GROUP is
     * on, the room has a link with byApproveAccess == 1, and the current user is an admin. It then
     * asks the view model for the count, and observeRequestCountToJoinRoom makes the row visible
     * once a count arrives. In every other case the row is hidden. It runs from both onResume and
     * setRoomInfo, so role or link changes are picked up.
     */
    private fun setupRequestsToJoinRoom() {
        val isSupport = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REQUEST_TO_JOIN_GROUP")
        val roomModel = this.roomModel
        val link = roomModel?.link

        if (isSupport && link != null && link.byApproveAccess == 1 && Const.RoomUserStatus.isAdmin(userStatus)) {
            val roomId = roomModel?._id ?: ""
            viewModel.checkRequestsToJoinRoom(roomId)
            binding.llRequestsToJoinRoom.setOnClickListener {
                // The count is read when the row is tapped, so the requests screen gets the latest
                // value from the socket events; 0 when none has arrived.
                val requestsCount = viewModel.requestToJoinRoomCount.value ?: 0
                startActivity(RequestsToJoinRoomActivity.newIntent(
                    this,
                    requestsCount,
                    this.roomModel?._id ?: "",
                    this.roomModel?.link,
                    this.roomModel?.readOnly == 1
                ))
            }
        } else {
            binding.llRequestsToJoinRoom.visibility = View.GONE
        }
    }

    /**
     * Replaced by the edit-screen result and by every recent model. Because onCreate finishes when
     * it is null, later handlers unwrap it with !!.
     */
    var roomModel: RoomModel? = null
    /**
     * Chat id from the intent, kept apart from roomModel._id. Most RxBus events compare their
     * roomID with this value.
     */
    private lateinit var chatId: String
    private var isAdapterInit: Boolean = false
    /**
     * Result of the room edit screen. A null result, as from a cancel, changes nothing. Otherwise
     * the returned room replaces roomModel, the header is redrawn, and a changed call type is
     * passed to the participants adapter.
     */
    private val updateRoomLauncher = registerForActivityResult(UpdateRoomContract()) {
        it?.let { update ->
            this.roomModel = update.roomModel
            setRoomInfo()

            updateCallType(this.roomModel)
        }
    }
    private val updatePhoneLauncher = registerForActivityResult(UpdatePhoneContract()) {
        // As in room creation: the entry at the returned index holds the edited name and number.
        // It joins the room as a phone participant, then the entry it replaces leaves.
        if (it != null && it.index > -1 && it.users.isNotEmpty()) {
            // The index is at least 0 here; editPhoneParticipant passes -1 when the member isn't
            // in the list, and the check above skips that case.
            val user = it.users[it.index]
            viewModel.addParticipantsToRoom(arrayListOf(user)).observe(this) { code ->
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NO_CONTENT || code == 0) {
                    // Removal starts only after the add has succeeded. A false result shows the
                    // error toast, and a null result is ignored.
                    viewModel.removeUserFromRoom(listOf(user._id)).observe(this) { removed ->
                        if (removed == false) Toast.makeText(this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    /**
     * Set by getAttachments and read by the recent-model observer, so a redraw does not show an
     * attachments row that has nothing in it.
     */
    private var isAttachmentsEmpty = false
    /**
     * True for rooms with readOnly == 1. It chooses channel or group wording and the values sent
     * by updateRoomInfo.
     */
    private var isChannel = false
    internal val viewModel: DetailRoomViewModel by viewModels()
    private lateinit var rxPermissions: RxPermissions
    /**
     * Holds the RxBus subscription so that onDestroy can end it.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Last join-request count from the observer, handed to the edit screen inside RoomUpdate.
     */
    private var joinRoomCount = 0
    /**
     * Either "conference", "regular_call" or "", taken from supportedCallTypes with conference
     * first. It goes to the adapter, the user actions dialog, room updates and the
     * add-participants screen.
     */
    private var callType: String = "regular_call"

    /**
     * Latest recent entry for this chat, needed for muting, pinning and the archive check in the
     * room popup. It stays null until the first recent model arrives.
     */
    private var recentModel: RecentModel? = null
    /**
     * Order matters here: the view model is initialised first, then the binding is set up, then
     * the room is read. If the room is missing, finish() runs and no observers are registered.
     * After that, the observers, recycler and listeners are wired, and last the four broadcast
     * filters are registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        // FLAG_SECURE is applied before any content is set when the app-wide secure-screen setting
        // is on. The room's own safeChat value is applied separately below.
        if(ApplicationSettings.GetSecureScreen()) window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        viewModel.init(kodein)
        binding = ActivityRoomDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        rxPermissions = RxPermissions(this)
        setOnClickListeners()
        val intent = getIntent()
        // On Android 13 and later the typed getParcelableExtra is used; older versions use the
        // untyped call plus a safe cast. A missing extra, or one of the wrong type, gives null
        // either way.
        this.roomModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra("ROOM", RoomModel::class.java) else intent.getParcelableExtra("ROOM") as? RoomModel

        if (this.roomModel == null) {
            finish()
            return
        }
        val roomModel = this.roomModel
        // Conference wins over a plain call. For example, supportedCallTypes ["regular_call",
        // "conference"] gives "conference", ["regular_call"] gives "regular_call", and a null or
        // empty list gives "".
        when {
            roomModel?.supportedCallTypes?.contains("conference") == true -> {
                callType = "conference"
            }
            roomModel?.supportedCallTypes?.contains("regular_call") == true -> {
                callType = "regular_call"
            }
            else -> {
                callType = ""
            }
        }
        // safeChat from the room, 0 when absent, is passed to the screen's secure setting. The
        // recent-model observer applies it again whenever the room changes.
        setSecureScreen(this.roomModel?.safeChat ?: 0)
        this.chatId = intent.getStringExtra("chatId")!!
        viewModel.chatId = this.chatId
        observeApplicationInfo()
        channelCheck()
        // A members page is requested here, with the argument 90000, only when the view model
        // reports no support for the new member processing. Later pages come from the scroll pager
        // set up in initRecycler.
        if (!viewModel.isSupportNewRoomMembersProcessing()) {
            viewModel.nextMembersPage(90000)
        }
        // These observers are registered before initRecycler creates the adapter. LiveData
        // delivers values only once the activity is started, which is after onCreate has run to
        // the end, so the adapter exists by the first callback.
        observeUserList()
        initNestedScroll()
        initTouchListeners()
        setOnTextChangedListeners()
        observeUploadingProgress()
        observeUserUpdate()
        observeOnlineStatus()
        observeInCallStatus()
        observeFavoriteChanges()
        observeRequestCountToJoinRoom()
        observeRecentModel()
        initRecycler()
        observeRxBusEvents()

        binding.tvDescription.movementMethod = ScrollingMovementMethod()
        // Lets the description scroll inside the outer NestedScrollView. Disallowing intercept
        // keeps the parent from taking the drag. tvTransparent is shown while more text lies below
        // and hidden at the bottom. Returning false keeps the text view's own scrolling.
        binding.tvDescription.setOnTouchListener { view, event ->
            binding.content.requestDisallowInterceptTouchEvent(true)
            if (!view.canScrollVertically(1)) {
                binding.tvTransparent.visibility = View.GONE
            } else {
                binding.tvTransparent.visibility = View.VISIBLE
            }
            false
        }
        // No description text has been set yet at this point. onResume, after a delay, and
        // setRoomInfo run the same more-than-three-lines check again once text and layout exist.
        if (binding.tvDescription.lineCount > 3) {
            binding.tvTransparent.visibility = View.VISIBLE
        } else {
            binding.tvTransparent.visibility = View.GONE
        }
        // The search cursor is shown only while the keyboard is open. The scroll to the
        // participants block is posted so that it runs after the layout has reacted to the
        // keyboard.
        KeyboardVisibilityEvent.setEventListener(
            this,
            KeyboardVisibilityEventListener { isOpen ->
                binding.etSearch.isCursorVisible = isOpen
                Handler(Looper.getMainLooper()).post {
                    binding.content.smoothScrollTo(0, binding.llParticipants.top)
                }
            }
        )
        // The same receiver is registered for four actions, and it only logs them. The single
        // unregisterReceiver call in onDestroy removes all four registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(ForegroundService.CHANNEL_CALL_START)
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(ForegroundService.CHANNEL_CALL_CONFERENCE)
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(ForegroundService.CHANNEL_CALL_CANCEL)
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE)
        )
    }

    /*
     *  lifecycle
     */
    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()
        // The view model is released, and then the RxBus subscription is cleared so no event
        // handler touches views after the activity is gone.
        viewModel.destroy()
        compositeDisposable.clear()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
            mForegroundServiceReceiver)
    }

    override fun onResume() {
        LogCS.i(TAG, "onResume()")
        super.onResume()

        // Each return to the screen requests the recent entry and the attachment counts again, so
        // changes made on other screens show up here.
        getRecentModel()
        getAttachments()
        // The 100 ms delay gives the description time to be laid out before lineCount is read. For
        // example, five lines show the tvTransparent overlay, and two lines hide it.
        android.os.Handler(Looper.getMainLooper()).postDelayed({
            if (binding.tvDescription.lineCount > 3) {
                binding.tvTransparent.visibility = View.VISIBLE
            } else {
                binding.tvTransparent.visibility = View.GONE
            }
        }, 100)
        // Clears the participant tap guard so a member can be opened again after coming back from
        // their detail screen.
        userClicked = false
        setupRequestsToJoinRoom()
    }

    /*
     *  init
     */
    private fun observeApplicationInfo() {
        // Loading starts before the observer is attached. The extension-number row is built only
        // when the info is non-null and telephony is enabled, because the row shows the
        // application phone number from that info.
        viewModel.loadApplicationInfo()
        viewModel.applicationInfo.observe(this) { info ->
            if (info != null) {
                if(ApplicationSettings.GetSystemFeatureTelephonyEnable()) getExtensionNumber()
            }
        }
    }

    private fun channelCheck() {
        // Starts from the status of the current user's entry in the room's users list, or 0 when
        // there is none. It then takes roomModel.userStatus instead, unless that value is -1. For
        // example, a list status of 5 with userStatus -1 stays 5, while userStatus 2 replaces it
        // with 2.
        userStatus = roomModel?.users?.firstOrNull { it.id == UserSingleton.getInstance().user._id }?.status ?: 0
        if (roomModel == null || roomModel?.userStatus != -1) {
            userStatus = roomModel?.userStatus!!
        }
        if (roomModel != null) {
            // isChannel changes only when a room is present, so a null model leaves the previous
            // value.
            isChannel = roomModel?.readOnly == 1
        }
    }

    private fun observeUserList() {
        viewModel.userModelLiveData.observe(this) {
            LogCS.i(TAG, "observeUserList")
            // Collections.sort reorders the list held by the LiveData in place, alphabetically,
            // before the adapter gets it.
            Collections.sort(it, UserModel.ALPHABETICAL_ORDER)
            adapter.submitList(it)
        }
    }

    /*
     *  foreground service broadcasts
     */
    private var mForegroundServiceReceiver = ForegroundServiceReceiver()

    /**
     * Only logs the action of each call broadcast the activity registered for; it changes no
     * state.
     */
    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "ForegroundServiceReceiver --> " + intent?.action)
        }
    }

    // The view model under the name the recent-model and RxBus handlers use.
    private fun getViewModel(): DetailRoomViewModel = viewModel

    private fun observeRecentModel() {
        // Each recent entry becomes the screen's state. Its room replaces roomModel, its chatType
        // is copied onto that room, userStatus is recomputed, and every section is redrawn. Null
        // entries are skipped, so the last drawn state stays on screen.
        getViewModel().recentModelLiveData.observe(this) { recentModel ->
            recentModel?.let { model ->
                this@DetailRoomActivity.recentModel = model
                this.roomModel = model.room
                roomModel?.chatType = model.chatType

                // channelCheck may pick roomModel.userStatus, but the loop right after overwrites
                // it with the current user's status from room.users whenever that user is listed.
                // The list value wins in that case.
                channelCheck()

                model.room.users.forEach {
                    if (it.id == UserSingleton.getInstance().user._id)
                        userStatus = it.status
                }
                // Must follow the userStatus update, because the admin header, add-participants
                // row and name-click handler all depend on the role.
                setRoomInfo()

                binding.rlNotifications.visibility = View.VISIBLE
                binding.buttonsDivider0.visibility = View.VISIBLE

                // mute/unmute switch
                binding.scMuted.isChecked = (model.isMuted == 0)
                // Only user toggles should reach muteRecent; updatingMuteSwitch keeps it quiet
                // while the RxBus handler sets the switch. The checked state means not muted,
                // matching isMuted == 0 above.
                binding.scMuted.setOnCheckedChangeListener { _, isChecked ->
                    if (!updatingMuteSwitch) getViewModel().muteRecent(model, isChecked)
                }
                binding.pbMuteLoading.visibility = View.GONE
                binding.scMuted.visibility = View.VISIBLE

                // Runs after roomModel is replaced, so the link row reflects the link carried by
                // the latest room.
                getLink()

                // Calls getExtensionNumber only once the application info has loaded; before that,
                // observeApplicationInfo calls it when the info arrives.
                if (getViewModel().applicationInfo.value != null && ApplicationSettings.GetSystemFeatureTelephonyEnable())
                    getExtensionNumber()

                updateCallType(roomModel)
                // Hides attachments when getAttachments found none, or when guests are barred from
                // messages and the current user is external.
                if (isAttachmentsEmpty || (roomModel?.guestMessageAccessForbidden == 1 && UserSingleton.getInstance().isExternalUser)) {
                    binding.rlAttachements.visibility = View.GONE
                } else
                    binding.rlAttachements.visibility = View.VISIBLE

                if (roomModel?.hasGuests == true && UserSingleton.getInstance().isExternalUser.not())
                    binding.tvGuestsDetected.visibility = View.VISIBLE
                else
                    binding.tvGuestsDetected.visibility = View.GONE

                setSecureScreen(roomModel?.safeChat ?: 0)
                // A recent entry with waitingForJoinApprove == 1 hides notifications, attachments,
                // the extension number and the participants, leaving only the header. Any other
                // value shows notifications and participants again and rebuilds the extension row.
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
                // Streams are shown only with the enterprise flag SUPPORT_SOCIAL_MEDIA_STREAMS on
                // and the user an admin; the tap handler is in setOnClickListeners.
                binding.llStreams.visibility = if (isVisibleStreamList) View.VISIBLE else View.GONE
            }
        }
    }

    private fun getRecentModel() {
        // Only starts the load; the result arrives through recentModelLiveData, which
        // observeRecentModel handles.
        getViewModel().getRecentModel(chatId)
    }

    private fun initNestedScroll() {
        // The divider appears only when the content can still scroll upward, meaning it is
        // scrolled away from the top.
        binding.content.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (v.canScrollVertically(-1)) {
                binding.divider.visibility = View.VISIBLE
            } else {
                binding.divider.visibility = View.GONE
            }
        }
    }

    private fun initTouchListeners() {
        // Any touch on the content or the participants list hides the keyboard. Returning false
        // lets the touch go on to normal scrolling and clicks.
        binding.content.setOnTouchListener { _, _ ->
            hideKeyboard(this)
            false
        }
        binding.rvParticipants.setOnTouchListener { _, _ ->
            hideKeyboard(this)
            false
        }
    }

    private fun observeRxBusEvents() {
        // Handles every app-wide bus event on the main thread, since the handlers touch views.
        // Events from other chats are dropped by comparing ids. Depending on the event, the
        // handlers compare with chatId, with the room _id, with the form from
        // Utils.generateRoomIdWithRoomId, or with the recent's own id.
        val disposer = RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                if (it is HistoryNotificationsModel) {
                    LogCS.d(
                        "[DetailRoomActivity]",
                        "event HistoryNotificationsModel $it, roomID = ${roomModel?._id}"
                    )
                    // Only the part after the last '-' is compared with the room _id. For example,
                    // "group-42" matches _id "42". An empty last part never matches.
                    if (it.roomID?.split('-')?.last()
                            ?.isNotEmpty() == true && it.roomID?.split('-')?.last() == roomModel?._id
                    ) {
                        // The flag brackets the assignment so the switch listener in
                        // observeRecentModel does not send this server state back as a new mute
                        // request.
                        updatingMuteSwitch = true
                        binding.scMuted.isChecked = (it.action == "unmute")
                        updatingMuteSwitch = false
                        // No echo is sent, so the local model takes the server's state here.
                        recentModel?.isMuted = if (it.action == "unmute") 0 else 1
                    }
                } else if (it is MessageRecievedEvent) {
                    // Only messages carrying a file in this chat can change attachment counts, so
                    // other messages don't trigger a reload.
                    if (it.message.roomID == chatId && it.message.file != null)
                        getAttachments()
                } else if (it is MessageDeletedModel) {
                    if (it.roomID == chatId)
                        getAttachments()
                } else if (it is SocketErrorEvent) {
                    // Socket error code 4000007 signs the user out and closes this screen; no
                    // other code is handled here.
                    if (it.code == 4000007)
                        signOut()
                } else if (it is RoomDeletedEvent) {
                    if (it.roomID == chatId)
                        // Leaves the screen through the normal back path when this chat's room is
                        // deleted.
                        onBackPressedDispatcher.onBackPressed()
                } else if (it is RoomUpdatedEvent) {
                    if (it.roomID == chatId)
                        getViewModel().updateChat(it)
                } else if (it is JoinRequestCreatedEvent) {
                    // Join-request events carry the room id in the form built by
                    // Utils.generateRoomIdWithRoomId, so the room _id is converted the same way
                    // before comparing. Each of these three event types sets the count to
                    // countInRoom.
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
                    if (getViewModel().recentModelLiveData.value?._id?.contains(it.chatId) == true) {
                        // Attachments reload only once the user is no longer waiting for join
                        // approval; while waiting, the section stays hidden.
                        if (it.waitingForJoinApprove == 0) getAttachments()
                    }
                } else if (it is PinnedFailed) {
                    handlePinnedFailed(it)
                } else if (it is GuestsDetectedEvent) {
                    if (it.roomID == chatId) {
                        // The flag is written onto roomModel so the next recent redraw starts from
                        // it. The warning shows only to non-external users.
                        roomModel?.hasGuests = it.hasGuests
                        if (roomModel?.hasGuests == true && UserSingleton.getInstance().isExternalUser.not())
                            binding.tvGuestsDetected.visibility = View.VISIBLE
                        else
                            binding.tvGuestsDetected.visibility = View.GONE
                    }
                } else if (it is RoomUsersChangedEvent) {
                    // Compared with the view model's chatId, which onCreate set to the same value
                    // as chatId.
                    if (it.roomID == getViewModel().chatId) getViewModel().setUserListChanged(
                        it
                    )
                }
            })
        compositeDisposable.add(disposer)
    }

    private fun handlePinnedFailed(pinnedFailed: PinnedFailed) {
        // Offers a bottom sheet listing every pinned recent. Choosing one unpins it (flag 0),
        // then, after a 1 ms post, pins the chat whose pin had failed (flag 1), and closes the
        // sheet. The adapter's other item callbacks are empty, apart from call actions, which go
        // to handleCallActionClick.
        val dialog = BottomSheetDialog(this)
        val root = layoutInflater.inflate(R.layout.pin_bottom_sheet, null)
        val recyclerView = root.findViewById<RecyclerView>(R.id.rec_recents)!!
        val recentsAdapter = RecentsAdapter(
            viewModel.getAllPinnedRecents(),
            {
                viewModel.sendPinRecent(it._id, 0)
                // Pin the failed chat once the unpin request has been sent
                Handler(Looper.getMainLooper()).postDelayed({
                    viewModel.sendPinRecent(
                        pinnedFailed.chatId,
                        1
                    )
                }, 1)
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

    fun signOut() {
        // Signs the user out through UserSingleton and then finishes this screen.
        UserSingleton.getInstance().signOut(this, false, true)
        finish()
    }

    private fun getAttachments() {
        // Each count arrival rebinds the attachments row with the latest counts and screen
        // parameters. A null count leaves the row as it was.
        viewModel.getAttachmentsCount(chatId).observe(this) { attachmentsCount ->
            if (attachmentsCount != null) {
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
                // Empty means all seven counts are zero and, when offline, no local attachments
                // exist for the chat either. For example, all zero while offline with local files
                // gives false and the row stays; all zero while online gives true.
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

                // The row and its divider hide together, either when there is nothing to show or
                // when guests are barred from messages and the user is external.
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
        // A link with negative duration leaves the link row untouched. Duration counts minutes
        // from createdAt, and 0 means unlimited. For example, a link created at 10:00 with
        // duration 90 shows an end of 11:30, while duration 0 shows the unlimited message instead
        // of a date.
        if (roomModel!!.link != null) {
            if (roomModel!!.link!!.duration >= 0L) {
                var endDate = GregorianCalendar()
                endDate.timeInMillis = roomModel!!.link!!.createdAt
                if (roomModel!!.link!!.duration > 0L) {
                    endDate.add(Calendar.MINUTE, roomModel!!.link!!.duration.toInt())
                }

                // The shared URL is the user's base URL plus "#join/" plus the link's own url
                // part.
                val url: String =
                    UserSingleton.getInstance().getBaseUrl() + "#join/" + roomModel!!.link!!.url
                val date = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

                binding.clLink.visibility = View.VISIBLE
                binding.tvLinkHeader.text = url
                binding.tvLinkDuration.text = getString(
                    R.string.link_duration_in_profile,
                    date.format(endDate.time)
                )

                if (roomModel!!.link!!.duration == 0L) {
                    binding.tvLinkDuration.text = getString(R.string.unlimited_link_message)
                }

                binding.ibMore.setOnClickListener {
                    val popupMenu = PopupMenu(it.context, it, Gravity.RIGHT)
                    popupMenu.menuInflater.inflate(R.menu.popup_link_action, popupMenu.menu)
                    PopupMenuIcon().setForceShowIcon(popupMenu)
                    popupMenu.menu.findItem(R.id.menu_delete_link)
                        .setTitleColorAttr(this, R.attr.colorRed)
                    // Only admins keep the red delete item; for others it is removed before the
                    // menu shows.
                    if (!Const.RoomUserStatus.isAdmin(userStatus)) {
                        popupMenu.menu.removeItem(R.id.menu_delete_link)
                    }
                    // Stays empty for unlimited links, so the invitation text carries no end date.
                    var endDateStr = ""
                    if (roomModel!!.link!!.duration != 0L) {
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
                                val applicationNumber =
                                    viewModel.applicationInfo.value!!.applicationPhoneNumber ?: ""
                                // Builds the invitation text from the inviter's name, room name,
                                // URL, end date, extension number, application number and channel
                                // flag, then copies it to the clipboard.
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
                    // setGroupDividerEnabled exists only from Android 9 on.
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
        // The extension row is shown only for non-channel rooms with a non-empty extension number;
        // otherwise it is hidden. The application number line uses Utils.updatePhone on the number
        // from the loaded application info, or an empty string before that info exists.
        val roomModel = this.roomModel ?: return
        val extensionNumber = roomModel.extensionNumber
        if (extensionNumber?.isNotEmpty() == true && roomModel.readOnly != 1) {

            binding.clExtensionNumber.visibility = View.VISIBLE
            binding.tvExtensionNumberHeader.text = roomModel.extensionNumber

            binding.tvSingleNumber.text = getString(
                R.string.application_phone_number,
                Utils.updatePhone(
                    viewModel.applicationInfo.value?.applicationPhoneNumber ?: ""
                )
            )

            binding.ibExtensionNumberMore.setOnClickListener {

                var url: String? = null
                var endDateStr: String? = null
                // Link URL and end date are worked out when the button is tapped, by the same
                // rules as getLink. Without a link, or with negative duration, both reach the
                // popup as empty strings.
                if (roomModel.link != null && roomModel.link!!.duration >= 0L) {
                    url =
                        UserSingleton.getInstance()
                            .getBaseUrl() + "#join/" + roomModel.link!!.url
                    var endDate = GregorianCalendar()
                    endDate.timeInMillis = this.roomModel!!.link!!.createdAt
                    if (this.roomModel!!.link!!.duration > 0L) {
                        endDate.add(Calendar.MINUTE, this.roomModel!!.link!!.duration.toInt())
                    }
                    val date = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
                    if (roomModel.link!!.duration != 0L) {
                        endDateStr = date.format(endDate.time)
                    }
                }

                showExtensionNumberPopup(
                    it,
                    roomModel.extensionNumber!!,
                    viewModel.applicationInfo.value?.applicationPhoneNumber ?: "",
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
        // Builds the extension-number menu. Copy puts the application number and extension into
        // one formatted string. Invite builds the same invitation as the link menu, with the
        // channel flag false because this row appears only for non-channel rooms. Delete, shown
        // only to admins, sets the extension number to 0 and reloads the recent entry when that
        // succeeds.
        val popup = PopupMenu(view.context, view, Gravity.RIGHT)
        popup.menuInflater.inflate(R.menu.popup_extension_number_action, popup.menu)
        PopupMenuIcon().setForceShowIcon(popup)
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
                    val liveData = viewModel.changeExtensionNumber(
                        roomModel!!._id,
                        0
                    )
                    liveData.observe(
                        this
                    ) { success ->
                        if (success == true) {
                            // A successful change reloads the recent entry, and the recent-model
                            // observer then redraws the extension row from the returned room.
                            getRecentModel()
                        }
                    }
                    return@setOnMenuItemClickListener true
                }
            }
            return@setOnMenuItemClickListener false
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            popup.menu.setGroupDividerEnabled(false)
        }
        popup.show()
    }

    override fun onDeleteLink() {
        // Tells the confirm dialog whether approval access is on and how many requests are
        // pending.
        val byApproveAccess = roomModel?.link?.byApproveAccess == 1

        LinkConfirmDeleteDialog.newInstance(
            byApproveAccess = byApproveAccess,
            requests = viewModel.requestToJoinRoomCount.value ?: 0,
            isReadOnly = roomModel?.readOnly == 1,
            onClickListener = { actionId ->
                // Only action 1 deletes the link
                if (actionId == 1) {
                    // Only action 1 starts deletion. On success the row hides and roomModel.link
                    // is set to null, so later getLink calls hide the row as well; failure shows
                    // the error toast.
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
        // Redraws the header from roomModel and userStatus: the name, the participant count in
        // plural form, and the title and call-type label. It also picks the role header and the
        // admin-only controls, then the description and the avatar.
        roomModel?.let { room ->
            binding.tvName.text = room.name.trim()
        }
        roomModel?.let { room ->
            val stringWithNumber = getStringWithNumber(
                R.plurals.participants_count,
                room.usersCount
            )
            binding.tvParticipants.text = stringWithNumber
            binding.tvParticipantsCount.text = stringWithNumber
        }
        setupRequestsToJoinRoom()
        // Only rooms with readOnly == 0 get the group title and a call-type label, with conference
        // winning over call. Channels hide the label.
        if (roomModel?.readOnly == 0) {
            binding.tvTitle.setText(R.string.detail_group_title)
            val callTypes = roomModel?.supportedCallTypes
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
        // The role header is picked in this order: creator and admin gives owner; admin gives
        // admin; creator without admin rights gives owner; speaker gives speaker, but only in
        // non-channel conference rooms. Each wording has a group and a channel form.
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

            // Admins get the add-participants and search rows only while the participants list is
            // visible. Name and add taps are wired only in this branch.
            if (binding.rvParticipants.isVisible) {
                binding.rlAddParticipants.visibility = View.VISIBLE
                binding.rlSearch.visibility = View.VISIBLE
            }
            binding.tvName.setOnClickListener { onNameClicked() }
            binding.rlAddParticipants.setOnClickListener { addParticipants() }
        } else {
            binding.tvAdminHeader.visibility = View.GONE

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
            // Non-admins never see add participants. Their name tap keeps no handler unless one
            // was set during an earlier admin redraw.
            binding.rlAddParticipants.visibility = View.GONE
        }

        roomModel!!.let { room ->
            if (!room.description.isNullOrBlank()) {
                binding.rlDescription.visibility = View.VISIBLE
                binding.tvDescription.text = room.description
            } else {
                binding.rlDescription.visibility = View.GONE
            }
            // The avatar URL comes from Utils.getAvatarUrl, with the room colour as a placeholder
            // and a channel flag for the channel style.
            binding.ivAvatar.loadAvatarForRoom(
                avatar = Utils.getAvatarUrl(room.avatar),
                name = room.name,
                colorStub = room.color,
                isChannel = room.readOnly == 1
            )
            if (binding.tvDescription.lineCount > 3) {
                binding.tvTransparent.visibility = View.VISIBLE
            } else {
                binding.tvTransparent.visibility = View.GONE
            }
        }
    }

    private fun setOnTextChangedListeners() {
        // repeatOnLifecycle collects search text changes only while the screen is at least
        // started. It stops on stop and resumes on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                binding.etSearch.collectTextChanges(this@DetailRoomActivity)
            }
        }
    }

    private fun onNameClicked() {
        // Only admins can rename. The dialog caps input at 100 characters. The update sends the
        // new name, channel flag 1 or 0, the unchanged description, the call types (empty for
        // channels, otherwise [callType]) and chatId.
        if (Const.RoomUserStatus.isAdmin(userStatus)) {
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
                        dialog.dismiss()
                    }
                },
                dialogTitle,
                100
            )
        }
    }

    private fun onAvatarClicked() {
        // The recursive call on denial returns at once because avatarClicked is still true, and
        // then the flag is cleared so a later tap can ask again. On Android 14 and later the
        // avatar sheet opens even without a grant.
        if (!Const.RoomUserStatus.isAdmin(userStatus) || avatarClicked) {
            return
        }
        avatarClicked = true
        val permissions = cameraAndStoragePermissions()
        rxPermissions.request(*permissions.toTypedArray())
            .subscribeBy(
                onNext = { granted ->
                    if (!granted && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        onAvatarClicked()
                        avatarClicked = false
                    } else {
                        // The first argument is true when the avatar's server name contains
                        // "default" or is missing.
                        AvatarMenuSheetFragment.newInstance(
                            roomModel?.avatar?.picture?.nameOnServer?.contains("default") ?: true,
                            Utils.getAvatarUrl(roomModel!!.avatar)
                        ).show(supportFragmentManager, "attach")
                    }
                }
            )
    }

    override fun onAvatarChanged(path: String?) {
        // The chosen image path goes to changeAvatar, which starts the upload.
        changeAvatar(path)
    }

    override fun onAvatarDeleted() {
        // No path is given, and a null path is what changeAvatar sends for deletion.
        changeAvatar()
    }

    override fun onOpenPhoto(source: Any?) {
        showProfileAvatar()
    }

    override fun onAttachPhotoDismissed() {
        // Releases the guard so the avatar can be tapped again.
        avatarClicked = false
    }

    private fun addParticipants() {
        // Channels pass "none" as the participant type; groups pass the current callType. The
        // current members go along as a copied list.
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
                // The bar shows only for values 1 to 99, and 0, 100 or more hide it. For example,
                // 45 shows the bar at 45, and 100 hides it.
                if (progress != 0 && progress < 100) {
                    binding.progressBar.isVisible = true
                } else {
                    binding.progressBar.isGone = true
                }
                binding.progressBar.progress = progress
            }
        }
    }

    fun changeAvatar(path: String? = null) {
        // A null path, the default, is what onAvatarDeleted uses.
        viewModel.uploadPhoto(roomModel!!._id, path)
    }

    private fun initRecycler() {
        // A row tap opens the member's detail screen, at most one at a time. The more button opens
        // a UserActions dialog fed with the current user's admin flag, the member's type and
        // status, speaker flag and callType. The dialog's action codes each map to one branch
        // below.
        adapter = UsersAdapter(
            callType = callType,
            onClickListener = {
                if (userClicked) {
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
            onMoreClickListener = { userModel ->
                UserActionsDialog.newInstance(
                    true,
                    Const.RoomUserStatus.isAdmin(userStatus),
                    userModel.type,
                    userModel.status,
                    Const.RoomUserStatus.isSpeaker(userModel.status),
                    callType,
                    onClickListener = { action ->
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
                            UserActionsDialog.ACTION_EDIT_PARTICIPANT -> {
                                editPhoneParticipant(userModel)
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
        isAdapterInit = true

        // When the bottom is reached, the next members page loads if the trimmed search text is
        // empty, and otherwise the next page of search results for that text.
        binding.content.pagingScroll {
            val string = binding.etSearch.text.toString().trim()
            if (string.isEmpty()) {
                viewModel.nextMembersPage()
            } else {
                viewModel.nextSearchMembersPage(string)
            }
        }
    }

    private fun changeAdminRights(userModel: UserModel) {
        // changeAdmin gives the member's status with the admin right switched. On true the dialog
        // reports a grant or a revoke, based on whether the new status is admin, worded for group
        // or channel. False shows a toast, and null is ignored.
        val newAdminRights = Const.RoomUserStatus.changeAdmin(userModel.status)
        val roomModel = this.roomModel
        if (roomModel != null) {
            viewModel.updateRoomUserRights(userModel._id, newAdminRights)
                .observe(this) {
                    if (it != null) {
                        if (it) {
                            MaterialAlertDialogBuilder(this)
                                .setTitle(R.string.dialog_change_admin_rights_title)
                                .setMessage(
                                    if (Const.RoomUserStatus.isAdmin(newAdminRights)) {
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
        // Switches the speaker right through changeSpeaker. Only a false result is reported;
        // success relies on later list updates.
        val newAdminRights = Const.RoomUserStatus.changeSpeaker(userModel.status)
        if (roomModel != null) {
            viewModel.updateRoomUserRights(userModel._id, newAdminRights)
                .observe(this) {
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

    private fun removeUserFromGroup(userModel: UserModel) {
        // Removal starts only from the confirm dialog. Only an explicit false result shows the
        // error.
        ConfirmDialog.newInstanceDeleteUser(this) {
            viewModel.removeUserFromRoom(listOf(userModel._id.toString()))
                .observe(this) {
                    if (it == false) {
                        Toast.makeText(this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
                    }
                }
        }.show(supportFragmentManager, null)
    }

    /**
     * Opens the phone entry's editor with the room's members, whose numbers it checks for
     * duplicates.
     */
    private fun editPhoneParticipant(userModel: UserModel) {
        val users = ArrayList(viewModel.userModelLiveData.value.orEmpty())
        // indexOfFirst gives -1 when the member is missing, and the launcher callback then does
        // nothing. The list is copied so the editor does not change the LiveData's list.
        updatePhoneLauncher.launch(UpdatePhoneUser(users.indexOfFirst { it._id == userModel._id }, users))
    }

    private fun setOnClickListeners(){

        binding.ibShowPopup.setOnClickListener { view ->
            showPopupRoom(view)
        }

        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Admins who are not already in the avatar flow get the permission request and avatar
        // sheet; everyone else gets the full-screen viewer.
        binding.ivAvatar.setOnClickListener {
            if (Const.RoomUserStatus.isAdmin(userStatus) && !avatarClicked){
                onAvatarClicked()
            } else{
                showProfileAvatar()
            }
        }

        // Clearing the text also brings back the cursor and the keyboard, so typing can start
        // again at once.
        binding.ibClear.setOnClickListener {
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
        // Action 1 confirms, and the delete flag picks deleteChat or leaveChat. Dismissing by any
        // path clears both leave and delete guards.
        ExitFromChatDialog.newInstance(
            true,
            delete,
            roomName = roomModel!!.name,
            isReadOnly = roomModel!!.readOnly,
            chatType = roomModel!!.chatType,
            onClickListener = {
                if (it == 1) {
                    if (delete) {
                        deleteChat()
                    } else {
                        leaveChat()
                    }
                }
            },
            onDismissed = {
                deleteGroupClicked = false
                leaveGroupClicked = false
            }).show(supportFragmentManager, null)
    }

    private fun leaveChat() {
        // A null result is ignored. On success the toast names the room with group or channel
        // wording.
        roomModel?.let { room ->
            viewModel.leaveChat(room._id).observe(this) { res ->
                if (res != null) {
                    if (res) {
                        Toast.makeText(this, if (roomModel!!.readOnly == 0) getString(R.string.you_left_from_group_with_name, roomModel!!.name) else getString(R.string.you_left_from_channel_with_name, roomModel!!.name), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun deleteChat() {
        // Same result handling as leaveChat, with deletion wording.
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
        // With a room, the recent entry is requested again, and roomModel is replaced if it
        // arrives first, so the call uses fresh data. The conference rate dialog is tried first;
        // if it isn't shown, the call starts directly. A null room with a callee calls that
        // member.
        var roomModel = room
        roomModel?.let {
            viewModel.getRecentModel(chatId)
            viewModel.recentModelLiveData.observe(this) {
                if (it != null){
                    roomModel = it.room
                }
            }
        }
        viewModel.getConferenceRateInfo().observe(this) {
            if (it != null) {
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
        // Finds the member's position in the adapter list and sets inCall on the member at the
        // same position in membersManager's list before redrawing that row. Nothing happens before
        // the adapter exists.
        viewModel.inCallStatusLiveData.observe(this) { inCallStatusChange ->
            if (isAdapterInit) {
                for (i in 0 until adapter.getList().size) {
                    if (adapter.getList()[i]._id == inCallStatusChange.userId) {
                        LogCS.d("[DetailRoomActivity]", "observeInCallStatus(). id=${inCallStatusChange.userId}, status=$inCallStatusChange")
                        viewModel.membersManager.getUsers()?.get(i)!!.inCall = inCallStatusChange.inCall
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    private fun observeRequestCountToJoinRoom(){
        // Any non-null count, 0 included, makes the row visible and is stored for the edit screen.
        viewModel.requestToJoinRoomCount.observe(this){
            if (it != null){
                val count = it.toInt()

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
        // Sets isFavorite to 1 on added users and 0 on removed ones, redrawing only the matching
        // rows. Ids not in the list are skipped.
        viewModel.addFavoriteEvent.observe(this) { addFavorite ->
            for (userId in addFavorite.userIds) {
                for (i in 0 until adapter.getList().size) {
                    if (adapter.getList()[i]._id == userId) {
                        adapter.getList()[i].isFavorite = 1
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
        viewModel.deleteFavoriteEvent.observe(this) { deleteFavorite ->
            for (userId in deleteFavorite.userIds) {
                for (i in 0 until adapter.getList().size) {
                    if (adapter.getList()[i]._id == userId) {
                        adapter.getList()[i].isFavorite = 0
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    private fun decodeCallStatus(popup: PopupMenu){
        // Reads this room's call state from CallEngine. The states are no call (neither accept nor
        // cancel), a call to join (mfCallAccept), and a call to end (mfCallCancel). Each state
        // titles the call item and sets the whole popup click listener, so when both flags are
        // true the cancel listener is the one that stays.
        val summaryData: CallEngine.CallSummaryData = CallEngine.CallSummaryData()
        val currentRoomId = roomModel?._id ?: ""
        CallEngine.GetInstance().GetCallSummary(currentRoomId, summaryData)
        // get call item
        val callMenuItem = popup.menu.findItem(R.id.call)
        if ( !summaryData.mfCallAccept && !summaryData.mfCallCancel){
            // no call
            callMenuItem.title = getString(R.string.start_call)

            popup.setOnMenuItemClickListener {
                when (it.itemId){
                    R.id.edit -> {
                        // Edit passes the room, chatId, member count and the last join-request
                        // count to the edit screen.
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
                        if (leaveGroupClicked) return@setOnMenuItemClickListener true
                        // An admin counted as the only admin among room.users (one or fewer) must
                        // appoint another first. Confirming expands the participants list if it is
                        // hidden. The guard is set after either dialog shows.
                        if (RoomUserStatus.isAdmin(userStatus)) {
                            if (roomModel!!.users.filter { RoomUserStatus.isAdmin(it.status) }.size <= 1) {
                                ConfirmDialog.newInstance(
                                    okBtnText = getString(R.string.select),
                                    titleText = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.you_sole_admin_in_group
                                        else
                                            R.string.you_sole_admin_in_channel
                                    ),
                                    messageText = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.to_leave_group_you_should_appoint_admin
                                        else
                                            R.string.to_leave_channel_you_should_appoint_admin
                                    ),
                                    onConfirmClicked = {
                                        if (binding.rvParticipants.visibility == View.GONE) {
                                            binding.rlParticipants.performClick()
                                        }
                                    },
                                    onDismissed = {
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
        if (summaryData.mfCallAccept){
            callMenuItem.title = getString(R.string.connect_call)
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
                        // If the existing call was already accepted, it is joined again with the
                        // same conference id; otherwise the pending call is accepted.
                        if (summaryData.mfExistingCallAccept){
                            // existing call already accepted: join it through makeCall
                            val confUtil = ConferenceUtils(this)
                            confUtil.makeCall(
                                context = this,
                                user = null,
                                room = roomModel,
                                isVideo = false,
                                isExist = true,
                                existConfId = summaryData.mszConferenceId,     // use same id
                                permissionChecker = permissionChecker
                            )
                        }
                        else {
                            val confUtil = ConferenceUtils(this)
                            confUtil.acceptCall(
                                context = this,
                                confId = summaryData.mszConferenceId,     // use same id
                                permissionChecker = permissionChecker
                            )
                        }
                        true
                    }

                    R.id.leave -> {
                        if (leaveGroupClicked) return@setOnMenuItemClickListener true
                        if (RoomUserStatus.isAdmin(userStatus)) {
                            if (roomModel!!.users.filter { RoomUserStatus.isAdmin(it.status) }.size <= 1) {
                                ConfirmDialog.newInstance(
                                    okBtnText = getString(R.string.select),
                                    titleText = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.you_sole_admin_in_group
                                        else
                                            R.string.you_sole_admin_in_channel
                                    ),
                                    messageText = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.to_leave_group_you_should_appoint_admin
                                        else
                                            R.string.to_leave_channel_you_should_appoint_admin
                                    ),
                                    onConfirmClicked = {
                                        if (binding.rvParticipants.visibility == View.GONE) {
                                            binding.rlParticipants.performClick()
                                        }
                                    },
                                    onDismissed = {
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
                        confUtil.sendCancelCall()

                        true
                    }

                    R.id.leave -> {
                        if (leaveGroupClicked) return@setOnMenuItemClickListener true
                        if (RoomUserStatus.isAdmin(userStatus)) {
                            if (roomModel!!.users.filter { RoomUserStatus.isAdmin(it.status) }.size <= 1) {
                                ConfirmDialog.newInstance(
                                    okBtnText = getString(R.string.select),
                                    titleText = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.you_sole_admin_in_group
                                        else
                                            R.string.you_sole_admin_in_channel
                                    ),
                                    messageText = getString(
                                        if (roomModel!!.readOnly == 0)
                                            R.string.to_leave_group_you_should_appoint_admin
                                        else
                                            R.string.to_leave_channel_you_should_appoint_admin
                                    ),
                                    onConfirmClicked = {
                                        if (binding.rvParticipants.visibility == View.GONE) {
                                            binding.rlParticipants.performClick()
                                        }
                                    },
                                    onDismissed = {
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
        supportedCalls?.let {
            val calls = it
            // Runs only when supportedCallTypes is present. The call item hides while waiting for
            // approval, in channels, in conference rooms for non-admins, and when the users list
            // has one entry or fewer. For example, a three-member regular-call group shows it,
            // while a conference room viewed by a member hides it.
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


    fun showPopupRoom(view: View) {
        // Builds the room menu. Telephony shows the dial item. Leave is hidden for single-member
        // rooms and while waiting for approval. Edit and delete are for admins only. Pin is hidden
        // for archived recents and titled by whether the recent is already pinned. The titles use
        // channel or group wording.
        if (popupClicked) return
        val popup = PopupMenu(this, view)
        popup.setOnDismissListener {
            popupClicked = false
        }
        PopupMenuIcon().setForceShowIcon(popup)
        popup.gravity = Gravity.END
        popup.menuInflater.inflate(R.menu.room_menu, popup.menu)
        if (ApplicationSettings.GetSystemFeatureTelephonyEnable()) {
            popup.menu.findItem(R.id.dial)?.isVisible = true
        }

        val itemEdit = popup.menu.findItem(R.id.edit)
        val itemDelete = popup.menu.findItem(R.id.delete)
        val itemPin = popup.menu.findItem(R.id.pin_chat)
        val itemLeave = popup.menu.findItem(R.id.leave)

        itemLeave.isVisible = roomModel?.usersCount != 1 && viewModel.recentModelLiveData.value?.waitingForJoinApprove != 1

        itemEdit.isVisible = Const.RoomUserStatus.isAdmin(userStatus)
        itemDelete.isVisible = Const.RoomUserStatus.isAdmin(userStatus)
        itemPin.isVisible = recentModel?.isArchive != 1

        val pinned = recentModel?.roomId?.let { viewModel.getPinned(it) }
        itemPin.title =
            if (pinned == null) getString(R.string.pin_chat) else getString(R.string.unpin_chat)

        if (isChannel) {
            isChannel = true
            itemLeave.title = getString(R.string.leave_channel)
            itemDelete.title = getString(R.string.delete_channel)
        } else {
            isChannel = false
            itemLeave.title = getString(R.string.leave_group)
            itemDelete.title = getString(R.string.delete_group)
        }

        itemLeave.setTitleColorAttr(this, R.attr.colorRed)
        itemDelete.setTitleColorAttr(this, R.attr.colorRed)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            popup.menu.setGroupDividerEnabled(false)
        }

        decodeCallStatus(popup)
        popup.show()
        // popupClicked is always false here because of the check at the top, so this sets it to
        // true until the dismiss listener clears it.
        popupClicked = !popupClicked
    }

    private fun showProfileAvatar() {
        // Opens a one-image viewer on the room avatar, themed by Base_ImageViewerTheme. The
        // loading indicator shows before Glide loads the image. The viewer follows the room's
        // safeChat setting, the overlay's back button closes it, and dismissing clears the
        // reference.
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
                    imageViewer = null
                }
                .show()

        imageViewer?.setSecure(roomModel?.safeChat ?: 0)

        overlayView.setOnBackClickListener { imageViewer?.close() }
    }

    private fun updateCallType(model: RoomModel?) {
        // Uses the same precedence as onCreate: "conference" before "regular_call", otherwise "".
        // The adapter is told only when the value actually changes, so it must already exist; both
        // callers run after initRecycler.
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

        if (callType != newCall) {
            callType = newCall
            adapter.changeCallType(callType)
        }
    }

}
