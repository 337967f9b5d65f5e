/*
 * Shows the recent chats list in a view pager and runs the screen around it: a selection toolbar,
 * a return-to-call banner, a mini audio player and join-by-link dialogs. onCreate sets up
 * RecentViewModel with the type argument and registers one local broadcast receiver for call
 * events. onViewCreated attaches LiveData observers and the pager adapter. onResume subscribes to
 * RxBus events, handles pending requests and binds to MusicService if it is running, after which
 * onServiceConnected collects the service's flows into the audio widget. audioMessage and
 * musicPlayable are shared between the player buttons and the event handlers that stop playback
 * when the playing message or its room goes away.
 */
package com.r7.ucall.ui.home.recent

import com.r7.ucall.utils.extensions.models.getSoundWidgetTitle
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogJoinRoomByLinkBinding
import com.r7.ucall.databinding.FragmentRecentBinding
import com.r7.ucall.models.LinkTestModel
import com.r7.ucall.models.events.MessageRecievedEvent
import com.r7.ucall.models.events.NetworkConnectivityChanged
import com.r7.ucall.models.events.RequestConferenceEvent
import com.r7.ucall.models.events.RoomDeletedEvent
import com.r7.ucall.models.events.SocketConnected
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.socket_models.MessageDeletedModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.onCallClicked
import com.r7.ucall.ui.call.showConferenceRateDialog
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.detail.room.DetailRoomActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.interfaces.IHandleBackPressed
import com.r7.ucall.ui.home.recent.chat_list.RecentPagerAdapter
import com.r7.ucall.ui.home.search.IOnBackPressed
import com.r7.ucall.ui.home.users.JoinByLink
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MissedCallsUtils
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.models.userStatusInRoom
import com.r7.ucall.utils.test_utils.CountingIdlingResourceSingleton
import com.r7.ucall.widget.dialogs.ConfirmDialog
import com.r7.ucall.widget.dialogs.ExitFromChatDialog
import com.r7.ucall.widget.dialogs.RecentLongClickPopupCreator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import kotlinx.coroutines.launch

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 * The fragment is its own ServiceConnection and MusicServiceListener, so it is passed straight to
 * bindService and addListener. The JoinByLink callbacks only store a link or a flag, and onResume
 * acts on them later.
 */
class RecentFragment : BaseFragment(), KodeinAware, JoinByLink, IOnBackPressed, IHandleBackPressed, MusicService.MusicServiceListener, ServiceConnection {
    override val kodein by closestKodein()
    /**
     * Holds the RxBus subscription created in onResume. It is cleared in onPause, so socket events
     * are handled only while the fragment is resumed.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * The message shown in the audio widget. It is set from the service's trackMessage flow or
     * from syncWithMusicService. Its id and roomID decide whether a deletion must stop playback,
     * and play/pause and close clicks are ignored while it is null.
     */
    private var audioMessage: Message? = null
    var musicService : MusicService? = null
    var mBinding: FragmentRecentBinding? = null
    /**
     * Last known enterprise socket state, seeded in onResume. It lets a SocketConnected event
     * re-run decodeCallStatus only on a change from false to true.
     */
    private var mIsSocketConnect = false
    /**
     * Becomes true at the end of onCreate. Before that, startChatActivityByRoomId stores the ids
     * for onResume instead of opening the room.
     */
    private var isInitialized = false
    /**
     * Room waiting to be opened, paired with the message id in the next field. onResume opens it
     * and clears both.
     */
    private var mszAutoOpenRoomId: String? = null
    private var mszAutoOpenMessageId: String? = null
    /**
     * Reset to false in onResume and whenever the socket or network comes back, each time just
     * before decodeCallStatus.
     */
    private var recentClicked = false
    /**
     * Ticks once a second while a conference is active. It is created only when null and is
     * stopped and set to null when the conference ends or in onDestroy.
     */
    private var mCallTimer: CountUpTimer? = null
    /**
     * Subtracted from SystemClock.elapsedRealtime() to give the timer its starting elapsed time.
     * With its initial 0, the start value equals elapsedRealtime itself.
     */
    private var mCallTimerTime: Long = 0
    /**
     * Flag from the latest startChatActivityByRoomId call. onResume passes it again when it opens
     * a pending room.
     */
    private var isStartByNotify = false
    /**
     * onResume sends a RequestConferenceEvent on RxBus only while this is true.
     */
    private var adapterInited = false
    /**
     * Link stored by joinGroupByLink. onResume passes its url to checkUserInGroup once and then
     * clears it.
     */
    private var linkModelToJoinGroup: LinkTestModel? = null
    /**
     * Set by showRequestWasCanceled. onResume shows the success dialog once and resets the flag,
     * so the dialog appears only while the fragment is in the foreground.
     */
    private var shouldShowRequestWasCanceledDialog = false

    /**
     * Scoped to this fragment by viewModels(). It is given Kodein in onCreate and added as a
     * lifecycle observer, so it receives this fragment's lifecycle events.
     */
    internal val recentViewModel: RecentViewModel by viewModels()

    /**
     * Order matters here: the view model must get Kodein before initType and
     * updateStatusPrivateChats use it. The type defaults to 1 when there are no arguments or no
     * ARG_TYPE key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")

        super.onCreate(savedInstanceState)

        recentViewModel.init(kodein)
        lifecycle.addObserver(recentViewModel)

        val type = arguments?.getInt(ARG_TYPE, 1) ?: 1
        recentViewModel.initType(type)

        // Private chat statuses are refreshed only on a fresh creation, not when the fragment is
        // restored from saved state.
        if (savedInstanceState == null) {
            this.recentViewModel.updateStatusPrivateChats()
        }

        // From here on, startChatActivityByRoomId opens rooms at once instead of leaving them for
        // onResume.
        isInitialized = true

        // Register broadcast
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_START))
        // The same receiver instance is registered for four actions, so the single
        // unregisterReceiver call in onDestroy removes all four.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CONFERENCE))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CANCEL))
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE))
    }

    /**
     * Releases what onCreate and onResume set up: the view model, the call timer, the MusicService
     * listener and binding, and then the broadcast receiver.
     */
    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")

        super.onDestroy()

        recentViewModel.destroy()

        mCallTimer?.stop()
        mCallTimer = null

        // Unbinds only when the bound flag is set, because unbindService on a connection that is
        // not bound throws IllegalArgumentException.
        if (musicServiceIsBound) {
            musicService?.removeListener(this)
            requireActivity().unbindService(this)
            musicServiceIsBound = false
            musicService = null
        }

        // Unregister broadcast
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mForegroundServiceReceiver)
    }

    /**
     * The binding lives only between onCreateView and onDestroyView. Callbacks that reach it
     * through mBinding?. do nothing once the view is gone.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentRecentBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    /**
     * Drops the binding so the destroyed view hierarchy is not held while the fragment itself
     * stays alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    /**
     * The LiveData observers use viewLifecycleOwner, so they are removed with the view and
     * attached again each time the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe toolbar listeners
        observeToolbarListeners()

        observeRoomUpdated()

        observeLinkEvents()
        observeErrorEvents()
        observeDeleteMessageEvent()

        // The banner goes back to MeetingActivity only while CallEngine reports a conference.
        // Otherwise the click only logs.
        mBinding?.rlReturnToCall?.setOnClickListener {
            LogCS.i(TAG, "rl_return_to_call()")
            if (CallEngine.GetInstance().IsConference()) {
                LogCS.i(TAG, "rl_return_to_call() --> MeetingActivity")
                MeetingActivity.returnToCall()
            }
        }

        // The archive header is shown only when the view model reports the archive list type.
        mBinding?.rlArchive?.isVisible = recentViewModel.isArchive()

        // RecentPagerAdapter builds the pages from this fragment and the list type chosen in
        // newInstance.
        val adapter = RecentPagerAdapter(this, recentViewModel.type)
        mBinding?.viewPager?.adapter = adapter
        mBinding?.viewPager?.isUserInputEnabled = true

        setupCurrentAudio()

    }

    /**
     * Clears the listener, the service reference and the bound flag. The next onResume then sees a
     * running but unbound service and calls initMusicService again.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        musicService?.removeListener(this)
        musicServiceIsBound = false
        musicService = null
    }

    /**
     * Casts the binder to MusicService.MusicBinder, registers the fragment as a listener and
     * launches five collectors. repeatOnLifecycle restarts each collector whenever the fragment
     * reaches STARTED and cancels it when the fragment drops below. The collectors read
     * musicService when they start, so a null service ends the block without collecting.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        val binder = service as MusicService.MusicBinder
        musicService = binder.getService()
        musicServiceIsBound = true
        musicService?.addListener(this)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // A null track hides the widget. A non-null track fills the title and
                    // description and is stored in audioMessage. Message type 8 picks the
                    // voice-message description and is the only type for which
                    // setPlaybackAvailable receives true.
                    musicService?.trackMessage?.collect { message ->
                        this@RecentFragment.mBinding?.viewCurrentAudio?.isVisible = message != null
                        message?.let {
                            LogCS.d(TAG, "Track id received ${it._id}")

                            this@RecentFragment.audioMessage = it
                            this@RecentFragment.mBinding?.viewCurrentAudio?.setTitle(it.getSoundWidgetTitle(requireContext()))
                            this@RecentFragment.mBinding?.viewCurrentAudio?.setDescription(
                                getString(if (it.type == 8) R.string.voice_message else R.string.audio_message)
                            )
                            this@RecentFragment.mBinding?.viewCurrentAudio?.setPlaybackAvailable(it.type == 8)
                        }
                    }
                }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Playback speed and playing state are collected by separate collector classes
                // that are given this fragment.
                PlaybackSpeedCollector(this@RecentFragment).collect()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                TrackPlayingCollector(this@RecentFragment).collect()
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Duration sets the progress maximum and position sets the current value, so the
                // bar follows the track while the fragment is started.
                musicService?.trackDuration?.collect { duration ->
                    this@RecentFragment.mBinding?.viewCurrentAudio?.setMaxProgress(duration)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                musicService?.trackPosition?.collect { position ->
                    this@RecentFragment.mBinding?.viewCurrentAudio?.setProgress(position)
                }
            }
        }
        // Called after the collectors are launched, so audioMessage is also filled from the
        // service's current track.
        syncWithMusicService()
    }

    /**
     * Posts to the main looper with a 100 ms delay, then copies the current track's message into
     * audioMessage. A null service or no current track leaves audioMessage as it was.
     */
    private fun syncWithMusicService() {
        Handler(Looper.getMainLooper()).postDelayed({
            musicService?.getCurrentAudioTrack()?.let {
                audioMessage = it.audioMessage
            }
        }, 100)
    }

    /**
     * A null message id is passed as an empty string, and a missing service gives false.
     */
    private fun isPlayingNow(messageId: String?): Boolean {
        return musicService?.isPlaying(messageId ?: "") ?: false
    }

    /**
     * Connects the mini-player buttons to the bound service. Play/pause and close act only when a
     * track message is known. The speed button always calls the service and does nothing if no
     * service is bound.
     */
    private fun setupCurrentAudio() {
        mBinding?.viewCurrentAudio?.apply {
            onPlayPauseClick = {
                if (audioMessage != null) {
                    musicService?.updatePlayPause(false)
                }
            }

            this.onCloseClick = {
                if (audioMessage != null) {
                    // Passes musicPlayable, which may be null, to the service's stop call.
                    musicService?.stopPlaybackAndRelease(musicPlayable)
                }
            }
            onPlaybackSpeedClick = {
                musicService?.setNextPlaybackSpeed()
            }

        }
    }

    /**
     * True from onServiceConnected until onServiceDisconnected or the unbind in onDestroy.
     * onResume uses it to choose between binding and re-registering the listener.
     */
    private var musicServiceIsBound = false
    private var musicPlayable: MusicService.MusicPlayable? = null

    /**
     * Starts the service before binding so it keeps running on its own. The bind flags are 0, so
     * the bind does not create the service by itself, and onServiceConnected arrives later.
     */
    private fun initMusicService() {
        val intent = Intent(requireActivity(), MusicService::class.java)
        requireActivity().startService(intent)
        requireActivity().bindService(intent, this@RecentFragment, 0)
    }


    // JoinByLink
    override fun joinGroupByLink(data: LinkTestModel) {
        LogCS.i(TAG, "Join group by link")
        // Only a link with a non-null url is kept. It is acted on in the next onResume.
        if (data.data.link?.url != null) linkModelToJoinGroup = data
    }

    /**
     * Sets a flag instead of showing the dialog here, so onResume shows it once the fragment is in
     * the foreground.
     */
    override fun showRequestWasCanceled() {
        LogCS.i(TAG, "showRequestWasCanceledDialog")
        shouldShowRequestWasCanceledDialog = true
    }

    /**
     * Runs each time the fragment returns to the foreground, so each step can safely repeat.
     * Pending room, link and dialog requests are handled once and then cleared.
     */
    override fun onResume() {
        LogCS.i(TAG, "onResume()")

        super.onResume()

        // Get enterprise socket status
        mIsSocketConnect = SocketManager.getInstance().isEnterpriseSocketConnect

        // hideProgressLayout only writes a log line.
        hideProgressLayout()
        // Subscribes to RxBus again because onPause cleared the previous subscription. The socket
        // state read just above lets the SocketConnected handler react only to a new connection.
        observeSocketEvents()
        Utils.hideKeyboard(view, activity)
        // Sends a RequestConferenceEvent on RxBus only when adapterInited is true.
        if (adapterInited) RxBus.getInstance().send( RequestConferenceEvent() )

        recentClicked = false
        // The banner is refreshed on every resume, because a conference may have started or ended
        // while the fragment was paused.
        decodeCallStatus()

        // A room requested before onCreate finished is opened here with its message id and
        // notification flag. The fields are then cleared so the room opens only once.
        if (mszAutoOpenRoomId != null) {
            startChatActivityByRoomId(mszAutoOpenRoomId, mszAutoOpenMessageId, isStartByNotify)
            mszAutoOpenRoomId = null
            mszAutoOpenMessageId = null
        }

        // Increments the idling counter, which the link-event observers decrement when the view
        // model replies. A byApproveAccess of 1 is passed as true, and a missing url becomes an
        // empty string.
        if (linkModelToJoinGroup != null) {
            CountingIdlingResourceSingleton.increment()
            LogCS.i(TAG, "Sending request to check user is added in group")
            recentViewModel.checkUserInGroup(linkModelToJoinGroup?.data?.link?.url ?: "", linkModelToJoinGroup?.data?.link?.byApproveAccess == 1)
            linkModelToJoinGroup = null
        }

        // Shows the success version of the dialog and resets the flag so it appears once.
        if (shouldShowRequestWasCanceledDialog) {
            showRequestWasCanceledDialog(true)
            shouldShowRequestWasCanceledDialog = false
        }

        // Search visibility depends on isExternalUser. The !! in checkForExternal means that value
        // must be set before resume.
        checkForExternal()

        // Updates user history with no callback, unlike startChatActivityByRoomId, which passes a
        // RoomStartCallback.
        recentViewModel.updateUserHistory(null)

        // Binds only if MusicService is already running. If it is already bound, the listener is
        // removed and added again, the invoker is updated when a track and musicPlayable both
        // exist, and audioMessage is synced again. With no running service, the widget is hidden.
        if (MusicService.isServiceRunning()) {
            if (!musicServiceIsBound) {
                initMusicService()
            } else {
                musicService?.removeListener(this)
                musicService?.addListener(this)
                if (musicServiceIsBound && audioMessage != null) {
                    musicPlayable?.let { musicService?.updateInvoker(it) }
                }
                syncWithMusicService()
            }
        } else {
            mBinding?.viewCurrentAudio?.visibility = View.GONE
        }

    }

    /**
     * Stops playback and shows a toast only when the deleted message is the one in the audio
     * widget. While audioMessage is null, a non-null id never matches.
     */
    private fun observeDeleteMessageEvent() {
        recentViewModel.deleteMessageEvent.observe(viewLifecycleOwner) { event ->
            event?.let {
                if (event.messageID == audioMessage?._id) {
                    musicService?.stopPlaybackAndRelease(musicPlayable)
                    Toast.makeText(
                        requireContext(), R.string.message_deleted, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Handles two link events from the view model. Each one decrements the idling counter that
     * onResume incremented before checkUserInGroup; the join event does so only when a context is
     * available.
     */
    private fun observeLinkEvents() {
        recentViewModel.openChatByLinkEvent.observe(viewLifecycleOwner) { event ->
            event?.let {
                CountingIdlingResourceSingleton.decrement()
                // The room is opened without a message id.
                startChatActivityByRoomId(it, null)
            }
        }



        recentViewModel.joinRoomByLinkEvent.observe(viewLifecycleOwner) { roomDetails ->
            LogCS.i(TAG, "joinRoomByLinkEvent")
            roomDetails?.let {
                context?.let {
                    CountingIdlingResourceSingleton.decrement()

                    val accessByApprove = roomDetails.byApproveAccess
                    LogCS.d(TAG, "joinRoomByLinkEvent dialog, accessByApprove=" + accessByApprove)

                    // An external user facing a room that needs approval gets no preview. The join
                    // request is sent at once and only a success or error dialog follows.
                    // isExternalUser is force-unwrapped here as well.
                    if (UserSingleton.getInstance().isExternalUser!! && accessByApprove) {
                        recentViewModel.submitRequestToJoinGroup(roomDetails.roomId ?: "").observe(
                            viewLifecycleOwner
                        ) { success ->
                            MaterialAlertDialogBuilder(requireContext()).setTitle(if (success == true) R.string.request_to_join_room_success_dialog_title else R.string.error)
                                .setMessage(if (success == true) R.string.request_to_join_room_success_dialog_desc else R.string.error_has_occurred)
                                .setPositiveButton(R.string.OK, null).show()
                        }
                    } else {

                        // Everyone else sees a preview dialog with the room name, participant
                        // count, avatar and up to three participants.
                        val dialogView = DialogJoinRoomByLinkBinding.inflate(layoutInflater)

                        dialogView.tvRoomName.setText(roomDetails.roomName)
                        dialogView.tvDesc.visibility = if (accessByApprove) View.VISIBLE else View.GONE
                        dialogView.tvRoomParticipantNumber.text = getString(
                            R.string.dialog_enter_room_by_link_participant_count,
                            roomDetails.usersCount
                        )

                        val avatarUrl = Utils.getRoomUrl(roomDetails.roomAvatar)
                        // readOnly 1 gets a rounded-corner avatar and the channel text. Any other
                        // value gets a circular avatar and the group text. tvDesc is visible only
                        // when approval is needed.
                        when (roomDetails.readOnly) {
                            1 -> {
                                Glide.with(this)
                                    .load(avatarUrl)
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                                    .apply(RequestOptions.bitmapTransform(RoundedCorners(Utils.dpToPx(10))))
                                    .into(dialogView.ivRoomAvatar)

                                dialogView.tvDesc.text = getString(R.string.join_channel_by_link_with_requests_dialog_desc)
                            }
                            else -> {
                                Glide.with(this)
                                    .load(avatarUrl)
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(dialogView.ivRoomAvatar)

                                dialogView.tvDesc.text = getString(R.string.join_group_by_link_with_requests_dialog_desc)
                            }
                        }

                        // Each pair holds the slot container, whose visibility is switched, and
                        // the included layout with the avatar, name and crown.
                        val binders = listOf(
                            Pair(dialogView.firstParticipant, dialogView.includeFirstParticipant),
                            Pair(dialogView.secondParticipant, dialogView.includeSecondParticipant),
                            Pair(dialogView.thirdParticipant, dialogView.includeThirdParticipant),
                        )

                        // Users sorted by descending status fill the slots in order. For example,
                        // with two users the third slot is hidden, and with five users only the
                        // first three are shown. The crown is shown for any status that isAdmin
                        // accepts.
                        val users = roomDetails.users.sortedByDescending { user -> user.status }
                        binders.forEachIndexed { index, binder ->
                            if (index < roomDetails.users.size) {
                                Glide.with(it)
                                    .load(Utils.getAvatarUrl(users[index]))
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(binder.second.ivUserAvatar)
                                binder.second.tvUserName.text = users[index].name
                                binder.first.visibility = View.VISIBLE
                                binder.second.ivCrown.visibility = if (Const.RoomUserStatus.isAdmin(users[index].status)) { View.VISIBLE } else { View.GONE }
                            } else {
                                binder.first.visibility = View.GONE
                            }
                        }

                        // The dialog cannot be cancelled, so only its buttons close it. The
                        // positive button sends a join request when approval is needed and
                        // otherwise joins through the link. The negative button only closes the
                        // dialog.
                        val dialog = MaterialAlertDialogBuilder(it)
                        dialog.setView(dialogView.root)
                        dialog.setCancelable(false)
                        dialog.setTitle(
                            if (roomDetails.readOnly == 1) {
                                R.string.dialog_enter_channel_by_link_title
                            } else {
                                R.string.dialog_enter_group_by_link_title
                            }
                        )
                        dialog.setPositiveButton(
                            if (accessByApprove) {
                                R.string.submit_an_application_to_join_room
                            } else {
                                R.string.dialog_enter_room_by_link_accept_btn
                            }
                        ) { dialog, which ->
                            if (accessByApprove) {
                                recentViewModel.submitRequestToJoinGroup(roomDetails.roomId ?: "").observe(
                                    viewLifecycleOwner
                                ) { success ->
                                    MaterialAlertDialogBuilder(requireContext()).setTitle(if (success == true) R.string.request_to_join_room_success_dialog_title else R.string.error)
                                        .setMessage(if (success == true) R.string.request_to_join_room_success_dialog_desc else R.string.error_has_occurred)
                                        .setPositiveButton(R.string.OK, null).show()
                                }
                            } else {
                                recentViewModel.joinRoomByLink(roomDetails.link, false)
                            }
                        }
                        dialog.setNegativeButton(R.string.dialog_enter_room_by_link_reject_btn, null)
                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * Hides search for external users. The !! throws if isExternalUser is null.
     */
    private fun checkForExternal() {
        mBinding?.search?.visibility = if (!UserSingleton.getInstance().isExternalUser!!) View.VISIBLE else View.GONE
    }

    /**
     * The success flag picks both the title and the message: true gives the cancellation text and
     * false a generic error.
     */
    private fun showRequestWasCanceledDialog(success: Boolean) {
        MaterialAlertDialogBuilder(requireActivity())
                .setTitle(if (success) R.string.successfully else R.string.error)
                .setMessage(if (success) R.string.request_to_join_group_has_been_canceled else R.string.error_has_occurred)
                .setPositiveButton(R.string.close, null).show()
    }

    /**
     * Maps four known response codes to their own string resources and every other code to a
     * generic link error. The result is shown as the title of a dialog that cannot be cancelled.
     * Nothing is shown if the fragment has no context.
     */
    private fun observeErrorEvents() {
        recentViewModel.errorEvent.observe(viewLifecycleOwner) { event ->
            event?.let {
                val messageId = when (it) {
                    4100002 -> R.string.response_code_resource_is_not_available
                    4100014 -> R.string.response_code_chat_by_link_not_found
                    4100038 -> R.string.response_code_link_not_found
                    4100039 -> R.string.response_code_link_has_expired
                    else -> R.string.response_code_link_error_unknown
                }
                context?.let {
                    val dialog = MaterialAlertDialogBuilder(it)
                    dialog.setTitle(messageId)
                    dialog.setCancelable(false)
                    dialog.setPositiveButton(R.string.OK, null)
                    dialog.show()
                }
            }
        }
    }

    /**
     * clear() is used rather than dispose(), which keeps compositeDisposable usable so onResume
     * can add a new subscription.
     */
    override fun onPause() {
        LogCS.i(TAG, "onPause()")

        super.onPause()
        compositeDisposable.clear()
    }


    /**
     * Entry point for opening a room. isStartByNotify is stored even when the id is then rejected,
     * and a null or empty id is ignored. After onCreate, it updates user history with a
     * RoomStartCallback that carries the room id, message id, this fragment and the flag. Before
     * onCreate, the ids are stored for onResume.
     */
    fun startChatActivityByRoomId(szRoomId: String?, szMessageId: String?, isStartByNotify: Boolean = false) {

        this.isStartByNotify = isStartByNotify

        if (szRoomId == null || szRoomId.isEmpty()
        ) {
            return
        }

        if (isInitialized) {
            val msgCallback = RoomStartCallback(szRoomId, szMessageId, this, isStartByNotify)
            LogCS.d(TAG, "startChatActivityByRoomId($szRoomId, $szMessageId) --> updateUserHistory")
            recentViewModel.updateUserHistory(msgCallback)

            // Clears any pending request so onResume does not open the room a second time.
            mszAutoOpenRoomId = null;
            mszAutoOpenMessageId = null;
        } else {
            mszAutoOpenRoomId = szRoomId
            mszAutoOpenMessageId = szMessageId
            LogCS.d(TAG, "startChatActivityByRoomId($szRoomId, $szMessageId) --> pending")
        }
    }

    /**
     * Observes every RxBus event on the main thread and reacts by type. A socket reconnect or the
     * network coming back online re-reads call status. Received messages go to the view model. A
     * deleted room or message in the playing track's room stops playback. An error is only
     * printed, and because it ends the subscription, no events arrive until the next onResume.
     */
    private fun observeSocketEvents() {
        compositeDisposable.add(RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { it.printStackTrace() },
                        onNext = {
                            if (it is SocketConnected) {
                                val connected = it

                                // For example, states false then true re-run decodeCallStatus,
                                // while true then true does not.
                                if (connected.connected && !mIsSocketConnect) {
                                    recentClicked = false
                                    decodeCallStatus()
                                }

                                mIsSocketConnect = connected.connected
                            } else  if (it is NetworkConnectivityChanged) {
                                // Check connectivity socket
                                if (it.isOnline) {
                                    recentClicked = false
                                    decodeCallStatus()
                                }
                            } else if (it is MessageRecievedEvent) {
                                recentViewModel.handleMessageReceived(it.message)
                            } else if (it is RoomDeletedEvent) {
                                if (audioMessage?.roomID == it.roomID) {
                                    musicService?.stopPlaybackAndRelease(musicPlayable)
                                }
                            } else if (it is MessageDeletedModel) {
                                // Room ids are compared, so deleting any message in the playing
                                // track's room stops playback, not only deleting the playing
                                // message.
                                if (audioMessage?.roomID == it.roomID) {
                                    musicService?.stopPlaybackAndRelease(musicPlayable)
                                }
                            }
                        }
                )
        )
    }

    /**
     * Every room update re-reads call status, whatever value is emitted.
     */
    private fun observeRoomUpdated() {
        recentViewModel.isRoomUpdated.observe(viewLifecycleOwner) {
            decodeCallStatus()
        }
    }

    /**
     * Fetches the conference rate first. If showConferenceRateDialog returns true, nothing more
     * happens here; otherwise onCallClicked starts the call. A null rate does nothing.
     */
    private fun onCallClickedDialog(model: RecentModel) {
        recentViewModel.getConferenceRateInfo().observe(viewLifecycleOwner) { rate ->
            rate?.let {
                if(showConferenceRateDialog(model.room, model.user, null, it, childFragmentManager, activity)) return@observe
                onCallClicked(model.room, model.user, null, activity, permissionChecker)
            }
        }
    }

    /**
     * Acts only when waitingForJoinApprove equals 1. A dialog result of 1 cancels the request and
     * then shows the success or error dialog.
     */
    private fun showCancelRequestToJoinRoomDialog(model: RecentModel) {
        if ((model.waitingForJoinApprove != null) && (model.waitingForJoinApprove == 1)) {
            val dialog = ExitFromChatDialog.newInstance(
                    delete = false,
                    roomName = model.room?.name ?: "",
                    username = "",
                    isReadOnly = model.room?.readOnly ?: 0,
                    onClickListener = { result ->
                        if (result == 1) {
                            recentViewModel.cancalRequestToJoinGroup(model).observe(viewLifecycleOwner) { success ->
                                success?.let { showRequestWasCanceledDialog(it) }
                            }
                        }
                    },
                    chatType = model.chatType,
                    waitingForJoinApprove = true)
            dialog.show(childFragmentManager, null)
        }
    }

    /**
     * With several selected chats, one multi-delete confirmation deletes them all and shows a
     * toast only on error. With exactly one, the single-chat dialog is used, in leave mode when
     * canOnlyLeave is true and in delete mode otherwise.
     */
    private fun dialogBeforeDeleteChats() {
        if (recentViewModel.selectedItems.isEmpty()) return

        if (recentViewModel.selectedItems.size > 1) {
            val dialog = ExitFromChatDialog.newInstance(
                    onClickListener = { result ->
                        if (result == 1) {
                            recentViewModel.deleteSelectedChats {
                                Toast.makeText(context, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
                            }
                            closeSelection()
                        }
                    },
                    multipleDelete = true)
            dialog.show(childFragmentManager, null)

        } else {
            val onlyLeave = recentViewModel.canOnlyLeave(recentViewModel.selectedItems)
            dialogBeforeLeaveOrDeleteChat(recentViewModel.selectedItems[0], !onlyLeave)
        }
    }

    /**
     * Picks the dialog by chatType: 1 uses the user's name, 4 uses the saved-messages title, and
     * any other type uses the room name and readOnly. A dialog result of 1 confirms the action.
     * The !! on ids and the name throw if the model lacks them.
     */
    private fun dialogBeforeLeaveOrDeleteChat(model: RecentModel, delete: Boolean = false) {
        when {
            model.chatType == 1 -> {
                val dialog = ExitFromChatDialog.newInstance(
                        delete = delete,
                        roomName = "",
                        username = model.user.name,
                        isReadOnly = 0,
                        onClickListener = { result ->
                            if (result == 1) {
                                deletePrivateChat(model._id!!, model.roomId!!, model.user.name!!)
                                closeSelection()
                            }
                        },
                        chatType = model.chatType)
                dialog.show(childFragmentManager, null)

            }
            model.chatType != 4 -> {
                val dialog = ExitFromChatDialog.newInstance(
                        delete = delete,
                        roomName = model.room.name,
                        isReadOnly = model.room.readOnly,
                        onClickListener = { result ->
                            if (result == 1) {
                                // A pending join request (waitingForJoinApprove 1) is cancelled
                                // instead of leaving or deleting. Otherwise the delete flag
                                // chooses between deleting and leaving.
                                if ((model.waitingForJoinApprove == null) || (model.waitingForJoinApprove != 1)) {
                                    if (delete) {
                                        onDeleteRoomClicked(model)
                                    } else {
                                        onLeaveChatClicked(model)
                                    }
                                } else {
                                    recentViewModel.cancalRequestToJoinGroup(model).observe(viewLifecycleOwner) { success ->
                                        success?.let { showRequestWasCanceledDialog(it) }
                                    }
                                }
                                closeSelection()
                            }
                        },
                        chatType = model.chatType,
                        waitingForJoinApprove = ((model.waitingForJoinApprove != null) && (model.waitingForJoinApprove == 1)))
                dialog.show(childFragmentManager, null)

            }
            else -> {
                val dialog = ExitFromChatDialog.newInstance(
                        delete = delete,
                        roomName = getString(R.string.saved_messages),
                        isReadOnly = 0,
                        onClickListener = { result ->
                            if (result == 1) {
                                deleteSavedMessages(model._id!!, model.roomId!!)
                                closeSelection()
                            }
                        },
                        chatType = model.chatType)
                dialog.show(childFragmentManager, null)

            }
        }
    }

    /**
     * Refreshes the list before clearing the selection. The toolbar buttons and every popup action
     * except leave end with this.
     */
    private fun closeSelection() {
        recentViewModel.updateList()
        recentViewModel.unSelectAll()
    }

    /**
     * Private chats and saved messages are both removed through deletePrivateChatOrFavorites, with
     * the room id first and the recent id second; only the toast text differs.
     */
    private fun deletePrivateChat(id: String, roomId: String, username: String) {
        recentViewModel.deletePrivateChatOrFavorites(roomId, id).observe(viewLifecycleOwner) { success ->
            success?.let { Toast.makeText(context, if (it) { getString(R.string.private_chat_was_deleted, username) } else { getString(R.string.error_has_occurred) }, Toast.LENGTH_SHORT).show() }
        }
    }

    private fun deleteSavedMessages(id: String, roomId: String) {
        recentViewModel.deletePrivateChatOrFavorites(roomId, id).observe(viewLifecycleOwner) { success ->
            success?.let { Toast.makeText(context, if (it) R.string.you_deleted_favorites else R.string.error_has_occurred, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * chatType 1 opens the user profile with a generated room id and last-seen text. chatType 3
     * opens room details with an id made from the chat type and chat id, such as "3-abc". Other
     * types do nothing.
     */
    private fun onGoToProfileClicked(roomModel: RecentModel) {
        when (roomModel.chatType) {
            1 -> {
                context?.let {
                    startActivity(DetailUserActivity.newIntentBeforeStartMessaging(it,
                            roomModel.user,
                            Utils.generateRoomIdWithRecentModel(roomModel),
                            Utils.getDateForLastSeen(roomModel.user.lastSeen, it.resources)))
                }
            }
            3 -> {
                context?.let {
                    startActivity(DetailRoomActivity.newIntent(it, roomModel.room, "${roomModel.chatType}-${roomModel.chatId}"))
                }
            }
        }
    }

    /**
     * readOnly 0 picks the group wording and any other value the channel wording. On success, the
     * total missed-call count is refreshed.
     */
    private fun onLeaveChatClicked(model: RecentModel) {
        recentViewModel.leaveChat(model.room._id!!, model._id!!).observe(viewLifecycleOwner) { isSuccess ->
            isSuccess?.let {
                if (it) {
                    Toast.makeText(context, if (model.room.readOnly == 0) {getString(R.string.you_left_from_group_with_name, model.room.name) } else {getString(R.string.you_left_from_channel_with_name, model.room.name) }, Toast.LENGTH_SHORT).show()
                    MissedCallsUtils.refreshTotalMissedCount()
                } else {
                    Toast.makeText(context, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Uses the same wording rule as leaving: readOnly 0 means group, anything else means channel.
     * A successful delete also refreshes the missed-call count.
     */
    private fun onDeleteRoomClicked(model: RecentModel) {
        recentViewModel.deleteChat(model.room._id!!, model._id!!).observe(viewLifecycleOwner) { isSuccess ->
            isSuccess?.let {
                if (it) {
                    Toast.makeText(context, if (model.room.readOnly == 0) {getString(R.string.you_deleted_group_with_name, model.room.name) } else {getString(R.string.you_deleted_channel_with_name, model.room.name) }, Toast.LENGTH_SHORT).show()
                    MissedCallsUtils.refreshTotalMissedCount()
                } else {
                    Toast.makeText(context, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Rebuilds the selection toolbar on every selection change. The toolbar shows for a non-empty
     * list and displays the count. The popup button shows only for a single item that
     * RecentLongClickPopupCreator.getVisibilitiesCount accepts. Button click handlers are set only
     * once, below.
     */
    private fun observeToolbarListeners() {
        recentViewModel.selectedItemsLiveData.observe(viewLifecycleOwner) { list ->
            mBinding?.customTabSelection?.isVisible = list.isNotEmpty()

            val listSize = list.size

            mBinding?.tvSelectedMessagesCounter?.text = "$listSize"

            mBinding?.showSelectionPopup?.isVisible = listSize == 1 && RecentLongClickPopupCreator.getVisibilitiesCount(list.first())

            if (listSize > 0) {
                // The mute button shows only when muting is allowed. If haveMutedSelected is true
                // it shows the notification icon, otherwise the disabled one.
                if (recentViewModel.canMuteSelected()) {
                    mBinding?.btnMute?.isVisible = true
                    mBinding?.btnMute?.setImageResource(
                        if (recentViewModel.haveMutedSelected()) { R.drawable.ic_notification } else { R.drawable.ic_notification_disabled }
                    )
                } else {
                    mBinding?.btnMute?.isVisible = false
                }

                // Delete is hidden first and shown again only if allowed. Its icon is chosen in
                // this order: cancel request, then leave, then delete.
                mBinding?.btnDelete?.isVisible = false
                if (recentViewModel.canDeleteSelected()) {
                    mBinding?.btnDelete?.isVisible = true
                    if (recentViewModel.canOnlyCancelRequest(list)) {
                        mBinding?.btnDelete?.setImageResource(R.drawable.ic_cancel_request)
                    } else if (recentViewModel.canOnlyLeave(list)) {
                        mBinding?.btnDelete?.setImageResource(R.drawable.ic_leave)
                    } else {
                        mBinding?.btnDelete?.setImageResource(R.drawable.ic_delete)
                    }
                }

                // The archive button's icon depends on the list: in the archive it shows
                // unarchive.
                if (recentViewModel.canArchiveSelected()) {
                    mBinding?.btnArchive?.isVisible = true
                    mBinding?.btnArchive?.setImageResource(
                            if (recentViewModel.isArchive()) {
                                R.drawable.ic_unarchive
                            } else {
                                R.drawable.ic_archive
                            }
                    )
                } else {
                    mBinding?.btnArchive?.isVisible = false
                }
            }
        }
        // The general popup button is hidden for external users, and isExternalUser is
        // force-unwrapped.
        mBinding?.showPopup?.isVisible = !UserSingleton.getInstance().isExternalUser!!

        mBinding?.showSelectionPopup?.setOnClickListener {
            showSelectionPopup()
        }
        mBinding?.btnCloseSelection?.setOnClickListener { closeSelection() }
        mBinding?.btnMute?.setOnClickListener {
            recentViewModel.muteSelectedRecents()
            closeSelection()
        }
        mBinding?.btnDelete?.setOnClickListener { dialogBeforeDeleteChats() }
        mBinding?.ibBack?.setOnClickListener { requireActivity().finish() }
        mBinding?.btnArchive?.setOnClickListener {
            // Type 1 archives the selection and type 2 unarchives it. Any other type only closes
            // the selection.
            when (recentViewModel.type) {
                1 -> this.recentViewModel.addToArchive()
                2 -> this.recentViewModel.unarchive()
            }
            closeSelection()
        }

    }
    /**
     * Uses the first selected item, since the toolbar shows this button only when exactly one item
     * is selected; mBinding!! needs the view to exist. The lambdas, in order, pin, mark read,
     * call, leave, mark unread and toggle favorites.
     */
    private fun showSelectionPopup() {
        val model = this.recentViewModel.selectedItems[0]
        RecentLongClickPopupCreator.newInstance(
            requireContext(), mBinding!!.showSelectionPopup, model,
            {
                recentViewModel.pinRecent(model)
                closeSelection()
            },
            {
                recentViewModel.markAllRead(model)
                closeSelection()
            },
            {
                onCallClickedDialog(model)
                closeSelection()
            },
            {
                val room = model.room
                // A sole admin (one or no admins among the room users) cannot leave directly. A
                // confirm dialog asks them to appoint an admin, and its button opens the profile
                // screen. With two or more admins, or for non-admins, the normal leave dialog
                // opens.
                if (Const.RoomUserStatus.isAdmin(room.userStatusInRoom())) {
                    val admins = model.room.users.filter { Const.RoomUserStatus.isAdmin(it.status) }
                    if (admins.size <= 1) {
                        ConfirmDialog.newInstance(
                            okBtnText = getString(R.string.choose),
                            titleText = when (model.room.readOnly) {
                                0 -> getString(R.string.you_sole_admin_in_group)
                                else -> getString(R.string.you_sole_admin_in_channel)
                            },
                            messageText = when (model.room.readOnly) {
                                0 -> getString(R.string.to_leave_group_you_should_appoint_admin)
                                else -> getString(R.string.to_leave_channel_you_should_appoint_admin)
                            },
                            onConfirmClicked = { onGoToProfileClicked(model) },
                        ).show(childFragmentManager, null)
                    } else {
                        dialogBeforeLeaveOrDeleteChat(model, false)
                    }
                } else {
                    dialogBeforeLeaveOrDeleteChat(model, false)
                }
            },
            {
                recentViewModel.markUnread(model)
                closeSelection()
            },
            {
                recentViewModel.changeFavorites(model)
                closeSelection()
            }
        ).show()
    }

    /**
     * Does nothing when a track finishes.
     */
    override fun onTrackCompleted(message: Message) {
    }

    // Progress
    private fun hideProgressLayout() {
        LogCS.i(TAG, "hideProgressLayout()")
    }

    /**
     * Creates a timer only if none exists, so repeated decodeCallStatus calls keep a single timer.
     * Each one-second tick copies CallEngine's elapsed conference text into the banner while the
     * binding exists. The tick's own elapsedTime is not used for that text.
     */
    private fun startCallTimer() {
        LogCS.i(TAG, "startCallTimer()")

        if (mCallTimer == null) {
            LogCS.i(TAG, "startCallTimer() create")
            val dwElapsedTime = SystemClock.elapsedRealtime() - mCallTimerTime
            mCallTimer = object : CountUpTimer(1000L, dwElapsedTime) {
                override fun onTick(elapsedTime: Long) {
                    if (mBinding != null) {
                        mBinding?.tvReturnToCallTimer?.text = CallEngine.GetInstance().GetElapsedTimeConference()
                    }
                }
            }.apply { start() }
        }
    }

    /**
     * Keeps the return-to-call banner in step with CallEngine. During a conference it shows the
     * initiator name, starts the timer and loads the avatar. Otherwise it hides the banner and
     * stops and drops the timer, so the next conference gets a new one.
     */
    private fun decodeCallStatus() {
        LogCS.i(TAG, "decodeCallStatus()")

        if (CallEngine.GetInstance().IsConference()) {
            mBinding?.tvReturnToCall?.text = CallEngine.GetInstance().GetInitiatorName()
            mBinding?.rlReturnToCall?.visibility = View.VISIBLE

            startCallTimer()

            val szAvatarUrl = CallEngine.GetInstance().GetAvatarUrl()
            if (szAvatarUrl.isNotEmpty() && mBinding != null) {
                // Loads with the application context, and the listener returns false in both
                // callbacks, so Glide handles the result itself. The load is skipped for an empty
                // url or a missing binding, which also protects the mBinding!! below.
                Glide.with(MainApp.appContext)
                        .load(szAvatarUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                return false
                            }

                            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                return false
                            }
                        })
                        .into(mBinding!!.ivReturnToCall)
            }
        } else {
            mBinding?.rlReturnToCall?.visibility = View.GONE

            mCallTimer?.stop()
            mCallTimer = null
        }
    }

    /**
     * Returns false after clearing a selection, meaning the press is used up here. It returns true
     * when nothing was selected, so the caller may go back.
     */
    override fun onBackPressed(): Boolean {
        return if (recentViewModel.selectedItems.isNotEmpty()) {
            recentViewModel.updateList()
            recentViewModel.unSelectAll()
            false
        } else {
            true
        }
    }

    /**
     * Finishes the activity when nothing was selected, and always returns false.
     */
    override fun handleBackPressed(): Boolean {
        if (onBackPressed()) {
            requireActivity().finish()
        }
        return false
    }



    /**
     * All four registered call actions lead to the same work: refresh the banner and tell the view
     * model that the call state for targetId changed. targetId is null when the intent does not
     * carry it.
     */
    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val targetId = intent?.getStringExtra("targetId")
            LogCS.d(TAG, "ForegroundServiceReceiver --> ${intent?.action}. confId = ${intent?.getStringExtra("confId")} targetId = $targetId")

            decodeCallStatus()
            recentViewModel.notifyCallStateChanged(targetId)
        }
    }

    companion object {
        private const val TAG = "[RecentFragment]"
        private const val ARG_TYPE = "arg_type"

        /**
         * Stores the type under ARG_TYPE for onCreate to read. The archive button handles the
         * values 1 and 2.
         */
        fun newInstance(type: Int): RecentFragment {
            val fragment = RecentFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
    // -----------------------------------
    // Foreground service handling
    // -----------------------------------
    private var mForegroundServiceReceiver = ForegroundServiceReceiver()

}
