package com.r7.ucall.ui.detail.room

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.r7.ucall.MainApp
import com.r7.ucall.contracts.UpdateRoomContract
import com.r7.ucall.databinding.ActivityRoomDetailBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.request_to_join_room.RequestsToJoinRoomActivity
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.widget.dialogs.LinkActionDialog
import com.stfalcon.imageviewer.StfalconImageViewer
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import java.util.Collections
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * Room details screen.
 */
class DetailRoomActivity : BaseActivity(),
    LinkActionDialog.OnLinkListener, AvatarPhotoSheetListener {
    companion object {
        private const val MAX_GROUP_NAME_LENGTH = 100
        const val addParticipantsToRoom  = 0
        private const val TAG = "[DetailRoomActivity]"

        /**
         * The extra keys "ROOM" and "chatId" must match the ones read in onCreate.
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
    private var popupClicked = false
    private var avatarClicked = false
    private var leaveGroupClicked = false
    private var deleteGroupClicked = false
    internal lateinit var imageViewer: StfalconImageViewer<String>
    private var userStatus = 0
    private var userClicked = false

    private fun setupRequestsToJoinRoom() {
        val isSupport = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REQUEST_TO_JOIN_GROUP")
        val roomModel = this.roomModel
        val link = roomModel?.link

        // The requests row appears only when the feature flag is on, the room link requires
        // approval (byApproveAccess == 1) and the current user is an admin; otherwise it is
        // hidden.
        if (isSupport && link != null && link.byApproveAccess == 1 && Const.RoomUserStatus.isAdmin(userStatus)) {
            val roomId = roomModel?._id ?: ""
            viewModel.checkRequestsToJoinRoom(roomId)
            binding.llRequestsToJoinRoom.setOnClickListener {
                // The count is read when the row is clicked, so a result that arrives later is
                // used; 0 if none has arrived yet.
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

    var roomModel: RoomModel? = null
    private lateinit var chatId: String
    private var isAdapterInit: Boolean = false
    private val updateRoomLauncher = registerForActivityResult(UpdateRoomContract()) {
        // A null result is ignored; otherwise the room, the header info and the call type are
        // refreshed together.
        it?.let { update ->
            this.roomModel = update.roomModel
            setRoomInfo()

            updateCallType(this.roomModel)
        }
    }
    private var isAttachmentsEmpty = false
    private var isChannel = false
    internal val viewModel: DetailRoomViewModel by viewModels()
    private lateinit var rxPermissions: RxPermissions
    private val compositeDisposable = CompositeDisposable()
    private var joinRoomCount = 0
    private var callType: String = "regular_call"

    private var recentModel: RecentModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        if(ApplicationSettings.GetSecureScreen()) window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        viewModel.init(kodein)
        binding = ActivityRoomDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        rxPermissions = RxPermissions(this)
        setOnClickListeners()
        val intent = getIntent()
        // From Android 13 the typed getParcelableExtra overload is used; older releases fall back
        // to the untyped call with a safe cast, so a wrong type yields null.
        this.roomModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra("ROOM", RoomModel::class.java) else intent.getParcelableExtra("ROOM") as? RoomModel

        // Without a room the screen has nothing to show, so it closes at once; the code below this
        // point assumes roomModel is set.
        if (this.roomModel == null) {
            finish()
            return
        }
        val roomModel = this.roomModel
        // Conference wins when both call types are supported; an empty string means the room
        // supports neither.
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
        setSecureScreen(this.roomModel?.safeChat ?: 0)
        // This throws if the intent has no "chatId" extra; newIntent always puts one.
        this.chatId = intent.getStringExtra("chatId")!!
        viewModel.setChatId(this.chatId)
        observeApplicationInfo()
        channelCheck()
        if (!viewModel.isSupportNewRoomMembersProcessing()) {
            viewModel.nextMembersPage(90000)
        }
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

        binding.tvDescription.movementMethod = ScrollingMovementMethod()
        // Stops the outer scroll container from taking the drag so the description scrolls by
        // itself. Returning false leaves the touch to the TextView. The fade overlay is hidden
        // once the text cannot scroll further down.
        binding.tvDescription.setOnTouchListener { view, event ->
            binding.content.requestDisallowInterceptTouchEvent(true)
            if (!view.canScrollVertically(1)) {
                binding.tvTransparent.visibility = View.GONE
            } else {
                binding.tvTransparent.visibility = View.VISIBLE
            }
            false
        }
        // Before the first layout lineCount can still be 0, so onResume repeats this check after a
        // short delay.
        if (binding.tvDescription.lineCount > 3) {
            binding.tvTransparent.visibility = View.VISIBLE
        } else {
            binding.tvTransparent.visibility = View.GONE
        }
        KeyboardVisibilityEvent.setEventListener(
            this,
            KeyboardVisibilityEventListener { isOpen ->
                binding.etSearch.isCursorVisible = isOpen
                // Posted so the scroll happens after the layout has reacted to the keyboard
                // opening or closing.
                Handler(Looper.getMainLooper()).post {
                    binding.content.smoothScrollTo(0, binding.llParticipants.top)
                }
            }
        )
        // One receiver instance is registered for four actions; the single unregister in onDestroy
        // removes all of them.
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
        viewModel.destroy()
        compositeDisposable.clear()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
            mForegroundServiceReceiver)
    }

    override fun onResume() {
        LogCS.i(TAG, "onResume()")
        super.onResume()

        observeRxBusEvents()
        getRecentModel()
        getAttachments()
        // Runs 100 ms later so the description has been laid out and lineCount is real.
        android.os.Handler(Looper.getMainLooper()).postDelayed({
            if (binding.tvDescription.lineCount > 3) {
                binding.tvTransparent.visibility = View.VISIBLE
            } else {
                binding.tvTransparent.visibility = View.GONE
            }
        }, 100)
        // Cleared so a member row can be opened again after coming back.
        userClicked = false
        // Re-run on every resume so the pending request count is checked again after returning
        // from other screens.
        setupRequestsToJoinRoom()
    }

    /*
     *  init
     */
    private fun observeApplicationInfo() {
        viewModel.getApplicationInfo()
        viewModel.applicationInfo.observe(this) { info ->
            if (info != null) {
                if(ApplicationSettings.GetSystemFeatureTelephonyEnable()) getExtensionNumber()
            }
        }
    }

    private fun channelCheck() {
        // The status starts from this user's entry in the member list (0 if absent), but the
        // room-level userStatus replaces it unless that value is -1.
        userStatus = roomModel?.users?.firstOrNull { it.id == UserSingleton.instance.user._id }?.status ?: 0
        if (roomModel == null || roomModel?.userStatus != -1) {
            userStatus = roomModel?.userStatus!!
        }
        if (roomModel != null) {
            // readOnly == 1 marks the room as a channel.
            isChannel = roomModel?.readOnly == 1
        }
    }

    private fun observeUserList() {
        viewModel.userModelLiveData.observe(this) {
            LogCS.i(TAG, "observeUserList")
            // Sorts the emitted list in place before it goes to the adapter.
            Collections.sort(it, UserModel.ALPHABETICAL_ORDER)
            adapter.submitList(it)
        }
    }

    /*
     *  foreground service broadcasts
     */
    private var mForegroundServiceReceiver = ForegroundServiceReceiver()

    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "ForegroundServiceReceiver --> " + intent?.action)
        }
    }

}
