/*
 * Runs one chat screen, whether a private chat, a group, a room, saved messages, notifications or
 * a thread. It reads the chat's id, type and model from the intent and hands them to
 * ChatViewModel. It then wires the message list, the input panel, the search, the pinned bar, the
 * voice recorder and the music service to that view model. Data comes back through LiveData
 * observers into the adapter and the toolbar, while user actions go out as view-model calls or as
 * activity-result launchers whose results are sent to this chat. Reply, edit and forward state
 * lives in viewModel.messageActionManager, and applyActionState redraws the bars from it after
 * each change. The companion keeps a static chatType for message holders and builds the intents
 * whose extras getArguments and handleIntentPayload read.
 */
package com.r7.ucall.ui.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.provider.Browser
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.CreateR7DocumentContract
import com.r7.ucall.contracts.ForwardToContract
import com.r7.ucall.contracts.LocationContract
import com.r7.ucall.contracts.PhotoEditorActivityContract
import com.r7.ucall.contracts.PickContactContract
import com.r7.ucall.databinding.ActivityChatBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.GroupModel
import com.r7.ucall.models.MediaImageDetails
import com.r7.ucall.models.MessageToForwardVO
import com.r7.ucall.models.PhoneContactModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.UserRoomModel
import com.r7.ucall.models.chat.FileAttachment
import com.r7.ucall.models.contract_models.PhotoEditorArgs
import com.r7.ucall.models.contracts.ForwardTo
import com.r7.ucall.models.contracts.LocationContractData
import com.r7.ucall.models.contracts.PickContactInput
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.events.SubscribedToThread
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.reactions.toReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.R7Document
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.socket_models.MessageDeletedModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.chat.adapter.AudioMessage
import com.r7.ucall.ui.chat.adapter.AudioMessageHolder
import com.r7.ucall.ui.chat.adapter.MessagesAdapter
import com.r7.ucall.ui.chat.attach.AttachmentsMenuDialog
import com.r7.ucall.ui.chat.attach.photo.AttachPhotoActivity
import com.r7.ucall.ui.chat.attach.sticker.StickersView
import com.r7.ucall.ui.chat.attach.video.OnDismissListener
import com.r7.ucall.ui.chat.attach.video.VideoPlayerDialog
import com.r7.ucall.ui.chat.attach.video.VideoPlayerListener
import com.r7.ucall.ui.chat.date_picker.DateRangePickerDelegate
import com.r7.ucall.ui.chat.mention.StyleCallback
import com.r7.ucall.ui.chat.mention.UsersForMentionAdapter
import com.r7.ucall.ui.chat.r7_documents.CreateR7DocumentDialog
import com.r7.ucall.ui.chat.r7_documents.CreatingR7DocumentDialog
import com.r7.ucall.ui.chat.r7_documents.OpenR7DocumentDialog
import com.r7.ucall.ui.chat.r7_documents.UploadingR7DocumentDialog
import com.r7.ucall.ui.chat.utils.DetectMentionUseCase
import com.r7.ucall.ui.chat.utils.TypingUseCase
import com.r7.ucall.ui.chat.voice_messages.VoiceMessagePlayer
import com.r7.ucall.ui.chat.voice_messages.VoiceMessageRecorder
import com.r7.ucall.ui.chat.voice_messages.VoiceMessageState
import com.r7.ucall.ui.detail.attachments.photos.PhotoOverlayView
import com.r7.ucall.ui.detail.NotificationDetailsActivity
import com.r7.ucall.ui.detail.ThreadDetailsActivity
import com.r7.ucall.ui.detail.contact.DetailContactActivity
import com.r7.ucall.ui.detail.favorites.DetailFavoritesActivity
import com.r7.ucall.ui.detail.room.DetailRoomActivity
import com.r7.ucall.ui.detail.room.UsersAdapter
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.use_case.OpenR7DocumentUseCase
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.ImageLoader.MessageImageLoader
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.chat_background.ChatBackgroundManager
import com.r7.ucall.utils.extensions.models.generateLastMessageText
import com.r7.ucall.utils.extensions.models.getDownlodableFilename
import com.r7.ucall.utils.extensions.models.isVoiceMessage
import com.r7.ucall.utils.extensions.models.toMessageToForwardVO
import com.r7.ucall.utils.extensions.models.applyUsersChanged
import com.r7.ucall.utils.extensions.models.handleUpdatedEvent
import com.r7.ucall.utils.extensions.models.userStatusInRoom
import com.r7.ucall.utils.extensions.pagingScroll
import com.r7.ucall.utils.extensions.setSecure
import com.r7.ucall.utils.message.MessageActionUtils
import com.r7.ucall.utils.pick_contact.ContactUtils
import com.r7.ucall.utils.requestNotEmpty
import com.r7.ucall.utils.share.addEntities
import com.r7.ucall.utils.share.addEntity
import com.r7.ucall.utils.share.getEntities
import com.r7.ucall.utils.share.removeAllEntities
import com.r7.ucall.utils.storage.FileLauncher
import com.r7.ucall.utils.storage.MimeTypeChecker
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.utils.storagePermissions
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser
import com.r7.ucall.widget.dialogs.ConfirmDialogWithCheckBox
import com.r7.ucall.widget.dialogs.MessagePopupCreator
import com.stfalcon.imageviewer.StfalconImageViewer
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import kotlinx.coroutines.launch

/**
 * Follows the playback speed of the music service on the current-audio bar.
 */
internal fun trackSpeedChanged(activity: ChatActivity, speed: Float) {
    activity.binding.viewCurrentAudio.setPlaybackSpeed(speed)
}

/**
 * The chat screen of a user, a group, a room, the saved messages or a thread: the message list,
 * the input panel (text, attachments, voice messages, reply/edit/forward bars), the pinned bar,
 * the search in the chat, the typing status and the toolbar with the chat's name and calls.
 */
class ChatActivity : BaseActivity(),
    AudioMessageHolder.OnPlayerButtonsClickListener,
    AudioMessageHolder.OnFileNotFoundListener,
    AudioMessageHolder.OnProgressChangeListener,
    ServiceConnection,
    MusicService.MusicServiceListener {

    private val TAG = "[ChatActivity]"

    /**
     * Inflated at the start of onCreate, before anything touches a view. It is public so the
     * top-level trackSpeedChanged can reach the current-audio bar.
     */
    lateinit var binding: ActivityChatBinding
    /**
     * Scoped to this activity by viewModels(), so a configuration change reuses the same instance
     * with its loaded messages and action state.
     */
    val viewModel: ChatViewModel by viewModels()

    /**
     * Holds the RxBus subscription made in observeRxBusEvents. onDestroy clears it, so server
     * events stop reaching a destroyed screen.
     */
    private val compositeDisposable = CompositeDisposable()

    // ---------------------------------------------------------------------------------------
    // The chat

    private var mChatType = 1
    /** Type of this chat: 1 user, 2 group, 3 room, 4 saved messages, 5 notifications, 6 thread. */
    var chatType: Int
        get() = mChatType
        set(value) {
            mChatType = value
        }

    /** Full id of the chat, with its type prefix. */
    var chatId: String = ""

    /** The other user's id in a private chat, else the room id without prefix. */
    var recentId: String? = null

    var chatName: String = ""
    /**
     * getArguments fills only the model matching chatType: userModel for 1, groupModel for 2,
     * roomModel for 3, 5 and 6. onChatInfo may later replace them with the server's copy, and
     * setChatInfo reads whichever one is set.
     */
    var userModel: UserModel? = null
    var roomModel: RoomModel? = null
    var groupModel: GroupModel? = null

    /** The room of the message a thread belongs to. */
    private var parentRoomModel: RoomModel? = null
    /**
     * This user's role in roomModel, computed by userStatusInRoom() and computed again each time
     * roomModel changes. The input panel, deletion rights and the photo overlays all check it with
     * Const.RoomUserStatus.isAdmin.
     */
    private var userStatusInRoom = 0

    // ---------------------------------------------------------------------------------------
    // List

    private lateinit var adapter: MessagesAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Stays true until the first non-empty list arrives. That first fill jumps to
     * messageToScrollAfterLoad if set, else to the bottom. Later fills only follow the bottom.
     */
    private var firstListFill = true
    /**
     * A message id taken from the intent and kept until the list is first filled. It is then
     * handed once to goToMessage and cleared.
     */
    private var messageToScrollAfterLoad: String? = null
    /**
     * Counts messages that arrived while the list was scrolled up. It feeds the badge on the
     * new-message button and drops to 0 whenever the bottom is reached.
     */
    private var newMessagesCount = 0
    /**
     * Set by onSendClicked so that the next list update scrolls to the end even when the user had
     * scrolled up.
     */
    private var scrollToEndAfterSend = false

    // ---------------------------------------------------------------------------------------
    // Input

    private var isTyping = false
    /**
     * Posts stopTypingRunnable on the main thread. startTyping pushes it back on every keystroke.
     */
    private val typingHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as a single instance because removeCallbacks only cancels the same Runnable object that
     * was posted.
     */
    private val stopTypingRunnable = Runnable { stopTyping() }
    /**
     * Mirrors the adapter's selection. The selection-bar buttons act on this list, and
     * closeSelection empties it.
     */
    private var selectedMessages: List<Message> = emptyList()
    private lateinit var mentionAdapter: UsersForMentionAdapter
    /**
     * Index of the '@' trigger of the mention being typed, or -1 when there is none. insertMention
     * replaces the text from here up to the cursor.
     */
    private var mentionStart = -1

    // ---------------------------------------------------------------------------------------
    // Search

    private var searchResults: List<Message> = emptyList()
    /**
     * Index into searchResults of the result shown, -1 when there are none. The up button adds 1
     * and the down button subtracts 1, within the list's bounds.
     */
    private var searchPosition = -1
    /**
     * The member chosen as the search's sender filter. executeSearch passes its _id, and
     * closeSearch clears it.
     */
    private var searchFilterUser: UserModel? = null
    private lateinit var searchUsersAdapter: UsersAdapter

    // ---------------------------------------------------------------------------------------
    // Audio

    var musicService: MusicService? = null
    private var musicServiceIsBound = false
    /**
     * A play tap is stored here together with audioMessage and musicPlayable. When the service is
     * not bound yet, onServiceConnected can then replay the tap with the same start position.
     */
    private var musicStartPosition = 0
    private var musicPlayable: MusicService.MusicPlayable? = null
    private var audioMessage: Message? = null

    /**
     * Created on first use. setupVoiceMessages, called from onCreate, touches it first to attach
     * its callbacks.
     */
    private val voiceRecorder by lazy { VoiceMessageRecorder(this) }
    private val voicePlayer = VoiceMessagePlayer()
    /**
     * The file a paused recording produced. sendVoiceMessage sends it as is when the recorder is
     * no longer recording, and the delete button drops it.
     */
    private var voiceFile: File? = null

    // ---------------------------------------------------------------------------------------
    // Viewers and pickers

    private val rxPermissions by lazy { RxPermissions(this) }
    private var imageViewer: StfalconImageViewer<Message>? = null
    /**
     * Set while the photos for the viewer are fetched or the viewer is open. A second tap on an
     * image in that time is ignored, so only one viewer opens.
     */
    private var imageMessageClicked = false
    /**
     * Blocks a second launch of the location screen while one is open. The locationLauncher
     * callback clears it for both picking and viewing.
     */
    private var locationMessageClicked = false
    private var videoPlayerDialog: VideoPlayerDialog? = null
    /**
     * Id of the message whose video is playing. onMessageDeleted compares against it to close the
     * player.
     */
    private var videoMessageId: String? = null
    private val imageLoader = MessageImageLoader()
    private var stickersDialog: BottomSheetDialog? = null
    /**
     * Refreshes the return-to-call bar's elapsed time. Only one exists at a time, and
     * updateReturnToCall and onDestroy stop it.
     */
    private var callTimer: CountUpTimer? = null

    /**
     * One launcher serves both picking a location to send and viewing the location of a message.
     * The chatId in the returned data tells the two apart.
     */
    private val locationLauncher = registerForActivityResult(LocationContract()) { data: LocationContractData? ->
        locationMessageClicked = false
        // A cancelled screen returns no coordinates. The guard flag is already cleared by then, so
        // the map can be opened again.
        val latLng = data?.latLng ?: return@registerForActivityResult
        // A location picked to be sent comes back with the chat id it was asked for.
        if (data.chatId == chatId) {
            // Viewing launches with chatId plus VIEW_LOCATION_SUFFIX, for example "3-abc#view",
            // which never equals "3-abc". Only a location picked for sending reaches this call.
            viewModel.sendLocation(latLng.latitude, latLng.longitude, data.isSilent == true)
        }
    }

    /**
     * Launched with the selected messages, or a single message from the popup or overlay. Before a
     * selection is forwarded, btnForward saves the reply/edit state with saveAndClearState(true).
     */
    private val forwardLauncher = registerForActivityResult(ForwardToContract()) { forwardTo ->
        if (forwardTo == null) {
            // Coming back without a target restores the reply/edit state saved before.
            if (viewModel.messageActionManager.hasCanRestore()) {
                // hasCanRestore reports whether saveAndClearState stored a state. Redrawing the
                // bars shows it again after a cancelled forward.
                applyActionState()
            }
            return@registerForActivityResult
        }
        // Only the first chosen target is opened, with the forwarded messages set in its intent.
        forwardTo.userRoomModelList?.firstOrNull()?.let { target ->
            startActivity(newIntentWithRecentModelToForward(this, target, forwardTo.messages, forwardTo.forwardMessages))
            // This chat is finished, so back from the target chat does not return here.
            finish()
        }
    }

    /**
     * Returns a single picked contact, because the launch asks for isPickSingle = true.
     */
    private val pickContactLauncher = registerForActivityResult(PickContactContract()) { contact ->
        contact ?: return@registerForActivityResult
        val replyId = viewModel.messageActionManager.current.replyMessageId
        // With a reply pending, the contact goes as a reply to that message in vCard form.
        // Otherwise SendContactAction sends it on its own.
        if (replyId.isNotEmpty()) {
            // The reply bar's subtitle is the preview of the message replied to.
            ReplyContactAction(this, replyId, ContactUtils.buildVCard(contact)).run()
            applyActionState()
        } else {
            SendContactAction(this, contact).run()
        }
    }

    /**
     * The contract returns the chosen name and type. CreatingR7DocumentDialog creates the
     * document, and when it closes with one, the document is sent to this chat.
     */
    private val createR7DocumentLauncher = registerForActivityResult(CreateR7DocumentContract()) { output ->
        output ?: return@registerForActivityResult
        val dialog = CreatingR7DocumentDialog(output.documentName, output.documentType, chatId, chatName)
        // A dialog closed with no document, such as after a failure or a cancel, sends nothing.
        dialog.onCloseClick = { document -> document?.let { viewModel.sendR7Document(it) } }
        dialog.show(supportFragmentManager, CreatingR7DocumentDialog.TAG)
    }

    /**
     * Handles two results of AttachPhotoActivity. A single path first goes through the photo
     * editor. A list of paths is sent straight away as images, type 1.
     */
    private val attachPhotoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val data = result.data ?: return@registerForActivityResult
            // The caption typed in the attach screen. It goes with the single edited photo, or
            // with the first of several.
            val text = data.getStringExtra("MESSAGE") ?: ""
            // A photo being attached goes through the photo editor; what it saves is sent.
            data.getStringExtra("PATH_TO_UPLOAD")?.let { path ->
                editedPhotoText = text
                // The caption is stored before the launch, because the editor's result brings back
                // only the image path and name.
                photoEditorLauncher.launch(PhotoEditorArgs(getString(R.string.photo), path))
            }
            data.getStringArrayListExtra("PATHS_TO_UPLOAD")?.forEachIndexed { index, path ->
                viewModel.sendFile(FileAttachment(path, File(path).name, 1), if (index == 0) text else "")
            }
        }

    /**
     * The caption held across the photo editor's round trip. photoEditorLauncher sends it with the
     * edited image.
     */
    private var editedPhotoText = ""

    private val photoEditorLauncher = registerForActivityResult(PhotoEditorActivityContract()) { output ->
        output ?: return@registerForActivityResult
        // The edited image is sent as a temp copy under its original name, so the send's clean-up
        // deletes only the copy's folder.
        viewModel.sendFile(FileAttachment(tempCopyOf(File(output.imagePath)).absolutePath, output.originalName, 1), editedPhotoText)
    }

    /**
     * A copy of [file] in a folder of its own in the temp folder, as a picked file gets: a send's
     * clean-up deletes the folder of the file sent.
     */
    private fun tempCopyOf(file: File): File =
        file.copyTo(File(StorageManager.getTempFile(this, file.name)))

    /**
     * The numbers passed are the FileAttachment types used in this class: 3 video, 2 audio, 0 any
     * file. Type 1 is image and 5 is voice, used elsewhere.
     */
    private val pickVideoLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { sendPickedFile(it, 3) } }

    private val pickAudioLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { sendPickedFile(it, 2) } }

    private val pickFileLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { sendPickedFile(it, 0) } }

    /**
     * A document picked from the device is copied locally by uploadR7Document, not sent as a plain
     * file.
     */
    private val pickR7FileLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { uploadR7Document(it) } }

    /**
     * ChatSearchActivity can hand back its query, which is written into the in-chat search field,
     * and a chosen message to jump to.
     */
    private val searchLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val data = result.data ?: return@registerForActivityResult
            data.getStringExtra("text")?.let { binding.etSearchText.setText(it) }
            data.getStringExtra("messageId")?.let { messageId ->
                viewModel.scrollToTargetMessage = true
                viewModel.goToMessage(messageId)
            }
        }

    /**
     * ChatPinnedActivity returns either a hashtag to search for (IS_TAG_SEARCH with its url) or a
     * pinned message to go to.
     */
    private val pinnedLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val data = result.data ?: return@registerForActivityResult
            if (data.getBooleanExtra("IS_TAG_SEARCH", false)) {
                data.getStringExtra("url")?.let { startSearch(it, true) }
            } else {
                data.getStringExtra("messageId")?.let { viewModel.goToMessage(it) }
            }
        }

    // =======================================================================================
    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The view model is initialised in two steps: first its dependencies, then, after
        // getArguments has resolved the id and type, the chat itself. chatType and recentId are
        // set on it in between.
        viewModel.init(kodein)
        getArguments()
        // The qualified name reaches the companion's static property, not the instance one.
        // Message holders that bind from now on see this chat's type.
        ChatActivity.chatType = chatType
        viewModel.chatType = chatType
        viewModel.recentId = recentId
        viewModel.init(chatId)

        // Registers this screen as the chat in front. onDestroy hands the slot to
        // mParentChatActivity only if it still holds this screen.
        ApplicationSettings.mChatActivity = this

        // Views and adapters are set up before the observers are attached, so the first LiveData
        // emission finds them ready. setChatInfo runs before the adapter exists, which is why
        // adapterRoomUpdate checks isInitialized.
        setChatInfo()
        initMessagesRecycler()
        initMentions()
        initSearch()
        setOnClickListeners()
        setInputListeners()
        setupVoiceMessages()
        setupCurrentAudio()
        observeViewModel()
        observeRxBusEvents()

        // The loads start only after every observer is attached, so no result arrives before its
        // observer.
        viewModel.loadChatInfo()
        viewModel.loadLastMessages()
        viewModel.loadPinnedShortList()
        viewModel.loadInitialReactions()
        // Member paging starts only for rooms and threads, the chat types where checkMention runs
        // and the search's member list pages.
        if (chatType == 3 || chatType == 6) viewModel.nextMembersPage()
        // A thread opened directly subscribes to its updates through the socket by its full "6-…"
        // id.
        if (chatType == 6) SocketCommand.SendSubscribeThread(chatId)

        // handleIntentPayload sends files, contacts and shared messages, so it runs only on a
        // first creation.
        if (savedInstanceState == null) {
            handleIntentPayload()
        } else {
            // Recreated: nothing is sent again; only the message to show is taken again.
            intent.getStringExtra("messageId")?.let { messageToScrollAfterLoad = it }
            // The action state lives in the view model and survives the recreation. Only its bars
            // are drawn again.
            applyActionState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Both statics are set again, because another chat, such as a thread opened from here, may
        // have taken them while this one was in the background.
        ApplicationSettings.mChatActivity = this
        ChatActivity.chatType = chatType
        viewModel.attachProgress()
        // A room not known yet counts as safeChat 0.
        setSecureScreen(roomModel?.safeChat ?: 0)
        ChatBackgroundManager.getChatBackground(this)?.let { binding.rvMessages.background = it }
        updateReturnToCall()
        updateInternetConnectionUI(isOnline)
        if (MusicService.isServiceRunning()) {
            // If the service is running but this screen is not bound, for example when playback
            // started in another chat, it binds. Otherwise it adds back the listener that onStop
            // removed.
            if (!musicServiceIsBound) initMusicService() else musicService?.addListener(this)
        } else {
            binding.viewCurrentAudio.visibility = View.GONE
        }
        // Returning to the screen marks the last loaded message as read.
        viewModel.messagesLiveData.value?.lastOrNull()?.let { viewModel.readMessage(it) }
    }

    override fun onPause() {
        super.onPause()
        // Typing is stopped and the draft is saved each time the screen leaves the front, which
        // also covers leaving the chat.
        stopTyping()
        updateDraft()
        voicePlayer.pause()
    }

    override fun onStop() {
        super.onStop()
        // The listener is removed while the screen is stopped and added again in onResume or
        // onServiceConnected.
        musicService?.removeListener(this)
    }

    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()
        // Clearing the disposables ends the RxBus subscription, and the timer and the voice player
        // release their resources.
        compositeDisposable.clear()
        callTimer?.stop()
        voicePlayer.stopAndRelease()
        // Unbinding does not stop playback, because initMusicService also started the service.
        if (musicServiceIsBound) {
            unbindService(this)
            musicServiceIsBound = false
        }
        // Another chat may have registered itself since then. Only when the slot still holds this
        // screen does it pass to the parent chat recorded in mParentChatActivity, which is then
        // cleared.
        if (ApplicationSettings.mChatActivity == this) {
            ApplicationSettings.mChatActivity = ApplicationSettings.mParentChatActivity
            ApplicationSettings.mParentChatActivity = null
        }
        viewModel.destroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first leaves the selection, then the search, and only then the screen.
        when {
            adapter.getIsOnSelection -> closeSelection()
            binding.rlToolbarSearch.isVisible -> closeSearch()
            else -> super.onBackPressed()
        }
    }

    // =======================================================================================
    // Arguments

    private fun getArguments() {
        // roomId is the full, prefixed id. A missing chatType extra falls back to that prefix, so
        // "3-abc" gives 3 and "" gives 1.
        chatId = intent.getStringExtra("roomId") ?: ""
        chatType = intent.getIntExtra("chatType", chatTypeOf(chatId))
        when (chatType) {
            1 -> {
                // The "recent" extra holds the model matching the type. newIntentWith… writes a
                // UserModel for 1, a GroupModel for 2 and a RoomModel for 3, 5 and 6.
                userModel = parcelableExtra("recent", UserModel::class.java)
                recentId = intent.getStringExtra("userid") ?: userModel?._id
                if (chatId.isEmpty()) {
                    // A private chat opened with only a user builds its room id from the other
                    // user's id and this user's id.
                    userModel?._id?.let { chatId = Utils.generateRoomIdWithMe(it, UserSingleton.getInstance().user._id) }
                }
            }

            2 -> {
                groupModel = parcelableExtra("recent", GroupModel::class.java)
                // Without a model, the id is the room id with its type prefix removed.
                recentId = groupModel?._id ?: Utils.removeRoomTypePrefix(chatId)
            }

            3, 5, 6 -> {
                roomModel = parcelableExtra("recent", RoomModel::class.java)
                recentId = roomModel?._id ?: Utils.removeRoomTypePrefix(chatId)
                // Read for every room type, but only the thread intents from
                // newIntentWithRecentModel put it there.
                parentRoomModel = parcelableExtra("parentRoom", RoomModel::class.java)
            }

            4 -> {
                // A saved-messages chat opened without an id gets the id generated for this user's
                // favorites.
                if (chatId.isEmpty()) chatId = Utils.generateFavoritesId()
                recentId = Utils.removeRoomTypePrefix(chatId)
            }
        }
        // The role is taken from the room passed in. onChatInfo and onRoomUsersChanged update it
        // later.
        roomModel?.let { userStatusInRoom = it.userStatusInRoom() }
        LogCS.i(TAG, "getArguments(). chatId = $chatId, chatType = $chatType")
    }

    private fun <T : Parcelable> parcelableExtra(key: String, clazz: Class<T>): T? {
        // API 33 added a typed getParcelableExtra. Older versions use the untyped call and return
        // null, instead of throwing, for a value of another class.
        return if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(key, clazz)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(key)?.let { if (clazz.isInstance(it)) clazz.cast(it) else null }
        }
    }

    /**
     * What other screens hand over with the intent: a message to go to, a reply, messages to
     * forward, a shared message or files, a user to share as a contact.
     */
    private fun handleIntentPayload() {
        // The message to show is kept until the first list fill, because the list is still empty
        // at this point.
        intent.getStringExtra("messageId")?.let { messageToScrollAfterLoad = it }

        if (intent.getBooleanExtra("wasIntentReplyClicked", false)) {
            // A reply started from elsewhere arrives as the message to reply to and opens the
            // reply bar.
            parcelableExtra("MESSAGE", Message::class.java)?.let { onReplyClicked(it) }
        }

        val forwardMessages: ArrayList<MessageToForwardVO>? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableArrayListExtra("FORWARD_MESSAGES", MessageToForwardVO::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra("FORWARD_MESSAGES")
        }
        // Forwarded messages are not sent here. They wait in the action state, shown in the
        // forward bar, until send is pressed.
        if (!forwardMessages.isNullOrEmpty()) {
            viewModel.messageActionManager.setForwardMessages(forwardMessages)
            applyActionState()
        }

        // A shared message is sent at once, according to its type; see sendSharedMessage.
        parcelableExtra("SHARED_MESSAGE", Message::class.java)?.let { message ->
            sendSharedMessage(message, intent.getIntExtra("SHARED_FILE_TYPE", 0))
        }

        val attachments: ArrayList<FileAttachment>? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableArrayListExtra("ATTACHMENTS", FileAttachment::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra("ATTACHMENTS")
        }
        if (!attachments.isNullOrEmpty()) {
            val text = intent.getStringExtra("TEXT_ATTACHMENTS") ?: ""
            // The caption goes with the first file only, so N files send one caption and N-1 empty
            // texts.
            attachments.forEachIndexed { index, attachment ->
                viewModel.sendFile(attachment, if (index == 0) text else "")
            }
        }

        // The user is turned into a contact with a name and at most one phone, with no emails, and
        // sent as a vCard.
        parcelableExtra("SHARE_USER", UserModel::class.java)?.let { user ->
            val contact = PhoneContactModel(
                name = user.name ?: "",
                phones = listOfNotNull(user.phoneNumber),
                emails = emptyList()
            )
            viewModel.sendContact(ContactUtils.buildVCard(contact))
        }
    }

    /**
     * A message prepared by the share screen: text goes into the input panel, a contact is sent,
     * a file is sent with its caption.
     */
    private fun sendSharedMessage(message: Message, fileType: Int) {
        // Message types used here: 1 text, 2 file, 4 contact. Any other type is ignored.
        when (message.type) {
            1 -> {
                binding.etMessage.setText(message.message ?: "")
                // The text is placed in the input unsent, with the cursor at its end, so the user
                // can edit it first.
                binding.etMessage.setSelection(binding.etMessage.text?.length ?: 0)
            }

            // The text of a contact message is sent as the contact.
            4 -> message.message?.let { viewModel.sendContact(it) }
            2 -> {
                // A file message without a file name sends nothing.
                val name = message.file?.file?.name ?: return
                // Names that are content or file URIs are first copied into local storage. Any
                // other name is taken as a local path already.
                val path = if (name.startsWith("content:") || name.startsWith("file:")) {
                    StorageManager.downloadFileAndReturnPath(this, Uri.parse(name))
                } else name
                // Maps the share screen's file type to a FileAttachment type: image 4 becomes 1,
                // audio 1 becomes 2, video 2 becomes 3, and anything else becomes 0, a plain file.
                val type = when (fileType) {
                    4 -> 1
                    1 -> 2
                    2 -> 3
                    else -> 0
                }
                // The original name wins. Without it, the name of the local path is used.
                val originalName = message.file?.file?.originalName ?: File(path).name
                viewModel.sendFile(FileAttachment(path, originalName, type), message.message ?: "")
            }
        }
    }

    // =======================================================================================
    // Toolbar

    private fun setChatInfo() {
        // Reads the model matching the type. If that model is null, chatName keeps its previous
        // value.
        when (chatType) {
            1 -> userModel?.let { user ->
                chatName = user.name ?: ""
                binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromUser(user))
            }

            2 -> groupModel?.let { group ->
                chatName = group.name ?: ""
                binding.ivAvatar.loadAvatarForRoom(Utils.getAvatarUrl(group.avatar), chatName, group.color, false)
            }

            3, 5, 6 -> roomModel?.let { room ->
                chatName = room.name ?: ""
                binding.ivAvatar.loadAvatarForRoom(Utils.getAvatarUrl(room.avatar), chatName, room.color, room.isChannel())
            }

            4 -> {
                chatName = getString(R.string.saved_messages)
                binding.ivAvatar.loadAvatarForFavorites()
            }
        }
        // Surrounding whitespace is trimmed for the title only, and chatName keeps it.
        binding.tvTitle.text = chatName.trim()
        // setChatInfo is called again whenever a model changes, from server info or room events,
        // so it also refreshes the subtitle, the input panel and the adapter's room.
        updateSubtitle()
        updateInputAvailability()
        adapterRoomUpdate()
    }

    /**
     * setChatInfo first runs from onCreate before initMessagesRecycler, when the adapter does not
     * exist yet.
     */
    private fun adapterRoomUpdate() {
        if (::adapter.isInitialized) {
            roomModel?.let { adapter.updateRoomModel(it) }
        }
    }

    private fun updateSubtitle() {
        // TypingUseCase picks between the plain status line and a typing indicator from the chat
        // actions now in progress, such as typing or recording voice.
        val result = TypingUseCase(this).execute(
            viewModel.chatActionsLiveData.value ?: emptyList(),
            chatType,
            userModel,
            roomModel
        )
        when (result) {
            is TypingUseCase.Result.Default -> {
                binding.llActionStatus.visibility = View.GONE
                binding.tvSubtitle.visibility = if (result.subtitle.isEmpty()) View.GONE else View.VISIBLE
                binding.tvSubtitle.text = result.subtitle
            }

            is TypingUseCase.Result.Single -> {
                binding.llActionStatus.visibility = View.VISIBLE
                binding.tvSubtitle.visibility = View.GONE
                binding.actionStatus.type = result.actionType
                // In a private chat only one person can be acting, so only the action text shows.
                // Elsewhere the user's name comes first.
                binding.tvTypingName.text = if (chatType == 1) result.subtitle else "${result.userName} ${result.subtitle}"
            }

            is TypingUseCase.Result.Multiple -> {
                binding.llActionStatus.visibility = View.VISIBLE
                binding.tvSubtitle.visibility = View.GONE
                binding.actionStatus.type = result.actionType
                // For example, first name "A", 2 others and action "typing" show "A +2 typing".
                binding.tvTypingName.text = "${result.firstUserName} +${result.othersCount} ${result.subtitle}"
            }
        }
    }

    /**
     * Hides the input panel where this user may not write: channels for non-admins, rooms closed
     * to guests, rooms waiting for join approval.
     */
    private fun updateInputAvailability() {
        val room = roomModel
        val isExternal = UserSingleton.getInstance().isExternalUser()
        // Guests are cut off only in a room whose guestMessageAccessForbidden is 1.
        val guestForbidden = room != null && isExternal && room.guestMessageAccessForbidden == 1
        // A channel is read-only for anyone who is not an admin, but not in a thread (type 6), so
        // a channel's comments stay writable.
        val channelReadOnly = room != null && chatType != 6 && room.isChannel() &&
                !Const.RoomUserStatus.isAdmin(userStatusInRoom)
        // Comes from the recent entry, so it is false until onChatInfo has run.
        val waiting = viewModel.recentModelLiveData.value?.waitingForJoinApprove == 1

        // At most one notice shows. The guest restriction wins over waiting for approval, and the
        // mute button shows only for a read-only channel that is neither.
        binding.clGuestRestritions.isVisible = guestForbidden
        binding.clWaitingForJoinApprove.isVisible = waiting && !guestForbidden
        binding.btnNotifications.isVisible = channelReadOnly && !guestForbidden && !waiting
        // Search and selection keep the panel hidden until they close.
        val hiddenByMode = binding.rlToolbarSearch.isVisible || (::adapter.isInitialized && adapter.getIsOnSelection)
        // Every rule above can hide the panel, so closeSelection and closeSearch call this method
        // instead of showing the panel themselves.
        binding.inputPanelContainer.isVisible = !guestForbidden && !channelReadOnly && !waiting && !hiddenByMode
        binding.rlLicenseWarning.isVisible = UserSingleton.getInstance().licenseExpired
        // No calls from saved messages (4), notifications (5), guests without access, or an
        // expired license.
        binding.ibAudioCall.isVisible = chatType != 4 && chatType != 5 && !guestForbidden &&
                !UserSingleton.getInstance().licenseExpired
        // The list button follows the pinned bar, which updatePinnedBar sets.
        binding.ibPinnedList.isVisible = binding.llPinnedMessage.isVisible
        // The button's text offers the opposite of the current mute state.
        if (binding.btnNotifications.isVisible) {
            val muted = viewModel.recentModelLiveData.value?.isMuted == 1
            binding.btnNotifications.text = getString(if (muted) R.string.unmute else R.string.mute)
        }
    }

    private fun openChatDetails() {
        // Type 2 opens no details screen. A room falls back to parentRoomModel, while a thread
        // prefers it, so a thread's details show the room it belongs to.
        when (chatType) {
            1 -> userModel?.let { startActivity(DetailUserActivity.newIntent(this, it, chatId)) }
            3 -> (roomModel ?: parentRoomModel)?.let { startActivity(DetailRoomActivity.newIntent(this, it, chatId)) }
            6 -> (parentRoomModel ?: roomModel)?.let { startActivity(ThreadDetailsActivity.newIntent(this, it, chatId)) }
            4 -> startActivity(DetailFavoritesActivity.newIntent(this, chatId))
            5 -> startActivity(NotificationDetailsActivity.newIntent(this, chatId))
        }
    }

    private fun makeCall(isVideo: Boolean) {
        // Only a private chat passes a user and only a room passes a room. For any other type both
        // are null.
        val room = if (chatType == 3) roomModel else null
        val user = if (chatType == 1) userModel else null
        ConferenceUtils(this).makeCall(this, user, room, isVideo, false, null, permissionChecker)
    }

    /**
     * The timer is created once and kept while a conference lasts. It rewrites the elapsed time
     * every 1000 ms, and it is stopped and dropped when no conference runs.
     */
    private fun updateReturnToCall() {
        if (CallEngine.GetInstance().IsConference()) {
            binding.rlReturnToCall.visibility = View.VISIBLE
            binding.tvReturnToCall.text = CallEngine.GetInstance().GetInitiatorName()
            if (callTimer == null) {
                callTimer = object : CountUpTimer(1000) {
                    override fun onTick(elapsedTime: Long) {
                        binding.tvReturnToCallTimer.text = CallEngine.GetInstance().GetElapsedTimeConference()
                    }
                }.apply { start() }
            }
        } else {
            binding.rlReturnToCall.visibility = View.GONE
            callTimer?.stop()
            callTimer = null
        }
    }

    // =======================================================================================
    // Message list

    private fun initMessagesRecycler() {
        // Every callback routes back into this activity. Clicks, reactions, threads and streaming
        // all go through the handlers below.
        adapter = MessagesAdapter(
            context = this,
            list = arrayListOf(),
            roomModel = roomModel,
            onMessageSelected = { onMessagesSelected(it) },
            onContentMessageClicked = { message, view -> handleContentMessageClicked(message, view) },
            onMessageClicked = { message, view -> onMessageClicked(message, view) },
            onMessageLongClicked = { message, _ -> onMessageLongClicked(message) },
            onRepliedMessageClicked = { messageId -> viewModel.goToMessage(messageId) },
            onEntityClicked = { onEntityClicked(it) },
            onSenderClicked = { openUser(it) },
            participants = roomModel?.users,
            onOpenChatClicked = { openChatOfMessage(it) },
            onActionGotoMessageClicked = { goToMessageClicked(it) },
            onReactionClick = { message, reaction -> onReactionClicked(message, reaction) },
            onThreadClick = { handleThreadClick(it) },
            onPreferStreaming = { handleVideoClicked(it) }
        )
        // With stackFromEnd, a short list sits at the bottom next to the input panel.
        layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.rvMessages.layoutManager = layoutManager
        binding.rvMessages.adapter = adapter
        binding.rvMessages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                // Paging starts a few rows before either end. Scrolling up (dy < 0) while row 0 to
                // 3 is visible asks for older messages, and scrolling down within the last three
                // rows asks for newer ones.
                if (dy < 0 && first in 0..3) viewModel.loadOlderMessages()
                if (dy > 0 && last >= adapter.itemCount - 3) viewModel.loadNewerMessages()
                // Reaching the end clears the counter and marks the last loaded message as read.
                if (isAtBottom()) {
                    newMessagesCount = 0
                    updateNewMessagesButton()
                    adapter.list.lastOrNull()?.let { viewModel.readMessage(it) }
                }
            }
        })
    }

    /**
     * Counts as the bottom when the last visible row is one of the last two. With 50 items that is
     * row 48 or 49. It also counts as the bottom when nothing is laid out yet (NO_POSITION).
     */
    private fun isAtBottom(): Boolean {
        val last = layoutManager.findLastVisibleItemPosition()
        return last == RecyclerView.NO_POSITION || last >= adapter.itemCount - 2
    }

    /**
     * The button shows whenever the list is not at its end. The badge shows only when unseen
     * messages were counted.
     */
    private fun updateNewMessagesButton() {
        binding.btnNewMessage.isVisible = !isAtBottom() || newMessagesCount > 0
        binding.tvNewMessageCount.isVisible = newMessagesCount > 0
        binding.ivNewMessageCount.isVisible = newMessagesCount > 0
        binding.tvNewMessageCount.text = newMessagesCount.toString()
    }

    private fun scrollToBottom() {
        // Jumps without smooth scrolling, and does nothing for an empty list.
        if (adapter.itemCount > 0) binding.rvMessages.scrollToPosition(adapter.itemCount - 1)
        newMessagesCount = 0
        updateNewMessagesButton()
    }

    /**
     * Returns false when the message is not in the loaded list. The offset of one third of the
     * list's height keeps the target off the edge, so in a 1500 px list it lands 500 px from the
     * top.
     */
    private fun scrollToMessage(messageId: String): Boolean {
        val position = adapter.list.indexOfFirst { it._id == messageId }
        if (position == -1) return false
        // Clears the highlight of an earlier target before setMessageToScroll marks the new one.
        adapter.removeSelectionForScrolledMessage()
        layoutManager.scrollToPositionWithOffset(position, binding.rvMessages.height / 3)
        adapter.setMessageToScroll(position)
        return true
    }

    private fun observeViewModel() {
        viewModel.messagesLiveData.observe(this) { list ->
            val wasAtBottom = firstListFill || isAtBottom()
            // The room's users go along so the adapter can resolve senders.
            adapter.updateData(list, roomModel?.users)
            if (firstListFill && list.isNotEmpty()) {
                firstListFill = false
                val target = messageToScrollAfterLoad
                if (target != null) {
                    messageToScrollAfterLoad = null
                    // The jump goes through the view model, which can load the message's page
                    // before scrollToMessageEvent fires.
                    viewModel.goToMessage(target)
                } else {
                    scrollToBottom()
                }
            } else if (wasAtBottom || scrollToEndAfterSend) {
                // The list follows new messages while it is at its end, and always after a send.
                scrollToEndAfterSend = false
                scrollToBottom()
            }
            updateNewMessagesButton()
        }
        // Only the value true shows the spinner, and null hides it.
        viewModel.loadingLiveData.observe(this) { binding.loadingMessages.isVisible = it == true }
        viewModel.progressLiveData.observe(this) { it?.let { list -> adapter.updateProgress(list) } }
        viewModel.errorMessageLiveData.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        // Fires after goToMessage. A message still missing from the adapter shows a generic error.
        viewModel.scrollToMessageEvent.observe(this) { messageId ->
            if (!scrollToMessage(messageId)) {
                Toast.makeText(this, R.string.toast_an_error_has_occurred, Toast.LENGTH_SHORT).show()
            }
        }
        // A message arriving while the user reads older ones only increases the counter. At the
        // bottom it is marked read at once.
        viewModel.newMessageEvent.observe(this) { message ->
            if (isAtBottom()) {
                viewModel.readMessage(message)
            } else {
                newMessagesCount++
                updateNewMessagesButton()
            }
        }
        viewModel.messageReadLiveData.observe(this) { adapter.handleMessageRead(it) }
        viewModel.chatActionsLiveData.observe(this) { updateSubtitle() }
        // Only the other user of a private chat is tracked. lastSeen is converted to a Long before
        // it is stored.
        viewModel.onlineStatusLiveData.observe(this) { event ->
            userModel?.takeIf { it._id == event.userId }?.let { user ->
                user.onlineStatus = event.status
                event.lastSeen?.let { user.lastSeen = it.toLong() }
                updateSubtitle()
            }
        }
        // The server's recent entry refreshes the models, the draft and the toolbar.
        viewModel.recentModelLiveData.observe(this) { recent -> recent?.let { onChatInfo(it) } }
        viewModel.pinnedShortListLiveData.observe(this) { updatePinnedBar() }
        // The member list is shown only while the search's user picker is open.
        viewModel.userModelLiveData.observe(this) { users ->
            if (binding.rvParticipants.isVisible) searchUsersAdapter.submitList(users)
        }
        // The search returns one page of SEARCH_PAGE_SIZE. Position 0 is shown first, or -1 when
        // nothing was found.
        viewModel.searchResultsLiveData.observe(this) { response ->
            binding.loadingMessages.visibility = View.GONE
            // Search hits are converted to Message so goToMessage can use their _id.
            searchResults = response?.list?.map { it.toMessage() } ?: emptyList()
            searchPosition = if (searchResults.isEmpty()) -1 else 0
            showSearchResult()
        }
        viewModel.stickersLiveData.observe(this) { showStickers(it) }
        // Only true is acted on: once the join request is cancelled, the screen closes.
        viewModel.joinRequestCanceledEvent.observe(this) { canceled -> if (canceled) finish() }
    }

    /**
     * Fills the models of the chat from its recent entry.
     */
    private fun onChatInfo(recent: RecentModel) {
        // A room in the entry replaces roomModel and its role in every chat type, while user and
        // group are taken only for their own type.
        recent.room?.let {
            roomModel = it
            userStatusInRoom = it.userStatusInRoom()
        }
        recent.user?.let { if (chatType == 1) userModel = it }
        recent.group?.let { if (chatType == 2) groupModel = it }
        // recentId from the intent wins. The entry's chatId is used only if none was set.
        if (recentId == null) recentId = recent.chatId
        viewModel.recentId = recentId
        viewModel.lastDraft = recent.draftMessage
        // A draft is restored only into an empty input, so text typed before the server answered
        // is kept. Its entities are added back as spans.
        recent.draftMessage?.let { draft ->
            if (binding.etMessage.text.isNullOrEmpty() && !draft.message.isNullOrEmpty()) {
                binding.etMessage.setText(draft.message)
                draft.entities?.let { binding.etMessage.text?.addEntities(this, it) }
            }
        }
        // Redraws the toolbar, subtitle, input panel and adapter from the new models.
        setChatInfo()
    }

    private fun onMessageClicked(message: Message, view: View) {
        // During selection a tap toggles the message. Otherwise it opens the action popup.
        if (adapter.getIsOnSelection) {
            adapter.selectMessage(message)
        } else {
            showMessagePopup(message, view)
        }
    }

    private fun onMessageLongClicked(message: Message) {
        // Service messages cannot be selected, and showMessagePopup ignores them the same way.
        if (message.serviceMessage != null) return
        adapter.selectMessage(message)
    }

    private fun showMessagePopup(message: Message, view: View) {
        if (message.serviceMessage != null) return
        hideKeyboard(binding.etMessage)
        // The popup is placed at the clicked view's position on the screen.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        MessagePopupCreator(
            this,
            binding.root,
            MessagePopupCreator.MessagePopupType.IN_CHAT,
            message,
            chatType,
            chatId,
            roomModel,
            MessagePopupCallbacks(message, this),
            viewModel.initialReactions,
            viewModel.reactionsFlow
        ).show(location[0], location[1])
    }

    /**
     * Tapping one's own reaction removes it, and tapping any other adds the same reaction.
     */
    private fun onReactionClicked(message: Message, reaction: MessageReactionDto) {
        if (reaction.myReaction) {
            viewModel.deleteReaction(message, reaction.toReactionDto())
        } else {
            viewModel.addReaction(message, reaction.toReactionDto())
        }
    }

    /**
     * A hashtag starts a tag search on its url. A mention opens that user unless it names this
     * user.
     */
    private fun onEntityClicked(entity: EntityModel) {
        if (entity.type == EntityModel.Type.HASHTAG.value) {
            entity.url?.let { startSearch(it, true) }
            return
        }
        val userId = entity.userId ?: return
        if (userId == UserSingleton.getInstance().user._id) return
        // A user found among the loaded members opens at once. Any other is fetched first and
        // opened when it arrives.
        val user = viewModel.getUserById(userId)
        if (user != null) {
            openUser(user)
        } else {
            viewModel.getUserDetails(userId).observe(this) { it?.let { found -> openUser(found) } }
        }
    }

    private fun openUser(user: UserModel) {
        if (user._id == UserSingleton.getInstance().user._id) return
        // The details screen gets the private room id this user shares with that user.
        val roomId = Utils.generateRoomIdWithMe(user._id, UserSingleton.getInstance().user._id)
        startActivity(DetailUserActivity.newIntent(this, user, roomId))
    }

    private fun openChatOfMessage(message: Message) {
        // A message without a roomID opens nothing.
        val roomId = message.roomID ?: return
        startActivity(newIntentWithRoomId(this, roomId))
    }

    private fun handleThreadClick(message: Message) {
        // A thread's room id is the parent message id with prefix 6, matching chat type 6.
        val threadRoomId = "6-${message._id}"
        LogCS.d(TAG, "handleThreadClick(${message._id})")
        // The returned LiveData carries the socket's answers. The observer below waits for the
        // confirmation of this thread.
        val subscription = viewModel.sendSubscribeThread(threadRoomId)
        // The thread opens once the server confirms the subscription; the observer then detaches
        // itself so a repeated confirmation does not open it again.
        lateinit var onSubscribed: (Any?) -> Unit
        onSubscribed = { value ->
            if (value is SubscribedToThread && value.roomID == threadRoomId) {
                subscription.removeObserver(ChatActivityObserver(onSubscribed))
                viewModel.getChatInfo(threadRoomId).observe(this) { model ->
                    if (model != null) {
                        // Registered as parent so that the thread's onDestroy hands the chat slot
                        // back to this screen.
                        ApplicationSettings.mParentChatActivity = this
                        // The thread opens with this room as its parent and its own "6-…" id.
                        startActivity(newIntentWithRecentModel(this, model, null, roomModel, threadRoomId))
                    } else {
                        Toast.makeText(this, R.string.no_access_to_chat_dialog_title, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        subscription.observe(this, ChatActivityObserver(onSubscribed))
    }

    // =======================================================================================
    // Selection

    private fun onMessagesSelected(list: List<Message>) {
        // Called with the full selection after each change. An empty list ends selection mode.
        selectedMessages = list
        if (list.isEmpty()) {
            closeSelection()
            return
        }
        binding.customAbSelection.visibility = View.VISIBLE
        binding.customBbSelection.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the toolbar's space, so the list does not jump under
        // the selection bar.
        binding.toolbar.visibility = View.INVISIBLE
        binding.inputPanelContainer.visibility = View.GONE
        binding.tvSelectedMessagesCounter.text = list.size.toString()
        val single = list.singleOrNull()
        // Reply, edit and go-to act on one message and show only when exactly one is selected.
        binding.btnReply.isVisible = single != null && MessageActionUtils.canReply(single, roomModel, chatType, chatId)
        binding.btnEdit.isVisible = single != null && MessageActionUtils.canEdit(single, roomModel, chatType)
        // Delete and favorite show only if every selected message allows it, as checked by
        // MessageActionUtils.
        binding.btnDelete.isVisible = list.all { MessageActionUtils.canDelete(it, roomModel, chatType) }
        binding.btnFavorite.isVisible = list.all { MessageActionUtils.canFavorite(it, chatType) }
        binding.btnGoToMessage.isVisible = single != null && MessageActionUtils.canGoToMessage(single, chatType)
        // A safe chat (safeChat == 1) hides forward, copy, share and save. Share and save also
        // need every message to have a file.
        val safeChat = roomModel?.safeChat == 1
        binding.btnForward.isVisible = !safeChat
        binding.btnCopy.isVisible = !safeChat
        binding.btnShare.isVisible = !safeChat && list.all { it.file != null }
        binding.btnSaveToGallery.isVisible = !safeChat && list.all { it.file != null }
    }

    private fun closeSelection() {
        selectedMessages = emptyList()
        adapter.removeSelection()
        binding.customAbSelection.visibility = View.GONE
        binding.customBbSelection.visibility = View.GONE
        binding.toolbar.visibility = View.VISIBLE
        // The panel is not shown directly, because updateInputAvailability may still keep it
        // hidden.
        updateInputAvailability()
    }

    // =======================================================================================
    // Click listeners

    private fun setOnClickListeners() {
        // Goes through the dispatcher, so the same order as onBackPressed applies.
        binding.ibBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.llChatinfo.setOnClickListener { openChatDetails() }
        binding.ivAvatar.setOnClickListener { openChatDetails() }
        binding.ibAudioCall.setOnClickListener { makeCall(false) }
        binding.ibSearch.setOnClickListener { startSearch("", false) }
        binding.rlReturnToCall.setOnClickListener {
            if (CallEngine.GetInstance().IsConference()) MeetingActivity.returnToCall()
        }

        binding.ibSend.setOnClickListener { onSendClicked() }
        binding.ibAttach.setOnClickListener { showAttachmentsMenu() }
        binding.ibStickers.setOnClickListener { viewModel.loadStickers() }

        // Closing the reply also rewrites the draft, which no longer refers to the reply.
        binding.ivReplyClose.setOnClickListener {
            viewModel.messageActionManager.clearReplyId()
            applyActionState()
            updateDraft()
        }
        binding.ivEditClose.setOnClickListener {
            // The input text saved by onEditClicked is put back when the edit is cancelled.
            val before = viewModel.messageActionManager.messageBeforeEditing
            viewModel.messageActionManager.clearEditId()
            binding.etMessage.setText(before)
            applyActionState()
        }
        binding.ivForwardClose.setOnClickListener {
            // Setting an empty list clears the pending forward.
            viewModel.messageActionManager.setForwardMessages(ArrayList())
            applyActionState()
            updateDraft()
        }
        binding.rlReply.setOnClickListener {
            // Tapping the reply bar jumps to the message being replied to.
            viewModel.messageActionManager.current.replyMessageId.takeIf { it.isNotEmpty() }?.let { viewModel.goToMessage(it) }
        }

        binding.btnNewMessage.setOnClickListener {
            // When newer messages are not loaded, the last page is loaded first.
            if (viewModel.hasNewerMessages) viewModel.loadLastMessages()
            scrollToBottom()
        }
        binding.btnMentionNewMessage.setOnClickListener { scrollToBottom() }

        binding.llPinnedMessage.setOnClickListener { onPinnedBarClicked() }
        binding.ibPinnedList.setOnClickListener { openPinnedList() }
        // Hides the pinned toolbar until updatePinnedBar runs again, which happens on the next
        // pinned-list change.
        binding.ibPinnedClose.setOnClickListener { binding.llPinnedToolbar.visibility = View.GONE }

        binding.btnCloseSelection.setOnClickListener { closeSelection() }
        binding.btnCopy.setOnClickListener {
            // Copies in chronological order, one message per line, with an empty line for messages
            // without text.
            copyToClipboard(selectedMessages.sortedBy { it.created }.joinToString("\n") { it.decryptedMessage ?: "" })
            closeSelection()
        }
        binding.btnDelete.setOnClickListener { deleteMessages(selectedMessages) }
        binding.btnEdit.setOnClickListener {
            selectedMessages.singleOrNull()?.let { onEditClicked(it) }
            closeSelection()
        }
        binding.btnReply.setOnClickListener {
            selectedMessages.singleOrNull()?.let { onReplyClicked(it) }
            closeSelection()
        }
        binding.btnForward.setOnClickListener {
            // The list is copied before closeSelection clears selectedMessages.
            // saveAndClearState(true) stores the reply/edit state, so forwardLauncher can restore
            // it if forwarding is cancelled.
            val messages = ArrayList(selectedMessages.sortedBy { it.created })
            closeSelection()
            viewModel.saveAndClearState(true)
            forwardLauncher.launch(ForwardTo(messages = messages))
        }
        binding.btnShare.setOnClickListener {
            selectedMessages.forEach { onShareClicked(it) }
            closeSelection()
        }
        binding.btnSaveToGallery.setOnClickListener {
            selectedMessages.forEach { onSaveMediaFileClicked(it) }
            closeSelection()
        }
        binding.btnFavorite.setOnClickListener {
            // Sends the whole selection to saved messages.
            viewModel.forwardToFavorites(selectedMessages)
            closeSelection()
        }
        binding.btnGoToMessage.setOnClickListener {
            selectedMessages.singleOrNull()?.let { goToMessageClicked(it) }
            closeSelection()
        }

        binding.btnNotifications.setOnClickListener { viewModel.toggleMute() }
        binding.btnCancelRequestToJoinGroup.setOnClickListener { viewModel.cancelRequestToJoin() }
    }

    // =======================================================================================
    // Input panel

    private fun setInputListeners() {
        binding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Send shows for any non-blank text or for pending forwards. Otherwise the voice
                // button takes its place.
                val hasText = !s.isNullOrBlank()
                binding.ibSend.isVisible = hasText || viewModel.messageActionManager.current.forwardMessages.isNotEmpty()
                binding.ibVoiceMessage.isVisible = !binding.ibSend.isVisible
                // Only text that is not blank counts as typing. Clearing the input does not send a
                // start.
                if (hasText) startTyping()
                // Runs on every change, so the mention list follows the cursor as the user types.
                checkMention()
            }
        })
        // Selecting text and choosing a style adds an entity over it. For example, characters 4 to
        // 9 styled bold give offset 4 and length 5.
        binding.etMessage.customSelectionActionModeCallback =
            StyleCallback(binding.etMessage) { entityType, start, end, url ->
                binding.etMessage.text?.addEntity(this, EntityModel(entityType, start, end - start, url))
            }
        // Hidden until text or forwards appear, as the watcher above decides.
        binding.ibSend.isVisible = false
    }

    /**
     * Sends "start" once per burst of typing and reposts the stop, so "stop" goes out 5 s
     * (TYPING_TIMEOUT) after the last keystroke.
     */
    private fun startTyping() {
        if (!isTyping) {
            isTyping = true
            viewModel.sendUserAction("typing", "start")
        }
        typingHandler.removeCallbacks(stopTypingRunnable)
        typingHandler.postDelayed(stopTypingRunnable, TYPING_TIMEOUT)
    }

    private fun stopTyping() {
        // The pending stop is cancelled first, so "stop" is sent at most once.
        typingHandler.removeCallbacks(stopTypingRunnable)
        if (isTyping) {
            isTyping = false
            viewModel.sendUserAction("typing", "stop")
        }
    }

    private fun onSendClicked() {
        val editable = binding.etMessage.text ?: return
        val text = editable.toString()
        val entities = editable.getEntities()
        val state = viewModel.messageActionManager.current
        // In edit mode the text replaces the edited message. Blank text edits nothing, but the
        // input is still cleared below.
        if (state.editMessageId.isNotEmpty()) {
            if (text.isNotBlank()) viewModel.editMessage(state.editMessageId, text, entities)
        } else {
            // A new message needs text or pending forwards. Otherwise nothing happens and the
            // input stays as it is.
            if (text.isBlank() && state.forwardMessages.isEmpty()) return
            // Forwards pending in the action state go with this call, which is how the forward
            // bar's messages get sent.
            viewModel.sendMessage(text, entities)
        }
        stopTyping()
        editable.removeAllEntities()
        binding.etMessage.setText("")
        // The bars are redrawn from the state the send left.
        applyActionState()
        // Makes the next list update follow the new message to the end even if the user had
        // scrolled up.
        scrollToEndAfterSend = true
        scrollToBottom()
    }

    /**
     * Shows the reply, edit or forward bar for the current state of the input panel.
     */
    private fun applyActionState() {
        val state = viewModel.messageActionManager.current
        // Only messages loaded in the view model can be shown. A reply id whose message is not
        // found leaves the bar hidden.
        val replied = state.replyMessageId.takeIf { it.isNotEmpty() }?.let { viewModel.getMessageById(it) }
        binding.rlReply.isVisible = replied != null
        replied?.let {
            binding.tvReplyMessageTitle.text = it.user?.name ?: ""
            binding.tvReplyMessageSubtitle.text = it.generateLastMessageText(this).first
        }
        // The edit bar uses the same lookup, so its preview is the edited message's text.
        val edited = state.editMessageId.takeIf { it.isNotEmpty() }?.let { viewModel.getMessageById(it) }
        binding.clEdit.isVisible = edited != null
        edited?.let {
            binding.tvEditMessageSubtitle.text = it.generateLastMessageText(this).first
        }
        val forward = state.forwardMessages
        binding.rlForward.isVisible = forward.isNotEmpty()
        if (forward.isNotEmpty()) {
            // Lists each sender once. For example, two messages from A and one from B give "A, B".
            binding.tvForwardTitle.text = forward.map { it.userName }.distinct().joinToString(", ")
            binding.tvForwardSubtitle.text = if (forward.size == 1) {
                forward[0].generateForwardMessageSubtitle(this)
            } else {
                // With several messages the subtitle is a count, such as "3 forwarded messages" in
                // the plural resource.
                resources.getQuantityString(R.plurals.forwarded_message, forward.size, forward.size)
            }
        }
        // Kept the same as in the TextWatcher, because forwards can change without the text
        // changing.
        binding.ibSend.isVisible = !binding.etMessage.text.isNullOrBlank() || forward.isNotEmpty()
        binding.ibVoiceMessage.isVisible = !binding.ibSend.isVisible
    }

    /**
     * Saves what is typed as the chat's draft.
     */
    fun updateDraft() {
        val editable = binding.etMessage.text
        // Skipped while editing, because the input then holds the edited message's text, not a
        // draft.
        if (viewModel.messageActionManager.hasEditId()) return
        viewModel.updateDraft(editable?.toString() ?: "", editable?.getEntities() ?: emptyList())
    }

    // ---------------------------------------------------------------------------------------
    // Mentions

    private fun initMentions() {
        mentionAdapter = UsersForMentionAdapter(emptyList()) { user -> insertMention(user) }
        binding.rvUsersForMention.layoutManager = LinearLayoutManager(this)
        binding.rvUsersForMention.adapter = mentionAdapter
    }

    private fun checkMention() {
        // Only rooms and threads offer mentions.
        if (chatType != 3 && chatType != 6) return
        val editable = binding.etMessage.text
        // The callback tells the use case whether the trigger at an index already starts an
        // inserted mention, so a finished mention does not open the list again.
        val result = DetectMentionUseCase.execute(editable, binding.etMessage.selectionStart) { index ->
            editable?.getEntities()?.any {
                it.type == EntityModel.Type.USER_MENTION.value && it.offset == index
            } == true
        }
        when (result) {
            is DetectMentionUseCase.MentionResult.ActiveMention -> {
                // The trigger's index is kept so insertMention knows where to write. The list
                // shows only when some member matches the query.
                mentionStart = result.triggerIndex
                val users = viewModel.getUsersForMention(result.query)
                mentionAdapter.update(users)
                binding.rlUsersForMention.isVisible = users.isNotEmpty()
            }

            else -> {
                mentionStart = -1
                binding.rlUsersForMention.visibility = View.GONE
            }
        }
    }

    private fun insertMention(user: UserModel) {
        val editable = binding.etMessage.text ?: return
        val start = mentionStart
        if (start < 0) return
        // coerceAtLeast keeps the range valid if the cursor moved before the trigger.
        val end = binding.etMessage.selectionStart.coerceAtLeast(start)
        val name = "@${user.name ?: ""}"
        // For example, a trigger at 6 and the cursor at 9 ("@An") with user "Anna" replace 6..9
        // with "@Anna ". The entity covers offset 6 and length 5, without the trailing space.
        editable.replace(start, end, "$name ")
        editable.addEntity(
            this,
            EntityModel(EntityModel.Type.USER_MENTION.value, start, name.length, null, user._id, chatId)
        )
        // Reset so a later tap on the list cannot insert at a stale index.
        mentionStart = -1
        binding.rlUsersForMention.visibility = View.GONE
    }

    // ---------------------------------------------------------------------------------------
    // Attachments

    private fun showAttachmentsMenu() {
        // The companion flag stays true until the menu is dismissed.
        attachmentsOpened = true
        // A photo picked in the menu comes back in a replacement intent of this activity; the
        // chat's own intent is put back once the path is read.
        val chatIntent = intent
        AttachmentsMenuDialog.newInstance(
            onClickListener = { action -> onAttachmentAction(action, chatIntent) },
            onDismissed = {
                attachmentsOpened = false
                intent = chatIntent
            }
        ).show(supportFragmentManager, "AttachmentsMenuDialog")
    }

    private fun onAttachmentAction(action: Int, chatIntent: Intent) {
        when (action) {
            // Camera, chosen photo and gallery all go through attachPhotoLauncher, so each ends in
            // the editor or in a batch send.
            AttachmentsMenuDialog.ACTION_OPEN_CAMERA -> attachPhotoLauncher.launch(AttachPhotoActivity.newCameraIntent(this))
            AttachmentsMenuDialog.ACTION_GET_PHOTO -> {
                val path = intent.getStringExtra("PATH_TO_UPLOAD")
                intent = chatIntent
                path?.let { attachPhotoLauncher.launch(AttachPhotoActivity.newPhotoChoosedIntent(this, it)) }
            }

            AttachmentsMenuDialog.ACTION_OPEN_GALLERY -> attachPhotoLauncher.launch(AttachPhotoActivity.newGalleryIntent(this))
            AttachmentsMenuDialog.ACTION_GET_VIDEO -> pickVideoLauncher.launch("video/*")
            AttachmentsMenuDialog.ACTION_GET_AUDIO -> pickAudioLauncher.launch("audio/*")
            AttachmentsMenuDialog.ACTION_GET_FILE -> pickFileLauncher.launch("*/*")
            AttachmentsMenuDialog.ACTION_GET_CONTACT -> pickContactLauncher.launch(PickContactInput(isPickSingle = true, isPhoneOnly = false))
            AttachmentsMenuDialog.ACTION_OPEN_MAP -> {
                // Same guard as for viewing a location: only one location screen at a time.
                if (!locationMessageClicked) {
                    locationMessageClicked = true
                    // Passes this chat's id and safe-chat flag, so the result is sent here.
                    locationLauncher.launch(LocationContractData(chatId = chatId, safeChat = roomModel?.safeChat ?: 0))
                }
            }

            AttachmentsMenuDialog.ACTION_R7_DOCUMENT -> showCreateR7DocumentDialog()
        }
    }

    /**
     * A new R7 document is created on the disk or uploaded from the device, then sent.
     */
    private fun showCreateR7DocumentDialog() {
        // The dialog offers both paths: creating through the contract, or uploading through the
        // file picker.
        val dialog = CreateR7DocumentDialog()
        dialog.onCreateDocumentClick = { documentType -> createR7DocumentLauncher.launch(documentType) }
        dialog.onUploadFromDeviceClick = { pickR7FileLauncher.launch("*/*") }
        dialog.show(supportFragmentManager, CreateR7DocumentDialog.TAG)
    }

    private fun uploadR7Document(uri: Uri) {
        try {
            // Copying the content may throw. Any failure is logged and shown as a toast, and no
            // dialog opens.
            val path = StorageManager.downloadFileAndReturnPath(this, uri)
            val dialog = UploadingR7DocumentDialog(path, File(path).name, chatName, chatId)
            dialog.onCloseClick = { document -> document?.let { viewModel.sendR7Document(it) } }
            dialog.show(supportFragmentManager, UploadingR7DocumentDialog.TAG)
        } catch (e: Exception) {
            LogCS.e(TAG, "uploadR7Document($uri) --> $e")
            Toast.makeText(this, R.string.toast_an_error_has_occurred, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Copies a picked content into the app's storage and sends it. Types: 1 image, 2 audio,
     * 3 video, 0 any file.
     */
    private fun sendPickedFile(uri: Uri, type: Int) {
        try {
            // The content is copied into app storage first, so the sent path is a local file,
            // named after the copy.
            val path = StorageManager.downloadFileAndReturnPath(this, uri)
            viewModel.sendFile(FileAttachment(path, File(path).name, type))
        } catch (e: Exception) {
            LogCS.e(TAG, "sendPickedFile($uri) --> $e")
            Toast.makeText(this, R.string.toast_an_error_has_occurred, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showStickers(categories: List<com.r7.ucall.models.StickerCategory>) {
        // A sheet still open from an earlier load is closed, so only one sticker sheet shows.
        stickersDialog?.dismiss()
        val dialog = BottomSheetDialog(this)
        val view = StickersView(
            this,
            ArrayList(categories),
            { sticker ->
                sticker?.let {
                    viewModel.sendSticker(it)
                    dialog.dismiss()
                }
            },
            { }
        )
        dialog.setContentView(view)
        // The reference is dropped when the sheet is dismissed by any means.
        dialog.setOnDismissListener { stickersDialog = null }
        stickersDialog = dialog
        dialog.show()
    }

    // ---------------------------------------------------------------------------------------
    // Voice messages

    @SuppressLint("ClickableViewAccessibility")
    private fun setupVoiceMessages() {
        val recordingView = binding.includeVoiceMessageRecording
        // Starts idle. The recording view's state drives everything below.
        recordingView.setState(VoiceMessageState.None)
        // Recorder callbacks are moved onto the UI thread before they touch views.
        voiceRecorder.onTick = { amplitude, millis -> runOnUiThread { recordingView.onTick(amplitude, millis) } }
        // Hitting the length limit pauses the recording, which yields a file to play or send.
        voiceRecorder.onDurationLimitExceeded = {
            runOnUiThread {
                recordingView.onDurationLimitExceeded()
                pauseVoiceRecording()
            }
        }

        binding.ibVoiceMessage.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Recording starts only after the microphone permission is granted. The rest
                    // of the gesture (move, up) goes to the recording view, which handles it.
                    requestNotEmpty(rxPermissions, arrayOf(android.Manifest.permission.RECORD_AUDIO))
                        .subscribeBy(onNext = { granted ->
                            if (granted) recordingView.startRecording(event.x, event.y)
                        })
                    true
                }

                else -> recordingView.performTouchEvent(event)
            }
        }

        recordingView.onStateChanged = { state ->
            when (state) {
                VoiceMessageState.Recording -> {
                    // Music playback is paused before recording starts.
                    stopAudioPlayback()
                    // Any earlier take is cleared, so each new recording starts empty.
                    voiceRecorder.clear()
                    voiceRecorder.startRecording()
                    // Others in the chat see a recording status until "stop" is sent.
                    viewModel.sendUserAction("record_voice", "start")
                }

                // Going back to None discards the take. Its output is ignored through empty
                // callbacks, and the recorder is cleared.
                VoiceMessageState.None -> {
                    voicePlayer.stopAndRelease()
                    voiceRecorder.stopRecording({ }, { })
                    voiceRecorder.clear()
                    viewModel.sendUserAction("record_voice", "stop")
                }

                else -> Unit
            }
            recordingView.setState(state)
            binding.inputPanelContainer.visibility = if (state == VoiceMessageState.None) View.VISIBLE else View.INVISIBLE
        }
        // Pausing goes through pauseVoiceRecording, so the view gets the file it needs for
        // playback.
        recordingView.onPauseRecording = { pauseVoiceRecording() }
        recordingView.onResumeClick = {
            voicePlayer.stopAndRelease()
            voiceRecorder.resumeRecording()
        }
        // Playing a paused take sets the waveform's length from the file's duration in ms and
        // starts a WaveformUpdater with a 50 ms delay.
        recordingView.onPlayClicked = { file ->
            voicePlayer.playFile(file)
            recordingView.setWaveformMaxProgress(Utils.getFileDurationInMillis(file.absolutePath).toFloat())
            Handler(Looper.getMainLooper()).post(WaveformUpdater(voicePlayer, this, WAVEFORM_UPDATE_DELAY))
        }
        recordingView.onPauseClicked = { voicePlayer.pause() }
        recordingView.onSeekProgressChanged = { position -> voicePlayer.seekTo(position) }
        // Deleting drops the kept file, so a later send asks the recorder again.
        recordingView.onDeleteClicked = {
            voicePlayer.stopAndRelease()
            voiceFile = null
        }
        // Cancelling only resets the player and the views. It does not change the recorder or send
        // a "stop" action.
        recordingView.onCanceled = {
            voicePlayer.stopAndRelease()
            recordingView.setState(VoiceMessageState.None)
            binding.inputPanelContainer.visibility = View.VISIBLE
        }
        recordingView.onSendClick = { sendVoiceMessage() }
    }

    private fun pauseVoiceRecording() {
        val recordingView = binding.includeVoiceMessageRecording
        // Loading shows until the recorder hands back the file, or reports a failure that resets
        // the view to None.
        recordingView.setState(VoiceMessageState.Loading)
        voiceRecorder.pauseRecording({ file ->
            runOnUiThread {
                // The file is kept so sendVoiceMessage can send it without stopping the recorder
                // again.
                voiceFile = file
                recordingView.setOutputFile(file)
                recordingView.setState(VoiceMessageState.Paused)
            }
        }, {
            runOnUiThread { recordingView.setState(VoiceMessageState.None) }
        })
    }

    private fun sendVoiceMessage() {
        val recordingView = binding.includeVoiceMessageRecording
        voicePlayer.stopAndRelease()
        // Sends a temp copy of the recording as type 5, then resets the recorder, the view and the
        // panel, and ends the recording status.
        val send: (File) -> Unit = { file ->
            runOnUiThread {
                viewModel.sendFile(FileAttachment(tempCopyOf(file).absolutePath, file.name, 5))
                voiceRecorder.clear()
                voiceFile = null
                recordingView.setState(VoiceMessageState.None)
                binding.inputPanelContainer.visibility = View.VISIBLE
                viewModel.sendUserAction("record_voice", "stop")
            }
        }
        // While still recording, the recorder is stopped and the file it yields is sent.
        if (voiceRecorder.isRecording) {
            recordingView.setState(VoiceMessageState.Loading)
            voiceRecorder.stopRecording(send) {
                runOnUiThread { recordingView.setState(VoiceMessageState.None) }
            }
        } else {
            // When paused, the kept voiceFile is sent. If none is kept, stopRecording is asked for
            // one.
            voiceFile?.let(send) ?: voiceRecorder.stopRecording(send) {
                runOnUiThread { recordingView.setState(VoiceMessageState.None) }
            }
        }
    }

    // =======================================================================================
    // Actions on one message (popup menu, selection bar)

    fun onReplyClicked(message: Message) {
        // The reply is stored in the view model first, so applyActionState finds its id.
        viewModel.setReplyMessage(message)
        applyActionState()
        binding.etMessage.requestFocus()
        showKeyboard(binding.etMessage)
    }

    fun onEditClicked(message: Message) {
        // The current input is copied before it is overwritten, so closing the edit bar can put it
        // back.
        viewModel.messageActionManager.messageBeforeEditing = binding.etMessage.text?.let { Editable.Factory.getInstance().newEditable(it) }
        viewModel.setEditMessage(message)
        binding.etMessage.setText(message.decryptedMessage ?: "")
        // The message's entities become spans again, so its formatting can be edited.
        message.entities?.let { binding.etMessage.text?.addEntities(this, it) }
        // The cursor is placed at the end of the text.
        binding.etMessage.setSelection(binding.etMessage.text?.length ?: 0)
        applyActionState()
        binding.etMessage.requestFocus()
        showKeyboard(binding.etMessage)
    }

    fun onCopyClicked(message: Message) {
        copyToClipboard(message.decryptedMessage ?: "")
    }

    private fun copyToClipboard(text: String) {
        Utils.copyTextFromTextViewAndShowToast(text, this)
    }

    fun onForwardClicked(message: Message) {
        forwardLauncher.launch(ForwardTo(messages = arrayListOf(message)))
    }

    fun onShareClicked(message: Message) {
        Utils.shareMessage(message, this)
    }

    fun onAddToFavoritesClicked(message: Message) {
        viewModel.forwardToFavorites(listOf(message))
    }

    fun goToMessageClicked(message: Message) {
        // A forwarded message leads to its original chat and id. For example, a forwardRoomID of
        // "3-x" differs from this chat, so a new ChatActivity opens at forwardMessageId.
        val roomId = message.forwardRoomID ?: message.roomID ?: return
        val messageId = message.forwardMessageId ?: message._id
        if (roomId == chatId) {
            viewModel.goToMessage(messageId)
        } else {
            startActivity(newIntentWithRoomId(this, roomId).putExtra("messageId", messageId))
        }
    }

    /**
     * Pins an unpinned message (for everyone when this user may, after asking), or unpins it.
     */
    fun onPinOrUnpinMessage(messageId: String, isPinnedForAll: Boolean, isPinnedForSelf: Boolean, created: Long) {
        if (!isPinnedForAll && !isPinnedForSelf) {
            // Pinned for everyone where this user may pin in the chat, else only for this user.
            val forAll = chatType != 4 && UserSingleton.getInstance().canPinMessage(roomModel)
            // Pinning needs no confirmation, but unpinning asks first.
            viewModel.pinMessage(messageId, forAll)
            return
        }
        // The confirmation text depends on the chat: saved messages, channel, private chat pinned
        // only for this user, private chat, and otherwise group.
        val text = when {
            chatType == 4 -> R.string.unpin_message_text_favorites
            roomModel?.isChannel() == true -> R.string.unpin_message_text_channel
            chatType == 1 && !isPinnedForAll -> R.string.unpin_message_text_private_me
            chatType == 1 -> R.string.unpin_message_text_private
            else -> R.string.unpin_message_text_group
        }
        ConfirmDialogWithCheckBox.newInstance(
            getString(R.string.unpin_message),
            getString(R.string.unpin_message_title),
            "",
            false,
            getString(text),
            false
        ) {
            viewModel.unpinMessage(messageId)
        }.show(supportFragmentManager, null)
    }

    fun onDeleteClicked(message: Message) {
        deleteMessages(listOf(message))
    }

    private fun deleteMessages(messages: List<Message>) {
        if (messages.isEmpty()) return
        try {
            // For everyone is offered in a private chat when every message is this user's own. In
            // groups, rooms and threads it is offered when the chat is not a channel and the user
            // is an admin or the author of them all.
            val isAdmin = Const.RoomUserStatus.isAdmin(userStatusInRoom)
            val isChannel = roomModel?.isChannel() == true
            val allMine = messages.all { it.userID == UserSingleton.getInstance().user._id }
            val canDeleteForEveryone = when (chatType) {
                1 -> allMine
                2, 3, 6 -> !isChannel && (isAdmin || allMine)
                else -> false
            }
            // In a channel the checkbox is never offered, but an admin's deletion is still sent as
            // for everyone, because the callback passes checked || isChannel && isAdmin.
            ConfirmDialogWithCheckBox.newInstance(
                getString(R.string.OK),
                getString(R.string.delete_message_title_singular),
                getString(R.string.delete_everyone),
                false,
                getString(R.string.delete_message_massege_singular),
                canDeleteForEveryone
            ) { checked ->
                viewModel.deleteMessages(messages, checked || isChannel && isAdmin)
                closeSelection()
            }.show(supportFragmentManager, null)
        } catch (e: Exception) {
            // A failure while building the dialog is logged to Crashlytics instead of crashing the
            // screen.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    fun onSaveMediaFileClicked(message: Message) {
        // Needs the storage permissions. A downloaded file is copied into the shared media, and
        // one not downloaded yet is fetched unless a download is already running.
        rxPermissions.requestNotEmpty(*storagePermissions())
            .subscribeBy(onNext = { granted ->
                if (!granted) return@subscribeBy
                val file = StorageManager.getSavedFile(this, message)
                if (file.exists()) {
                    val filename = message.getDownlodableFilename()
                    if (filename != null && StorageManager.saveMedia(this, file, filename)) {
                        // The application context is used for the toast, so it does not depend on
                        // the activity.
                        Toast.makeText(MainApp.appContext, MainApp.appContext.getString(R.string.file_downloaded), Toast.LENGTH_SHORT).show()
                    }
                } else if (!message.downloadingFile) {
                    viewModel.downloadFile(message)
                }
            })
    }

    fun onCancelUploading(message: Message) {
        // Same as the holder's stop: cancel the upload and delete the unsent message locally.
        onStopUpload(message)
    }

    // ---------------------------------------------------------------------------------------
    // R7 documents

    fun replyR7DocumentMessage(message: Message, r7Document: R7Document) {
        try {
            var replyText = message.generateLastMessageText(this).first
            // A long preview is cut. For example, 30 characters become the first 23 plus "...", 26
            // in all.
            if (replyText.length > 23) replyText = replyText.substring(0, 23) + "..."
            viewModel.replyR7Message(message, r7Document, replyText)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, R.string.error_has_occurred, Toast.LENGTH_SHORT).show()
        }
    }

    fun openR7DocumentInDisk(message: Message) {
        // Opens the link only when the view model returns a non-empty one.
        viewModel.getR7DocumentLocationLink(message).observe(this) { documentUrl ->
            if (!documentUrl.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(documentUrl))
                // The bearer token goes into the browser's request headers through
                // Browser.EXTRA_HEADERS.
                intent.putExtra(Browser.EXTRA_HEADERS, Bundle().apply {
                    putString("Authorization", LoginSettings.getBearerToken())
                })
                startActivity(intent)
            }
        }
    }

    fun showOpenR7DocumentDialog(message: Message) {
        // External users skip the choice and open the document with true.
        if (UserSingleton.getInstance().isExternalUser()) {
            OpenR7DocumentUseCase().execute(this, message, true)
        } else {
            val dialog = OpenR7DocumentDialog.newInstance(message.r7Document.name)
            dialog.onOpenClick = { forAll -> OpenR7DocumentUseCase().execute(this, message, forAll) }
            dialog.show(supportFragmentManager, OpenR7DocumentDialog.TAG)
        }
    }

    fun copyR7DocumentLink(message: Message) {
        viewModel.getR7DocumentLink(message).observe(this) { documentUrl ->
            if (documentUrl != null) {
                if (documentUrl.isNotEmpty()) {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Copied link", documentUrl))
                    Toast.makeText(this, getString(R.string.toast_link_copied), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // =======================================================================================
    // Content of messages

    private fun handleContentMessageClicked(message: Message, view: View) {
        // During selection a tap on content selects the message instead of opening it.
        if (adapter.getIsOnSelection) {
            adapter.selectMessage(message)
            return
        }
        // Content types: 2 file, 3 location, 4 contact, 7 document. Any other type ignores the
        // tap.
        when (message.type) {
            2 -> handleFileClicked(message)
            3 -> {
                if (!locationMessageClicked) {
                    locationMessageClicked = true
                    locationLauncher.launch(
                        LocationContractData(
                            latLng = com.r7.ucall.ui.chat.attach.location.Location(message.location.lat, message.location.lng),
                            chatId = chatId + VIEW_LOCATION_SUFFIX,
                            safeChat = roomModel?.safeChat ?: 0,
                        )
                    )
                }
            }

            4 -> startActivity(DetailContactActivity.newIntent(this, message.decryptedMessage ?: ""))
            7 -> showOpenR7DocumentDialog(message)
        }
    }

    private fun handleFileClicked(message: Message) {
        val file = StorageManager.getSavedFile(this, message)
        val exists = file.exists()
        val mimeType = message.file?.file?.mimeType
        when {
            // A tap on an image during a transfer cancels it. A downloaded image opens the viewer
            // with its neighbours, and otherwise the image is downloaded.
            MimeTypeChecker.isImage(mimeType) -> {
                if (imageMessageClicked) return
                if (message.file.progress in 1..100 || message.downloadingFile) {
                    viewModel.downloadCancel(message)
                } else if (exists) {
                    imageMessageClicked = true
                    // The flag stays set until the photos arrive. On a null result the viewer does
                    // not open and an error toast shows.
                    viewModel.getInitialPhotos(message._id).observe(this) {
                        imageMessageClicked = false
                        if (it != null) showPhotos(it.first, it.second)
                        else Toast.makeText(this, R.string.toast_an_error_has_occurred, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    viewModel.downloadFile(message)
                }
            }

            (MimeTypeChecker.isVideo(mimeType) || MimeTypeChecker.isVideoByName(file.name)) && exists ->
                showVideo(file.absolutePath, message)

            // For any other file, an active transfer is cancelled: a download through
            // downloadCancel, or an upload still sending through onStopUpload, which also deletes
            // the message.
            message.file.progress in 1..100 || message.downloadingFile -> {
                if (message.status != Message.STATUS_SENDING) viewModel.downloadCancel(message) else onStopUpload(message)
            }

            // A file already saved opens in an outside app. Any other file is downloaded after the
            // storage permissions are granted.
            exists -> FileLauncher.openFile(this, file, message.file?.file?.originalName)
            else -> rxPermissions.requestNotEmpty(*storagePermissions())
                .subscribeBy(onNext = { if (it) viewModel.downloadFile(message) })
        }
    }

    private fun handleVideoClicked(message: Message) {
        // An empty path is passed when no local file exists, leaving the player to work from the
        // message.
        val videoPath = StorageManager.getSavedFile(this, message).takeIf { it.exists() }?.absolutePath ?: ""
        showVideo(videoPath, message)
    }

    private fun showPhotos(startMessage: MediaImageDetails, initialMessages: List<Message>) {
        // Falls back to index 0 if the start message is not in the initial list.
        val startIndex = initialMessages.indexOfFirst { it._id == startMessage.message._id }.coerceAtLeast(0)
        // Kept in the view model because the change listener below measures its offsets from it.
        viewModel.startViewerIndex = startIndex
        val overlay = PhotoOverlayView(
            this,
            chatType,
            roomModel?.isChannel() == true,
            userStatusInRoom,
            roomModel?.safeChat == 1,
            null
        ).apply {
            visibility = View.VISIBLE
            // The overlay gets a 0-based index, hence position - 1, out of the total count of
            // photos.
            setMessage(startMessage.message, startMessage.position - 1, startMessage.totalCount)
        }
        imageViewer = StfalconImageViewer.Builder(
            ContextThemeWrapper(this, R.style.Base_ImageViewerTheme),
            initialMessages
        ) { view, message -> imageLoader.loadImage(view, message) }
            .withStartPosition(startIndex)
            .withOverlayView(overlay)
            .withHiddenStatusBar(false)
            .withImageChangeListener { position ->
                val list = viewModel.imageViewerState.value?.list ?: initialMessages
                // The index shown is the start's index shifted by how far the viewer moved,
                // wrapped by mod into 0..totalCount-1. For example, start position 5 of 10 at
                // viewer index 2, moved to index 4, gives 4 - 2 + 4 = 6. coerceAtLeast(1) avoids a
                // mod by zero.
                list.getOrNull(position)?.let { current ->
                    overlay.setMessage(
                        current,
                        (position - viewModel.startViewerIndex + (startMessage.position - 1)).mod(startMessage.totalCount.coerceAtLeast(1)),
                        startMessage.totalCount
                    )
                    // Reaching either end of the loaded list asks for more photos in that
                    // direction while the view model says more exist.
                    if (position == 0 && viewModel.shouldLoadOldPhotos) {
                        viewModel.loadPrevPhotos(position, current._id)
                    } else if (position == list.lastIndex && viewModel.shouldLoadNewPhotos) {
                        viewModel.loadNextPhotos(current._id)
                    }
                }
            }
            .withDismissListener {
                // Both the guard and the reference are reset whenever the viewer closes.
                imageMessageClicked = false
                imageViewer = null
            }
            .show()
            .apply { setSecure(roomModel?.safeChat ?: 0) }
        // The overlay's back, delete and reply actions close the viewer through this listener.
        setListenersForPhotoOverlayView(overlay, object : OnDismissListener {
            override fun onDismiss() {
                imageViewer?.dismiss()
                imageMessageClicked = false
            }
        })
    }

    /**
     * Shared by the photo viewer and the video player. Each passes the dismiss action for its own
     * host.
     */
    private fun setListenersForPhotoOverlayView(overlay: PhotoOverlayView, onDismissListener: OnDismissListener) {
        overlay.setOnReplyMessageClickedListener(object : PhotoOverlayView.OnReplyClickListener {
            override fun onClicked(message: Message?) {
                message?.let {
                    // The viewer is closed before the reply starts, so the input panel is visible.
                    onDismissListener.onDismiss()
                    onReplyClicked(it)
                }
            }
        })
        overlay.setOnForwardMessageClickedListener(object : PhotoOverlayView.OnForwardClickListener {
            override fun onClicked(message: Message?) {
                message?.let { onForwardClicked(it) }
            }
        })
        overlay.setOnBackClickListener(PhotoOverlayDeleteClickListener(onDismissListener))
        overlay.setOnDeleteClickListener(PhotoOverlayDeleteListener(onDismissListener, this))
        overlay.setOnSaveToGalleryClickListener(object : PhotoOverlayView.OnSaveToGalleryClickListener {
            override fun onClicked(message: Message?) {
                message?.let { onSaveMediaFileClicked(it) }
            }
        })
    }

    private fun showVideo(videoPath: String, message: Message) {
        // The id is kept so onMessageDeleted can close the player if its message is deleted.
        videoMessageId = message._id
        videoPlayerDialog = VideoPlayerDialog.newInstance(videoPath, message, roomModel?.safeChat ?: 0).also { dialog ->
            dialog.setListener(object : VideoPlayerListener {
                override fun onBuildOverlay(context: Context, message: Message): View {
                    return PhotoOverlayView(
                        ContextThemeWrapper(context, R.style.VideoPlayerDialogTheme),
                        chatType,
                        roomModel?.isChannel() == true,
                        userStatusInRoom,
                        roomModel?.safeChat == 1,
                        null
                    ).apply {
                        // The video overlay has no bottom bar and always shows index 0 of 1.
                        hideBottomBar()
                        setMessage(message, 0, 1)
                    }
                }

                override fun onRequestDownload(message: Message) {
                    // Downloads requested from the player pass true as the second argument.
                    viewModel.downloadFile(message, true)
                }

                // Maps the view model's progress to the player's own type, matched by local id.
                override fun progressSource(): LiveData<List<VideoPlayerDialog.DownloadProgress>> =
                    viewModel.progressLiveData.map { list ->
                        list.map { progress -> VideoPlayerDialog.DownloadProgress(progress.localId, progress.progress) }
                    }

                override fun onOverlayAttached(overlay: View, message: Message, dialog: VideoPlayerDialog) {
                    (overlay as? PhotoOverlayView)?.let { setListenersForPhotoOverlayView(it, VideoPlayerDismissListener(dialog)) }
                }

                // Both references are cleared when the player closes, so a later deletion finds
                // nothing to close.
                override fun onDialogClosed(dialog: VideoPlayerDialog) {
                    videoPlayerDialog = null
                    videoMessageId = null
                }
            })
            dialog.show(supportFragmentManager, "video_player")
        }
    }

    // =======================================================================================
    // Pinned messages

    private fun updatePinnedBar() {
        // With no pins, the whole pinned area hides and nothing else is updated.
        val pinned = viewModel.pinnedShortListLiveData.value ?: emptyList()
        binding.llPinnedToolbar.isVisible = pinned.isNotEmpty()
        binding.llPinnedMessage.isVisible = pinned.isNotEmpty()
        binding.ibPinnedList.isVisible = pinned.isNotEmpty()
        if (pinned.isEmpty()) return
        // The bar starts at the last entry of the short list.
        val current = pinned.last()
        binding.tvPinnedMessageTitle.text =
            resources.getQuantityString(R.plurals.pinned_messages_amount, pinned.size, pinned.size)
        binding.tvPinnedMessageText.text = current.message ?: ""
        val entries = listOf(binding.vPinnedEntry1, binding.vPinnedEntry2, binding.vPinnedEntry3, binding.vPinnedEntry4, binding.vPinnedEntry5)
        // Up to five marks show the number of pins. With one pin none show, and with three the
        // first three show.
        entries.forEachIndexed { index, view -> view.isVisible = pinned.size > 1 && index < pinned.size }
        binding.ivPinMiniature.isVisible = current.file != null
        // The adapter gets the pinned list so its items can reflect it.
        adapter.notifyChangedMessageShortList(pinned)
    }

    /**
     * Index of the pinned entry shown after the last tap, -1 before the first tap.
     */
    private var pinnedIndex = -1

    private fun onPinnedBarClicked() {
        val pinned = viewModel.pinnedShortListLiveData.value ?: return
        if (pinned.isEmpty()) return
        // Walks backward and wraps around. With 3 pins, taps go 2, 1, 0, 2 and so on.
        pinnedIndex = if (pinnedIndex <= 0) pinned.lastIndex else pinnedIndex - 1
        val entry = pinned[pinnedIndex]
        binding.tvPinnedMessageText.text = entry.message ?: ""
        viewModel.goToMessage(entry.id)
    }

    private fun openPinnedList() {
        // The result comes back through pinnedLauncher.
        pinnedLauncher.launch(ChatPinnedActivity.newIntent(this, chatType, chatId, userModel, roomModel, groupModel))
    }

    // =======================================================================================
    // Search in the chat

    private fun initSearch() {
        // Picking a member in either way sets the search's sender filter.
        searchUsersAdapter = UsersAdapter(
            "none",
            { user -> selectSearchUser(user) },
            { user -> selectSearchUser(user) },
            false,
            true
        )
        binding.rvParticipants.layoutManager = LinearLayoutManager(this)
        binding.rvParticipants.adapter = searchUsersAdapter
        if (chatType == 3 || chatType == 6) {
            // Member paging in the picker follows the filter field. An empty query loads the next
            // member page, and any other text pages the member search.
            binding.rvParticipants.pagingScroll {
                val query = binding.etSearchUser.text.toString().trim()
                if (query.isEmpty()) viewModel.nextMembersPage() else viewModel.nextSearchMembersPage(query)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The job runs while the screen is started and starts again on each return.
                SearchDebounceJob(this@ChatActivity).run()
            }
        }
        binding.etSearchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Pressing search on the keyboard runs the search and hides the keyboard.
                executeSearch()
                hideKeyboard(binding.etSearchText)
                true
            } else false
        }
        // The first press clears the text, and a press on an empty field closes the search.
        binding.ibClose.setOnClickListener {
            if (binding.etSearchText.text.isNotEmpty()) binding.etSearchText.text.clear() else closeSearch()
        }
        // Up moves to the next index and down to the previous one, and neither moves past the
        // list's ends.
        binding.ibSearchResultUp.setOnClickListener { moveSearchResult(1) }
        binding.ibSearchResultDown.setOnClickListener { moveSearchResult(-1) }
        binding.tvSearchShowAs.setOnClickListener { openSearchList() }
        // The sender filter is hidden where only one other sender exists or none: private chats
        // and saved messages.
        binding.ibSearchFilterUser.isVisible = chatType != 1 && chatType != 4
        binding.ibSearchFilterUser.setOnClickListener { toggleSearchUsers() }
        binding.tvSearchUser.setOnClickListener { toggleSearchUsers() }
        // A chosen date range is stored in the filters and searched at once.
        binding.ibSearchFilterCalendar.setOnClickListener {
            DateRangePickerDelegate(supportFragmentManager).show(onRangeSelected = { from, to ->
                viewModel.searchFiltersManager.setDateRange(from, to)
                executeSearch()
            })
        }
    }

    private fun startSearch(text: String, isTag: Boolean) {
        // Every search starts with no filters. A tag search and a text search set different modes.
        viewModel.searchFiltersManager.clearAll()
        if (isTag) viewModel.searchModeManager.setTagSearchMode() else viewModel.searchModeManager.searchMode()
        binding.rlToolbarSearch.visibility = View.VISIBLE
        binding.toolbar.visibility = View.INVISIBLE
        binding.rlSearchResult.visibility = View.VISIBLE
        binding.inputPanelContainer.visibility = View.GONE
        binding.etSearchText.setText(text)
        binding.etSearchText.requestFocus()
        // Text given by the caller, such as a hashtag, searches at once. An empty start waits for
        // typing.
        if (text.isNotEmpty()) executeSearch() else showKeyboard(binding.etSearchText)
        showSearchResult()
    }

    private fun closeSearch() {
        // Ends the search mode and drops its filters and results before the normal toolbar comes
        // back.
        viewModel.searchModeManager.completeSearchMode()
        viewModel.searchFiltersManager.clearAll()
        searchFilterUser = null
        searchResults = emptyList()
        searchPosition = -1
        // Removes the highlight left on the last result.
        adapter.removeSelectionForScrolledMessage()
        binding.rlToolbarSearch.visibility = View.GONE
        binding.rlSearchResult.visibility = View.GONE
        binding.rvParticipants.visibility = View.GONE
        binding.toolbar.visibility = View.VISIBLE
        hideKeyboard(binding.etSearchText)
        // The panel comes back only if the other rules allow it.
        updateInputAvailability()
    }

    private fun executeSearch() {
        val text = binding.etSearchText.text.toString()
        // Runs with text or with a filter alone. A date range with empty text still searches, but
        // blank text with no filter does nothing.
        if (text.isBlank() && !viewModel.searchFiltersManager.hasFilter()) return
        binding.loadingMessages.visibility = View.VISIBLE
        val range = viewModel.searchFiltersManager.getDateRange()
        // Always asks for the first page, offset 0, of SEARCH_PAGE_SIZE results.
        viewModel.searchInChat(chatId, text, searchFilterUser?._id, range?.first, range?.second, SEARCH_PAGE_SIZE, 0)
    }

    private fun showSearchResult() {
        binding.tvSearchResultText.text = when {
            // For example, three results at position 0 show "1 / 3". No results with text typed
            // shows the empty message, and with no text shows nothing.
            searchPosition < 0 && binding.etSearchText.text.isNotEmpty() -> getString(R.string.search_results_empty)
            searchPosition < 0 -> ""
            else -> "${searchPosition + 1} / ${searchResults.size}"
        }
        // Up is enabled while a further result exists. With 3 results, position 1 has up on,
        // position 2 has it off, and down is on at any position above 0.
        binding.ibSearchResultUp.isEnabled = searchPosition in 0 until searchResults.lastIndex
        binding.ibSearchResultDown.isEnabled = searchPosition > 0
        // Each shown result is also scrolled to in the list.
        searchResults.getOrNull(searchPosition)?.let { viewModel.goToMessage(it._id) }
    }

    private fun moveSearchResult(step: Int) {
        // A step outside the results is ignored and the shown result stays.
        val next = searchPosition + step
        if (next in searchResults.indices) {
            searchPosition = next
            showSearchResult()
        }
    }

    private fun openSearchList() {
        val range = viewModel.searchFiltersManager.getDateRange()
        // The full result list opens with the current text, sender, tag mode and date range, and
        // it can return a chosen message.
        searchLauncher.launch(
            ChatSearchActivity.newIntent(
                this,
                chatType,
                chatId,
                userModel,
                roomModel,
                groupModel,
                ArrayList(viewModel.membersManager.getUsers()),
                searchFilterUser?._id ?: "",
                binding.etSearchText.text.toString(),
                viewModel.searchModeManager.isTagSearch().value == true,
                false,
                range?.first,
                range?.second
            )
        )
    }

    private fun toggleSearchUsers() {
        // Toggles between the text field and the member picker, and only one of them is visible.
        if (binding.rvParticipants.isVisible) {
            binding.rvParticipants.visibility = View.GONE
            binding.etSearchUser.visibility = View.GONE
            binding.etSearchText.visibility = View.VISIBLE
        } else {
            binding.rvParticipants.visibility = View.VISIBLE
            binding.etSearchUser.visibility = View.VISIBLE
            binding.etSearchText.visibility = View.GONE
            binding.etSearchUser.text.clear()
            // The picker starts unfiltered with the members the filter manager lists without
            // phones.
            searchUsersAdapter.submitList(viewModel.membersManager.getUsersWithoutPhones(""))
            binding.etSearchUser.requestFocus()
        }
    }

    private fun selectSearchUser(user: UserModel) {
        // The user is stored both here and in the filter manager, and the search runs again at
        // once.
        searchFilterUser = user
        viewModel.searchFiltersManager.setUserFilter(user)
        binding.tvSearchUserPrefix.visibility = View.VISIBLE
        binding.tvSearchUser.visibility = View.VISIBLE
        binding.tvSearchUser.text = user.name
        binding.rvParticipants.visibility = View.GONE
        binding.etSearchUser.visibility = View.GONE
        binding.etSearchText.visibility = View.VISIBLE
        executeSearch()
    }

    // =======================================================================================
    // Events of the server

    private fun observeRxBusEvents() {
        // Room events are matched to this chat by id without the type prefix. Deletions are
        // checked for any chat against what is open in the viewers, the audio and the reply.
        compositeDisposable.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { event ->
                    when (event) {
                        is RoomUpdatedEvent -> if (Utils.compareRoomIdWithoutPrefix(event.roomID, chatId)) onRoomUpdated(event)
                        is MessageDeletedModel -> onMessageDeleted(event)
                        is RoomUsersChangedEvent -> if (Utils.compareRoomIdWithoutPrefix(event.roomID, chatId)) onRoomUsersChanged(event)
                    }
                })
        )
    }

    private fun onRoomUpdated(event: RoomUpdatedEvent) {
        val room = roomModel ?: return
        // The event updates roomModel in place, so the secure flag and the toolbar are read from
        // it afterward.
        room.handleUpdatedEvent(event)
        setSecureScreen(room.safeChat)
        setChatInfo()
    }

    private fun onRoomUsersChanged(event: RoomUsersChangedEvent) {
        val room = roomModel ?: return
        room.applyUsersChanged(event)
        // The role is computed again after the members change, because admin rights may have
        // moved.
        userStatusInRoom = room.userStatusInRoom()
        setChatInfo()
    }

    private fun onMessageDeleted(event: MessageDeletedModel) {
        // A player or viewer showing the deleted message is closed with a toast.
        videoPlayerDialog?.let { dialog ->
            if (event.messageID == videoMessageId) {
                dialog.dismiss()
                Toast.makeText(this, R.string.message_deleted, Toast.LENGTH_SHORT).show()
            }
        }
        imageViewer?.let { viewer ->
            val shown = viewModel.imageViewerState.value?.list?.getOrNull(viewer.currentPosition())
            if (shown?._id == event.messageID) {
                viewer.dismiss()
                Toast.makeText(this, R.string.message_deleted, Toast.LENGTH_SHORT).show()
            }
        }
        // Audio from the deleted message stops and releases.
        if (event.messageID == audioMessage?._id) {
            musicPlayable?.let { musicService?.stopPlaybackAndRelease(it) }
        }
        // A reply to the deleted message is dropped and its bar hidden.
        if (viewModel.messageActionManager.current.replyMessageId == event.messageID) {
            viewModel.messageActionManager.clearReplyId()
            applyActionState()
        }
    }

    // =======================================================================================
    // Audio messages

    private fun setupCurrentAudio() {
        binding.viewCurrentAudio.visibility = View.GONE
        // The bar's buttons act on the music service only while it is connected.
        binding.viewCurrentAudio.onPlayPauseClick = { musicService?.updatePlayPause(false) }
        binding.viewCurrentAudio.onCloseClick = { musicService?.stopPlaybackAndRelease(musicPlayable) }
        binding.viewCurrentAudio.onPlaybackSpeedClick = { musicService?.setNextPlaybackSpeed() }
    }

    private fun stopAudioPlayback() {
        // Pauses only when a track is playing now.
        if (musicService?.isTrackPlaying?.value == true) musicService?.updatePlayPause(true)
    }

    private fun initMusicService() {
        Intent(this, MusicService::class.java).also { intent ->
            startService(intent)
            bindService(intent, this, 0)
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Assumes the binder is MusicService's own MusicBinder, as the bindService call in
        // initMusicService implies.
        musicService = (service as MusicService.MusicBinder).getService()
        musicServiceIsBound = true
        musicService?.addListener(this)
        // Each collector runs only while the screen is started and starts again on return.
        // Together they keep the current-audio bar and the holders in step with the service.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { OnServiceConnectedSpeedJob(this@ChatActivity).run() } }
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, TrackDurationObserver(this@ChatActivity)) }
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, TrackPositionObserver(this@ChatActivity)) }
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, TrackMessageObserver(this@ChatActivity)) }
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, TrackPlayingObserver(this@ChatActivity)) }
        // A play tap made before the service was bound is replayed now.
        val message = audioMessage
        val invoker = musicPlayable
        if (message != null && invoker != null) {
            // The last argument is false only for type 8, the type onTrackCompleted treats as
            // voice messages.
            musicService?.playOrPause(message, invoker, musicStartPosition, message.type != 8)
        } else {
            // With no stored tap, the screen picks up whatever the service is already playing.
            syncWithMusicService()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // The service may be gone, so every reference is dropped and the next tap binds again.
        musicService?.removeListener(this)
        musicServiceIsBound = false
        musicService = null
    }

    private fun syncWithMusicService() {
        // Delayed 100 ms (SYNC_DELAY) to let the list lay out. findViewHolderForAdapterPosition
        // returns null for rows off screen, and then only audioMessage is updated.
        Handler(Looper.getMainLooper()).postDelayed({
            musicService?.getCurrentAudioTrack()?.let { track ->
                audioMessage = track.audioMessage
                val position = adapter.positionOf(track.audioMessage)
                val holder = binding.rvMessages.findViewHolderForAdapterPosition(position) as? AudioMessage
                holder?.invoker?.let {
                    musicPlayable = it
                    musicService?.updateInvoker(it)
                }
                holder?.restoreAudio(track)
            }
        }, SYNC_DELAY)
    }

    override fun onTrackCompleted(message: Message) {
        // A finished voice message goes on with the next one when it is a voice message too.
        Handler(Looper.getMainLooper()).postDelayed({
            // Only voice messages (type 8) chain, and only while the service is bound. The next
            // message must be a voice message too and a different one.
            if (message.type == 8 && musicServiceIsBound) {
                adapter.getNextMessage(message)?.let { next ->
                    if (next.type == 8 && next._id != message._id) {
                        val position = adapter.positionOf(next)
                        (binding.rvMessages.findViewHolderForAdapterPosition(position) as? AudioMessage)?.performPlayPauseClick()
                    }
                }
            }
        }, SYNC_DELAY)
    }

    override fun onPlayOrPauseClicked(message: Message?, invoker: MusicService.MusicPlayable?, startPosition: Int) {
        message ?: return
        invoker ?: return
        // The tap is stored first, so that when binding is still needed, onServiceConnected can
        // replay it.
        audioMessage = message
        musicPlayable = invoker
        musicStartPosition = startPosition
        if (!musicServiceIsBound) {
            initMusicService()
        } else {
            musicService?.playOrPause(message, invoker, startPosition, message.type != 8)
        }
    }

    override fun onInvokerUpdated(audioMessageId: String, invoker: MusicService.MusicPlayable?): Pair<Int, Long> {
        val service = musicService
        // Pair(-1, -1L) is returned when the service is not bound or another message is the
        // current track, so the holder has nothing to restore.
        return if (service != null && invoker != null && musicServiceIsBound && audioMessage?._id == audioMessageId) {
            service.updateInvoker(invoker)
        } else {
            Pair(-1, -1L)
        }
    }

    override fun onStopUpload(message: Message) {
        // Cancelling an upload also deletes the unsent message locally; false is passed as the
        // second argument.
        viewModel.uploadCancel(message)
        viewModel.deleteMessage(message, false)
    }

    override fun onStopDownloading(message: Message) {
        // A progress of 1..100 or an active download flag marks a transfer in flight. A message
        // still sending is left alone.
        if ((message.file?.progress ?: 0) in 1..100 || message.downloadingFile) {
            if (message.status != Message.STATUS_SENDING) viewModel.downloadCancel(message)
        }
    }

    override fun isCurrentAudioInPlayer(message: Message?): Boolean {
        return message != null && musicService?.isCurrentAudioInPlayer(message) == true
    }

    override fun isPlayingNow(messageId: String): Boolean = musicService?.isPlaying(messageId) ?: false

    override fun onPlayChanged(isPlaying: Boolean) = Unit

    override fun onProgressChanged(messageId: String, progress: Int) {
        // A seek on a holder changes the service's start position only for the current track.
        if (audioMessage?._id == messageId) musicService?.changeStartPosition(progress)
    }

    override fun onFileNotFound(message: Message) {
        rxPermissions.requestNotEmpty(*storagePermissions())
            .subscribeBy(onNext = { granted ->
                if (granted) {
                    // A voice message is read again from the view model's list so the download
                    // uses its newest copy. Only non-voice files pass true as the second argument.
                    val toDownload = if (message.type == 8) viewModel.getMessageById(message._id) ?: message else message
                    viewModel.downloadFile(toDownload, !toDownload.isVoiceMessage())
                }
            })
    }

    companion object {
        /**
         * TYPING_TIMEOUT is the quiet time after which typing ends. The delays are in ms, and
         * SEARCH_PAGE_SIZE is the number of search results per request.
         */
        private const val TYPING_TIMEOUT = 5000L
        private const val WAVEFORM_UPDATE_DELAY = 50L
        private const val SYNC_DELAY = 100L
        private const val SEARCH_PAGE_SIZE = 20

        /** A location opened from a message is shown, not picked to be sent. */
        private const val VIEW_LOCATION_SUFFIX = "#view"

        /** Type of the chat shown last; message holders read it while they bind. */
        @get:JvmName("currentChatType")
        @set:JvmName("setCurrentChatType")
        var chatType: Int = 1

        /**
         * The JvmName renames the property's getter to currentChatType, so this gives Java and
         * Kotlin callers a getChatType() as well.
         */
        fun getChatType(): Int = chatType

        /** True while the attachments menu of a chat is open. */
        var attachmentsOpened = false

        /** Type of a chat from the prefix of its id ("3-…" is a room). */
        private fun chatTypeOf(roomId: String?): Int {
            // Reads the digit before a '-' at index 1, so "3-abc" gives 3 and "6-xyz" gives 6.
            // Null, a one-character id, no dash there, or a non-digit first character all give 1.
            return roomId?.takeIf { it.length > 1 && it[1] == '-' }?.get(0)?.digitToIntOrNull() ?: 1
        }

        fun newIntentWithUser(context: Context, user: UserModel): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                // A private chat's id comes from both user ids, so either side gets the same room.
                putExtra("roomId", Utils.generateRoomIdWithMe(user._id, UserSingleton.getInstance().user._id))
                putExtra("chatType", 1)
                putExtra("userid", user._id)
                // The cast picks the Parcelable overload of putExtra, which getArguments reads
                // back with parcelableExtra.
                putExtra("recent", user as Parcelable)
            }
        }

        fun newIntentWithRoom(context: Context, room: RoomModel): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                putExtra("roomId", Utils.generateRoomIdWithRoom(room))
                // Notification rooms keep type 5, and every other room opens as 3.
                putExtra("chatType", if (room.chatType == 5) 5 else 3)
                putExtra("recent", room as Parcelable)
            }
        }

        fun newIntentWithGroup(context: Context, group: GroupModel): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                putExtra("roomId", Utils.generateRoomIdWithGroup(group))
                putExtra("chatType", 2)
                putExtra("recent", group as Parcelable)
            }
        }

        /**
         * A chat known only by its id; its details come from the server.
         */
        fun newIntentWithRoomId(context: Context, roomId: String): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                putExtra("roomId", roomId)
                // The type comes from the id's prefix, and the models are loaded by the screen
                // itself.
                putExtra("chatType", chatTypeOf(roomId))
            }
        }

        /**
         * Opens the chat of a recent entry, optionally at a message. A thread opens with its
         * parent room and the thread's own room id.
         */
        fun newIntentWithRecentModel(
            context: Context,
            recent: RecentModel,
            messageId: String?,
            parentRoom: RoomModel? = null,
            threadRoomId: String? = null,
            isStartByNotify: Boolean = false
        ): Intent {
            // A thread gets its own id and type 6, while the entry's room, or else the parent
            // room, supplies the model.
            val roomId = threadRoomId ?: Utils.generateRoomIdWithRecentModel(recent)
            val type = if (threadRoomId != null) 6 else recent.chatType
            return Intent(context, ChatActivity::class.java).apply {
                putExtra("roomId", roomId)
                putExtra("chatType", type)
                // messageId may be null, which leaves nothing to scroll to.
                putExtra("messageId", messageId)
                putExtra("isStartByNotify", isStartByNotify)
                when (type) {
                    1 -> recent.user?.let {
                        putExtra("userid", it._id)
                        putExtra("recent", it as Parcelable)
                    }

                    2 -> recent.group?.let { putExtra("recent", it as Parcelable) }
                    3, 5, 6 -> (recent.room ?: parentRoom)?.let { putExtra("recent", it as Parcelable) }
                }
                // Any parentRoom passed in goes into the intent, and getArguments reads it for
                // types 3, 5 and 6.
                parentRoom?.let { putExtra("parentRoom", it as Parcelable) }
            }
        }

        /**
         * Opens a message found by search and keeps the query for highlighting.
         */
        fun newIntentWithSearchedMessage(context: Context, message: Message, query: String): Intent {
            // A message without a roomID gives "", which chatTypeOf turns into type 1.
            val roomId = message.roomID ?: ""
            val type = chatTypeOf(roomId)
            return Intent(context, ChatActivity::class.java).apply {
                putExtra("roomId", roomId)
                putExtra("chatType", type)
                putExtra("messageId", message._id)
                putExtra("wasIntentWithMessage", true)
                putExtra("searchQuery", query)
                when (type) {
                    1 -> {
                        // In a private chat the other side is the target when this user sent the
                        // message, and the sender otherwise.
                        val other = if (message.userID == UserSingleton.getInstance().user._id) message.userModelTarget else message.user
                        other?.let {
                            putExtra("userid", it._id)
                            putExtra("recent", it as Parcelable)
                        }
                    }

                    2 -> message.group?.let { putExtra("recent", it as Parcelable) }
                    3, 5, 6 -> message.room?.let { putExtra("recent", it as Parcelable) }
                }
            }
        }

        /**
         * A user target opens the private chat, a room target the room, and anything else saved
         * messages.
         */
        private fun intentWithUserRoomModel(context: Context, target: UserRoomModel): Intent {
            return when {
                target.userModel != null -> newIntentWithUser(context, target.userModel)
                target.roomModel != null -> newIntentWithRoom(context, target.roomModel)
                else -> newIntentWithRoomId(context, Utils.generateFavoritesId())
            }
        }

        /**
         * Opens the chat with messages set to be forwarded there.
         */
        fun newIntentWithRecentModelToForward(
            context: Context,
            target: UserRoomModel,
            messages: ArrayList<Message>?,
            forwardMessages: ArrayList<MessageToForwardVO>?
        ): Intent {
            // Raw messages are converted first, and the already-converted ones follow them in the
            // list.
            val list = ArrayList<MessageToForwardVO>()
            messages?.forEach { list.add(it.toMessageToForwardVO()) }
            forwardMessages?.let { list.addAll(it) }
            return intentWithUserRoomModel(context, target).apply {
                putParcelableArrayListExtra("FORWARD_MESSAGES", list)
            }
        }

        /**
         * Opens the first chosen chat and sends the user there as a contact.
         */
        fun newIntentForwardWithUserModel(context: Context, targets: ArrayList<UserRoomModel>, user: UserModel): Intent {
            // With no targets, an empty UserRoomModel leads to saved messages.
            val target = targets.firstOrNull() ?: UserRoomModel(savedMessagesModel = null)
            return intentWithUserRoomModel(context, target).apply {
                putExtra("SHARE_USER", user as Parcelable)
            }
        }

        /**
         * Opens the chat and sends a message the share screen prepared. fileType says what a
         * file is: 1 audio, 2 video, 4 image, 0 other.
         */
        fun newIntentWithRecentModelAndMessage(
            context: Context,
            target: UserRoomModel,
            message: Message,
            fileType: Int = 0,
            withOriginalName: Boolean = false
        ): Intent {
            return intentWithUserRoomModel(context, target).apply {
                putExtra("SHARED_MESSAGE", message as Parcelable)
                // The file type is read back in sendSharedMessage, which maps it to a
                // FileAttachment type.
                putExtra("SHARED_FILE_TYPE", fileType)
                putExtra("SHARED_WITH_ORIGINAL_NAME", withOriginalName)
            }
        }

        /**
         * Opens the chat and sends the shared files, the text going with the first.
         */
        fun newIntentWithAttachments(
            context: Context,
            target: UserRoomModel,
            attachments: ArrayList<FileAttachment>,
            text: String?
        ): Intent {
            return intentWithUserRoomModel(context, target).apply {
                // handleIntentPayload sends these one by one, with the text on the first.
                putParcelableArrayListExtra("ATTACHMENTS", attachments)
                putExtra("TEXT_ATTACHMENTS", text)
            }
        }
    }
}
