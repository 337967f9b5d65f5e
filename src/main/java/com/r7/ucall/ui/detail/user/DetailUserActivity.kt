/*
 * Shows the profile screen for one user passed in the launching Intent: avatar, name, mood and
 * online status, a list of profile attributes, the extension number, a mute switch, an attachments
 * entry and a searchable list of chats shared with that user, plus an overflow popup for call,
 * chat, pin, delete and forward. onCreate reads the UserModel extra and finishes at once if it is
 * missing; otherwise it wires the views and starts LiveData observers on DetailUserViewModel. Each
 * onResume resubscribes to RxBus and reloads attachment counts and shared chats. Server data from
 * getUserDetails replaces userModel and re-renders the attributes, while RxBus events patch the
 * user, the mute switch and chat rows in place. The popup's call item changes its text and action
 * according to CallEngine's call summary for this user.
 */
package com.r7.ucall.ui.detail.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.r7.ucall.R
import com.r7.ucall.contracts.ForwardToContract
import com.r7.ucall.databinding.ActivityUserDetailBinding
import com.r7.ucall.models.Manager
import com.r7.ucall.models.MuteRecentModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserAttributeModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.contracts.ForwardTo
import com.r7.ucall.models.events.GuestsDetectedEvent
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.NetworkConnectivityChanged
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.PinnedFailed
import com.r7.ucall.models.events.RoomCreatedEvent
import com.r7.ucall.models.events.RoomDeletedEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.SocketErrorEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.socket_models.HistoryNotificationsModel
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
import com.r7.ucall.ui.detail.room.DetailRoomActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.recent.adapter.RecentsAdapter
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.mood_status.GetMoodFromDtoUseCase
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.AttributeAdapter
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.setTitleColorAttr
import com.r7.ucall.utils.extensions.setSecure
import com.r7.ucall.utils.extensions.showLoading
import com.r7.ucall.utils.gson.Field
import com.r7.ucall.widget.dialogs.CopyDialog
import com.r7.ucall.widget.dialogs.ExitFromChatDialog
import com.r7.ucall.widget.dialogs.ExtensionNumberActionDialog
import com.r7.ucall.widget.dialogs.UserActionsDialog
import com.stfalcon.imageviewer.StfalconImageViewer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.Date
import java.util.Locale

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

/**
 * Everything below the user check in onCreate, including the receiver registration and the
 * LiveData observers, runs only when a UserModel was passed under "USER".
 */
class DetailUserActivity : BaseActivity() {

    /**
     * One receiver instance is registered under four filters in onCreate and only logs the action
     * it gets; the single unregisterReceiver call in onDestroy removes it from all four.
     */
    private var mForegroundServiceReceiver: ForegroundServiceReceiver = ForegroundServiceReceiver()

    private lateinit var binding: ActivityUserDetailBinding

    /**
     * Assigned in initRecycler; handleRoomUpdate and handleGuestsDetected edit its currentList
     * items in place and then call notifyItemChanged.
     */
    private lateinit var adapter: ChatsAdapter

    private val viewModel: DetailUserViewModel by viewModels()

    /**
     * Holds the RxBus subscription; it is cleared at the start of every onResume before
     * resubscribing, so only one subscription is live at a time, and cleared again in onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Starts as the Intent extra and is replaced by the server copy in the user-details observer
     * in loadRecentModel; most event handlers compare its _id with the event's id to decide
     * whether the event concerns this screen.
     */
    private var userModel: UserModel? = null

    /**
     * Non-null only while the full-screen avatar viewer is open: its dismiss listener sets it back
     * to null, and the overlay's back button closes the viewer through this reference.
     */
    var imageViewer: StfalconImageViewer<String>? = null

    /**
     * Guards against opening a second popup while one is on screen: showPopupRoom sets it after
     * show and the popup's dismiss listener clears it.
     */
    private var popupClicked = false

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires; whatever result comes back from the forward screen, this
     * screen finishes.
     */
    private val forwardResultLauncher: ActivityResultLauncher<ForwardTo> =
        registerForActivityResult(ForwardToContract()) {
            finish()
        }

    /**
     * Assigned only when recentModelLiveData emits a non-null model; showPopupRoom checks
     * isInitialized and hides the pin and delete items otherwise, and those are the only items
     * whose handlers read it.
     */
    lateinit var recentModel: RecentModel

    /**
     * Kept as the inverse of the switch state, because the switch is checked when the chat is not
     * muted; every place that sets the switch updates this field right after.
     */
    private var isMuted = false

    /**
     * Read from the "chatId" extra and passed with !! to the attachments and recent-model
     * requests, so a launch must always supply it; both factory methods take it as a non-null
     * String.
     */
    private var chatId: String? = null

    companion object {
        private const val TAG = "[DetailUserActivity]"

        /**
         * The extra keys "USER" and "chatId" must match the keys read in onCreate;
         * onManagerClicked also uses this factory to open a manager's profile on top of this one.
         */
        fun newIntent(context: Context, userModel: UserModel, chatId: String): Intent =
            Intent(context, DetailUserActivity::class.java).apply {
                this.putExtra("USER", userModel)
                this.putExtra("chatId", chatId)
            }

        /**
         * Same extras as newIntent plus a "lastSeen" string.
         */
        fun newIntentBeforeStartMessaging(
            context: Context, userModel: UserModel, chatId: String, lastSeen: String
        ): Intent = Intent(context, DetailUserActivity::class.java).apply {
            this.putExtra("USER", userModel)
            this.putExtra("chatId", chatId)
            this.putExtra("lastSeen", lastSeen)
        }
    }

    /**
     * Inner class so it can reach the activity's TAG; it takes no action beyond logging.
     */
    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "ForegroundServiceReceiver --> ${intent?.action}")
        }

    }

    /**
     * The call order matters: viewModel.init must run before any other view-model call, and
     * setOnClickListeners only touches binding so it can run before the user extra is read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        // FLAG_SECURE stops screenshots and screen recording of this window while the
        // secure-screen setting is on; it is set before setContentView so the first frame is
        // already covered.
        if (ApplicationSettings.GetSecureScreen()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        binding = ActivityUserDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.init(kodein)

        setOnClickListeners()
        // On API 33 and above the typed getParcelableExtra is used; older versions use the untyped
        // overload with a safe cast, so an extra of another type also becomes null and takes the
        // finish path.
        userModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("USER", UserModel::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("USER") as? UserModel
        }
        if (userModel == null) {
            finish()
        } else {
            // Seeds the view model's call-status flags from the passed-in model before server
            // details arrive; showCallStatus is stored as an Int where only 1 means true.
            userModel?.showCallStatus?.let { viewModel.setShowCallStatus(it == 1) }
            userModel?.inCall?.let { viewModel.setInCallStatus(it) }
            chatId = intent.getStringExtra("chatId")
            // Both this observer and the user-details observer in loadRecentModel can render the
            // extension number; whichever of the two arrives last renders it with the newest user
            // and application data.
            observeApplicationInfo()
            initRecycler()
            initNestedScroll()
            initTouchListeners()
            // The layout manager is set before setUserAttributes assigns the first
            // AttributeAdapter.
            binding.rvAttributes.layoutManager = LinearLayoutManager(this)
            // First render from the Intent's model; it runs again when server details or attribute
            // updates arrive.
            setUserAttributes()
            loadRecentModel()
            observeErrorResponse()
            observeMoodState()
            setOnTextChangedListeners()

            // Observer for keyboard visibility event
            KeyboardVisibilityEvent.setEventListener(this) { isOpen ->
                binding.etSearch.isCursorVisible = isOpen
                Handler(Looper.getMainLooper()).post {
                    binding.content.smoothScrollTo(0, binding.rlChats.top)
                }
            }
            // All four filters go to the same receiver, which only logs the action it receives.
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
            // запрос о состоянии конференции
            LocalBroadcastManager.getInstance(this).registerReceiver(
                mForegroundServiceReceiver,
                IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE)
            )
        }
    }

    /**
     * Called for both paths of onCreate, including the one that finished early without registering
     * the receiver.
     */
    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()
        viewModel.destroy()
        compositeDisposable.clear()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mForegroundServiceReceiver)
    }

    /**
     * Clearing first means each resume replaces the RxBus subscription instead of adding another;
     * the subscription is not cleared on pause, so events still arrive while the screen is in the
     * background until the next resume or destroy.
     */
    override fun onResume() {
        super.onResume()
        compositeDisposable.clear()
        observeRxBusEvents()
        // Re-requests attachment counts and the shared-chat list each time the screen returns to
        // the foreground, so changes made in other screens show up.
        getAttachments()
    }

    /**
     * ChatsAdapter takes two callbacks, one for tapping a row and one for its "more" button; both
     * copy the row into a fresh RoomModel field by field because ChatActivity and
     * DetailRoomActivity take a RoomModel, so a new room field must be added to both copies.
     */
    private fun initRecycler() {
        adapter = ChatsAdapter(
            { // Open
                val roomModel = RoomModel()
                roomModel._id = it._id
                roomModel.avatar = it.avatar
                roomModel.name = it.name

                roomModel.created = it.created
                roomModel.color = it.color
                roomModel.owner = it.owner
                roomModel.usersCount = it.usersCount
                roomModel.users = it.users
                roomModel.readOnly = it.isReadOnly
                roomModel.supportedCallTypes = it.supportedCallTypes
                roomModel.guestMessageAccessForbidden = it.guestMessageAccessForbidden
                roomModel.safeChat = it.safeChat
                roomModel.mobileOnlyMessageAccess = it.mobileOnlyMessageAccess
                roomModel.hasGuests = it.hasGuests

                val intent = ChatActivity.newIntentWithRoom(this, roomModel)
                // FLAG_ACTIVITY_NEW_TASK is added to the chat intent; the task it lands in depends
                // on ChatActivity's launch settings.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            },
            {
                // More
                val roomModel = RoomModel()
                roomModel._id = it._id
                roomModel.avatar = it.avatar
                roomModel.name = it.name

                roomModel.created = it.created
                roomModel.color = it.color
                roomModel.owner = it.owner
                roomModel.usersCount = it.usersCount
                roomModel.users = it.users
                roomModel.readOnly = it.isReadOnly
                roomModel.supportedCallTypes = it.supportedCallTypes
                roomModel.safeChat = it.safeChat
                roomModel.mobileOnlyMessageAccess = it.mobileOnlyMessageAccess
                roomModel.guestMessageAccessForbidden = it.guestMessageAccessForbidden
                roomModel.hasGuests = it.hasGuests

                val readOnly = roomModel.readOnly
                // The dialog reports an action code; only 1, 3 and 4 are handled and any other
                // code does nothing here.
                UserActionsDialog.newInstance(
                    onClickListener = { action ->
                        when (action) {
                            1 -> { // Call
                                // Passes the room and no user, so the call goes through the same
                                // conference-rate check as a call started from the popup.
                                onCallClickedDialog(roomModel, null)
                            }

                            3 -> { // Go
                                val intent = ChatActivity.newIntentWithRoom(this, roomModel)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }

                            4 -> { // Info
                                // The second argument is the row's roomID, taken from the chat row
                                // rather than from the copied RoomModel.
                                startActivity(
                                    DetailRoomActivity.newIntent(
                                        this,
                                        roomModel,
                                        it.roomID
                                    )
                                )
                            }

                        }
                    },
                ).show(this@DetailUserActivity.supportFragmentManager, null)
            })

        binding.rvChats.layoutManager = LinearLayoutManager(this)
        binding.rvChats.adapter = adapter
    }

    /**
     * canScrollVertically(-1) is true when there is content above the visible area, so the divider
     * appears only once the page has been scrolled down from the top.
     */
    private fun initNestedScroll() {
        binding.content.setOnScrollChangeListener { v, _, _, _, _ ->
            binding.divider.visibility = if (v.canScrollVertically(-1)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Both listeners hide the keyboard and return false, so the touch is not consumed and
     * scrolling and taps on rows still work.
     */
    private fun initTouchListeners() {
        binding.content.setOnTouchListener { _, _ ->
            hideKeyboard(this)
            false
        }
        binding.rvChats.setOnTouchListener { _, _ ->
            hideKeyboard(this)
            false
        }
    }

    /**
     * Each emission replaces the click listener on the attachments row, so AttachmentsActivity
     * always receives the latest counts object.
     */
    private fun getAttachments() {
        viewModel.getAttachmentsCount(chatId!!).observe(this) {
            if (it != null) {
                binding.rlAttachements.setOnClickListener { _ ->
                    startActivity(
                        AttachmentsActivity.newInstance(
                            this,
                            chatId!!,
                            userModel?._id ?: "",
                            userModel?.name ?: "",
                            roomModel = null,
                            which = 0,
                            attachmentsCount = it,
                            user = userModel
                        )
                    )
                }
                // The section counts as empty only when all seven counters are zero; a single
                // photo, for example, makes isEmpty false and the row visible.
                var isEmpty = it.audioCount == 0
                        && it.photoCount == 0
                        && it.filesCount == 0
                        && it.videoCount == 0
                        && it.linkCount == 0
                        && it.r7DocsCount == 0
                        && it.voiceMessageCount == 0

                // When the counts are all zero and there is no internet, local files decide
                // instead: with attachments stored on the device isEmpty becomes false and the row
                // stays visible, without them the row is hidden. With a connection, all-zero
                // counts hide the row.
                if (isEmpty) {
                    if (!NetworkConnectivityManager.IsInternetActive()) {
                        // If chatId is null the lambda returns early and the row keeps its current
                        // visibility.
                        val isAttachmentsOnDevice = chatId?.let { it1 ->
                            viewModel.isLocalAttachments(
                                it1
                            )
                        } ?: return@observe
                        isEmpty = !isAttachmentsOnDevice
                    }
                }
                binding.rlAttachements.setVisibility(if (isEmpty) View.GONE else View.VISIBLE)
            }
        }
        // The list arrives through viewModel.sharedChats, which observeSharedChats watches.
        viewModel.getChats(userModel?._id!!)
        observeSharedChats()
    }

    /**
     * Removing old observers first keeps one observer on sharedChats even though getAttachments,
     * and so this method, runs on every resume.
     */
    private fun observeSharedChats() {
        viewModel.sharedChats.removeObservers(this)
        viewModel.sharedChats.observe(this) { chats ->
            if (chats != null) {
                // A non-empty list shows the header and fills the adapter, then chatsFilter
                // reapplies any typed search text so a refresh does not drop the current filter;
                // an empty list hides both the header and the list, and null emissions change
                // nothing.
                if (chats.isNotEmpty()) {
                    binding.rlChats.setVisibility(View.VISIBLE)
                    adapter.updateList(chats)
                    chatsFilter()
                } else {
                    binding.rlChats.setVisibility(View.GONE)
                    binding.rvChats.setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Filters the last sharedChats value by a case-insensitive substring match on the chat name,
     * using Locale.ROOT so results do not depend on the device language; with empty search text it
     * leaves the full list set by the caller. Example: "Dev" matches a chat named "mobile dev".
     */
    private fun chatsFilter() {
        val filterText = binding.etSearch.text.toString()

        if (filterText.isNotEmpty() && filterText != "") {
            val filteredList = viewModel.sharedChats.value?.filter {
                it.name!!.lowercase(Locale.ROOT)
                    .contains(filterText.lowercase(Locale.ROOT))
            }

            if (filteredList != null) {
                adapter.updateList(filteredList)
            }
        }
    }

    /**
     * Every non-null application info emission renders the extension-number section again.
     */
    private fun observeApplicationInfo()  {
        viewModel.getApplicationInfo()
        viewModel.applicationInfo.observe(this) { applicationInfo ->
            if (applicationInfo != null) {
                getExtensionNumber()
            }
        }
    }

    /**
     * Copies userModel into a local val so the null check smart-casts; the method reads
     * applicationInfo.value with !!, which both callers guard by checking that it is non-null
     * first.
     */
    private fun getExtensionNumber() {
        val userModel = userModel
        if (userModel != null) {
            val extensionNumber = userModel.extensionNumber
            // Показываю информацию о внутреннем номере
            if (!extensionNumber.isNullOrEmpty()) {
                // When an extension exists the header shows it, and the section starts with
                // elevation 3 and the arrow turned 180 degrees; without one the whole section and
                // its details panel are hidden.
                binding.rlExtensionNumber.visibility = View.VISIBLE
                binding.tvExtensionNumberHeader.text = extensionNumber

                // The application phone number is passed through Utils.updatePhone and inserted
                // into the application_phone_number string resource.
                binding.tvSingleNumber.text = getString(R.string.application_phone_number,
                    Utils.updatePhone(viewModel.applicationInfo.value!!.applicationPhoneNumber))
                binding.rlExtensionNumber.elevation = 3F
                binding.ivArrowExtensionNumber.rotation = 180F

                binding.rlExtensionNumber.setOnClickListener {
                    // The rotation keeps growing, 180 to 360 to 540, which shows as alternating up
                    // and down; the elevation is computed after the visibility change, so it
                    // follows the panel's new state: 3 when shown, 0 when hidden.
                    binding.ivArrowExtensionNumber.rotation += 180F

                    binding.clExtensionNumber.visibility = if (binding.clExtensionNumber.isVisible) View.GONE else View.VISIBLE
                    binding.clExtensionNumber.elevation = if (binding.clExtensionNumber.isVisible) 3F else 0F
                }

                binding.ibExtensionNumberMore.setOnClickListener {
                    // The dialog gets the user's name, extension, the application phone number,
                    // whether the user's status counts as admin by Const.RoomUserStatus.isAdmin,
                    // an empty topic and null link values; its delete callback does nothing on
                    // this screen.
                    ExtensionNumberActionDialog().apply {
                        arguments = bundleOf(
                            Pair("ARG_INVITATION_BY", userModel.name),
                            Pair("ARG_EXTENSION_NUMBER", userModel.extensionNumber),
                            Pair("ARG_APPLICATION_PHONE_NUMBER", this@DetailUserActivity.viewModel.applicationInfo.value!!.applicationPhoneNumber),
                            Pair("ARG_USER_IS_ADMIN", Const.RoomUserStatus.isAdmin(userModel.status)),
                            Pair("ARG_TOPIC", ""),
                            Pair("ARG_LINK_URL", null),
                            Pair("ARG_LINK_DURATION", null)
                        )
                        onDeleteClick = {

                        }
                    }.show(supportFragmentManager, null)
                }
            } else {
                binding.rlExtensionNumber.visibility = View.GONE
                binding.clExtensionNumber.visibility = View.GONE
            }
        }
    }

    /**
     * Only afterTextChanged acts: non-empty text shows the clear button and filters the last
     * sharedChats value by case-insensitive name match, where a chat with a null name never
     * matches; empty text restores the full list and hides the clear button.
     */
    private fun setOnTextChangedListeners() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.let { it ->
                    if (it.toString().isNotEmpty()) {
                        binding.ibClear.visibility = View.VISIBLE
                    } else {
                        viewModel.sharedChats.value?.let { it1 -> adapter.updateList(it1) }
                        binding.ibClear.visibility = View.GONE
                    }
                    if (binding.etSearch.text.isNotEmpty()) {
                        if (binding.etSearch.text.toString() != "") {
                            viewModel.sharedChats.value?.filter { chatModel ->
                                chatModel.name?.lowercase(Locale.ROOT)
                                    ?.contains(it.toString().lowercase(Locale.ROOT)) ?: false
                            }?.let {
                                adapter.updateList(it)

                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Also called from onNetworkConnectivityChanged when the connection returns, so both requests
     * are repeated after going back online.
     */
    private fun loadRecentModel() {
        viewModel.getRecentModel(chatId!!)
        viewModel.recentModelLiveData.observe(this) {
            it?.let { model ->
                recentModel = model
                binding.rlNotifications.visibility = View.VISIBLE
                // isMuted == 0 means notifications are on, so the switch is checked; muteRecent
                // receives the new checked state. The listener is attached after isChecked is set.
                binding.scMuted.isChecked = model.isMuted == 0
                binding.scMuted.setOnCheckedChangeListener { _, isChecked: Boolean ->
                    viewModel.muteRecent(model, isChecked)
                }
                binding.pbMuteLoading.visibility = View.GONE
                binding.scMuted.visibility = View.VISIBLE
                isMuted = !binding.scMuted.isChecked
            }
        }
        // Pushes do-not-disturb, online status, mood and call-status flags from the server into
        // the view model, which drives observeMoodState; it then replaces userModel with this copy
        // and re-renders the attributes. The extension section is re-rendered here only when
        // application info already exists; otherwise the application-info observer does it once
        // that arrives.
        val userDetails = viewModel.getUserDetails(userModel?._id!!)
        userDetails.observe(this) {
            it?.let {
                val mood = it.mood
                val dnd = it.doNotDisturb
                val online = it.onlineStatus
                LogCS.d(TAG, "getUserDetails mood=$mood$dnd, online=$online")
                // Do-not-disturb is set before online status and mood, and observeMoodState
                // ignores states whose doNotDisturb is still null.
                viewModel.setDoNotDisturb(it.doNotDisturb)
                viewModel.setOnlineStatus(it.onlineStatus)
                mood?.let { viewModel.setMood(it) }
                it.showCallStatus?.let { viewModel.setShowCallStatus(it == 1) }
                it.inCall?.let { viewModel.setInCallStatus(it) }

                binding.divider2.visibility = View.VISIBLE
                binding.rlUserInfo.visibility = View.VISIBLE
                binding.tvLastSeen.text = GetStatusTextUseCase(this).execute(it)
                userModel = it
                setUserAttributes()
                if (viewModel.applicationInfo.value != null) {
                    getExtensionNumber()
                }
            }
        }

    }

    private fun observeErrorResponse() {
        viewModel.errorCodeLiveData.observe(this) {
        }
    }

    /**
     * Signs out through UserSingleton with the arguments false and true, then closes this screen;
     * it is reached from the RxBus handler for a single socket error code.
     */
    fun signOut() {
        UserSingleton.getInstance().signOut(this, false, true)
        finish()
    }

    private fun setOnClickListeners() {
        // Toggles the attributes list; the arrow rotation accumulates by 180 degrees per tap, as
        // in the extension section.
        binding.rlPrivateInfo.setOnClickListener {
            binding.rvAttributes.visibility =
                if (binding.rvAttributes.isVisible) View.GONE else View.VISIBLE
            binding.ivArrow1.rotation += 180
        }
        binding.ibClear.setOnClickListener {
            binding.etSearch.setText("")
            binding.etSearch.isCursorVisible = true
            showKeyboard(binding.etSearch)
        }
        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // A long press on the header opens a copy dialog for the name as currently displayed;
        // returning true consumes the long click so no normal click follows.
        binding.rlHeader.setOnLongClickListener {
            onNameLongClicked(binding.tvName.text.toString())
            true
        }

        // Toggles only the list; the header stays visible while chats exist.
        binding.rlChats.setOnClickListener {
            binding.rvChats.visibility =
                if (binding.rvChats.isVisible) View.GONE else View.VISIBLE
            binding.ivArrow3.rotation += 180
        }

        binding.ivAvatar.setOnClickListener {
            this@DetailUserActivity.showProfileAvatar()
        }

    }

    /**
     * Callers pass either a room (from a chat row) or a user (from the popup), never both. When
     * rate info arrives, showConferenceRateDialog gets the first chance; only if it reports that
     * nothing was shown does the call start directly through onCallClicked. Null rate info does
     * nothing.
     */
    private fun onCallClickedDialog(roomModel: RoomModel?, userModel: UserModel?) {
        viewModel.getConferenceRateInfo().observe(this) {
            if (it != null) {
                val shown = showConferenceRateDialog(
                    roomModel = roomModel,
                    userModel = userModel,
                    digitsPhone = null,
                    conferenceRateModel = it,
                    childFragmentManager = supportFragmentManager,
                    activity = this@DetailUserActivity,
                )
                if (!shown) {
                    onCallClicked(
                        roomModel = roomModel,
                        userModel = userModel,
                        digitsPhone = null,
                        activity = this@DetailUserActivity,
                        permissionChecker = permissionChecker
                    )
                }
            }
        }
    }

    private fun onNameLongClicked(text: String) {
        // The toast confirming the copy is shown from the dialog's callback.
        CopyDialog.newInstance(text) {
            Toast.makeText(
                this,
                getString(R.string.copied), Toast.LENGTH_SHORT
            ).show()
        }.show(supportFragmentManager, null)
    }

    /**
     * Emissions without a doNotDisturb value are skipped. The status line uses userModel with !!,
     * which holds because this observer is registered only after onCreate has confirmed the user
     * is present.
     */
    private fun observeMoodState() {
        viewModel.moodState.observe(this) {
            LogCS.d(TAG, "observeMoodStatus $it")
            if (it != null && it.doNotDisturb != null) {
                binding.tvLastSeen.text = GetStatusTextUseCase(this).execute(userModel!!)
                val dto = GetMoodFromDtoUseCase(this)
                    .execute(it.mood, it.onlineStatus, it.doNotDisturb!!, false, 0)
                if (dto != null) {
                    val statusText = dto.statusText
                    // Newlines are stripped so the combined status and mood text stays on one
                    // line.
                    val userStatusText = dto.userStatusText.replace("\n", "")
                    binding.textStatus.text = statusText + " " + userStatusText
                    // The status row is hidden when the mood type is "TYPE_ONLINE"; for any other
                    // type it shows the combined text.
                    binding.textStatus.visibility =
                        if (dto.userStatusType == "TYPE_ONLINE") View.GONE else View.VISIBLE
                } else {
                    binding.textStatus.visibility = View.GONE
                }
                binding.ivAvatar.moodUpdate(it)
            }
        }
    }

    /**
     * Events are delivered on the main thread, so every branch can touch views directly; types not
     * listed in the when are ignored.
     */
    private fun observeRxBusEvents() {
        compositeDisposable.add(RxBus.getInstance()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                when (it) {
                    is HistoryNotificationsModel -> {
                        val id = userModel?._id
                        LogCS.d(TAG, "event HistoryNotificationsModel $it, userId=$id")
                        // The room id is split on '-' and the first piece is dropped; the rest are
                        // treated as user ids. Example: "p-u1-u2" gives [u1, u2], so an event for
                        // that room updates the switch only when this screen shows u1 or u2. A
                        // null roomID gives an empty list and the event is ignored.
                        val splitted = if (it.roomID != null) {
                            it.roomID!!
                                .split('-')
                                .run { slice(1 until size) }
                        } else {
                            listOf()
                        }
                        if (splitted.isNotEmpty() && (id != null && splitted.contains(id))) {
                            // The listener is removed before isChecked is set, so this change,
                            // which came from the server, is not sent back through muteRecent; it
                            // is reattached only if a recent model has already loaded.
                            binding.scMuted.setOnCheckedChangeListener(null)
                            // "unmute" means notifications on, so the switch is checked; any other
                            // action value unchecks it.
                            binding.scMuted.isChecked = it.action == "unmute"
                            viewModel.recentModelLiveData.value?.let { model ->
                                binding.scMuted.setOnCheckedChangeListener { _, isChecked: Boolean ->
                                    viewModel.muteRecent(model, isChecked)
                                }
                            }
                            isMuted = !binding.scMuted.isChecked
                        }
                    }

                    is MuteRecentModel -> {
                        // Same switch update as above, matched on the event's target instead of a
                        // room id.
                        if (it.target == userModel?._id) {
                            binding.scMuted.setOnCheckedChangeListener(null)
                            binding.scMuted.isChecked = it.action == "unmute"
                            viewModel.recentModelLiveData.value?.let { model ->
                                binding.scMuted.setOnCheckedChangeListener { _, isChecked: Boolean ->
                                    viewModel.muteRecent(model, isChecked)
                                }
                            }
                            isMuted = !binding.scMuted.isChecked
                        }
                    }

                    is OnlineStatusChange -> {
                        onOnlineStatusChanged(it)
                    }

                    is SocketErrorEvent -> {
                        // Only the one code listed leads to signOut; any other socket error code
                        // is ignored here.
                        when (it.code) {
                            4000007 -> {
                                signOut()
                            }
                        }
                    }

                    is RoomDeletedEvent -> {
                        // The same id split as for history notifications: if this user's id is one
                        // of the pieces after the first, this screen closes; otherwise the room is
                        // only removed from the shared-chats data through deleteChat.
                        val splitted = it.roomID
                            .split('-')
                            .run { slice(1 until size) }
                        if (splitted.isNotEmpty() && splitted.contains(userModel?._id)) {
                            finish()
                        } else {
                            viewModel.deleteChat(it.roomID)
                        }
                    }

                    is RoomUpdatedEvent -> {
                        handleRoomUpdate(it)
                    }

                    is RoomCreatedEvent -> {
                        // A newly created room may be shared with this user, so the whole
                        // shared-chat list is fetched again; userModel and its id are required
                        // here.
                        viewModel.getChats(userModel!!._id!!)
                    }

                    is UserUpdate -> {
                        handleUserUpdate(it)
                    }

                    is InCallStatusChange -> {
                        LogCS.i(TAG, "InCallStatusChange $it")
                        // The local model and the view model are both updated, so later status and
                        // mood renders see the new in-call value.
                        if (it.userId == userModel?._id) {
                            userModel?.inCall = it.inCall
                            viewModel.setInCallStatus(it.inCall)
                        }
                    }

                    is NetworkConnectivityChanged -> {
                        onNetworkConnectivityChanged(it.isOnline)
                    }

                    is PinnedFailed -> {
                        handlePinnedFailed(it)
                    }

                    is GuestsDetectedEvent -> {
                        handleGuestsDetected(it)
                    }

                }
            })
        )
    }

    /**
     * The bottom sheet lists every currently pinned recent. Tapping one sends an unpin (0) for it,
     * and one millisecond later posts a pin (1) for the chat that failed to pin, so the pin
     * request goes out on a later main-loop turn, after the unpin; the sheet is then dismissed.
     * The second callback does nothing and the third delegates to handleCallActionClick.
     */
    private fun handlePinnedFailed(pinnedFailed: PinnedFailed) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.pin_bottom_sheet, null)
        dialog.setContentView(view)
        // findViewById is forced with !!, so the pin_bottom_sheet layout must contain rec_recents.
        val recycler = view.findViewById<RecyclerView>(R.id.rec_recents)!!
        recycler.layoutManager = LinearLayoutManager(this)
        val pinnedRecents: List<RecentModel> = viewModel.getAllPinnedRecents()
        val adapter =
            RecentsAdapter(pinnedRecents,
                {
                    viewModel.sendPinRecent(
                        it._id!!, 0
                    )
                    Handler(Looper.getMainLooper()).postDelayed({
                        viewModel.sendPinRecent(
                            pinnedFailed.chatId, 1
                        )
                    }, 1L)
                    dialog.dismiss()
                },
                fun(_: RecentModel) {},
                { handleCallActionClick(it) },
                null,
                supportFragmentManager
            )
        recycler.adapter = adapter
        dialog.show()
    }

    /**
     * Updates the first row whose roomID matches and stops. Only fields present in the event are
     * copied, and supportedCallTypes only when non-empty, so a partial event never clears a row's
     * data. The row object is mutated in place, which is why notifyItemChanged is called
     * explicitly.
     */
    private fun handleRoomUpdate(it: RoomUpdatedEvent) {
        for (i in 0 until adapter.currentList.size) {
            if (adapter.currentList[i].roomID == it.roomID) {
                if (it.avatar != null) {
                    adapter.currentList[i].avatar = it.avatar
                }
                if (it.color != null) {
                    adapter.currentList[i].color = it.color
                }
                if (it.name != null) {
                    adapter.currentList[i].name = it.name
                }
                if (it.isReadOnly != null) {
                    adapter.currentList[i].isReadOnly = it.isReadOnly
                }
                if (!it.supportedCallTypes.isNullOrEmpty()) {
                    adapter.currentList[i].supportedCallTypes = it.supportedCallTypes
                }
                if (it.safeChat != null) {
                    adapter.currentList[i].safeChat = it.safeChat
                }
                if (it.mobileOnlyMessageAccess != null) {
                    adapter.currentList[i].mobileOnlyMessageAccess = it.mobileOnlyMessageAccess
                }
                if (it.guestMessageAccessForbidden != null) {
                    adapter.currentList[i].guestMessageAccessForbidden = it.guestMessageAccessForbidden
                }
                // A usersCount change together with an empty users list removes the room from the
                // shared chats through deleteChat.
                if (it.usersCount != null) {
                    adapter.currentList[i].usersCount = it.usersCount
                    if (it.users.isEmpty()) {
                        viewModel.deleteChat(it.roomID)
                    }
                }
                adapter.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Sets hasGuests on the first matching row and redraws it; when no row matches nothing
     * happens.
     */
    private fun handleGuestsDetected(event: GuestsDetectedEvent) {
        for (i in 0 until adapter.currentList.size) {
            if (adapter.currentList[i].roomID == event.roomID) {
                adapter.currentList[i].hasGuests = event.hasGuests
                adapter.notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * Going offline changes nothing here; coming back online reloads the recent model and the user
     * details.
     */
    private fun onNetworkConnectivityChanged(isOnline: Boolean) {
        if (isOnline) {
            loadRecentModel()
        }
    }

    /**
     * When the event carries no lastSeen, the current time in milliseconds is stored instead;
     * setOnlineStatus then triggers a new status render through moodState.
     */
    private fun onOnlineStatusChanged(it: OnlineStatusChange) {
        if (it.userId == userModel?._id) {
            userModel?.onlineStatus = it.status
            userModel?.lastSeen = it.lastSeen ?: Date().time
            viewModel.setOnlineStatus(it.status)
        }
    }

    /**
     * Avatar, mood, do-not-disturb and call-status changes apply only when the update is for the
     * user shown here, and the new avatar is reloaded at once. Attributes and manager arrive
     * wrapped in Field.Value, which marks that the field was sent; they are written to
     * UserSingleton only when the update is for the signed-in user, and setUserAttributes runs
     * whenever the field was present, whichever user it came for.
     */
    private fun handleUserUpdate(it: UserUpdate) {
        val id = it._id
        val mood = it.user.mood
        val dnd = it.user.doNotDisturb
        LogCS.d(TAG, "handleUserUpdate id=$id, mood=$mood, doNotDisturb=$dnd")
        if (userModel?._id == it._id) {
            it.user.avatar?.let { it1 ->
                userModel?.avatar = it1
                val url = Utils.getAvatarUrl(it1)
                binding.ivAvatar.loadAvatarForUserWithOutStatus(
                    url,
                    userModel?.name,
                    userModel?.color
                )
            }
            mood?.let {
                userModel?.mood = mood
                viewModel.setMood(mood)
            }
            dnd?.let {
                userModel?.doNotDisturb = dnd
                viewModel.setDoNotDisturb(dnd)
            }
            it.user.showCallStatus?.let {
                LogCS.i(TAG, "userUpdate() --> showCallStatus")
                userModel?.showCallStatus = it
                viewModel.setShowCallStatus(it == 1)
            }
        }
        if (it.user.attributes is Field.Value<*>) {
            LogCS.i(TAG, "userUpdate() --> attributes")
            // The cast is unchecked because of generic erasure; a value that is not a list becomes
            // null through as?.
            val attributes = (it.user.attributes as Field.Value<*>).value as? List<UserAttributeModel>
            if (UserSingleton.getInstance().user?._id == it._id) {
                UserSingleton.getInstance().user?.attributes = attributes
            }
            setUserAttributes()
        }
        if (it.user.manager is Field.Value<*>) {
            val value = (it.user.manager as Field.Value<*>).value
            val manager = value as? Manager
            LogCS.i(TAG, "userUpdate() --> manager")
            if (UserSingleton.getInstance().user?._id == it._id) {
                UserSingleton.getInstance().user?.manager = manager
            }
            setUserAttributes()
        }
    }

    /**
     * Builds a new AttributeAdapter on every call. Only user types 1 and 4 get the attributes
     * section and the popup button. The list order is name, login, description when non-empty,
     * department, organization, manager, then the server attributes and finally SIP short numbers;
     * other types hide the section and the popup button.
     */
    private fun setUserAttributes() {
        val url = Utils.getAvatarUrl(userModel?.avatar)
        binding.ivAvatar.loadAvatarForUserWithOutStatus(
            url,
            userModel?.name,
            userModel?.color
        )
        val attributes = mutableListOf<UserAttributeModel>()

        // The name is trimmed before display, and the header's long-press copy uses this trimmed
        // text.
        binding.tvName.text = userModel?.name?.trim()
        if (userModel?.type == 1 || userModel?.type == 4) {
            binding.rlPrivateInfo.visibility = View.VISIBLE
            binding.ibShowPopup.visibility = View.VISIBLE
            attributes.add(
                UserAttributeModel(
                    0,
                    "",
                    getString(R.string.attribute_name),
                    userModel?.name
                )
            )
            attributes.add(
                UserAttributeModel(
                    0,
                    "",
                    getString(R.string.attribute_login),
                    userModel?.userid
                )
            )
            if (userModel?.description?.isNotEmpty() == true) {
                attributes.add(
                    UserAttributeModel(
                        0,
                        "",
                        getString(R.string.about_title),
                        userModel?.description
                    )
                )
            }
            attributes.add(
                UserAttributeModel(
                    0,
                    "",
                    getString(R.string.attribute_department),
                    userModel?.companyName
                )
            )

            // Показываю организацию
            if (!ApplicationSettings.GetSystemFeatureSingleOrganization()) {
                // The organization comes from the signed-in user's model in UserSingleton, not
                // from userModel, and is shown only when the single-organization feature is off.
                val organizationName: String? =
                    UserSingleton.getInstance().user?.organizationName
                attributes.add(
                    UserAttributeModel(
                        0,
                        "",
                        getString(R.string.attribute_organization),
                        organizationName
                    )
                )
            }

            // Показываю менеджера
            if (LoginSettings.IsUserAuthorizedViaR7Disk()) {
                val managerTitle = getString(R.string.attribute_manager)
                // "-" is shown when the user has no manager; the manager id is passed along so the
                // adapter can route a tap to onManagerClicked.
                val managerName = userModel?.manager?.name ?: "-"
                val managerId = userModel?.manager?._id
                attributes.add(
                    UserAttributeModel(
                        0,
                        "",
                        managerTitle,
                        managerName,
                        managerId,
                    )
                )
            }

            val attrsModel = userModel?.attributes
            // add user attributes to the list
            if (attrsModel != null && attrsModel.isNotEmpty()) {
                for (attributeModel in attrsModel) {
                    attributes.add(attributeModel)
                }
            }

            val sips = userModel?.sip
            // add user sips to the list
            if (sips != null && sips.isNotEmpty()) {
                for (sipModel in sips) {
                    // Only SIP entries with a non-empty shortPhone are listed, each using the SIP
                    // entry's id and the internal_abbreviation label.
                    if (sipModel.shortPhone != null && sipModel.shortPhone?.isNotEmpty() == true) {
                        attributes.add(
                            UserAttributeModel(
                                sipModel.id,
                                "",
                                getString(R.string.internal_abbreviation),
                                sipModel.shortPhone
                            )
                        )
                    }
                }
            }

            val adapter = AttributeAdapter(attributes)
            adapter.setListener(object : AttributeAdapter.OnItemLongClickedListener {
                // A long press opens the copy dialog for the value and gives the row the theme's
                // selectableItemBackground; after 1000 ms the background is set to 0, removing the
                // highlight.
                override fun onItemLongClicked(view: View, value: String) {
                    onNameLongClicked(value)
                    val outValue = TypedValue()
                    theme?.resolveAttribute(
                        android.R.attr.selectableItemBackground,
                        outValue,
                        true
                    )
                    view.setBackgroundResource(outValue.resourceId)

                    //Remove clicking effect
                    val handler = Handler(mainLooper)
                    handler.postDelayed({
                        theme?.resolveAttribute(
                            android.R.attr.selectableItemBackground,
                            outValue,
                            true
                        )
                        view.setBackgroundResource(0)
                    }, 1000)
                }
            })
            adapter.setManagerClickListener(object : AttributeAdapter.OnManagerClickListener {
                override fun onManagerClick(value: String) {
                    onManagerClicked(value)
                }
            })
            binding.rvAttributes.adapter = adapter
        } else {
            binding.rlPrivateInfo.visibility = View.GONE
            binding.ibShowPopup.visibility = View.GONE
        }
    }

    /**
     * Tapping your own name as manager opens MainActivity's settings with CLEAR_TOP and
     * SINGLE_TOP, which reuses an existing MainActivity instead of stacking a new one, and closes
     * this screen. Any other manager is fetched by id and opened in a new DetailUserActivity,
     * using the room id computed from the manager's id and yours.
     */
    private fun onManagerClicked(managerId: String) {
        val myId = UserSingleton.getInstance().user?._id
        if (managerId == myId) {
            val intentToMain = MainActivity.newIntentToOpenSettings(this).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }
            startActivity(intentToMain)
            finish()
        } else {
            val roomId = Utils.generateRoomIdWithMe(
                managerId,
                UserSingleton.getInstance().user?._id
            )
            viewModel.getUser(managerId).observe(this) { managerModel ->
                if (managerModel != null) {
                    startActivity(
                        newIntent(
                            this,
                            managerModel,
                            roomId,
                        )
                    )
                }
            }
        }
    }

    /**
     * Only chat type 1 shows the dialog; other types do nothing. The dialog reports 1 to confirm
     * deletion, and model._id, roomId and user.name are then required to be non-null.
     */
    private fun dialogBeforeLeaveOrDeleteChat(model: RecentModel, delete: Boolean = false) {
        if (model.chatType == 1) { //Private chat
            val chatType = model.chatType
            ExitFromChatDialog.newInstance(
                delete = delete,
                username = model.user.name,
                onClickListener = {
                    if (it == 1) {
                        deletePrivateChat(model._id!!, model.roomId!!, model.user.name!!)
                    }
                },
                chatType = chatType
            )
                .show(supportFragmentManager, null)
        }
    }

    /**
     * A null result is ignored; true shows the success message with the user's name, false the
     * generic error message.
     */
    private fun deletePrivateChat(id: String, roomId: String, username: String) {
        viewModel.deletePrivateChatOrFavorites(roomId, id).observe(this) {
            if (it != null) {
                val message = if (it) {
                    getString(R.string.private_chat_was_deleted, username)
                } else {
                    getString(R.string.error_has_occurred)
                }
                Toast.makeText(
                    this,
                    message, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Reads the call summary for this user, using "" when there is no id, and picks the call
     * item's title and the popup's click handler. Neither flag set gives "start call";
     * mfCallAccept gives "connect call", which joins the existing conference when
     * mfExistingCallAccept is set and otherwise accepts the call; mfCallCancel gives "end call",
     * which sends a cancel. The cancel check runs last, so when both flags are set its title and
     * handler replace the accept ones, since each setOnMenuItemClickListener replaces the previous
     * listener.
     */
    private fun decodeCallStatus(popup: PopupMenu) {
        val callSummary: CallEngine.CallSummaryData = CallEngine.CallSummaryData()
        val uid = userModel?._id ?: ""
        CallEngine.GetInstance().GetCallSummary(uid, callSummary)

        val item = popup.menu.findItem(R.id.call)

        if (!callSummary.mfCallAccept && !callSummary.mfCallCancel) {
            item.title = getString(R.string.start_call)
            popup.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.pin_chat -> {
                        viewModel.pinRecent(recentModel)
                        return@setOnMenuItemClickListener true
                    }

                    R.id.call -> {
                        // A null user makes the call item do nothing, but the click still counts
                        // as handled.
                        userModel?.let { onCallClickedDialog(null, it) }
                        return@setOnMenuItemClickListener true
                    }

                    R.id.go_chat -> {
                        startActivity(ChatActivity.newIntentWithUser(this, userModel!!))
                        return@setOnMenuItemClickListener true
                    }

                    R.id.delete -> { //Delete
                        dialogBeforeLeaveOrDeleteChat(recentModel, true)
                        return@setOnMenuItemClickListener true
                    }

                    R.id.forward_chat -> {
                        // After the forward screen returns, forwardResultLauncher's callback
                        // closes this activity.
                        forwardResultLauncher.launch(ForwardTo(userModel = userModel))
                        return@setOnMenuItemClickListener true
                    }

                    else -> {
                        return@setOnMenuItemClickListener false
                    }
                }
            }
        } else if (callSummary.mfCallAccept) {
            popup.menu.findItem(R.id.call).title = getString(R.string.connect_call)
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    when (item.itemId) {
                        R.id.pin_chat -> {
                            viewModel.pinRecent(recentModel)

                            return true
                        }

                        R.id.call -> {
                            // mfExistingCallAccept chooses between joining the existing conference
                            // by its id through makeCall, audio only, and accepting the incoming
                            // call with that conference id.
                            if (callSummary.mfExistingCallAccept) {
                                val conferenceUtils = ConferenceUtils(this@DetailUserActivity)
                                conferenceUtils.makeCall(
                                    this@DetailUserActivity,
                                    userModel,
                                    null,
                                    isVideo = false,
                                    isExist = true,
                                    existConfId = callSummary.mszConferenceId,
                                    permissionChecker = permissionChecker,
                                )
                            } else {
                                ConferenceUtils(this@DetailUserActivity).acceptCall(
                                    context = this@DetailUserActivity,
                                    confId = callSummary.mszConferenceId,
                                    permissionChecker = permissionChecker
                                )
                            }
                            return true
                        }

                        R.id.go_chat -> {
                            startActivity(
                                ChatActivity.newIntentWithUser(
                                    this@DetailUserActivity,
                                    userModel!!
                                )
                            )
                            return true
                        }

                        R.id.delete -> { //Delete
                            dialogBeforeLeaveOrDeleteChat(recentModel, true)
                            return true
                        }

                        R.id.forward_chat -> {
                            forwardResultLauncher.launch(ForwardTo(userModel = userModel))
                            return true
                        }

                        else -> {
                            return false
                        }
                    }
                }
            })
        }
        if (callSummary.mfCallCancel) {
            item.title = getString(R.string.end_call)
            popup.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.pin_chat -> {
                        viewModel.pinRecent(recentModel)

                        return@setOnMenuItemClickListener true
                    }

                    R.id.call -> {
                        ConferenceUtils(this@DetailUserActivity).sendCancelCall()
                        return@setOnMenuItemClickListener true
                    }

                    R.id.go_chat -> {
                        startActivity(ChatActivity.newIntentWithUser(this, userModel!!))
                        return@setOnMenuItemClickListener true
                    }

                    R.id.delete -> { //Delete
                        dialogBeforeLeaveOrDeleteChat(recentModel, true)
                        return@setOnMenuItemClickListener true
                    }

                    R.id.forward_chat -> {
                        forwardResultLauncher.launch(ForwardTo(userModel = userModel))
                        return@setOnMenuItemClickListener true
                    }

                    else -> {
                        return@setOnMenuItemClickListener false
                    }
                }
            }
        }
    }

    /**
     * Builds the overflow menu from room_menu each time it opens and does nothing while a popup
     * from an earlier tap is still showing.
     */
    fun showPopupRoom(view: View) {
        if (!popupClicked) {
            val menu = PopupMenu(this@DetailUserActivity, view)

            menu.setOnDismissListener {
                popupClicked = false
            }

            PopupMenuIcon().setForceShowIcon(menu)

            menu.gravity = Gravity.END
            menu.menuInflater.inflate(R.menu.room_menu, menu.menu)

            //Telephony
            if (ApplicationSettings.GetSystemFeatureTelephonyEnable()) {
                // The dial item is shown only when the telephony feature is enabled; it is looked
                // up null-safely.
                val item = menu.menu.findItem(R.id.dial)
                item?.isVisible = true
            }

            // Call
            val item = menu.menu.findItem(R.id.call)
            item.isVisible = true
            // decodeCallStatus sets the call item's title and the popup's click handler; the
            // visibility rules below run afterwards and decide whether the call item is shown at
            // all.
            decodeCallStatus(menu)

            // Go chat
            val itemGoChat = menu.menu.findItem(R.id.go_chat)
            // For user types 2 and 3 the chat item is hidden and the call item is shown unless the
            // signed-in user is external.
            if (userModel?.type == 3) {
                itemGoChat.isVisible = false
                item.isVisible = !UserSingleton.getInstance().isExternalUser()
            } else if (userModel?.type == 2) {
                itemGoChat.isVisible = false
                item.isVisible = !UserSingleton.getInstance().isExternalUser()
            } else {
                // External users get neither chat nor call for type 4 users
                if (UserSingleton.getInstance().isExternalUser() && userModel?.type == 4) {
                    itemGoChat.isVisible = false
                    item.isVisible = false
                } else {
                    itemGoChat.isVisible = true
                    item.isVisible = true
                }
            }

            // Pin is offered only when the recent model has loaded and the chat is not archived
            // (isArchive null or any value other than 1); its title reads unpin when getPinned
            // finds a pinned entry for the room.
            if (::recentModel.isInitialized) {
                val itemPin = menu.menu.findItem(R.id.pin_chat)
                itemPin.isVisible =
                    recentModel.isArchive == null || recentModel.isArchive != 1
                val pinned = viewModel.getPinned(recentModel.roomId!!)
                itemPin.title =
                    if (pinned == null) getString(R.string.pin_chat) else getString(R.string.unpin_chat)
            } else {
                val itemPin = menu.menu.findItem(R.id.pin_chat)
                if (itemPin != null) {
                    itemPin.isVisible = false
                }
            }

            val itemDelete = menu.menu.findItem(R.id.delete) //Delete
            itemDelete.title = getString(R.string.delete)
            // Delete is offered only when the recent model has loaded, because its handler passes
            // recentModel to dialogBeforeLeaveOrDeleteChat.
            if (::recentModel.isInitialized) {
                itemDelete.isVisible = true
            } else {
                itemDelete.isVisible = false
            }

            val itemForward = menu.menu.findItem(R.id.forward_chat) //Forward
            itemForward.isVisible = true

            itemDelete.setTitleColorAttr(this, R.attr.colorRed)
            // setGroupDividerEnabled exists only from API 28, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                menu.menu.setGroupDividerEnabled(false)
            }
            menu.show()
            // popupClicked is always false at this point, so the toggle sets it to true until the
            // dismiss listener clears it.
            popupClicked = !popupClicked
        }
    }

    /**
     * Opens the avatar full screen with one URL built from the picture's server name. The image
     * loader shows a loading state and lets Glide load into the viewer's view; both listener
     * methods return false, so Glide still delivers the result to the view as usual. setSecure is
     * applied right after the viewer is shown, and the overlay's back button closes it.
     */
    private fun showProfileAvatar() {
        val avatar = ProfilePictureOverlayView(this)
        val picture = userModel?.avatar?.picture?.nameOnServer
        val avatarUrl = Utils.getAvatarUrl(picture)
        imageViewer = StfalconImageViewer.Builder<String>(
            ContextThemeWrapper(this, R.style.Base_ImageViewerTheme),
            listOf(avatarUrl)
        ) { view, url ->
            imageViewer?.showLoading()
            Glide.with(this@DetailUserActivity)
                .load(url)
                .listener(object : RequestListener<Drawable> {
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
                .into(view)
        }
            .withOverlayView(avatar)
            .withHiddenStatusBar(false)
            .withDismissListener { imageViewer = null }
            .show()
        imageViewer?.setSecure()
        avatar.setOnBackClickListener {
            imageViewer?.close()
        }
    }
}
