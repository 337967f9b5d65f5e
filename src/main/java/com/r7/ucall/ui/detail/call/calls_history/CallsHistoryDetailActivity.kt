/*
 * Shows the call history of one chat: a header with title, status subtitle, avatar and room-type
 * icon, a paged list of past calls with multi-select delete and info, a call button, and a bar for
 * returning to a running conference with a live timer. onCreate reads the user, room, group and
 * mute flag from intent extras and seeds the view model with the user's status. It then builds the
 * adapter and starts the observers, so the view model's LiveData and paging flow drive the header
 * and the list. decodeCallStatus sets the call button and the return bar from CallEngine. It runs
 * again on resume, after a recent-model or room update, and after each local broadcast from the
 * foreground service. The RxBus subscription, the broadcast receiver and the timer are all
 * released in onDestroy.
 */
package com.r7.ucall.ui.detail.call.calls_history

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.R as MaterialR
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityCallsHistoryDetailBinding
import com.r7.ucall.models.BaseResponse
import com.r7.ucall.models.GroupModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.call_models.ConferenceDeleteEvent
import com.r7.ucall.models.calls_history_models.call_statistic.ConferenceStatisticModel
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.events.CallCanceledEvent
import com.r7.ucall.models.events.CallConferenceEvent
import com.r7.ucall.models.events.CallRequestEvent
import com.r7.ucall.models.events.GetCallConferenceEvent
import com.r7.ucall.models.events.GuestsDetectedEvent
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.NetworkConnectivityChanged
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.RequestConferenceEvent
import com.r7.ucall.models.events.RoomDeletedEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.user_mood_status_models.MoodState
import com.r7.ucall.paging.base.LoadingPaggingSource
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.call.onCallClicked
import com.r7.ucall.ui.call.showConferenceRateDialog
import com.r7.ucall.ui.detail.call.call_info.CallInfoActivity
import com.r7.ucall.ui.detail.call.calls_history.adapter.CallsHistoryDetailAdapter
import com.r7.ucall.ui.detail.room.DetailRoomActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.getStringWithNumber
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser
import com.r7.ucall.widget.dialogs.ConfirmDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Date

class CallsHistoryDetailActivity() : BaseActivity()
{
    /**
     * Inflated in onCreate before any view is touched; every other method writes to views through
     * it.
     */
    lateinit var binding: ActivityCallsHistoryDetailBinding
    /**
     * Set when the chat is with a user; it takes precedence over the room in decodeCallStatus and
     * on header clicks, and is refreshed from RecentModel and UserUpdate events.
     */
    private var userModel: UserModel? = null
    /**
     * Read only from the GROUP extra; when non-null it wins over room and user in loadAvatar.
     */
    private var groupModel: GroupModel? = null
    private var roomModel: RoomModel? = null
    /**
     * Chooses the muted variants of the call and cancel icons in decodeCallStatus; updated from
     * every non-null RecentModel.
     */
    private var isMuted: Boolean = false
    private val viewModel by viewModels<CallsHistoryDetailViewModel>()
    lateinit var adapter: CallsHistoryDetailAdapter
    /**
     * Set once the lateinit adapter exists; onResume and the GetCallConferenceEvent handler check
     * it before using the adapter.
     */
    private var adapterInited: Boolean = false
    /**
     * Holds the single RxBus subscription, cleared in onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * One receiver instance is registered for four actions, so a single unregisterReceiver call in
     * onDestroy removes all four.
     */
    private var mForegroundServiceReceiver = ForegroundServiceReceiver()
    /**
     * Non-null only while the return-to-call bar is shown; decodeCallStatus stops it and sets it
     * to null when no conference is active.
     */
    private var mCallTimer: CountUpTimer? = null
    /**
     * Subtracted from SystemClock.elapsedRealtime() to get the timer's starting offset in
     * startCallTimer.
     */
    private var mCallTimerTime: Long = 0
    /**
     * Used to match UserUpdate and RoomUsersChangedEvent messages; falls back to an empty string
     * when the extra is missing.
     */
    private var chatId: String = ""
    /**
     * Keys the paged call list, the recent-model request and the room delete, update and guests
     * events.
     */
    private var roomID: String = ""

    companion object
    {
        private const val TAG = "[CallsHistoryDetailActivity]"

        // Packs the arguments under the keys onCreate reads back. chatIsMuted becomes a boolean
        // that is true only for exactly 1, so null, 0 or 2 all give false; no GROUP extra is put
        // here.
        fun newIntent(
            context: Activity,
            roomModel: RoomModel?,
            chatId: String?,
            roomId: String?,
            chatIsMuted: Int?,
            userModel: UserModel?
        ): Intent
        {
            val intent = Intent(context, CallsHistoryDetailActivity::class.java)
            intent.putExtra("USER", userModel)
            intent.putExtra("ROOM", roomModel)
            intent.putExtra("chatId", chatId)
            intent.putExtra("roomId", roomId)
            val isChatMuted = chatIsMuted != null && chatIsMuted == 1
            intent.putExtra("IS_MUTED", isChatMuted)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        // The secure flag is applied before the content view is set, so the first frame is already
        // covered by it.
        if (ApplicationSettings.GetSecureScreen())
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        binding = ActivityCallsHistoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model must get the kodein container before any of the setters or observers
        // below call into it.
        viewModel.init(kodein)
        chatId = intent.getStringExtra("chatId") ?: ""
        roomID = intent.getStringExtra("roomId") ?: ""
        // From API 33 the typed getParcelableExtra is used; older versions use the untyped call
        // with a safe cast, which yields null when the extra is missing or of another type.
        userModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("USER", UserModel::class.java)
        else
            intent.getParcelableExtra<Parcelable>("USER") as? UserModel
        // Seeds the view model's status fields from the passed user before the observers are
        // attached; a missing inCall counts as 0.
        userModel?.let {
            viewModel.setDoNotDisturb(it.doNotDisturb)
            viewModel.setInCallStatus(it.inCall ?: 0)
            viewModel.setShowCallStatus(it.showCallStatus == 1)
            viewModel.setOnlineStatus(it.onlineStatus)
            it.mood?.let { mood -> viewModel.setMood(mood) }
        }
        roomModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("ROOM", RoomModel::class.java)
        else
            intent.getParcelableExtra<Parcelable>("ROOM") as? RoomModel
        groupModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("GROUP", GroupModel::class.java)
        else
            intent.getParcelableExtra<Parcelable>("GROUP") as? GroupModel
        // Without the extra, isMuted keeps its default of false.
        if (intent.hasExtra("IS_MUTED"))
            isMuted = intent.getBooleanExtra("IS_MUTED", false)

        // When both a user and a room are passed, the room runs second, so its title, member-count
        // subtitle and avatar are the ones left on screen.
        userModel?.let {
            updateUserData(it)
        }
        roomModel?.let {
            updateRoomData(it)
        }

        // initItemsLoad must come first: setOnClickListeners registers the select listener on the
        // adapter, and the RxBus handler writes to the adapter without checking adapterInited.
        initItemsLoad(roomId = roomID)
        observeOnlineStatus()
        setOnClickListeners()
        setListeners()
        observeRxBusEvents()
        observeMoodState()
        observeRecentModel()
        observeSelectedItems()

        // Each of the four actions is delivered to the same receiver, which only re-runs
        // decodeCallStatus.
        val foregroundServiceFilter = IntentFilter(ForegroundService.CHANNEL_CALL_START)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mForegroundServiceReceiver, foregroundServiceFilter)
        val foregroundServiceFilter1 = IntentFilter(ForegroundService.CHANNEL_CALL_CONFERENCE)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mForegroundServiceReceiver, foregroundServiceFilter1)
        val foregroundServiceFilter2 = IntentFilter(ForegroundService.CHANNEL_CALL_CANCEL)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mForegroundServiceReceiver, foregroundServiceFilter2)
        val foregroundServiceFilter3 = IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mForegroundServiceReceiver, foregroundServiceFilter3)
    }

    /**
     * Releases the view model, the RxBus subscription, the receiver for all four actions and the
     * timer, so no callback writes to the binding after the activity is gone.
     */
    override fun onDestroy()
    {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()
        viewModel.destroy()
        compositeDisposable.clear()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(mForegroundServiceReceiver)
        mCallTimer?.stop()
        mCallTimer = null
    }

    /**
     * Call state can change while the screen is paused. Once the adapter exists, this asks for the
     * active conference over RxBus, reloads the recent model (its result arrives through
     * observeRecentModel) and refreshes the call button.
     */
    override fun onResume()
    {
        super.onResume()
        if (adapterInited)
            RxBus.getInstance().send(RequestConferenceEvent())
        getRecentModel()
        decodeCallStatus()
    }

    /**
     * Sets the room id on the view model before collecting callsFlow. collectLatest cancels
     * handling of an older PagingData when a newer one arrives, and lifecycleScope ends the
     * collection with the activity.
     */
    private fun observeCalls(roomId: String)
    {
        lifecycleScope.launch {
            viewModel.setRoomId(roomId)
            viewModel.callsFlow.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }
    }

    /**
     * Title from the trimmed name, subtitle from GetStatusTextUseCase, then the avatar, which is
     * only the user's if no group or room is set.
     */
    private fun updateUserData(userModel: UserModel)
    {
        binding.tvTitle.setText(userModel.name?.trim())
        updateSubtitleText(userModel)
        loadAvatar()
    }

    /**
     * Only a room with an _id applies its safeChat flag to the secure-screen setting.
     */
    private fun updateRoomData(roomModel: RoomModel)
    {
        if (roomModel._id != null)
            setSecureScreen(roomModel.safeChat)

        binding.ivTypeRoom.visibility = View.VISIBLE
        // The first match wins: readOnly == 1 beats regular_call, which beats conference. For
        // example, supportedCallTypes [regular_call, conference] shows the regular-call icon. If
        // nothing matches, the view is visible with whatever image it had before.
        when
        {
            roomModel.readOnly == 1 ->
            {
                binding.ivTypeRoom.setImageResource(R.drawable.ic_channel_chat)
            }
            roomModel.supportedCallTypes?.contains("regular_call") == true ->
            {
                binding.ivTypeRoom.setImageResource(R.drawable.ic_regular_call_chat)
            }
            roomModel.supportedCallTypes?.contains("conference") == true ->
            {
                binding.ivTypeRoom.setImageResource(R.drawable.ic_conference_chat)
            }
        }

        // The icon is tinted red only when the room has guests and the current user is not
        // external; otherwise the neutral surface-variant color is used. The GuestsDetectedEvent
        // handler repeats this rule.
        if (roomModel.hasGuests && !UserSingleton.getInstance().isExternalUser)
            binding.ivTypeRoom.imageTintList = ColorStateList.valueOf(getColorAttribute(R.attr.colorRed))
        else
            binding.ivTypeRoom.imageTintList = ColorStateList.valueOf(getColorAttribute(MaterialR.attr.colorOnSurfaceVariant))

        binding.tvTitle.setText(roomModel.name?.trim())
        // For rooms the subtitle is always the plural member count; updateSubtitleText leaves it
        // alone because it returns early without a user.
        binding.tvSubtitle.text =
            getStringWithNumber(R.plurals.members_count, roomModel.usersCount)
        loadAvatar()
    }

    /**
     * Builds the adapter from the current user, room and mute state and the view model's shared
     * selectedItems. It routes call-action clicks to handleCallActionClick, then starts the paging
     * collection and the progress observer.
     */
    private fun initItemsLoad(roomId: String)
    {
        adapter = CallsHistoryDetailAdapter(userModel, roomModel, isMuted, viewModel.selectedItems) { callAction -> handleCallActionClick(callAction) }
        adapterInited = true
        binding.historyRV.layoutManager = LinearLayoutManager(this)
        binding.historyRV.adapter = adapter
        observeCalls(roomId)
        observeProgressBar()
    }

    /**
     * A non-null RecentModel replaces the room if it has one, otherwise the user; both are never
     * set from one update. The mute flag is updated in every case before decodeCallStatus
     * re-applies the icons.
     */
    private fun observeRecentModel()
    {
        viewModel.recentModelLiveData.observe(this, { roomModelData: RecentModel? ->
            roomModelData?.let {
                if (it.room != null)
                {
                    roomModel = it.room
                    updateRoomData(it.room!!)
                }
                else if (it.user != null)
                {
                    userModel = it.user
                    updateUserData(it.user!!)
                }
                isMuted = it.isMuted == 1
                decodeCallStatus()
            }
        })
    }

    /**
     * The result comes back through recentModelLiveData, handled in observeRecentModel.
     */
    private fun getRecentModel()
    {
        viewModel.getRecentModel(roomID)
    }

    private fun setListeners()
    {
        // The view model reports errors as string resource ids; each is shown in a close-only
        // dialog with an empty title.
        viewModel.setDialogExceptionListener { message: Int ->
            val close = getString(R.string.close)
            val tvMessage = getString(message)
            val confirmDialog = ConfirmDialog.newInstance(close, "", tvMessage, true, { })
            confirmDialog.show(supportFragmentManager, null)
        }
    }

    private fun setOnClickListeners()
    {
        // The back button goes through the dispatcher, so it follows the same rule as the system
        // back gesture registered below.
        binding.ibBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        onBackPressedDispatcher.addCallback(this) {
            when {
                // While any item is selected, back clears the selection and redraws all rows
                // instead of closing; only with no selection, or a null count, does it finish.
                viewModel.selectedItemsCount.value != null && viewModel.selectedItemsCount.value!! > 0 -> {
                    viewModel.unSelectAll()
                    adapter.updateAll()
                }
                else -> finish()
            }
        }

        // More than one selected item uses the plural title and message; nothing is deleted unless
        // the dialog is confirmed.
        binding.btnDelete.setOnClickListener {
            var title: String
            var message: String
            if (viewModel.selectedItems.size > 1) {
                title = getString(R.string.dialog_delete_call_history_item_title_multiple)
                message = getString(R.string.dialog_delete_call_history_item_description_multiple)
            } else {
                title = getString(R.string.dialog_delete_call_history_item_title_single)
                message = getString(R.string.dialog_delete_call_history_item_description_single)
            }
            val okButton = getString(R.string.delete)
            val confirmDialog = ConfirmDialog.newInstance(okButton, title, message, false, { viewModel.deleteSelected() })
            confirmDialog.show(supportFragmentManager, null)
        }

        binding.rlChatinfo.setOnClickListener {
            // A user of type 3 opens no details screen.
            if (userModel?.type == 3)
                return@setOnClickListener
            when {
                // The user branch is checked first, so a chat with both a user and a room opens
                // user details, passing the current subtitle text along.
                userModel != null -> {
                    startActivity(
                        DetailUserActivity.newIntentBeforeStartMessaging(
                            this,
                            userModel!!,
                            roomID,
                            binding.tvSubtitle.text.toString()
                        )
                    )
                    overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                }
                roomModel != null -> {
                    startActivity(
                        DetailRoomActivity.newIntent(
                            this,
                            roomModel!!,
                            roomID
                        )
                    )
                    overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                }
            }
        }

        // Clicks do nothing unless CallEngine reports an active conference.
        binding.rlReturnToCall.setOnClickListener {
            LogCS.d(TAG, "rl_return_to_call()")
            if (CallEngine.GetInstance().IsConference()) {
                LogCS.d(TAG, "rl_return_to_call() --> MeetingActivity")
                MeetingActivity.returnToCall()
            }
        }

        adapter.setOnSelectListener { item, select ->
            val itemSelected = viewModel.setSelect(item, select)
            // Так как у элементов могут меняться части в зависимости от их состояния выбраны или нет
            // При выборе первого выделяем все
            if (itemSelected)
                adapter.updateAll()
            else
                adapter.updateItem(item)
        }

        // Fetches statistics for the selection. If getConferenceStatistic returns null, nothing is
        // observed and the click does nothing.
        binding.btnInfo.setOnClickListener {
            viewModel.getConferenceStatistic()?.observe(this, { response: BaseResponse<ConferenceStatisticModel>? ->
                if (response == null) {
                    Toast.makeText(this, R.string.error_server_connecting, Toast.LENGTH_SHORT)
                        .show()
                    return@observe
                }
                // A null response shows a connection-error toast. With code 1, a single connected
                // user shows the missing-call dialog and any other count opens the info screen.
                // Any other code also shows the missing-call dialog.
                if (response.code == 1) {
                    val statisticModel = response.data!!
                    if (statisticModel.connectedUsersCount == 1) // Если подключился только один участник
                    {
                        showErrorMissingCallDialog()
                        return@observe
                    }
                    openInfo(statisticModel, statisticModel._id)
                }
                else {
                    showErrorMissingCallDialog()
                }
            })
        }

        // Same effect as pressing back with a selection: clears it and redraws every row.
        binding.btnCloseSelection.setOnClickListener {
            viewModel.unSelectAll()
            adapter.updateAll()
        }
    }

    private fun openInfo(statisticModel: ConferenceStatisticModel, conferenceId: String?)
    {
        startActivity(CallInfoActivity.newIntent(this, statisticModel, conferenceId))
    }

    /**
     * One subscription on the main thread handles every RxBus message. Each branch returns after
     * its type matches, and types not listed are ignored.
     */
    private fun observeRxBusEvents()
    {
        compositeDisposable.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { msg: Any? ->
                    if (msg is CallConferenceEvent) {
                        // No adapterInited check is needed here because this subscription is
                        // created after initItemsLoad in onCreate.
                        adapter.currentConference = msg.conference
                        return@subscribe
                    }
                    if (msg is GetCallConferenceEvent) {
                        if (adapterInited)
                            adapter.currentConference = msg.conference
                        return@subscribe
                    }
                    if (msg is CallRequestEvent) {
                        // Only the FinishCall action clears the current conference; other call
                        // requests leave it unchanged.
                        if (msg.action === ForegroundService.CallActions.FinishCall) adapter.currentConference = (
                            null
                        )
                        return@subscribe
                    }
                    // Any cancel reloads the list, but the current conference is cleared only when
                    // its confId equals the cancelled one.
                    if (msg is CallCanceledEvent) {
                        viewModel.updateListCalls()
                        val conference = adapter.currentConference
                        if (conference?.confId == msg.confId) adapter.currentConference = null
                        return@subscribe
                    }
                    if (msg is RoomDeletedEvent) {
                        if (msg.roomID == roomID) {
                            // The screen is closed even while items are selected.
                            finish()
                        }
                        return@subscribe
                    }
                    // The view model applies the room change first, then the call button is
                    // recomputed from CallEngine.
                    if (msg is RoomUpdatedEvent) {
                        if (msg.roomID == roomID) {
                            viewModel.updateChat(msg)
                            decodeCallStatus()
                        }
                        return@subscribe
                    }
                    if (msg is UserUpdate) {
                        // Matches when the user id appears anywhere in chatId, which is a
                        // substring test rather than equality.
                        if (chatId.contains(msg._id)) handleUserUpdate(msg)
                        return@subscribe
                    }
                    if (msg is InCallStatusChange) {
                        inCallStatusChanged(msg)
                        return@subscribe
                    }
                    // Stores the new guest flag on the cached room, so a later updateRoomData uses
                    // it, and recolors the type icon right away.
                    if (msg is GuestsDetectedEvent) {
                        if (msg.roomID == roomID) {
                            roomModel?.hasGuests = msg.hasGuests
                            if (roomModel?.hasGuests == true && !UserSingleton.getInstance().isExternalUser)
                                binding.ivTypeRoom.imageTintList = ColorStateList.valueOf(getColorAttribute(R.attr.colorRed))
                            else
                                binding.ivTypeRoom.imageTintList = ColorStateList.valueOf(getColorAttribute(MaterialR.attr.colorOnSurfaceVariant))
                        }
                        return@subscribe
                    }
                    // The deleted ids are removed locally first, then ConferenceDeleteHandler runs
                    // in a coroutine tied to the activity's lifecycle.
                    if(msg is ConferenceDeleteEvent){
                        viewModel.deleteLocal(msg.ids)
                        lifecycleScope.launch{
                            ConferenceDeleteHandler(this@CallsHistoryDetailActivity, msg)
                        }
                        return@subscribe
                    }

                    // The list is reloaded only when the connection comes back; going offline does
                    // nothing.
                    if(msg is NetworkConnectivityChanged){
                        if(msg.isOnline)
                            viewModel.updateListCalls()
                        return@subscribe
                    }
                    // Compared against chatId, not roomID as in the other room events.
                    if(msg is RoomUsersChangedEvent){
                        if(msg.roomID == chatId) {
                            viewModel.setUserListChanged(msg)
                        }
                        return@subscribe
                    }
                }
        )
    }

    /**
     * Applies only to the user this screen shows; in room chats userModel is null and the event is
     * ignored.
     */
    private fun inCallStatusChanged(status: InCallStatusChange)
    {
        LogCS.d(TAG, "inCallStatusChanged $status")
        if (userModel?._id == status.userId) {
            userModel?.inCall = status.inCall
            viewModel.setInCallStatus(status.inCall)
        }
    }

    /**
     * Each non-null mood updates the avatar badge and rebuilds the user subtitle; in room chats
     * the subtitle step returns early.
     */
    private fun observeMoodState()
    {
        viewModel.moodState.observe(this, { moodState: MoodState? ->
            LogCS.d(TAG, "observeMoodStatus $moodState")
            moodState?.let {
                binding.ivAvatar.moodUpdate(moodState)
                updateSubtitleText(userModel)
            }
        })
    }

    private fun loadAvatar()
    {
        // Precedence is group, then room, then user. A group avatar is never drawn as a channel,
        // while a room uses isChannel(), with false when that is null.
        if (groupModel != null) {
            binding.ivAvatar.loadAvatarForRoom(
                Utils.getAvatarUrl(groupModel?.avatar),
                groupModel!!.name!!,
                groupModel!!.color,
                false,
            )
        } else if (roomModel != null) {
            binding.ivAvatar.loadAvatarForRoom(
                Utils.getAvatarUrl(roomModel?.avatar),
                roomModel!!.name!!,
                roomModel?.color,
                roomModel?.isChannel()?: false,
            )
        }
        else if (userModel != null)
        {
            binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromUser(userModel!!))
        }
    }

    /**
     * The spinner replaces the list for startLoad and errorLoad; every other loading state shows
     * the list and hides the spinner.
     */
    private fun observeProgressBar()
    {
        viewModel.loadingListener.observe(this) { loadingState ->
            val isProgressBarVisible =
                loadingState == LoadingPaggingSource.LoadingState.startLoad || loadingState == LoadingPaggingSource.LoadingState.errorLoad
            if (!isProgressBarVisible) {
                binding.pbLoadingCallLogs.visibility = View.GONE
                binding.historyRV.visibility = View.VISIBLE
            } else {
                binding.pbLoadingCallLogs.visibility = View.VISIBLE
                binding.historyRV.visibility = View.GONE
            }
        }
    }

    /**
     * Applies only the fields present in the update. Each changed field goes to the view model
     * too, so mood, do-not-disturb and call-status changes reach the LiveData observers even when
     * userModel is null.
     */
    private fun handleUserUpdate(userUpdate: UserUpdate)
    {
        val userId = userUpdate._id
        val mood = userUpdate.user.mood
        val dnd = userUpdate.user.doNotDisturb
        LogCS.d(TAG, "handleUserUpdate(). id=$userId, mood=$mood, doNotDisturb=$dnd")
        // A new avatar reloads the header image; because of loadAvatar's precedence, this shows
        // only when no group or room is set.
        if (userUpdate.user.avatar != null) {
            userModel?.avatar = userUpdate.user.avatar!!
            loadAvatar()
        }
        if (userUpdate.user.mood != null) {
            userModel?.mood = userUpdate.user.mood!!
            viewModel.setMood(userUpdate.user.mood!!)
        }
        userUpdate.user.doNotDisturb?.let {
            userModel?.doNotDisturb = (it)
            viewModel.setDoNotDisturb(it)
        }
        userUpdate.user.showCallStatus?.let {
            userModel?.showCallStatus = (it)
            viewModel.setShowCallStatus(it == 1)
        }
    }

    /**
     * Events for other users are dropped. For the shown user, status and last-seen are stored
     * before the subtitle is rebuilt from them.
     */
    private fun observeOnlineStatus()
    {
        viewModel.onlineStatusLiveData.observe(this, { event: OnlineStatusChange ->
            if (userModel != null) {
                if (event.userId == userModel!!._id) {
                    userModel?.onlineStatus = (event.status)
                    // без времени из события берём текущее
                    userModel?.lastSeen = event.lastSeen ?: Date().time
                    viewModel.setOnlineStatus(event.status)
                    updateSubtitleText(userModel)
                }
            }
        })
    }

    private fun observeSelectedItems()
    {
        // A count above zero shows the selection bar and the counter, and shows the info button
        // only when canGetInfo allows it for this room. At zero the bar is hidden and the button's
        // visibility is left as it was.
        viewModel.selectedItemsCount.observe(this) { integer ->
            if (integer > 0) {
                binding.customTabSelection.visibility = View.VISIBLE
                binding.tvSelectedMessagesCounter.text = integer.toString()
                if(viewModel.canGetInfo(roomModel))
                    binding.btnInfo.visibility = View.VISIBLE
                else
                    binding.btnInfo.visibility = View.GONE
            } else {
                binding.customTabSelection.visibility = View.GONE
            }
        }
    }

    private fun updateSubtitleText(userModel: UserModel?)
    {
        // Returns early for room chats so the member-count subtitle stays.
        if (userModel == null) return
        binding.tvSubtitle.text = GetStatusTextUseCase(this).execute(userModel)
    }

    /**
     * Every call start from the base activity is routed through the rate-dialog check first.
     */
    override fun startCall(user: UserModel?, room: RoomModel?)
    {
        onCallClickedDialog(room, user)
    }

    /**
     * Nothing happens if the rate info is null. Otherwise showConferenceRateDialog decides, and
     * the call starts directly only when it reports that no dialog was shown.
     */
    private fun onCallClickedDialog(room: RoomModel?, user: UserModel?)
    {
        viewModel.getConferenceRateInfo().observe(
            this
        ) { rateModel: ConferenceRateModel? ->
            rateModel?.let {
                val showDialog = showConferenceRateDialog(
                    room, user, null, it,
                    supportFragmentManager, this
                )
                if(!showDialog)
                {
                    onCallClicked(room, user, null, this, permissionChecker)
                }
            }
        }
    }

    /**
     * Home closes the screen, and the item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun startCallTimer()
    {
        LogCS.d(TAG, "startCallTimer()")
        // Creating the timer only when none exists keeps repeated decodeCallStatus calls from
        // starting a second timer.
        if (mCallTimer == null) {
            LogCS.d(TAG, "startCallTimer() create")
            // With mCallTimerTime at 0 the offset equals elapsedRealtime; for example, 50,000 ms
            // since boot starts the timer at 50,000.
            val delta = SystemClock.elapsedRealtime() - mCallTimerTime
            mCallTimer = object : CountUpTimer(1000, delta) {
                override fun onTick(elapsedTime: Long) {
                    // Ticks every 1000 ms, but the label comes from CallEngine's conference time,
                    // not from elapsedTime.
                    binding.tvReturnToCallTimer.text = CallEngine.GetInstance().GetElapsedTimeConference()
                }
            }.apply { start() }
        }
    }

    /**
     * Builds the call button and the return bar from CallEngine's summary for this chat. The id
     * comes from the user, else the group, else the room, and is an empty string if none is set.
     */
    private fun decodeCallStatus()
    {
        val sum = CallEngine.CallSummaryData()
        var id = ""
        if (userModel != null)
            id = userModel!!._id ?: ""
        else if (groupModel != null)
            id = groupModel!!._id ?: ""
        else if (roomModel != null)
            id = roomModel?._id ?: ""
        CallEngine.GetInstance().GetCallSummary(id, sum)
        // With neither an accepted nor a cancellable call, the idle call button is shown and a
        // click starts a new call through startCall.
        if (!sum.mfCallAccept && !sum.mfCallCancel) {
            binding.ibAudioCall.setImageResource(R.drawable.ic_audio_call1)
            binding.ibAudioCall.setOnClickListener { startCall(userModel, roomModel) }
            var status = 0
            val selfId = UserSingleton.getInstance().user._id
            // Your own status is taken from your entry in the room's users list, or 0 if you are
            // not listed.
            if (roomModel != null)
                status = roomModel!!.users?.firstOrNull{
                    it.id == selfId
                }?.status ?: 0

            // INVISIBLE keeps the button's layout space. The button is hidden for a read-only
            // room, for a conference room where you are not admin, or when the license has
            // expired. For example, a room with conference support and own status 0 is hidden
            // unless isAdmin(0) holds.
            if (roomModel?.readOnly == 1
                || roomModel?.supportedCallTypes != null
                    && roomModel?.supportedCallTypes?.contains("conference") == true
                    && !Const.RoomUserStatus.isAdmin(status)
                || UserSingleton.getInstance().getLicenseExpired()
            ) binding.ibAudioCall.visibility = View.INVISIBLE
            else binding.ibAudioCall.visibility = View.VISIBLE
        }
        else
        {
            // The subtitle reads as a conference call when you are the initiator and as an
            // incoming call otherwise; the icon follows isMuted.
            if (sum.mfCallAccept) {
                if (sum.mszInitiatorId == UserSingleton.getInstance().user._id)
                    binding.tvSubtitle.text = getString(R.string.conference_call___)
                else
                    binding.tvSubtitle.text = getString(R.string.incoming_call___)
                if (isMuted)
                    binding.ibAudioCall.setImageResource(R.drawable.ic_audio_call_mute)
                else
                    binding.ibAudioCall.setImageResource(R.drawable.ic_audio_call)
                binding.ibAudioCall.visibility = View.VISIBLE
                binding.ibAudioCall.setOnClickListener {
                    // A click rejoins an existing call by conference id through makeCall, or
                    // otherwise accepts the pending call.
                    if (sum.mfExistingCallAccept) {
                        ConferenceUtils(this).makeCall(
                            context = this,
                            user = userModel,
                            room = roomModel,
                            isVideo = false,
                            isExist = true,
                            existConfId = sum.mszConferenceId,
                            permissionChecker = permissionChecker
                        )
                    } else
                        ConferenceUtils(this).acceptCall(
                            context = this,
                            confId = sum.mszConferenceId,
                            permissionChecker = permissionChecker

                        )
                }
            }
            // This branch runs after the accept branch, so when both flags are set its subtitle,
            // icon and cancel click are the ones left.
            if (sum.mfCallCancel) {
                if (CallEngine.GetInstance().IsConference())
                    binding.tvSubtitle.text = getString(R.string.conference_call___)
                else
                    binding.tvSubtitle.text = getString(R.string.outgoing_call___)
                if (isMuted)
                    binding.ibAudioCall.setImageResource(R.drawable.ic_cancel_call_mute)
                else
                    binding.ibAudioCall.setImageResource(R.drawable.ic_cancel_call)
                binding.ibAudioCall.visibility = View.VISIBLE
                binding.ibAudioCall.setOnClickListener { ConferenceUtils(this).sendCancelCall() }
            }
        }
        // While a conference is active, the bar shows the initiator name, the ticking timer and,
        // when the URL is not empty, a circle-cropped avatar loaded with the application context.
        if (CallEngine.GetInstance().IsConference()) {
            binding.tvReturnToCall.text = CallEngine.GetInstance().GetInitiatorName()
            binding.rlReturnToCall.visibility = View.VISIBLE
            startCallTimer()
            val url = CallEngine.GetInstance().GetAvatarUrl()
            if (url!!.isNotEmpty()) {
                Glide.with(MainApp.appContext)
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .addListener(object : RequestListener<Drawable> {
                        // Both listener methods return false, so Glide still delivers the result
                        // or error to the image view itself.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean = false

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean = false
                    })
                    .into(binding.ivReturnToCall)
            }
        }
        else {
            // Without a conference the bar is hidden and the timer dropped, so the next call
            // starts a new one.
            binding.rlReturnToCall.visibility = View.GONE
            mCallTimer?.stop()
            mCallTimer = null
        }
    }

    /**
     * Shown when the statistic response code is not 1, or when only one participant connected.
     */
    private fun showErrorMissingCallDialog()
    {
        val ok = getString(R.string.close)
        val message = getString(R.string.error_call_statistic_do_not_exist)
        val confirmDialog = ConfirmDialog.newInstance(ok, "", message, true, { })
        confirmDialog.show(supportFragmentManager, null)
    }

    /**
     * Inner class so it can call decodeCallStatus on this activity. The action is only logged, so
     * all four registered actions lead to the same refresh.
     */
    inner class ForegroundServiceReceiver : BroadcastReceiver()
    {
        override fun onReceive(context: Context?, intent: Intent?)
        {
            LogCS.d(TAG, "ForegroundServiceReceiver --> " + intent?.action)
            decodeCallStatus()
        }
    }
}
