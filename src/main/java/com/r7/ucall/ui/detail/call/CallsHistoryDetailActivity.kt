/*
 * Shows the call history with one user, room or group, under a header with name, status or member
 * count, avatar and a call button whose icon and action follow the current call state. onCreate
 * reads the model from the intent extras, derives conferenceParameter from it, builds the adapter,
 * wires the view-model observers and then asks for the history. The view model's historyLiveData
 * feeds the list through processDataChanges, and chat info feeds the muted flag. Call-state
 * changes reach decodeCallStatus from local broadcasts, room updates, chat info and onResume.
 * decodeCallStatus rewrites the subtitle, the call button and the return-to-call bar, and it
 * starts or stops the bar's timer.
 */
package com.r7.ucall.ui.detail.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityCallsHistoryDetailBinding
import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.GroupModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.calls_history_models.LastHistoryDetailConference
import com.r7.ucall.models.events.CallCanceledEvent
import com.r7.ucall.models.events.CallConferenceEvent
import com.r7.ucall.models.events.CallRequestEvent
import com.r7.ucall.models.events.GetCallConferenceEvent
import com.r7.ucall.models.events.RequestConferenceEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity1
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.detail.call.adapter.CallsHistoryDetailAdapter
import com.r7.ucall.ui.detail.room.DetailRoomActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MissedCallsUtils
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.SwipeDetector
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.getStringWithNumber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CallsHistoryDetailActivity : BaseActivity1(), LifecycleOwner {

    private lateinit var binding: ActivityCallsHistoryDetailBinding
    private lateinit var adapter: CallsHistoryDetailAdapter
    private val callsHistoryDetailViewModel by viewModels<CallsHistoryDetailViewModel>()
    private val compositeDisposable = CompositeDisposable()
    private var userModel: UserModel? = null
    private var roomModel: RoomModel? = null
    private var groupModel: GroupModel? = null
    private var isMuted = false
    /**
     * Assigned in onCreate only when the user, room or group extra carries a non-null _id, so the
     * intent must supply one of them; the first read in onCreate would otherwise throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var conferenceParameter: String
    /**
     * Set right after the adapter is assigned; onResume and the GetCallConferenceEvent handler
     * check it before touching the adapter.
     */
    private var adapterInited = false
    /**
     * Created lazily by startCallTimer and stopped and set back to null by decodeCallStatus once
     * no conference is active, so at most one timer runs.
     */
    private var mCallTimer: CountUpTimer? = null
    private var mCallTimerTime: Long = 0
    /**
     * A single instance is registered for four actions in onCreate and unregistered once in
     * onDestroy.
     */
    private val mForegroundServiceReceiver = ForegroundServiceReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.d(TAG, "onCreate()")

        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps this screen out of screenshots and screen recording when the setting
        // is on.
        if (ApplicationSettings.GetSecureScreen())
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        binding = ActivityCallsHistoryDetailBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        callsHistoryDetailViewModel.init(getKodein())

        // On API 33+ the typed overload is used; the older path casts with as?, so an extra of
        // another type yields null rather than a crash.
        userModel =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("USER", UserModel::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("USER") as? UserModel
            }
        roomModel =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("ROOM", RoomModel::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("ROOM") as? RoomModel
            }
        groupModel =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("GROUP", GroupModel::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("GROUP") as? GroupModel
            }
        // Keeps the field's default of false when the extra is absent.
        if (intent.hasExtra("IS_MUTED")) {
            isMuted = intent.getBooleanExtra("IS_MUTED", false)
        }
        // Priority is user, then room, then group: an intent with both USER and ROOM uses the
        // user-based id.
        if (userModel?._id != null) {
            conferenceParameter = Utils.generateRoomIdWithMe(
                userModel!!,
                UserSingleton.getInstance().user.created,
                UserSingleton.getInstance().user._id
            )
        } else if (roomModel?._id != null) {
            conferenceParameter = Utils.generateRoomIdWithRoom(roomModel!!)
        } else if (groupModel?._id != null) {
            conferenceParameter = Utils.generateRoomIdWithGroup(groupModel!!)
        }
        if (userModel != null) {
            MissedCallsUtils.updateMissedCall(this, userModel!!._id, false, 1)
            binding.tvTitle.text = userModel!!.name?.trim()
            // Only status 1 counts as online; any other value shows the formatted last-seen time.
            if (userModel!!.onlineStatus == 1) {
                binding.tvSubtitle.text = getString(R.string.moment_online)
            } else {
                binding.tvSubtitle.text =
                    Utils.getDateForLastSeen(userModel!!.lastSeen, resources)
            }
        } else if (roomModel != null) {
            roomModel!!._id?.let { MissedCallsUtils.updateMissedCall(this, it, false, 3) }
            binding.tvTitle.text = roomModel?.name?.trim()
            // getStringWithNumber chooses among the three supplied word forms for the count; a
            // null usersCount is treated as 0.
            binding.tvSubtitle.text = getStringWithNumber(
                getString(R.string.member_padezh_1),
                getString(R.string.member_padezh_2),
                getString(R.string.member_padezh_3),
                roomModel?.usersCount ?: 0
            )
        }
        // The user's avatar wins over the room's; groups have no avatar source here, so they fall
        // to the default drawable unless a user or room is also present.
        val avatar: AvatarModel? = userModel?.avatar ?: roomModel?.avatar
        val avatarLink = Utils.getAvatarUrl(avatar)
        if (avatarLink.isNotEmpty()) {
            // Read-only rooms get a rounded square with an 8 dp corner; every other avatar is
            // circle-cropped.
            if ((roomModel != null) && (roomModel?.readOnly == 1)) {
                binding.ivAvatar.cornerRadius = Utils.dpToPx(8)
                Glide
                    .with(this)
                    .load(avatarLink)
                    .into(binding.ivAvatar)
            } else {
                Glide
                    .with(this)
                    .load(avatarLink)
                    .apply(RequestOptions.circleCropTransform())
                    .into(binding.ivAvatar)
            }
        } else {
            Glide
                .with(this)
                .load(R.drawable.bg_default_avatar)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.ivAvatar)
        }

        // Starts empty; processDataChanges fills it. It must be assigned before processDataChanges
        // and observeRxBusEvents run, because their callbacks call the adapter directly.
        adapter = CallsHistoryDetailAdapter(emptyList(), userModel, roomModel, isMuted)
        adapterInited = true
        binding.historyRV.layoutManager = LinearLayoutManager(this)
        binding.historyRV.adapter = adapter
        processDataChanges()
        observeOnlineStatus()
        setOnTouchListeners()
        setOnClickListeners()

        observeRxBusEvents()
        observeUserData()
        // onResume repeats this request, so on a fresh launch the history is asked for twice, once
        // here and once in the first onResume.
        callsHistoryDetailViewModel.getHistoryDetail("0", conferenceParameter, "new")
        // Each of these actions only triggers a redraw through decodeCallStatus, because the
        // receiver ignores which action arrived.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(
                ForegroundService.CHANNEL_CALL_START
            )
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(
                ForegroundService.CHANNEL_CALL_CONFERENCE
            )
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(
                ForegroundService.CHANNEL_CALL_CANCEL
            )
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE)
        )
    }

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")

        super.onDestroy()
        // Releases the view model, drops the RxBus subscription and unregisters the receiver, so
        // no callback reaches this destroyed activity.
        callsHistoryDetailViewModel.destroy()
        compositeDisposable.clear()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mForegroundServiceReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Requests the current conference over RxBus; the GetCallConferenceEvent handler below
        // stores whatever conference comes back in the adapter.
        if (adapterInited) {
            RxBus.getInstance().send(RequestConferenceEvent())
        }
        callsHistoryDetailViewModel.getHistoryDetail("0", conferenceParameter, "new")
        // Re-reads chat info so a mute change made elsewhere updates the button icon on return.
        observeUserData()
        decodeCallStatus()
    }

    private fun setOnTouchListeners() {
        // A left-to-right swipe over the list behaves like the back button.
        val swipeDetector = SwipeDetector(binding.historyRV)
        swipeDetector.setOnSwipeListener(object : SwipeDetector.onSwipeEvent {
            override fun swipeEventDetected(v: View?, swipeType: SwipeDetector.SwipeTypeEnum?) {
                if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    private fun setOnClickListeners() {
        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.ibAudioCall.setOnClickListener {
            // The call is placed only after chat info emits; decodeCallStatus later replaces this
            // listener according to the call state.
            callsHistoryDetailViewModel.getChatInfo(conferenceParameter)
                .observe(this) { makeCall(userModel, roomModel) }
        }
        binding.rlChatinfo.setOnClickListener {
            // Users of type 3 open no details screen; everyone else opens the user or room details
            // with the current subtitle text.
            if (userModel?.type != 3) {
                if (userModel != null) {
                    this.startActivity(
                        DetailUserActivity.newIntentBeforeStartMessaging(
                            this, userModel!!, conferenceParameter,
                            binding.tvSubtitle.text.toString()
                        )
                    )
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                } else if (roomModel != null) {
                    this.startActivity(
                        DetailRoomActivity.newIntent(
                            this,
                            roomModel!!,
                            conferenceParameter
                        )
                    )
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }
        binding.rlReturnToCall.setOnClickListener {
            LogCS.d(TAG, "rl_return_to_call()")

            // Tapping the bar does nothing unless CallEngine reports an active conference.
            if (CallEngine.GetInstance().IsConference()) {
                LogCS.d(TAG, "rl_return_to_call() --> MeetingActivity")

                MeetingActivity.returnToCall()
            }
        }
    }

    private fun observeRxBusEvents() {
        compositeDisposable.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Events arrive on the main thread because of observeOn, so adapter and view
                    // updates here are made on the UI thread.
                    when (it) {
                        is GetCallConferenceEvent -> {
                            if (adapterInited) {
                                adapter.currentConference = it.conference
                            }
                        }
                        is CallConferenceEvent -> {
                            // Unlike the GetCallConferenceEvent branch this does not check
                            // adapterInited; the subscription is only made after onCreate assigns
                            // the adapter.
                            adapter.currentConference = it.conference
                        }
                        is CallRequestEvent -> {
                            // Only the FinishCall action clears the highlighted conference; other
                            // request actions leave it as is.
                            if (it.action == ForegroundService.CallActions.FinishCall) {
                                adapter.currentConference = null
                            }
                        }
                        is CallCanceledEvent -> {
                            // The history is reloaded on every cancel, but the current conference
                            // is cleared only when its confId matches the event's: current "a"
                            // with event "b" stays set.
                            callsHistoryDetailViewModel.getHistoryDetail(
                                "0",
                                conferenceParameter,
                                "new"
                            )
                            if (adapter.currentConference?.confId == it.confId) {
                                adapter.currentConference = null
                            }
                        }
                        is RoomUpdatedEvent -> {
                            // Applies only when the updated room id equals this screen's
                            // conferenceParameter; the member list is rebuilt from the event and
                            // the count recomputed before the header is redrawn.
                            if (it.roomID == conferenceParameter) {
                                roomModel?.let { room ->
                                    room.users?.clear()
                                    it.users.forEach { ru ->
                                        room.users?.add(RoomUserModel(ru.id, ru.status))
                                    }
                                    room.usersCount = room.users.size

                                    decodeCallStatus()
                                }
                            }
                        }
                    }
                }
        )
    }

    private fun observeUserData() {
        callsHistoryDetailViewModel.getChatInfo(conferenceParameter).observe(this) { chatInfo ->
            if (chatInfo != null) {
                // Only the value 1 means muted; any other value, including 0, unmutes.
                isMuted = chatInfo.isMuted == 1
                decodeCallStatus()
            }
        }
    }

    private fun observeOnlineStatus() {
        callsHistoryDetailViewModel.onlineStatusLiveData.observe(this) {
            // Ignores events for other users and for room screens. Status 0 with a last-seen time
            // shows that time; anything else, such as status 0 with a null lastSeen, shows the
            // online text.
            if (userModel != null && it.userId == userModel!!._id) {
                val onlineStatus = it.status
                val lastSeen = it.lastSeen
                if (onlineStatus == 0 && lastSeen != null) {
                    binding.tvSubtitle.text = Utils.getDateForLastSeen(lastSeen, resources)
                } else {
                    binding.tvSubtitle.text = getString(R.string.moment_online)
                }
            }
        }
    }

    /*
     * outgoing call dialog
     */
    internal fun makeCall(user: UserModel?, room: RoomModel?) {
        // Argument order is swapped between this method and onCallClickedDialog.
        onCallClickedDialog(room, user)
    }


    private fun onCallClickedDialog(room: RoomModel?, user: UserModel?) {
        // Waits for conference rate info before dialing; the emitted value itself is not used, and
        // the call is placed as a non-audio-only conference with no call id.
        callsHistoryDetailViewModel.getConferenceRateInfo().observe(this) {
            ConferenceUtils(this).makeCall(this, user, room, false, true, null)
        }
    }

    private fun processDataChanges() {
        callsHistoryDetailViewModel.historyLiveData.observe(this) {
            // Flattens the entries into the users that have a started time, tagging each with its
            // parent entry's _id. For entries A(u1 started, u2 not) and B(u3 started) the list is
            // [u1, u3], shown reversed as [u3, u1], then scrolled to the top.
            val arr = ArrayList<LastHistoryDetailConference>()
            for (el in it) {
                if (el.users != null) {
                    for (obj in el.users!!) {
                        if (obj.started != null) {
                            obj.id = el._id
                            arr.add(obj)
                        }
                    }
                }
            }

            adapter.updateData(arr.reversed())
            binding.historyRV.scrollToPosition(0)
        }
    }

    /**
     * The home button finishes the activity and still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == android.R.id.home
    ) {
            finish()
            super.onOptionsItemSelected(item)
        } else {
            super.onOptionsItemSelected(item)
        }

    private fun startCallTimer() {
        LogCS.d(TAG, "startCallTimer()")

        // Creating the timer only when none exists keeps repeated decodeCallStatus calls from
        // restarting the count.
        if (mCallTimer == null) {
            LogCS.d(TAG, "startCallTimer() create")

            mCallTimer = object : CountUpTimer(
                1000,
                SystemClock.elapsedRealtime() - mCallTimerTime
            ) {
                // Fires every 1000 ms; the text comes from CallEngine's conference clock, not from
                // elapsedTime, so the count starts from the call's own time.
                override fun onTick(elapsedTime: Long) {
                    binding.tvReturnToCallTimer.text =
                        CallEngine.GetInstance().GetElapsedTimeConference()
                }
            }
            mCallTimer!!.start()
        }
    }

    private fun decodeCallStatus() {
        val cs = CallEngine.CallSummaryData()
        // Priority here is user, group, then room, unlike the user, room, group order used for
        // conferenceParameter; with no model the empty id is passed to GetCallSummary.
        val userId = when {
            userModel != null ->
                userModel?._id ?: ""
            groupModel != null ->
                groupModel?._id ?: ""
            roomModel != null ->
                roomModel?._id ?: ""
            else -> ""
        }
        CallEngine.GetInstance().GetCallSummary(userId, cs)
        // Both flags can be set at once; the cancel block runs second and then overwrites the
        // subtitle, icon and click listener set by the accept block.
        if (cs.mfCallAccept || cs.mfCallCancel) {
            if (cs.mfCallAccept) {
                // The local user as initiator shows the conference text; anyone else shows the
                // incoming text.
                if (cs.mszInitiatorId == UserSingleton.getInstance().user._id) {
                    binding.tvSubtitle.text = getString(R.string.conference_call___)
                } else {
                    binding.tvSubtitle.text = getString(R.string.incoming_call___)
                }
                if (isMuted) {
                    binding.ibAudioCall.setImageResource(R.drawable.ic_audio_call_mute)
                } else {
                    binding.ibAudioCall.setImageResource(R.drawable.ic_audio_call)
                }
                binding.ibAudioCall.visibility = View.VISIBLE
                binding.ibAudioCall.setOnClickListener {
                    // With mfExistingCallAccept set, the tap rejoins through makeCall with the
                    // summary's conference id; otherwise it accepts the pending call with that id.
                    if (cs.mfExistingCallAccept) {
                        ConferenceUtils(this).makeCall(
                            this,
                            userModel,
                            roomModel,
                            audioOnly = false,
                            isConference = true,
                            callId = cs.mszConferenceId
                        )
                    } else {
                        ConferenceUtils(this).acceptCall(this, cs.mszConferenceId)
                    }
                }
            }

            if (cs.mfCallCancel) {
                if (CallEngine.GetInstance().IsConference()) {
                    binding.tvSubtitle.text = getString(R.string.conference_call___)
                } else {
                    binding.tvSubtitle.text = getString(R.string.outgoing_call___)
                }
                if (isMuted) {
                    binding.ibAudioCall.setImageResource(R.drawable.ic_cancel_call_mute)
                } else {
                    binding.ibAudioCall.setImageResource(R.drawable.ic_cancel_call)
                }
                binding.ibAudioCall.visibility = View.VISIBLE
                binding.ibAudioCall.setOnClickListener {
                    ConferenceUtils(this).sendCancelCall()
                }
            }
        } else {
            // The idle state clears the subtitle, replacing any online or last-seen text until the
            // next online-status event, and restores the normal call action.
            binding.tvSubtitle.text = ""
            binding.ibAudioCall.setImageResource(R.drawable.ic_audio_call1)
            binding.ibAudioCall.setOnClickListener {
                callsHistoryDetailViewModel.getChatInfo(conferenceParameter)
                    .observe(this) { makeCall(userModel, roomModel) }
            }
            // Stays 0 when the room has no entry for the current user, and that 0 is what isAdmin
            // is asked about.
            var userRole = 0
            roomModel?.let { room ->
                val user =
                    room.users?.firstOrNull { user -> user.id == UserSingleton.getInstance().user._id }
                if (user != null) {
                    userRole = user.status
                }
            }
            // The button is hidden, keeping its layout space, for a read-only room, for a
            // conference-type room when the user is not an admin, or when the license has expired.
            // A conference room where the user's status is not an admin one therefore shows no
            // button.
            if (roomModel?.readOnly == 1 ||
                (roomModel?.supportedCallTypes?.contains("conference") == true &&
                        !Const.RoomUserStatus.isAdmin(userRole)) ||
                UserSingleton.getInstance().licenseExpired
            ) {
                binding.ibAudioCall.visibility = View.INVISIBLE
            } else {
                binding.ibAudioCall.visibility = View.VISIBLE
            }
        }
        // The return-to-call bar is handled separately from the button: it shows whenever
        // CallEngine reports a conference, whatever this chat's own call state is.
        if (CallEngine.GetInstance().IsConference()) {
            binding.tvReturnToCall.text = CallEngine.GetInstance().GetInitiatorName()
            binding.rlReturnToCall.visibility = View.VISIBLE
            startCallTimer()
            val url: String = CallEngine.GetInstance().GetAvatarUrl()
            if (url.isNotEmpty()) {
                // Loads with the application context, so the request is not tied to this
                // activity's lifecycle; both listener methods return false, leaving Glide to set
                // the image or handle the failure.
                Glide.with(MainApp.appContext)
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .addListener(object : RequestListener<Drawable> {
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
                    .into(binding.ivReturnToCall)
            }
        } else {
            // Stopping and dropping the timer lets the next conference create a fresh one through
            // startCallTimer.
            binding.rlReturnToCall.visibility = View.GONE
            if (mCallTimer != null) {
                mCallTimer!!.stop()
            }
            mCallTimer = null
        }
    }

    /**
     * Inner class so it can call this activity's decodeCallStatus directly.
     */
    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "ForegroundServiceReceiver --> ${intent?.action}")

            decodeCallStatus()
        }
    }

    companion object {
        const val CONFERENCE_ID_BUNDLE = "CONFERENCE_ID_BUNDLE"
        private const val TAG = "[CallsHistoryDetailActivity]"
    }
}
