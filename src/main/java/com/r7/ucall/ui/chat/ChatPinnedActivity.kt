/*
 * Shows the pinned messages of one chat as a full-screen list and lets the user open, play,
 * forward, reply to, delete or jump to them. onCreate reads the chat type, id and chat model from
 * the intent, then asks ChatViewModel for pinned pages of 20. It collects them until the server's
 * total count is reached, sorts them by creation time and hands them to MessagesAdapter. Audio
 * goes through a bound MusicService: the activity tracks the current audio message and its player
 * holder, binds on the first play and re-syncs holders after rebinding. RxBus events keep the
 * screen current as pins or messages change, and several actions end by setting a result or
 * opening another screen and finishing.
 */
package com.r7.ucall.ui.chat

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.ForwardToContract
import com.r7.ucall.contracts.LocationContract
import com.r7.ucall.databinding.ActivityChatPinnedBinding
import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.GroupModel
import com.r7.ucall.models.MediaImageDetails
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.contracts.ForwardTo
import com.r7.ucall.models.contracts.LocationContractData
import com.r7.ucall.models.events.SubscribedToThread
import com.r7.ucall.models.pin.PinnedMessageListChangedEvent
import com.r7.ucall.models.pin.PinnedMessageListData
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.socket_models.MessageDeletedModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.chat.adapter.AudioMessage
import com.r7.ucall.ui.chat.adapter.AudioMessageHolder
import com.r7.ucall.ui.chat.adapter.MessagesAdapter
import com.r7.ucall.ui.chat.attach.location.Location
import com.r7.ucall.ui.chat.attach.video.OnDismissListener
import com.r7.ucall.ui.chat.attach.video.VideoPlayerDialog
import com.r7.ucall.ui.chat.attach.video.VideoPlayerListener
import com.r7.ucall.ui.chat.r7_documents.OpenR7DocumentDialog
import com.r7.ucall.ui.detail.attachments.photos.PhotoOverlayView
import com.r7.ucall.ui.detail.contact.DetailContactActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.use_case.OpenR7DocumentUseCase
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.ImageLoader.MessageImageLoader
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.chat_background.ChatBackgroundManager
import com.r7.ucall.utils.extensions.models.getDownlodableFilename
import com.r7.ucall.utils.extensions.models.isVoiceMessage
import com.r7.ucall.utils.extensions.setSecure
import com.r7.ucall.utils.getStringWithNumber
import com.r7.ucall.utils.requestNotEmpty
import com.r7.ucall.utils.storage.FileLauncher
import com.r7.ucall.utils.storage.MimeTypeChecker
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.utils.storagePermissions
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser
import com.r7.ucall.widget.dialogs.ConfirmDialogWithCheckBox
import com.stfalcon.imageviewer.StfalconImageViewer
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.launch

class ChatPinnedActivity : BaseActivity(), AudioMessageHolder.OnPlayerButtonsClickListener,
    AudioMessageHolder.OnFileNotFoundListener, AudioMessageHolder.OnProgressChangeListener, ServiceConnection,
    MusicService.MusicServiceListener {
    private val TAG = "[ChatPinnedActivity]"
    /**
     * Set in onServiceConnected from the binder and cleared in onServiceDisconnected, so it is
     * null whenever no service is bound.
     */
    var musicService: MusicService? = null
    /**
     * Decides whether a play request binds first or talks to the service directly, and guards
     * unbindService in onDestroy.
     */
    private var musicServiceIsBound = false
    /**
     * Start offset saved by onPlayOrPauseClicked, so the deferred playOrPause in
     * onServiceConnected can start from it.
     */
    private var musicStartPosition = 0
    /**
     * The tracked audio message and the holder's player callback for it are set together, either
     * when a play button is pressed or when syncWithMusicService adopts the service's current
     * track.
     */
    private var musicPlayable: MusicService.MusicPlayable? = null
    private var audioMessage: Message? = null

    internal val viewModel: ChatViewModel by viewModels()

    lateinit var binding: ActivityChatPinnedBinding

    private val compositeDisposable = CompositeDisposable()

    private lateinit var adapter: MessagesAdapter
    private var imageViewer: StfalconImageViewer<Message>? = null
    /**
     * Set while the photo list for a tapped image is loading or the viewer is open, so repeated
     * taps don't open a second viewer. It is cleared when the photos arrive or the viewer is
     * dismissed.
     */
    private var imageMessageClicked = false
    /**
     * Set when the location screen is launched, so a second tap doesn't launch it again.
     */
    private var locationMessageClicked = false

    private val rxPermissions by lazy { RxPermissions(this) }
    private var permissionDisposable: Disposable? = null
    /**
     * Room status handed to photo overlays and checked with isAdmin when deciding
     * delete-for-everyone.
     */
    private var userStatusInRoom = 0

    /** chatType **/
    private var mChatType = 1
    /**
     * Room id from the intent, empty when the extra is missing. Every pinned-list request, result
     * intent and unpin command uses it.
     */
    private var mChatId = ""
//     details for userChat

    private var mUserModel: UserModel? = null

//     details for roomChat

    var mRoomModel: RoomModel? = null

//     details for groupchat

    private var mGroupModel: GroupModel? = null

    /**
     * Selects the unpin wording and the socket command in the unpin-all dialog. When false, the
     * same button uses the hide wording and only clears the list locally.
     */
    private var mIsUnpinAction: Boolean = true

    /**
     * mPinnedMessageData holds the finished, sorted list shown in the adapter. mPinnedTempResults
     * collects pages while loading and is reset to null once the list is complete.
     */
    private var mPinnedMessageData: PinnedMessageListData? = null
    private var mPinnedTempResults: PinnedMessageListData? = null
    private var mPinnedMessageAdapterListInit = false
    /**
     * Page size for every pinned-list request. It is also used to compute which page comes next
     * from the number of messages already collected.
     */
    private val mPinnedPageSize = 20

    private val locationLauncher =
        registerForActivityResult(LocationContract()) { data: LocationContractData? ->
            if (data == null) {
                // The flag was set to true at launch, so flipping it on a null result makes
                // location messages tappable again.
                locationMessageClicked = !locationMessageClicked
            }
        }

    private var videoPlayerDialog: VideoPlayerDialog? = null

    private val imageLoader = MessageImageLoader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT), SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT))

        binding = ActivityChatPinnedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindowInsets()

        // The ViewModel is initialised with kodein before chatId is set and before any request is
        // made.
        viewModel.init(kodein)

        // getArguments must run before the pin-button check and the adapter setup, because both
        // read mRoomModel.
        getArguments()
        viewModel.chatId = mChatId

        // The bulk button is shown only to users allowed to pin in this room.
        if (UserSingleton.getInstance().canPinMessage(mRoomModel)) {
            binding.btnUnpinAllMessages.visibility = View.VISIBLE
            if (mIsUnpinAction) {
                binding.btnUnpinAllMessages.text = getString(R.string.unpin_all_messages_button)
            } else {
                binding.btnUnpinAllMessages.text = getString(R.string.hide_all_messages_button)
            }
        } else {
            binding.btnUnpinAllMessages.visibility = View.GONE
        }

        // LiveData observers registered here deliver values only once the activity is started, so
        // the adapter built on the next line exists before pinned results arrive.
        initPinnedResultsRecycler()
        initPinnedListAdapterRecycler()
        setOnClickListeners()
        observeRxBusEvents()
        observeUploadProgress()

        // Requests page 1; the results observer requests any later pages itself.
        getPinnedMessageList()

        setupCurrentAudio()
    }

    private fun setupWindowInsets() {
        //Make layout "edge to edge"
        binding.root.fitsSystemWindows = false

        //Get toolbar original size from style
        val tv = TypedValue()
        theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
        // Toolbar height without insets. For example, 56dp resolves to 147px at density 2.625, and
        // the status bar inset is added on top of it.
        val toolbarPortraitHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            // Get status bar, navigation bar, keyboard bottom paddings and apply it to views
            val statusBarPadding = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val navBarPadding = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val keyboardPadding = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // The keyboard inset replaces the navigation bar inset while the keyboard is open. For
            // example, ime 800px with nav 48px gives 800; with the keyboard closed ime is 0 and 48
            // is used.
            val btnSendBottomPadding = if (keyboardPadding > 0) keyboardPadding else navBarPadding

            //Add status bar padding to the top bar and increase it's height by that value to keep it on original size
            binding.toolbarTop.setPadding(
                binding.toolbarTop.paddingLeft,
                statusBarPadding,
                binding.toolbarTop.paddingRight,
                binding.toolbarTop.paddingBottom,
            )
            val toolbarLP = binding.toolbarTop.layoutParams
            // Example: a 147px toolbar plus a 63px status bar gives a 210px toolbar whose content
            // sits just below the status bar.
            toolbarLP.height = toolbarPortraitHeight + statusBarPadding
            binding.toolbarTop.layoutParams = toolbarLP

            //Add nav bar padding under button to the bottom margin
            val btnLP = binding.btnUnpinAllMessages.layoutParams as ViewGroup.MarginLayoutParams
            btnLP.bottomMargin =
                btnSendBottomPadding + resources.getDimensionPixelSize(R.dimen.input_panel_margin_bottom)
            binding.btnUnpinAllMessages.layoutParams = btnLP

            //Calculate padding for recyclerView
            binding.root.post {
                // Runs after layout, so the button's top is known. The list's bottom padding is
                // the space from the button's top to the root's bottom; root 2400px and button top
                // 2200px give 200px. Without the button, only the navigation bar inset is
                // reserved.
                val visibleHeightFromTop = if (binding.btnUnpinAllMessages.visibility == View.VISIBLE) {
                    binding.root.height - binding.btnUnpinAllMessages.top
                } else {
                    ViewCompat.getRootWindowInsets(binding.root)
                        ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
                }

                binding.rvMessages.setPadding(
                    binding.rvMessages.paddingLeft,
                    binding.rvMessages.paddingTop,
                    binding.rvMessages.paddingRight,
                    visibleHeightFromTop
                )
            }

            // Consuming the insets stops them from reaching child views, since all padding is
            // applied here.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()
        // Ends the RxBus subscription made in observeRxBusEvents.
        compositeDisposable.clear()
        // Unbinds only when bound, then resets the flag so no second unbind is attempted.
        if (musicServiceIsBound) {
            unbindService(this)
            musicServiceIsBound = false
        }
        viewModel.destroy()
    }

    override fun onResume() {
        LogCS.i(TAG, "onResume()")
        super.onResume()
        // Applies the secure-window flag from safeChat, or 0 when no room model is known.
        setSecureScreen(mRoomModel?.safeChat ?: 0)
        setChatBackground()
        // If the service runs but this activity isn't bound, binding triggers onServiceConnected,
        // which restores playback state. If it is still bound, the listener removed in onStop is
        // added back and the service is pointed at the tracked holder again.
        if (MusicService.isServiceRunning()) {
            if (!musicServiceIsBound) {
                initMusicService()
            } else {
                musicService?.addListener(this)
                if (musicServiceIsBound && audioMessage != null) {
                    musicPlayable?.let {
                        musicService?.updateInvoker(it)
                    }
                }
            }
        } else {
            // A stopped service means nothing is playing, so the current-audio bar is hidden.
            binding.viewCurrentAudio.visibility = View.GONE
        }
    }

    /**
     * findViewHolderForAdapterPosition returns only holders that are laid out, so the lookups run
     * 100 ms later on the main thread. The holder of the previously tracked message is restored
     * first. Then the service's current track becomes audioMessage, and its holder's invoker is
     * handed to the service. If that holder is off screen, musicPlayable and the service's invoker
     * stay as they were.
     */
    private fun syncWithMusicService() {
        Handler(Looper.getMainLooper()).postDelayed({
            musicService?.getCurrentAudioTrack()?.let { audioTrack ->
                audioMessage?.let { currentMessage ->
                    val currentMsgPosition = adapter.positionOf(currentMessage)
                    (binding.rvMessages.findViewHolderForAdapterPosition(currentMsgPosition) as? AudioMessage)
                        ?.restoreAudio(audioTrack)
                }
                // Tracking switches to whatever the service reports as playing, which may differ
                // from the message last tapped on this screen.
                audioMessage = audioTrack.audioMessage
                val messagePosition = adapter.positionOf(audioTrack.audioMessage)
                val holder = binding.rvMessages.findViewHolderForAdapterPosition(messagePosition) as? AudioMessage
                holder?.invoker?.let {
                    musicPlayable = it
                    musicService?.updateInvoker(it)
                }
                holder?.restoreAudio(audioTrack)
            }
        }, 100)
    }

    private fun setChatBackground() {
        ChatBackgroundManager.getChatBackground(this)?.let {
            binding.rvMessages.background = it
        }
    }

    override fun onStop() {
        LogCS.i(TAG, "onStop()")
        super.onStop()
        // Drops a pending save-to-gallery permission request. The music listener removed next is
        // added back in onResume.
        permissionDisposable?.dispose()
        musicService?.removeListener(this)
    }

    private fun getArguments() {
        mChatType = intent.getIntExtra("chatType", 1)
        mChatId = intent.getStringExtra("roomId") ?: ""

        // chatType chooses which model is read from the "recent" extra: 1 reads a UserModel, 2 a
        // GroupModel, and 3 and 5 a RoomModel. Type 4 needs no model and shows the saved-messages
        // header.
        when (mChatType) {
            1 -> {
                // From API 33 the typed getParcelableExtra is used. Older releases use the untyped
                // call with a safe cast, so a model of another type becomes null and the header is
                // left unset.
                mUserModel = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra("recent", UserModel::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("recent") as? UserModel
                }
                mUserModel?.let {
                    setChatInfo(
                        it.name!!,
                        "",
                        it.avatar,
                        it.color
                    )
                }
            }

            2 -> {
                mGroupModel = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra("recent", GroupModel::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("recent") as? GroupModel
                }
                mGroupModel?.let {
                    setChatInfo(
                        it.name!!,
                        "",
                        it.avatar,
                        it.color
                    )
                }
            }

            3,
            5 -> {
                mRoomModel = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra("recent", RoomModel::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("recent") as? RoomModel
                }
                mRoomModel?.let {
                    setChatInfo(it.name!!, "", it.avatar, it.color)
                }
            }

            4 -> {
                binding.tvTitle.text = getString(R.string.saved_messages)
                binding.tvSubtitle.visibility = View.GONE
                binding.ivAvatar.loadAvatarForFavorites()
            }
        }
        LogCS.i(TAG, "getArguments(). ")
    }

    /**
     * Writes the current model back into this activity's intent, using the same key and type
     * mapping that getArguments reads.
     */
    private fun setArguments() {
        LogCS.i(TAG, "setArguments()")
        when (mChatType) {
            1 -> intent.putExtra("recent", mUserModel)
            2 -> intent.putExtra("recent", mGroupModel)
            3,
            5 -> intent.putExtra("recent", mRoomModel)
        }
    }

    /**
     * The subtitle starts empty and is replaced by the pinned count once all pages have loaded.
     * The avatar is drawn from the stored model by loadAvatar.
     */
    private fun setChatInfo(title: String, subtitle: String, avatar: AvatarModel?, color: String?) {
        binding.tvTitle.text = title.trim()
        binding.tvSubtitle.text = subtitle
        loadAvatar()
    }

    private fun loadAvatar() {
        // Reached only from getArguments inside the model's let block, so the model for the
        // current chat type is non-null here. Type 4 draws its avatar elsewhere.
        when (mChatType) {
            1 -> {
                binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromUser(mUserModel!!))
            }

            2 -> {
                binding.ivAvatar.loadAvatarForRoom(
                    Utils.getAvatarUrl(mGroupModel!!.avatar),
                    mGroupModel!!.name,
                    mGroupModel!!.color,
                    false
                )
            }

            3,
            5 -> {
                binding.ivAvatar.loadAvatarForRoom(
                    Utils.getAvatarUrl(mRoomModel!!.avatar),
                    mRoomModel!!.name,
                    mRoomModel!!.color,
                    mRoomModel!!.isChannel()
                )
            }
        }
    }

    /**
     * Back closes the screen without a result; the bulk button opens the confirmation dialog.
     */
    private fun setOnClickListeners() {
        binding.ibBack.setOnClickListener { finish() }
        binding.btnUnpinAllMessages.setOnClickListener { handleUnpinAllMessages() }
    }

    private fun observeRxBusEvents() {
        // Listens on the app-wide bus on the main thread. The subscription lives in
        // compositeDisposable until onDestroy.
        val disposable = RxBus.getInstance()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    when (it) {
                        // pinned list of a chat was changed
                        is PinnedMessageListChangedEvent -> handlePinnedMessageListChangedEvent(it)
                        // messages on thread
                        is SubscribedToThread -> viewModel.onSocketEvent(it)
                        is MessageDeletedModel -> {
                            // if message that's shown on video screen was deleted
                            videoPlayerDialog?.let { dialog ->
                                if (it.messageID == dialog.getMessage()?._id) {
                                    // The open video player is closed only when the deleted
                                    // message is the one it is showing.
                                    dialog.dismiss()
                                    Toast.makeText(this, R.string.message_deleted, Toast.LENGTH_SHORT).show()
                                }
                            }

                            // Compares the deleted id with the image the viewer currently shows,
                            // looked up by the viewer's position in the ViewModel's photo list.
                            imageViewer?.let { viewer ->
                                if (it.messageID == viewModel.imageViewerState.value!!.list[viewer.currentPosition()]._id) {
                                    viewer.dismiss()
                                    Toast.makeText(this, R.string.message_deleted, Toast.LENGTH_SHORT).show()
                                }
                            }

                            // If the deleted message is the tracked audio message, its playback is
                            // stopped and its player released.
                            if (it.messageID == audioMessage?._id) {
                                musicPlayable?.let {
                                    musicService?.stopPlaybackAndRelease(it)
                                }
                                Toast.makeText(this, R.string.message_deleted, Toast.LENGTH_SHORT).show()
                            }

                            // Clears the ViewModel's firstMessageId when that exact message is
                            // deleted.
                            if (viewModel.firstMessageId != null) {
                                if (it.messageID == viewModel.firstMessageId) {
                                    viewModel.firstMessageId = null
                                }
                            }
                        }
                    }
                }
            )
        compositeDisposable.add(disposable)
    }

    private fun observeUploadProgress() {
        viewModel.progressLiveData.observe(this) {
            it?.let {
                // Progress is forwarded only after the adapter exists.
                if (mPinnedMessageAdapterListInit) {
                    adapter.updateProgress(it)
                }
            }
        }
    }

    /**
     *  Part about pinned messages results list handling
     */

    private fun initPinnedResultsRecycler() {
        // Each emission is one page. Pages are appended to mPinnedTempResults until the collected
        // count reaches totalCount. The list is then sorted and passed to the adapter, and the
        // count is shown in the subtitle.
        viewModel.pinnedResultsLiveData.observe(this) { pinnedResults ->
            LogCS.d(TAG, "initPinnedResultsRecycler(). $pinnedResults")
            // A null or empty page, including page 1 of a chat with no pins, clears the screen and
            // finishes it through handlePinnedComplete.
            if (pinnedResults != null && pinnedResults.list?.isNotEmpty() == true) {
                if (mPinnedTempResults == null) {
                    mPinnedTempResults = PinnedMessageListData()
                }

                // Paging metadata is copied only from the first page; later pages only extend the
                // list.
                if (pinnedResults.page <= 1) {
                    mPinnedTempResults?.page = pinnedResults.page
                    mPinnedTempResults?.size = pinnedResults.size
                    mPinnedTempResults?.totalCount = pinnedResults.totalCount
                }

                val newList: MutableList<Message> = mutableListOf()
                if (mPinnedTempResults!!.list != null) {
                    newList.addAll(mPinnedTempResults!!.list!!)
                }
                newList.addAll(pinnedResults.list!!)

                mPinnedTempResults?.list = newList

                // Example with totalCount 45: after page 1 the list holds 20, so page 20/20+1 = 2
                // is requested. After page 2 it holds 40 and page 3 is requested. After page 3 it
                // holds 45 and paging stops.
                if (mPinnedTempResults!!.list!!.size < mPinnedTempResults?.totalCount!!) {
                    val requestingPage = mPinnedTempResults!!.list!!.size / mPinnedPageSize + 1
                    viewModel.getPinnedMessageList(
                        mChatId,
                        mPinnedPageSize,
                        requestingPage
                    )
                } else {
                    // The combined list is sorted by ascending created value before display,
                    // whatever order the pages arrived in.
                    mPinnedTempResults?.list = mPinnedTempResults?.list?.sortedBy { it.created }

                    mPinnedMessageData = mPinnedTempResults
                    // Resetting the accumulator lets a later reload, such as one triggered by a
                    // pin-change event, start from an empty list.
                    mPinnedTempResults = null

                    binding.tvSubtitle.text = getStringWithNumber(
                        MainApp.appContext,
                        R.plurals.pinned_messages_amount,
                        mPinnedMessageData?.totalCount ?: 0,
                    )

                    adapter.updateData(mPinnedMessageData!!.list!!, mRoomModel?.users)
                    adapter.notifyItemRangeChanged(0, mPinnedMessageData?.list?.size ?: 0)

                    if (adapter.itemCount > 0) {
                        // Scrolls to the last item, the one with the largest created value.
                        binding.rvMessages.scrollToPosition(adapter.itemCount - 1)
                    }
                }
            } else {
                LogCS.i(TAG, "initPinnedResultsRecycler() --> PinnedResults EMPTY")
                handlePinnedComplete()
            }
        }
    }

    /**
     * Always starts from page 1; the observer in initPinnedResultsRecycler continues the paging.
     */
    private fun getPinnedMessageList() {
        LogCS.d(TAG, "getPinnedMessageList(). mChatId: $mChatId")
        viewModel.getPinnedMessageList(mChatId, mPinnedPageSize, 1)
    }



    /**
     * The adapter is built with the room model read by getArguments. Selection, plain click, long
     * click, reply, sender and open-chat callbacks do nothing on this screen. Content, entity,
     * go-to, thread and streaming taps go to the handlers below.
     */
    private fun initPinnedListAdapterRecycler() {
        adapter = MessagesAdapter(
            context = this,
            list = arrayListOf(),
            roomModel = mRoomModel,
            onMessageSelected = {},
            onContentMessageClicked = { message, view -> handleContentMessageClicked(message, view) },
            onMessageClicked = { _, _ -> },
            onMessageLongClicked = { _, _ -> },
            onRepliedMessageClicked = {},
            onEntityClicked = { onEntityClicked(it) },
            onSenderClicked = {},
            participants = mRoomModel?.users,
            onOpenChatClicked = {},
            onActionGotoMessageClicked = { handleGotoMessage(it) },
            onThreadClick = { handleThreadClick(it._id) },
            onPreferStreaming = { handleVideoClicked(it) },
        )
        binding.rvMessages.layoutManager = LinearLayoutManager(this)
        binding.rvMessages.adapter = adapter
        mPinnedMessageAdapterListInit = true
    }

    private fun onEntityClicked(entity: EntityModel) {
        // Если пользователь нажал на свой логин
        if (UserSingleton.getInstance().user._id == entity.userId) {
            return
        }
        // Hashtags are returned to the caller as a tag search. Any other entity with a user id
        // opens that user's details.
        if (entity.type == EntityModel.Type.HASHTAG.value) {
            entity.url?.let { handleTagClicked(it) }
        } else {
            // The user is looked up first among the room members, then through getUserById. Only
            // when both return nothing are details fetched through the getUserDetails LiveData,
            // which opens the screen on each emission.
            entity.userId?.let { userId ->
                var user = viewModel.membersManager.getUsers().firstOrNull { user -> user._id == userId }
                    ?: viewModel.getUserById(userId)
                user?.let {
                    // roomId is the direct-chat id built from the tapped user and the current
                    // user.
                    val roomId = Utils.generateRoomIdWithMe(userId, UserSingleton.getInstance().user._id)
                    DetailUserActivity.newIntent(this, it, roomId).also { i -> startActivity(i) }
                } ?: let {
                    viewModel.getUserDetails(userId).observe(this) { user ->
                        val roomId = Utils.generateRoomIdWithMe(userId, UserSingleton.getInstance().user._id)
                        DetailUserActivity.newIntent(this, user!!, roomId).also { i -> startActivity(i) }
                    }
                }
            }
        }
    }

    /**
     * Drops both lists, empties the adapter, shows the empty-list subtitle and closes the
     * activity. It runs on an empty page, after unpin-all is confirmed, and on a pin-change event
     * for this chat with neither pinned nor unpinned data.
     */
    private fun handlePinnedComplete() {
        LogCS.i(TAG, "handlePinnedComplete()")
        mPinnedMessageData = null
        mPinnedTempResults = null
        val emptyList: MutableList<Message> = mutableListOf()
        adapter.notifyItemRangeRemoved(0, adapter.itemCount)
        adapter.updateData(emptyList, mRoomModel?.users)

        binding.tvSubtitle.text = MainApp.appContext.resources.getString(R.string.pinned_messages_empty)
        finish()
    }

    private fun handleUnpinAllMessages() {
        LogCS.d(TAG, "handleUnpinAllMessages()")
        val mTitle: String = if (mIsUnpinAction) {
            getString(R.string.unpin_message_title)
        } else {
            getString(R.string.hide_all_messages_title)
        }

        val mDescription: String = if (mIsUnpinAction) {
            getString(R.string.unpin_all_messages_text)
        } else {
            getString(R.string.hide_all_messages_text)
        }

        val mCheckboxText: String = if (mIsUnpinAction) {
            getString(R.string.unpin_message)
        } else {
            getString(R.string.hide_pinned_message)
        }

        val confirmDialog =
            ConfirmDialogWithCheckBox
                .newInstance(mCheckboxText, mTitle, "", false, mDescription, false
                ) { isChecked ->
                    LogCS.d(TAG, "ConfirmDialogWithCheckBox($isChecked)")
                    // Only the unpin mode sends the socket command for mChatId. Both modes then
                    // clear the list and close, regardless of isChecked.
                    if (mIsUnpinAction) {
                        SocketCommand.SendUpinAllMessages(mChatId)
                    }
                    handlePinnedComplete()
                }
        confirmDialog.show(supportFragmentManager, null)
    }

    private fun handleGotoMessage(it: Message) {
        LogCS.d(TAG, "handleGotoMessage(). id = ${it._id}")

        val resultIntent = Intent()
        resultIntent.putExtra("roomId", mChatId)
        resultIntent.putExtra("messageId", it._id)
        this@ChatPinnedActivity.setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Обработчик события - Удаление или обновление информации об удаление сообщения
     */
    private fun handlePinnedMessageListChangedEvent(vEvent: PinnedMessageListChangedEvent) {
        // An event for this chat with both pinned and unpinned null clears the list and finishes.
        // Every event, for any chat, then requests page 1 again, which restarts accumulation.
        if (vEvent.chatId == mChatId && vEvent.pinned == null && vEvent.unpinned == null) {
            handlePinnedComplete()
        }

        // Вызвался запрос списка через побежку с сервера после ивента
        getPinnedMessageList()
    }

    /**
     * The service is started as well as bound. bindService uses flags 0, so the binding attaches
     * to the running service rather than creating it, and onServiceConnected completes the setup.
     */
    private fun initMusicService() {
        Intent(this, MusicService::class.java).also { intent ->
            startService(intent)
            bindService(intent, this, 0)
        }
    }

    /**
     * Clears the binding state so the next play request binds again.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        musicService?.removeListener(this)
        musicServiceIsBound = false
        musicService = null
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        musicService = (service as MusicService.MusicBinder).getService()
        musicServiceIsBound = true
        musicService?.addListener(this)
        // Each collector runs while the activity is at least STARTED and restarts after every stop
        // and start. The five coroutines are launched again on every new connection.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { collectTrackPlaybackSpeed() } }
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { observeTrackDuration() } }
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { observeTrackPosition() } }
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { collectTrackPlaying() } }
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { observeTrackMessage() } }
        // A play request made before binding is replayed here with its saved message, holder and
        // start position. Otherwise the screen adopts whatever track the service is already
        // playing.
        if (audioMessage != null) {
            musicPlayable?.let {
                musicService?.playOrPause(audioMessage!!, it, musicStartPosition, audioMessage!!.type != 8)
            }
        } else {
            syncWithMusicService()
        }
    }

    /**
     * After 100 ms, when a type 8 message finishes and the next adapter message is also type 8
     * with a different id, that message's play button is clicked. This happens only if its holder
     * is laid out.
     */
    override fun onTrackCompleted(message: Message) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (message.type == 8 && musicServiceIsBound) {
                adapter.getNextMessage(message)?.let { nextMessage ->
                    if (nextMessage.type == 8 && message._id != nextMessage._id) {
                        val position = adapter.positionOf(nextMessage)
                        (binding.rvMessages.findViewHolderForAdapterPosition(position) as? AudioMessage)
                            ?.performPlayPauseClick()
                    }
                }
            }
        }, 100)
    }

    override fun onPlayChanged(isPlaying: Boolean) = Unit

    /**
     * Play/pause and close on the current-audio bar act only while this screen tracks an audio
     * message. The speed button always goes to the service when one is bound.
     */
    private fun setupCurrentAudio() {
        binding.viewCurrentAudio.apply {
            onPlayPauseClick = {
                if (audioMessage != null) {
                    musicService?.updatePlayPause(shouldStop = false)
                }
            }
            onCloseClick = {
                if (audioMessage != null) {
                    musicService?.stopPlaybackAndRelease(musicPlayable)
                }
            }
            onPlaybackSpeedClick = {
                musicService?.setNextPlaybackSpeed()
            }
        }
    }

    /**
     * Returns false for a null message and while no service is bound.
     */
    override fun isCurrentAudioInPlayer(message: Message?): Boolean {
        return message != null && musicService?.isCurrentAudioInPlayer(message) ?: false
    }

    /**
     * The message, holder and offset are stored first, so that when the service is not yet bound,
     * onServiceConnected can replay the request. Type 8 messages pass false for
     * shouldUseDefaultPlaybackSpeed.
     */
    override fun onPlayOrPauseClicked(message: Message?, invoker: MusicService.MusicPlayable?, startPosition: Int) {
        message ?: return
        invoker ?: return
        audioMessage = message
        musicPlayable = invoker
        musicStartPosition = startPosition
        if (!musicServiceIsBound) {
            initMusicService()
        } else {
            musicService?.playOrPause(
                message = message,
                invoker = invoker,
                startPosition = startPosition,
                shouldUseDefaultPlaybackSpeed = message.type != 8,
            )
        }
    }

    override fun onStopDownloading(message: Message) {
        // A download counts as active when progress is 1 to 100 or downloadingFile is set.
        // Messages still in STATUS_SENDING are not cancelled here.
        if (message.file.progress in 1..100 || message.downloadingFile) {
            if (message.status != Message.STATUS_SENDING) {
                viewModel.downloadCancel(message)
            }
        }
    }

    /**
     * Cancelling an upload also deletes the unsent message, with the for-everyone flag false.
     */
    override fun onStopUpload(message: Message) {
        viewModel.uploadCancel(message)
        viewModel.deleteMessage(message, false)
    }

    /**
     * Returns what the service reports for the new holder only when the holder belongs to the
     * tracked audio message and the service is bound; otherwise it returns (-1, -1L).
     */
    override fun onInvokerUpdated(audioMessageId: String, invoker: MusicService.MusicPlayable?): Pair<Int, Long> {
        return if (musicService != null && invoker != null && musicServiceIsBound && audioMessage?._id == audioMessageId) {
            musicService!!.updateInvoker(invoker)
        } else {
            Pair(-1, -1L)
        }
    }

    override fun isPlayingNow(messageId: String): Boolean {
        return musicService?.isPlaying(messageId) ?: false
    }

    /**
     * Seeking is forwarded only for the tracked message, so moving another holder's seek bar
     * doesn't affect playback.
     */
    override fun onProgressChanged(messageId: String, progress: Int) {
        if (audioMessage?._id == messageId) {
            musicService?.changeStartPosition(progress)
        }
    }

    /**
     * Once storage permission is granted, the file is downloaded again. Type 8 messages are
     * re-read from the ViewModel by id after 100 ms before downloading; others download at once.
     * The second argument is true for any message that isVoiceMessage rejects.
     */
    override fun onFileNotFound(message: Message) {
        rxPermissions.requestNotEmpty(*storagePermissions())
            .subscribeBy(
                onNext = {
                    if (it) {
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                if (message.type == 8) {
                                    viewModel.getMessageById(message._id)?.let {
                                        viewModel.downloadFile(it, !it.isVoiceMessage())
                                    }
                                } else {
                                    viewModel.downloadFile(message, !message.isVoiceMessage())
                                }
                            },
                            if (message.type == 8) 100 else 0
                        )
                    }
                }
            )
    }

    /**
     * Passes the saved file's path when the file exists, and an empty path otherwise.
     */
    private fun handleVideoClicked(message: Message) {
        val videoPath = StorageManager.getSavedFile(this, message)
            .takeIf { it.exists() }
            ?.absolutePath
            ?: ""
        showVideo(videoPath, message)
    }

    private fun handleContentMessageClicked(initialMessage: Message, v: View) {
        // Dispatches on message type: 2 carries a file, 3 a location, 4 a contact and 7 a
        // document. Type 8 is handled by its own holder.
        when (initialMessage.type) {
            2 -> {
                val file = StorageManager.getSavedFile(this, initialMessage)
                val fileIsExists = file.exists()
                val filename = file.name
                // For images, a tap during a download cancels it, and a tap on a saved image opens
                // the viewer with photos from getInitialPhotos. A tap on a missing image starts a
                // download.
                if (MimeTypeChecker.isImage(initialMessage.file.file.mimeType)) {
                    if (!imageMessageClicked) {
                        if (initialMessage.file.progress in 1..100 || initialMessage.downloadingFile) {
                            viewModel.downloadCancel(initialMessage)
                        } else if (fileIsExists) {
                            imageMessageClicked = true
                            viewModel.getInitialPhotos(initialMessage._id).observe(this) {
                                if (it != null) {
                                    showPhotos(it.first, it.second)
                                } else {
                                    Toast.makeText(this, R.string.toast_an_error_has_occurred, Toast.LENGTH_SHORT)
                                        .show()
                                }
                                imageMessageClicked = false
                            }
                        } else {
                            viewModel.downloadFile(initialMessage)
                        }
                    }
                } else if ((MimeTypeChecker.isVideo(initialMessage.file.file.mimeType)
                        || MimeTypeChecker.isVideoByName(filename))
                    && fileIsExists
                ) {
                    // Videos open in the player only when the file is saved; unsaved videos fall
                    // through to the transfer and download branches.
                    showVideo(file.absolutePath, initialMessage)
                } else if (initialMessage.file.progress in 1..100 || initialMessage.downloadingFile) {
                    // During a transfer, an existing file is opened, and an incoming download is
                    // cancelled when the message is not being sent.
                    if (fileIsExists) {
                        FileLauncher.openFile(this, file, initialMessage.file.file.originalName)
                    } else if (initialMessage.status != Message.STATUS_SENDING) {
                        viewModel.downloadCancel(initialMessage)
                    } else if (initialMessage.downloadingFile) {
                    } else {
                        // A message still being sent and not downloading has its upload cancelled
                        // and is deleted with the for-everyone flag false.
                        viewModel.uploadCancel(initialMessage)
                        viewModel.deleteMessage(initialMessage, false)
                    }
                } else if (fileIsExists) {
                    FileLauncher.openFile(this, file, initialMessage.file.file.originalName)
                } else if (!initialMessage.downloadingFile) {
                    // A missing file is downloaded after storage permission is granted, unless a
                    // download is already running.
                    rxPermissions.requestNotEmpty(*storagePermissions())
                        .subscribeBy(
                            onNext = {
                                if (it) {
                                    viewModel.downloadFile(initialMessage)
                                }
                            }
                        )
                }
            }

            8 -> {
                // Handled by the audio message holder
            }

            3 -> {
                // The launch is guarded by locationMessageClicked; the launcher callback resets
                // the flag when nothing is returned.
                if (!locationMessageClicked) {
                    locationLauncher.launch(
                        LocationContractData(
                            latLng = Location(
                                initialMessage.location.lat,
                                initialMessage.location.lng,
                            ),
                            chatId = mChatId,
                            safeChat = mRoomModel?.safeChat ?: 0,
                        )
                    )
                    locationMessageClicked = true
                }
            }

            4 -> {
                // The contact card is read from the decrypted message.
                val message = initialMessage.getDecryptedMessage()
                startActivity(DetailContactActivity.newIntent(this, message))
            }

            7 -> {
                showOpenR7DocumentDialog(initialMessage)
            }
        }
    }

    /**
     * External users open the document directly with forAll true. Other users choose in the
     * dialog, and its callback passes their choice.
     */
    private fun showOpenR7DocumentDialog(message: Message) {
        if (UserSingleton.getInstance().isExternalUser()) {
            OpenR7DocumentUseCase().execute(this, message, true)
        } else {
            val dialog = OpenR7DocumentDialog.newInstance(message.r7Document.name)
            dialog.onOpenClick = { forAll ->
                OpenR7DocumentUseCase().execute(dialog.requireContext(), message, forAll)
            }
            dialog.show(supportFragmentManager, OpenR7DocumentDialog.TAG)
        }
    }

    private fun showPhotos(startMessage: MediaImageDetails, initialMessages: List<Message>) {
        // The viewer's start index is the tapped message's place in the loaded list. It is stored
        // so later viewer positions can be mapped back to chat-wide numbers.
        val initialMessageIndex = initialMessages.indexOf(startMessage.message)
        viewModel.startViewerIndex = initialMessageIndex
        val overlay = PhotoOverlayView(
            context = this,
            chatType = ChatActivity.chatType,
            isChannel = mRoomModel?.isChannel() == true,
            userStatus = userStatusInRoom,
            safeChat = mRoomModel?.safeChat == 1,
            parentMessageId = null,
        ).apply {
            visibility = View.VISIBLE
            // startMessage.position is 1-based, so the overlay gets position - 1 together with
            // totalCount.
            setMessage(startMessage.message, startMessage.position - 1, startMessage.totalCount)
        }
        imageViewer =
            StfalconImageViewer.Builder(
                ContextThemeWrapper(this, R.style.Base_ImageViewerTheme),
                initialMessages
            ) { view, message ->
                imageLoader.loadImage(view, message)
            }
                .withStartPosition(initialMessageIndex)
                .withOverlayView(overlay)
                .withHiddenStatusBar(false)
                .withImageChangeListener { newPosition ->
                    val list = viewModel.imageViewerState.value!!.list
                    // Maps a viewer index to a chat-wide index. With position 5, startViewerIndex
                    // 3 and totalCount 10, moving to index 4 gives (4 - 3 + 4) % 10 = 5.
                    overlay.setMessage(
                        list[newPosition],
                        (newPosition - viewModel.startViewerIndex + (startMessage.position - 1)) % startMessage.totalCount,
                        startMessage.totalCount
                    )
                    // Reaching either end of the loaded list asks the ViewModel for older or newer
                    // photos, as long as it reports that more are available.
                    if (newPosition == 0 && viewModel.shouldLoadOldPhotos) {
                        viewModel.loadPrevPhotos(newPosition, list[newPosition]._id)
                    } else if (newPosition == list.lastIndex && viewModel.shouldLoadNewPhotos) {
                        viewModel.loadNextPhotos(list[newPosition]._id)
                    }
                }
                .withDismissListener {
                    imageMessageClicked = false
                    imageViewer = null
                }
                .show()
                .apply {
                    // The secure flag from safeChat also applies to the viewer's own window.
                    setSecure(mRoomModel?.safeChat ?: 0)
                }
        // Back and delete on the overlay close the viewer and release the image tap guard.
        setListenersForPhotoOverlayView(overlay, object : OnDismissListener {
            override fun onDismiss() {
                imageViewer?.dismiss()
                imageMessageClicked = false
            }
        })
    }

    /**
     * Shared by the photo viewer and the video dialog: reply, forward, back, delete and save
     * actions are wired to this activity. onBackListener closes whichever screen owns the overlay.
     */
    private fun setListenersForPhotoOverlayView(overlay: PhotoOverlayView, onBackListener: OnDismissListener) {
        overlay.apply {
            setOnReplyMessageClickedListener(object : PhotoOverlayView.OnReplyClickListener {
                override fun onClicked(message: Message?) {
                    message?.let {
                        onReplyMesageClicked(it)
                    }
                }
            })
            setOnForwardMessageClickedListener(object : PhotoOverlayView.OnForwardClickListener {
                override fun onClicked(message: Message?) {
                    message?.let {
                        onForwardMesageClicked(it)
                    }
                }
            })
            setOnBackClickListener(PhotoOverlayDeleteClickListener(onBackListener))
            setOnDeleteClickListener(object : PhotoOverlayView.OnDeleteClickListener {
                override fun onClicked(message: Message?) {
                    message?.let {
                        try {
                            // Deletion runs on a later main-thread pass, after onBackListener has
                            // already closed the overlay's screen.
                            binding.root.post {
                                onDeleteMesageClicked(message)
                            }
                            onBackListener.onDismiss()
                        } catch (exp: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(exp)
                            exp.printStackTrace()
                        }
                    }
                }
            })
            setOnSaveToGalleryClickListener(object : PhotoOverlayView.OnSaveToGalleryClickListener {
                override fun onClicked(message: Message?) {
                    message?.let {
                        saveMediaFile(it)
                    }
                }
            })
        }
    }

    private fun showVideo(videoPath: String, message: Message) {
        // The dialog is kept in videoPlayerDialog so the RxBus delete handler can close it;
        // onDialogClosed clears the field.
        videoPlayerDialog = VideoPlayerDialog.newInstance(
            videoPath, message, mRoomModel?.safeChat ?: 0
        ).also { dialog ->
            dialog.setListener(object : VideoPlayerListener {
                override fun onBuildOverlay(context: Context, message: Message): View {
                    return PhotoOverlayView(
                        ContextThemeWrapper(context, R.style.VideoPlayerDialogTheme),
                        ChatActivity.chatType,
                        isChannel = mRoomModel?.isChannel() == true,
                        userStatus = userStatusInRoom,
                        safeChat = mRoomModel?.safeChat == 1,
                        parentMessageId = null,
                    ).apply {
                            // The video overlay shows the message as item 0 of 1, with its bottom
                            // bar hidden.
                            hideBottomBar()
                            setMessage(message, 0, 1)
                        }
                }

                override fun onRequestDownload(message: Message) {
                    viewModel.downloadFile(message, true)
                }

                // Upload and download progress is mapped to the dialog's own type.
                override fun progressSource(): LiveData<List<VideoPlayerDialog.DownloadProgress>> =
                    viewModel.progressLiveData.map {
                        it.map { progress -> VideoPlayerDialog.DownloadProgress(progress.localId, progress.progress) }
                    }

                // Gives the video overlay the same actions as the photo viewer, with back closing
                // this dialog.
                override fun onOverlayAttached(overlay: View, message: Message, dialog: VideoPlayerDialog) {
                    (overlay as? PhotoOverlayView)?.let { overlayView ->
                        setListenersForPhotoOverlayView(overlayView, object : OnDismissListener {
                            override fun onDismiss() {
                                dialog.dismiss()
                            }
                        })
                    }
                }

                override fun onDialogClosed(dialog: VideoPlayerDialog) {
                    videoPlayerDialog = null
                }
            })
            dialog.show(supportFragmentManager, "video_player")
        }
    }

    /**
     * With storage permission, a saved file is copied to shared media under
     * getDownlodableFilename, and a toast confirms success. A missing file is downloaded unless a
     * download is already running. The request is kept in permissionDisposable, which onStop
     * disposes.
     */
    protected fun saveMediaFile(message: Message) {
        permissionDisposable = RxPermissions(this).requestNotEmpty(*storagePermissions())
            .subscribeBy(
                onNext = {
                    if (it) {
                        val file = StorageManager.getSavedFile(this, message)
                        if (file.exists()) {
                            LogCS.i(TAG, "Save to device")
                            val filename = message.getDownlodableFilename()
                            if (filename != null && StorageManager.saveMedia(this, file, filename)) {
                                Toast.makeText(
                                    MainApp.appContext, MainApp.appContext.getString(
                                        R.string.file_downloaded
                                    ), Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (!message.downloadingFile) {
                            LogCS.i(TAG, "Download")
                            viewModel.downloadFile(message)
                        }
                    }
                }
            )
    }

    private fun onDeleteMesageClicked(messageToDelete: Message?) {
        try {
            if (messageToDelete != null) {
                // If the message is in the pinned list, it is marked pinned = 1 before deletion.
                mPinnedMessageData?.list?.firstOrNull {
                    it._id == messageToDelete._id
                }?.let {
                    messageToDelete.pinned = 1
                }
            }

            // Delete-for-everyone is decided by ChatActivity.chatType. Type 1 allows it only for
            // your own messages. Types 2 and 3 never allow it in channels; elsewhere admins and
            // the message's author may. Type 4 and all others never allow it.
            var canDeleteForEveryone = when (ChatActivity.chatType) {
                1 -> messageToDelete?.userID == UserSingleton.getInstance().user._id
                3,
                2 -> {
                    if (mRoomModel?.isChannel() == true) {
                        false
                    } else {
                        if (Const.RoomUserStatus.isAdmin(userStatusInRoom)) {
                            true
                        } else {
                            messageToDelete?.userID == UserSingleton.getInstance().user._id
                        }
                    }
                }

                4 -> false
                else -> false
            }

            val title = getString(R.string.delete_message_title_singular)
            val text = getString(R.string.delete_message_massege_singular)
            // A null message returns here without showing a dialog.
            val messagesToDelete = messageToDelete?.let { listOf(it) } ?: return
            if (messagesToDelete.isEmpty()) {
                viewModel.deleteMessages(messagesToDelete, false)
            } else {
                // The computed flag is passed to the dialog. On confirm, the message is deleted
                // for everyone when the box is ticked, or when the user is an admin of a channel.
                ConfirmDialogWithCheckBox
                    .newInstance(
                        getString(R.string.OK),
                        title,
                        getString(R.string.delete_everyone),
                        false,
                        text,
                        canDeleteForEveryone
                    ) { isChecked ->
                        canDeleteForEveryone = isChecked || mRoomModel?.isChannel()
                            ?.and(Const.RoomUserStatus.isAdmin(userStatusInRoom)) == true
                        messageToDelete?.let {
                            viewModel.deleteMessage(it, canDeleteForEveryone)
                        }
                    }
                    .show(supportFragmentManager, null)
            }
        } catch (exp: Exception) {
            // Failures are recorded to Crashlytics rather than thrown out of the overlay
            // callbacks.
            FirebaseCrashlytics.getInstance().recordException(exp)
            exp.printStackTrace()
        }
    }

    /**
     * Opens ChatActivity in reply mode with request code 1.
     */
    private fun onReplyMesageClicked(message: Message) {
        val intent = onReplyMesageClickedHandle(this, message, mUserModel)
        startActivityForResult(intent, 1)
    }

    /**
     * The reply intent carries the chat id, ChatActivity.chatType, the message and
     * wasIntentReplyClicked. For type 1 the user's id and model are added too.
     */
    private fun onReplyMesageClickedHandle(context: Context, message: Message, user: UserModel?): Intent {
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("roomId", mChatId)
        intent.putExtra("chatType", ChatActivity.chatType)
        intent.putExtra("MESSAGE", message)
        intent.putExtra("wasIntentReplyClicked", true)
        if (ChatActivity.chatType == 1) {
            intent.putExtra("userid", user?._id)
            intent.putExtra("recent", user as Parcelable?)
        }
        return intent
    }

    /**
     * After a forward target is picked, the first chosen chat opens with the messages to forward
     * and this screen closes. An empty or null selection leaves the screen open.
     */
    private val mForwardMessageLauncher =
        registerForActivityResult(ForwardToContract()) { forwardTo ->
            if (forwardTo != null) {
                forwardTo.userRoomModelList?.let { userRoomModelList ->
                    if (userRoomModelList.isNotEmpty()) {
                        startActivity(
                            ChatActivity.newIntentWithRecentModelToForward(
                                this,
                                userRoomModelList[0],
                                forwardTo.messages,
                                null
                            )
                        )
                        finish()
                    }
                }
            }
        }

    fun onForwardMesageClicked(message: Message) {
        val forwardTo = ForwardTo(messages = arrayListOf(message))
        mForwardMessageLauncher.launch(forwardTo)
    }

    /**
     * Returns RESULT_OK with IS_TAG_SEARCH and the tag text under url, then closes.
     */
    private fun handleTagClicked(tag: String) {
        LogCS.d(TAG, "handleTagClicked()")

        val resultIntent = Intent()
        resultIntent.putExtra("roomId", mChatId)
        resultIntent.putExtra("IS_TAG_SEARCH", true)
        resultIntent.putExtra("url", tag)
        this@ChatPinnedActivity.setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun handleThreadClick(messageId: String, goToMessageId: String? = null) {
        // Thread rooms are addressed as "6-" plus the message id; message abc gives 6-abc.
        val threadRoomId = "6-$messageId"
        LogCS.d(TAG, "handleThreadClick($messageId, $goToMessageId) threadRoomId = $threadRoomId")
        // opens the thread chat once the subscription to it is confirmed
        val observer = object : Observer<Any?> {
            override fun onChanged(value: Any?) {
                // Null emissions are ignored. Each non-null value from the subscription LiveData
                // starts ChatActivity for the thread, with goToMessageId null unless one was
                // passed.
                if (value == null) return
                val intent = Intent(this@ChatPinnedActivity, ChatActivity::class.java)
                intent.putExtra("roomId", threadRoomId)
                intent.putExtra("messageId", goToMessageId)
                startActivity(intent)
            }
        }
        viewModel.sendSubscribeThread(threadRoomId).observe(this, observer)
    }

    companion object {
        /**
         * Only one model goes into the "recent" extra, checked in the order user, room, group.
         * getArguments reads it as the type that matches nChatType, so callers must pass the model
         * matching the chat type.
         */
        fun newIntent(
            pContext: Context,
            nChatType: Int,
            szChatId: String,
            pUserModel: UserModel?,
            pRoomModel: RoomModel?,
            pGroupModel: GroupModel?
        ): Intent {
            return Intent(pContext, ChatPinnedActivity::class.java).apply {
                putExtra("chatType", nChatType)
                putExtra("roomId", szChatId)
                if (pUserModel != null) {
                    putExtra("recent", pUserModel)
                } else if (pRoomModel != null) {
                    putExtra("recent", pRoomModel)
                } else if (pGroupModel != null) {
                    putExtra("recent", pGroupModel)
                }

            }
        }
    }
}
