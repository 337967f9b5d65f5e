/*
 * Lets the user edit an existing room or read-only channel and return the saved result to the
 * caller. onCreate reads a RoomUpdate parcelable from the intent and loads it into
 * DetailRoomViewModel. After that, every screen element reads and writes
 * viewModel.updateRoomSettings: the name and description fields, the avatar, the link-expiry
 * label, the call options row and a paged, searchable participant list. The permissions, call
 * options and link screens are opened through activity-result contracts, and their results are
 * written back into the same settings object. The save button copies the text fields into the
 * settings, sends the update and finishes with RESULT_OK. RxBus events and LiveData observers keep
 * the member list and the call status current while the screen is open.
 */
package com.r7.ucall.ui.create.room

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.RoomCallOptionsContract
import com.r7.ucall.contracts.RoomLinkContract
import com.r7.ucall.contracts.RoomPermissionsContract
import com.r7.ucall.databinding.ActivityUpdateRoomBinding
import com.r7.ucall.models.AddParticipantsModel
import com.r7.ucall.models.LinkModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.contracts.RoomLink
import com.r7.ucall.models.contracts.RoomUpdate
import com.r7.ucall.models.events.CallCanceledEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.detail.room.DetailRoomViewModel
import com.r7.ucall.ui.detail.room.UsersAdapter
import com.r7.ucall.ui.detail.room.add_participant.AddParticipantsActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.avatar.AvatarMenuSheetFragment
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.cameraAndStoragePermissions
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.getQuantityStringZero
import com.r7.ucall.utils.extensions.pagingScroll
import com.r7.ucall.utils.extensions.textChanges
import com.r7.ucall.utils.extensions.toInt
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.widget.dialogs.ConfirmDialog
import com.r7.ucall.widget.dialogs.UserActionsDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Implements AvatarPhotoSheetListener so the avatar sheet opened from onAvatarClicked can report a
 * new photo, a deletion or a dismissal back to this activity.
 */
class UpdateRoomActivity : BaseActivity(), AvatarPhotoSheetListener {

    /**
     * Assigned in onCreate before setContentView, so any access before that point throws.
     */
    internal lateinit var binding: ActivityUpdateRoomBinding

    companion object {
        /**
         * Key under which the caller must put the RoomUpdate parcelable that onCreate reads.
         */
        const val EXTRA_ROOM_UPDATE = "EXTRA_ROOM_UPDATE"
    }

    /**
     * Created in initRecycler, which runs from onCreate and again on every recent-model emission,
     * so this reference is replaced each time the list is rebuilt.
     */
    private lateinit var adapter: UsersAdapter
    private val viewModel: DetailRoomViewModel by viewModels()
    /**
     * Compressed image of a newly picked avatar. It is sent to updateRoomInfoAndAvatar on save and
     * cleared again by deleteAvatar.
     */
    var bitmap: Bitmap? = null
    /**
     * Local file path of a picked avatar. While it is non-null, displayInformation loads the
     * avatar from this file instead of the server URL.
     */
    private var path: String? = null
    private var isAdapterInit = false
    /**
     * Holds the RxBus subscription. It is cleared on every resume before resubscribing, so at most
     * one subscription is live, and cleared again on destroy.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Mutated in place while the screen is open: bus events change roomMembersCount, recent-model
     * updates replace the users, and avatar actions rewrite the avatar fields.
     */
    lateinit var roomUpdate: RoomUpdate
    private lateinit var rxPermissions: RxPermissions
    /**
     * Guards against a second permission request or sheet while one is pending. onResume and
     * onAttachPhotoDismissed reset it.
     */
    private var avatarClicked: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model receives its dependencies before any other call is made on it below.
        viewModel.init(kodein)
        binding = ActivityUpdateRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)

        rxPermissions = RxPermissions(this)

        setOnClickListeners()

        // API 33 and above use the typed getParcelableExtra, and older versions use a safe cast.
        // If the extra is missing or of the wrong type, onCreate returns here and skips all of the
        // setup below.
        roomUpdate =
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(EXTRA_ROOM_UPDATE, RoomUpdate::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>(EXTRA_ROOM_UPDATE) as? RoomUpdate
            } ?: return

        // Hands the room to the view model before its settings are read below. chatId is stored
        // separately because it filters bus events and keys the recent-model request.
        viewModel.setRoomData(roomUpdate.roomModel)
        viewModel.chatId = roomUpdate.chatId

        // Needs both updateRoomSettings.linkDuration and roomModel.link, so it can only run after
        // the room data has been set.
        setLink()


        binding.etName.setText(viewModel.updateRoomSettings.groupName)
        binding.etDescription.setText(viewModel.updateRoomSettings.groupDescription)
        // A read-only room is shown as a channel. The name error is set here by hand because the
        // text watchers that call checkFormsAreValid are only attached further down.
        if (viewModel.updateRoomSettings.isReadOnly) {
            binding.tvEditingTitle.text = getString(R.string.editing_channel)
            binding.etName.hint = getString(R.string.dialog_channel_title)
            binding.tilName.hint = getString(R.string.dialog_channel_title)
            if(binding.etName.text!!.isNotEmpty()) {
                binding.tilName.error = null
            }
            else {
                binding.tilName.error = getString(R.string.channel_name_error_hint)
            }
        }

        displayInformation()

        setOnTextChangedListeners()

        // Only non-channel rooms show call options. This call also normalises callType to either
        // "conference" or "regular_call".
        if (!viewModel.updateRoomSettings.isReadOnly) onCallOptionsChange()

        initRecycler()

        setupRequestsToJoinRoom()
        setupExtensionNumber()
        setupChannelSwitch()

        decodeCallStatus()
        observeUserUpdate()

        observeRecentModel()
        observeOnlineStatus()



        initNestedScroll()
    }

    /**
     * Releases the view model and the bus subscription when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
        compositeDisposable.clear()
    }

    /**
     * Each resume resubscribes to the bus and requests the recent model again; that emission
     * rebuilds the participant list in observeRecentModel. safeChat is passed as an int to
     * setSecureScreen.
     */
    override fun onResume() {
        super.onResume()
        compositeDisposable.clear()
        observeRxBusEvents()
        viewModel.getRecentModel(viewModel.chatId)
        avatarClicked = false
        setSecureScreen(viewModel.updateRoomSettings.safeChat.toInt())
    }

    /**
     * Hides the call options row while a call in this room has been accepted or canceled, and
     * shows it otherwise. Channels are skipped. The method runs on create and on every
     * ConferenceCallReceived or CallCanceledEvent.
     */
    private fun decodeCallStatus() {

        if (viewModel.updateRoomSettings.isReadOnly) return
        LogCS.d("TAG", "decodeCallStatus()")
        // A null room id becomes an empty string, which is still passed to GetCallSummary.
        val roomId: String = viewModel.updateRoomSettings?._id ?: ""
        val callSummaryData = CallEngine.CallSummaryData()
        // GetCallSummary fills the flags of the passed callSummaryData object, and those flags are
        // read on the next lines.
        CallEngine.GetInstance().GetCallSummary(roomId, callSummaryData)
        if (callSummaryData.mfCallAccept) {
            binding.rlCallOptions.visibility = View.GONE
        } else if (callSummaryData.mfCallCancel) {
            binding.rlCallOptions.visibility = View.GONE
        } else {
            binding.rlCallOptions.visibility = View.VISIBLE
            setupChannelSwitch()
        }
    }

    /**
     * Only hides divider1. It runs from onCreate and whenever decodeCallStatus shows the call
     * options row.
     */
    private fun setupChannelSwitch() {
        binding.divider1.isVisible = false
    }

    /**
     * Runs only when the enterprise flag is on. A link with duration -1 leaves joinRequestsEnabled
     * unchanged; otherwise byApproveAccess 1 gives true and any other value gives false.
     */
    private fun setupRequestsToJoinRoom() {
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REQUEST_TO_JOIN_GROUP")) {
            val link = roomUpdate.roomModel?.link ?: return
            // a duration of -1 means the link is closed
            if (link.duration == -1L) return
            viewModel.updateRoomSettings?.joinRequestsEnabled =
                    link.byApproveAccess == 1
        }
    }

    /**
     * The row is shown only when the device supports telephony, the enterprise flag is on and the
     * room is not a channel. In every other case the switch and the setting are forced off, so a
     * later save cannot enable the extension number.
     */
    private fun setupExtensionNumber() {
        val support = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_EXTENSION_NUMBER")
        val available = ApplicationSettings.GetSystemFeatureTelephonyEnable() && support
        if (available && !viewModel.updateRoomSettings.isReadOnly) {
            binding.clExtensionNumber.isVisible = true
            binding.scExtensionNumber.isChecked = viewModel.updateRoomSettings.extensionNumber
        }
        else {
            binding.clExtensionNumber.isVisible = false
            binding.scExtensionNumber.isChecked = false
            viewModel.updateRoomSettings.extensionNumber = false
        }
    }

    /**
     * Events are delivered on the main thread because the handlers touch views and roomUpdate.
     */
    private fun observeRxBusEvents() {
        compositeDisposable.add(
                RxBus.getInstance()
                        .toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy { event ->
                            when (event) {
                                is ConferenceCallReceived -> decodeCallStatus()
                                is CallCanceledEvent -> decodeCallStatus()
                                is RoomUpdatedEvent -> {
                                    // Events for other rooms are ignored. A null usersCount is
                                    // stored as 0, which selects the zero text in the participants
                                    // count.
                                    if (event.roomID == viewModel.chatId) {
                                        roomUpdate.roomMembersCount = event.usersCount ?: 0
                                        viewModel.updateUserList(event)
                                    }
                                }
                                is RoomUsersChangedEvent -> {
                                    if (event.roomID == viewModel.chatId) {
                                        roomUpdate.roomMembersCount = event.usersCount
                                        viewModel.setUserListChanged(event)
                                    }
                                }
                            }
                        }
        )
    }

    /**
     * The call options row is hidden for channels. A picked local file takes priority over the
     * server avatar; the server avatar uses the group name (or "" when it is null) and the room
     * color.
     */
    private fun displayInformation() {
        binding.rlCallOptions.isVisible = !viewModel.updateRoomSettings.isReadOnly

        path?.let {
            binding.ivAvatar.loadAvatarFromFile(File(path!!), viewModel.updateRoomSettings.isReadOnly)
        } ?: kotlin.run {
            binding.ivAvatar.loadAvatarForRoom(
                Utils.getAvatarUrl(roomUpdate.roomModel.avatar),
                viewModel.updateRoomSettings.groupName ?: "",
                roomUpdate.roomModel.color,
                viewModel.updateRoomSettings.isReadOnly
            )
        }
    }

    /**
     * The adapter's call type falls back to "regular_call" when the settings have none. The second
     * callback opens the per-user actions dialog.
     */
    private fun initRecycler() {
        adapter = UsersAdapter(
                viewModel.updateRoomSettings?.callType ?: "regular_call",
                { },
                { userModel ->
                    val userRole = userModel.type
                    val userStatus = userModel.status
                    val isUserSpeaker = Const.RoomUserStatus.isSpeaker(userModel.status)
                    // The dialog is built from the member's current status and type. The chosen
                    // action code is mapped to admin rights, speaker rights or removal below.
                    UserActionsDialog.newInstance(
                            isInstanceFromCreateRoomActivity = true,
                            adminRightsStatus = userStatus,
                            isSpeaker = isUserSpeaker,
                            callType = viewModel.updateRoomSettings?.callType
                                    ?: "regular_call",
                            type = userRole
                    ) { action ->
                        // 5 - admin rights, 7 - speaker rights, 6 - remove user
                        when (action) {
                            5 -> changeAdminRights(userModel)
                            7 -> changeSpeakerRights(userModel)
                            6 -> removeUserFromGroup(userModel)
                        }
                    }.show(supportFragmentManager, null)
                },
                readOnly = viewModel.updateRoomSettings.isReadOnly.toInt()
        )

        // The count comes from roomUpdate.roomMembersCount and not from the list size.
        // getQuantityStringZero uses a separate string when the count is zero.
        binding.tvParticipantsCount.text =
                resources.getQuantityStringZero(
                        R.plurals.participants_count,
                        R.string.participants_count_zero,
                        roomUpdate.roomMembersCount
                )
        binding.rvParticipants.layoutManager = LinearLayoutManager(this)
        binding.rvParticipants.adapter = adapter
        isAdapterInit = true

        // When scrolling reaches the next page, the normal member page is loaded if the search box
        // is empty; otherwise the next page of search results for the trimmed text is loaded.
        binding.sv.pagingScroll {
            val searchText = binding.etSearch.text.toString().trim()
            if (searchText.isEmpty()) {
                viewModel.nextMembersPage()
            } else {
                viewModel.nextSearchMembersPage(searchText)
            }
        }
    }

    /**
     * Toggles the admin flag in the member's status. When the LiveData reports true, a dialog
     * names the member and says whether rights were granted or revoked, with group or channel
     * wording. False shows a toast, and null is ignored.
     */
    private fun changeAdminRights(userModel: UserModel) {
        val newStatus = Const.RoomUserStatus.changeAdmin(userModel.status)
        viewModel.updateRoomUserRights(userModel._id, newStatus).observe(this) {
            it?.let {
                if (it) {
                    val message =
                            if (Const.RoomUserStatus.isAdmin(newStatus)) {
                                if (!viewModel.updateRoomSettings.isReadOnly) {
                                    getString(R.string.dialog_grant_admin_rights_message_in_group, userModel.name)
                                } else {
                                    getString(R.string.dialog_grant_admin_rights_message_in_channel, userModel.name)
                                }
                            } else {
                                if (!viewModel.updateRoomSettings.isReadOnly) {
                                    getString(R.string.dialog_revoke_admin_rights_message_in_group, userModel.name)
                                } else {
                                    getString(R.string.dialog_revoke_admin_rights_message_in_channel, userModel.name)
                                }
                            }
                    MaterialAlertDialogBuilder(this)
                            .setTitle(R.string.dialog_change_admin_rights_title)
                            .setMessage(message)
                            .setPositiveButton(R.string.OK, null)
                            .show()
                } else Toast.makeText(this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Toggles the speaker flag. Only a failed update is reported to the user.
     */
    private fun changeSpeakerRights(userModel: UserModel) {
        val newStatus = Const.RoomUserStatus.changeSpeaker(userModel.status)
        viewModel.updateRoomUserRights(userModel._id, newStatus).observe(this) {
            it?.let { if (!it) Toast.makeText(this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Nothing is sent until the user confirms. The id is converted to a string and wrapped in a
     * one-item list for the removal call.
     */
    private fun removeUserFromGroup(userModel: UserModel) {
        val userList = listOf(userModel._id.toString())
        ConfirmDialog.newInstanceDeleteUser(this) {
            viewModel.removeUserFromRoom(userList).observe(this) {
                it?.let { if (!it) Toast.makeText(this, getString(R.string.error_has_occurred), Toast.LENGTH_SHORT).show() }
            }
        }.show(supportFragmentManager, null)
    }

    private fun setOnClickListeners() {
        binding.ibBack.setOnClickListener { onBackPressed() }
        // Hides the toolbar and content behind a progress bar while saving. saveData must run
        // first so the typed name and description are part of the update. The current avatar, the
        // picked path (or "") and the bitmap are then sent.
        binding.btnCreate.setOnClickListener {
            binding.updateRoomProgressBar.visibility = View.VISIBLE
            binding.toolbar.visibility = View.GONE
            binding.svContent.visibility = View.GONE
            saveData()
            viewModel.updateRoomInfoAndAvatar(
                roomUpdate.roomModel?.avatar!!,
                path ?: "",
                bitmap
            ).observe(this) {
                // A non-null result is put into this activity's own intent under "ROOM_MODEL" and
                // returned with RESULT_OK before finishing.
                it?.let {
                    val intentExtras =
                        intent.putExtra("ROOM_MODEL", it as Parcelable)
                    setResult(Activity.RESULT_OK, intentExtras)
                    binding.updateRoomProgressBar.visibility = View.GONE
                    KeyboardUtils.hideKeyboard(this)
                    finish()
                }
            }
        }
        binding.ivAvatar.setOnClickListener { onAvatarClicked() }
        binding.rlPermissions.setOnClickListener { roomPermissionsLauncher.launch(viewModel.updateRoomSettings)}
        binding.rlCallOptions.setOnClickListener { roomCallOptionsLauncher.launch(viewModel.updateRoomSettings.callType)}
        // The link screen receives both the initial and the edited link duration, together with
        // the room model and the join-request count.
        binding.rlLinkInfo.setOnClickListener { roomLinkLauncher.launch(RoomLink(viewModel.initRoomSettings.linkDuration, viewModel.updateRoomSettings.linkDuration, roomUpdate.roomModel, roomUpdate.joinRoomCount))}
        binding.rlAddParticipants.setOnClickListener { addParticipants() }
        // Clearing the search text triggers the debounced search flow, which then leaves search
        // mode.
        binding.ibClear.setOnClickListener {
            binding.etSearch.setText("")
            binding.etSearch.isCursorVisible = true
            KeyboardUtils.showKeyboard(this, binding.etSearch)
        }
    }

    /**
     * Copies the form into the settings. The extension number is saved as true only when the
     * switch is on and the device supports telephony.
     */
    private fun saveData() {
        viewModel.updateRoomSettings?.groupName = binding.etName.text.toString()
        viewModel.updateRoomSettings?.groupDescription = binding.etDescription.text.toString()
        viewModel.updateRoomSettings?.extensionNumber = binding.scExtensionNumber.isChecked && ApplicationSettings.GetSystemFeatureTelephonyEnable()
    }

    /**
     * Each emission replaces the room's users, rebuilds the adapter and registers the user-list
     * observer again.
     */
    private fun observeRecentModel() {
            viewModel.recentModelLiveData.observe(this) {
                it?.let {
                    roomUpdate.roomModel?.users = it.room.users
                    initRecycler()
                    observeUserList()
                }
            }
    }

    /**
     * Sorts the emitted list in place alphabetically before submitting it, then refreshes the
     * count text from roomMembersCount, which the bus handlers keep updated.
     */
    private fun observeUserList() {
        viewModel.userModelLiveData.observe(this) {
            Collections.sort(it, UserModel.ALPHABETICAL_ORDER)
            adapter.submitList(it)
            binding.tvParticipantsCount.text =
                    resources.getQuantityStringZero(
                            R.plurals.participants_count,
                            R.string.participants_count_zero,
                            roomUpdate.roomMembersCount
                    )
        }
    }

    /**
     * Forwards each online-status change to the view model. The value is asserted non-null.
     */
    private fun observeOnlineStatus() {
        viewModel.onlineStatusLiveData.observe(this) { viewModel.onOnlineChanged(it!!) }
    }

    /**
     * Channels pass call type "none". Otherwise the current call type is used. The model is built
     * with chatType 3, a room id generated from _id and a copy of the current members.
     */
    private fun addParticipants() {
        val callType = if (viewModel.updateRoomSettings.isReadOnly) {
            "none"
        } else {
            viewModel.updateRoomSettings.callType
        }
        val newRoomModel = AddParticipantsModel(
                confId = viewModel.chatId,
                roomId = viewModel.updateRoomSettings?._id ?: "",
                roomID = Utils.generateRoomIdWithRoomId(viewModel.updateRoomSettings?._id ?: ""),
                chatType = 3,
                callType = callType,
                safeChat = viewModel.updateRoomSettings.safeChat.toInt(),
                isReadOnly = viewModel.updateRoomSettings.isReadOnly,
                users = ArrayList(viewModel.membersManager.getUsers())
        )
        startActivity(AddParticipantsActivity.newIntent(this, newRoomModel))
    }

    private fun observeUserUpdate() {
        viewModel.userUpdateLiveData.observe(this) { userUpdate ->
            userUpdate?.let { viewModel.handleUserUpdate(it) }
        }
    }

    /**
     * The divider is shown only while the content can still scroll up, meaning it has been
     * scrolled away from the top.
     */
    private fun initNestedScroll() {
        binding.sv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, _, _, _, _ ->
            if (view!!.canScrollVertically(-1)) {
                binding.divider.visibility = View.VISIBLE
            } else {
                binding.divider.visibility = View.GONE
            }
        })
    }

    override fun onOpenPhoto(view: Any?) {
    }

    /**
     * The flag is set before the permission request so repeated taps are ignored. It stays true if
     * permissions are granted, or on API 34 and above even without them, and the sheet opens. If
     * it ends up false, the user can tap again.
     */
    private fun onAvatarClicked() {
        if (!avatarClicked) {
            avatarClicked = true
            rxPermissions
                    .request(*cameraAndStoragePermissions().toTypedArray())
                    .subscribeBy { granted ->
                        avatarClicked =
                                if (granted || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                                    true
                                else
                                    false

                        if (avatarClicked) {
                            // The sheet is told whether the current avatar's server name contains
                            // "default", and it receives the current avatar URL.
                            AvatarMenuSheetFragment.newInstance(
                                    roomUpdate.roomModel.avatar.picture.nameOnServer.contains("default"),
                                    Utils.getAvatarUrl(roomUpdate.roomModel.avatar)
                            ).show(supportFragmentManager, "attach")
                        }
                    }
        }
    }

    /**
     * A null path only clears the stored path. The previous bitmap and the shown image stay
     * unchanged.
     */
    override fun onAvatarChanged(path: String?) {
        changeAvatar(path) //path can be null
    }

    override fun onAvatarDeleted() {
        deleteAvatar()
    }

    override fun onAttachPhotoDismissed() {
        avatarClicked = false
    }

    /**
     * Clears the thumbnail, the local path and the bitmap, and marks the server name as "default".
     * displayInformation then falls back to loading the server avatar.
     */
    fun deleteAvatar() {
        roomUpdate.roomModel?.avatar?.thumbnail = null
        this.path = null
        this.bitmap = null
        roomUpdate.roomModel.avatar.picture.nameOnServer = "default"
        displayInformation()
    }

    /**
     * The picked file is compressed into the bitmap sent on save. The preview is loaded with disk
     * caching disabled, so Glide keeps no disk copy of this local file.
     */
    private fun changeAvatar(path: String?) {
        this.path = path
        if (path != null) {
            val file = File(path)
            bitmap = Compressor(this).compressToBitmap(file)
            binding.ivAvatar.loadAvatarForRoom(
                path,
                viewModel.updateRoomSettings.groupName ?: "",
                roomUpdate.roomModel.color,
                viewModel.updateRoomSettings.isReadOnly,
                DiskCacheStrategy.NONE
            )
            // any name without "default" marks the avatar as a custom one
            roomUpdate.roomModel.avatar.picture.nameOnServer =
                "no def."
        }
    }


    /**
     * A null result, for example after backing out, leaves the call type unchanged.
     */
    private val roomCallOptionsLauncher =
        registerForActivityResult(RoomCallOptionsContract()) { result ->
            result?.let {
                viewModel.updateRoomSettings?.callType = it
                onCallOptionsChange()
            }
        }

    /**
     * Any call type other than "conference" is rewritten to "regular_call"; for example, "none"
     * becomes "regular_call". The indicator text is set to match.
     */
    private fun onCallOptionsChange() {
        with(binding) {
            if (viewModel.updateRoomSettings.callType == "conference") {
                tvCallOptionsIndicator.text = getString(R.string.callType_conference_indicator)
                viewModel.updateRoomSettings.callType = "conference"
            } else {
                tvCallOptionsIndicator.text = getString(R.string.callType_call_indicator)
                viewModel.updateRoomSettings.callType = "regular_call"
            }
        }
    }

    /**
     * The returned object replaces the whole settings object. saveData writes the name and
     * description into it later, so the form text is not lost.
     */
    private val roomPermissionsLauncher =
        registerForActivityResult(RoomPermissionsContract()) { result ->
            result?.let {
                viewModel.updateRoomSettings = it
            }
        }

    /**
     * Applies the result only when the returned room carries a link duration. It updates the
     * existing link model or creates a new one, stores the duration in the settings and refreshes
     * the indicator.
     */
    private val roomLinkLauncher =
        registerForActivityResult(RoomLinkContract()) { result ->
            result?.let {
                result.room?.link?.duration?.let { linkDuration ->
                    viewModel.link = viewModel.link?.copy(duration = linkDuration) ?: LinkModel(duration = linkDuration)
                    viewModel.updateRoomSettings.linkDuration = linkDuration
                    setLink()
                }
            }
        }

    /**
     * A negative duration hides the label. Otherwise the expiry is counted from the link's
     * createdAt, or from now when createdAt is missing or 0, plus the duration in minutes. For
     * example, a link created at 12:00 with duration 90 shows 13:30.
     */
    private fun setLink() {
        val linkDuration = viewModel.updateRoomSettings.linkDuration

        if (linkDuration < 0) {
            binding.tvLinkIndicator.isVisible = false
            return
        }

        binding.tvLinkIndicator.isVisible = true
        val format = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
        val calendar = GregorianCalendar()

        roomUpdate.roomModel.link?.createdAt?.takeIf { it != 0L }?.let { startLink ->
            calendar.timeInMillis = startLink
        }

        val duration = viewModel.updateRoomSettings.linkDuration

        if (duration > 0) {
            calendar.add(Calendar.MINUTE, viewModel.updateRoomSettings.linkDuration.toInt())
        }

        // a duration of 0 means the link never expires
        if (viewModel.updateRoomSettings.linkDuration == 0L) {
            binding.tvLinkIndicator.text = getString(R.string.unlimited_link)
        } else {
            binding.tvLinkIndicator.text =
                getString(R.string.link_duration, format.format(calendar.time))
        }
    }


    /**
     * The name and description watchers both re-run validation. Only the name decides whether
     * saving is allowed.
     */
    private fun setOnTextChangedListeners() {
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                checkFormsAreValid()
            }
        })

        binding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                checkFormsAreValid()
            }
        })

        // Collection runs only while the activity is started and restarts on each start.
        // debounce(500) waits for a 500 ms pause in typing, and collectLatest drops the handling
        // of older text when newer text arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                binding.etSearch.textChanges()
                        .debounce(500)
                        .collectLatest {
                            val searchText = it?.toString()?.trim() ?: ""
                            if (searchText.isEmpty()) viewModel.exitMembersSearch()
                            else viewModel.nextSearchMembersPage(searchText)
                        }
            }
        }
    }

    /**
     * Saving is enabled only for a non-blank name; for example, "   " disables it. An invalid name
     * turns red and shows the room or channel error text.
     */
    private fun checkFormsAreValid() {
        binding.btnCreate.isEnabled = !binding.etName.text.toString().isBlank()
        if (binding.btnCreate.isEnabled) {
            binding.tilName.isErrorEnabled = false
            binding.etName.setTextColor(getColorAttribute(com.google.android.material.R.attr.colorOnSurface))
            binding.tilName.error = null
        } else {
            binding.tilName.isErrorEnabled = true
            binding.etName.setTextColor(getColorAttribute(R.attr.colorRed))
            binding.tilName.error =
                getString(
                    if (!viewModel.updateRoomSettings.isReadOnly) R.string.room_name_error_hint else R.string.channel_name_error_hint
                )
        }
    }

}
