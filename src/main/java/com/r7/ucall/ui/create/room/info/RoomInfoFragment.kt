/*
 * Runs the room-setup screen for a group or read-only channel: it holds the name, description,
 * avatar, link lifetime, call type, extension-number flag and participant list, then asks the view
 * model to create the room and opens its chat. Settings live in viewModel.roomSettings, which is
 * scoped to the activity. The fragment's users list is kept as a copy of the view model's
 * participants. Setup is split by lifecycle: onCreate reads arguments, onCreateView wires text and
 * scroll, onViewCreated attaches LiveData observers, and onActivityCreated builds the adapter and
 * pushes the stored settings back into the views. RxBus presence events patch participant rows
 * only between onResume and onPause.
 */
package com.r7.ucall.ui.create.room.info

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.CropImageContract
import com.r7.ucall.contracts.RoomCallOptionsContract
import com.r7.ucall.contracts.RoomLinkContract
import com.r7.ucall.contracts.RoomPermissionsContract
import com.r7.ucall.contracts.TakePhotoContract
import com.r7.ucall.contracts.UpdatePhoneContract
import com.r7.ucall.databinding.FragmentCreateRoomBinding
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.contracts.CropImageData
import com.r7.ucall.models.contracts.RoomLink
import com.r7.ucall.models.contracts.UpdatePhoneUser
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.NetworkConnectivityChanged
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.ui.RoomParticipantModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.create.room.CreateRoomActivity
import com.r7.ucall.ui.create.room.OnKeyboardShownListener
import com.r7.ucall.ui.create.room.info.adapter.ParticipantsAdapter
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.cameraAndStoragePermissions
import com.r7.ucall.utils.extensions.getQuantityStringZero
import com.r7.ucall.utils.extensions.toArrayList
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.utils.test_utils.CountingIdlingResourceSingleton
import com.r7.ucall.widget.dialogs.AvatarActionsDialog
import com.r7.ucall.widget.dialogs.ConfirmDialog
import com.r7.ucall.widget.dialogs.UserActionsDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 * Works as the keyboard listener for its host, so the name and description cursors are shown only
 * while the soft keyboard is up.
 */
class RoomInfoFragment : Fragment(), KodeinAware, OnKeyboardShownListener {

    /**
     * Dependency container taken from the nearest enclosing scope and handed to viewModel.init in
     * onCreate.
     */
    override val kodein by closestKodein()

    /**
     * Shared with the host activity, so roomSettings and the participant list outlive this
     * fragment's view and survive hide/show cycles.
     */
    private val viewModel by activityViewModels<RoomInfoViewModel>()
    /**
     * Created in initRecycler and replaced each time that method runs; every later use assumes it
     * exists and unwraps with !!.
     */
    private var adapter: ParticipantsAdapter? = null
    /**
     * Set when Create is tapped and cleared on any room emission; while it is true, a connectivity
     * event re-enables the Create button.
     */
    private var isCreating = false
    /**
     * Built in onCreate with this fragment, so the permission requests in onAvatarClicked are tied
     * to its lifecycle.
     */
    private var rxPermissions: RxPermissions? = null
    /**
     * Holds the RxBus subscription; cleared in onPause and refilled in onResume, so each resume
     * keeps exactly one live subscription.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Local copy of the participants' user models. It is re-derived from viewModel.participantList
     * after every edit, removal or status update, because onCreateClicked and createRoom read its
     * size.
     */
    private var users: List<UserModel> = ArrayList()

    // Prevents opening more than one avatar actions dialog at a time.
    private var avatarActionsDialog: AvatarActionsDialog? = null

    /**
     * A non-null result replaces the whole settings object, not single fields; a cancelled screen
     * leaves the settings as they were.
     */
    private val roomPermissionsLauncher =
        registerForActivityResult(RoomPermissionsContract()) {
            if (it != null) {
                viewModel.roomSettings = it
            }
        }

    /**
     * Applies the chosen call type to the settings and the adapter. The indicator shows the call
     * text only for "regular_call" and the conference text for every other value.
     */
    private val roomCallOptionsLauncher =
        registerForActivityResult(RoomCallOptionsContract()) {
            if (it != null) {
                viewModel.roomSettings.callType = it
                adapter!!.callType = viewModel.roomSettings.callType
                // Setting the same adapter again makes the RecyclerView rebind every row, so rows
                // redraw with the new call type.
                binding.rvParticipants.adapter = adapter
                binding.tvCallOptionsIndicator.text =
                    if (viewModel.roomSettings.callType == "regular_call") {
                        getString(R.string.callType_call_indicator)
                    } else {
                        getString(R.string.callType_conference_indicator)
                    }
            }
        }

    /**
     * Only the returned link duration is used; setLink stores it and redraws the indicator.
     */
    private val roomLinkLauncher =
        registerForActivityResult(RoomLinkContract()) {
            if (it != null) {
                setLink(it.linkDuration)
            }
        }

    /**
     * Stores the cropped file as the room avatar and hides the placeholder icon. chooseInputType
     * later reads that hidden icon to decide whether to offer removal.
     */
    private val cropImageLauncher =
        registerForActivityResult(CropImageContract()) {
            if (it != null) {
                viewModel.roomSettings.avatarFile = File(it.croppedFilePath!!)
                binding.ivAvatarIcon.visibility = View.GONE
                // The second argument passes the channel switch state, so the avatar is drawn for
                // the current room kind.
                binding.ivAvatar.loadAvatarFromFile(viewModel.roomSettings.avatarFile!!, binding.scInformationChannel.isChecked)
            }
        }

    /**
     * A document picked from the system picker is never used as is; it always goes through the
     * crop step first.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) {
            if (it != null) {
                cropImageLauncher.launch(CropImageData(it))
            }
        }

    /**
     * MediaStore row inserted by launchCamera before the camera opens; kept so the row can be
     * removed if no photo comes back.
     */
    private var pendingPhotoUri: Uri? = null

    /**
     * A returned photo goes to the crop step. A null result deletes the empty row inserted by
     * launchCamera.
     */
    private val takePhotoLauncher =
        registerForActivityResult(TakePhotoContract()) {
            if (it != null) {
                cropImageLauncher.launch(CropImageData(it))
            } else {
                pendingPhotoUri?.let { uri -> requireContext().contentResolver.delete(uri, null, null) }
            }
            // Cleared on both paths so a later cancel cannot delete a row from an earlier capture.
            pendingPhotoUri = null
        }

    /**
     * Returns the whole edited user list together with the index that was edited.
     */
    private val updatePhoneLauncher =
        registerForActivityResult(UpdatePhoneContract()) {
            // Ignores a cancel, a negative index or an empty list. The index is then used against
            // both the view model list and the returned list, so both must have the same order.
            if (it != null && it.index > -1 && !it.users.isNullOrEmpty()) {
                val participant = viewModel.participantList.value!![it.index]
                val user = it.users!!.get(it.index)
                // Keeps the participant's existing speaker flag and swaps only the user model. For
                // example, an edited speaker at index 2 is still a speaker.
                val roomParticipantModel = RoomParticipantModel(user, participant.isSpeaker)
                viewModel.updateParticipant(it.index, roomParticipantModel)
                // Re-syncs the local copy so the participant count check in onCreateClicked sees
                // the edit.
                users = viewModel.participantList.value!!.map { it.userModel }
            }
        }

    /**
     * Valid only between onCreateView and onDestroyView; binding throws outside that window.
     */
    private var _binding: FragmentCreateRoomBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Parent is passed but not attached; the fragment manager attaches the returned root
        // itself.
        _binding = FragmentCreateRoomBinding.inflate(inflater, container, false)

        // Starts with the placeholder avatar. restoreData replaces it later if a file is already
        // stored.
        binding.ivAvatar.loadPureAvatar()

        initTextObservers()

        initNestedScroll()
        observeErrorCode()

        return binding.root
    }

    /**
     * Copies field values into roomSettings while the views still exist. This must run before
     * _binding is cleared, because saveData reads the binding.
     */
    override fun onDestroyView() {
        saveData()
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs before any view exists, so only the view model, permissions helper and argument list
     * are prepared here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.init(kodein)

        rxPermissions = RxPermissions(this)

        val arguments = arguments
        // Reads the list that newInstance stores under "users"; the typed getter is used from API
        // 33 on. Without that argument the trailing !! throws.
        users =
            if (arguments != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments.getParcelableArrayList("users", UserModel::class.java)
                } else {
                    arguments.getParcelableArrayList("users")
                }
            } else {
                null
            }!!
    }

    /**
     * Drops the RxBus subscription, so presence events that arrive while paused never reach the
     * rows.
     */
    override fun onPause() {
        super.onPause()
        compositeDisposable.clear()
    }

    /**
     * Subscribes again on every resume, pairing with the clear in onPause.
     */
    override fun onResume() {
        super.onResume()
        observeSocketEvents()
    }

    /**
     * Events are switched to the main thread before dispatch because every handler touches the
     * adapter or views. Event types without a branch are ignored.
     */
    private fun observeSocketEvents() {
        compositeDisposable.add(
            RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {
                        when (it) {
                            is OnlineStatusChange -> onOnlineStatusChanged(it)

                            is InCallStatusChange -> inCallStatusChanged(it)

                            is UserUpdate -> onUserUpdated(it)

                            is NetworkConnectivityChanged -> onConnectivityChanged(it.isOnline)

                            is AddFavoriteEvent -> onFavoritesAdd(it)

                            is DeleteFavoriteEvent -> onFavoritesDelete(it)
                        }
                    },
                ),
        )
    }

    /**
     * Shows the offline banner whenever the network is down.
     */
    private fun onConnectivityChanged(isOnline: Boolean) {
        binding.rlNoConnection.visibility =
            if (isOnline) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // A pending create is given back its button whenever connectivity changes, in either
        // direction.
        if (isCreating) {
            binding.btnCreate.isEnabled = true
        }
    }

    /**
     * Mutates the matching row's model in place and redraws only that row. The break means only
     * the first row with that id is updated.
     */
    private fun inCallStatusChanged(status: InCallStatusChange) {
        for (i in 0 until adapter!!.currentList.size) {
            if (adapter!!.currentList[i].userModel._id == status.userId) {
                adapter!!.currentList[i].userModel.inCall = status.inCall
                adapter!!.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Same in-place patch as inCallStatusChanged.
     */
    private fun onOnlineStatusChanged(status: OnlineStatusChange) {
        for (i in 0 until adapter!!.currentList.size) {
            if (adapter!!.currentList[i].userModel._id == status.userId) {
                adapter!!.currentList[i].userModel.onlineStatus = status.status
                // Without a server timestamp the last-seen time becomes the current time in
                // milliseconds.
                adapter!!.currentList[i].userModel.lastSeen = status.lastSeen ?: Date().time
                adapter!!.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Partial update: only fields present in the event overwrite the row. For example, an event
     * with just a new mood keeps the old avatar and do-not-disturb state.
     */
    private fun onUserUpdated(userUpdate: UserUpdate) {
        for (i in 0 until adapter!!.currentList.size) {
            if (adapter!!.currentList[i].userModel._id == userUpdate._id) {
                if (userUpdate.user.avatar != null) {
                    adapter!!.currentList[i].userModel.avatar = userUpdate.user.avatar
                }
                if (userUpdate.user.mood != null) {
                    adapter!!.currentList[i].userModel.mood = userUpdate.user.mood
                }
                if (userUpdate.user.doNotDisturb != null) {
                    adapter!!.currentList[i].userModel.doNotDisturb = userUpdate.user.doNotDisturb
                }
                if (userUpdate.user.showCallStatus != null) {
                    adapter!!.currentList[i].userModel.showCallStatus =
                        userUpdate.user.showCallStatus
                }
                adapter!!.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * For each id in the event, marks the first matching row as favourite (1) and redraws it. Ids
     * not in the list are skipped.
     */
    private fun onFavoritesAdd(favoritesAdd: AddFavoriteEvent) {
        for (userId in favoritesAdd.userIds) {
            for (i in 0 until adapter!!.currentList.size) {
                if (adapter!!.currentList[i].userModel._id == userId) {
                    adapter!!.currentList[i].userModel.isFavorite = 1
                    adapter!!.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Mirror of onFavoritesAdd; sets the flag to 0.
     */
    private fun onFavoritesDelete(favoritesDelete: DeleteFavoriteEvent) {
        for (userId in favoritesDelete.userIds) {
            for (i in 0 until adapter!!.currentList.size) {
                if (adapter!!.currentList[i].userModel._id == userId) {
                    adapter!!.currentList[i].userModel.isFavorite = 0
                    adapter!!.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Releases view model resources when the fragment itself is destroyed, not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
    }

    /**
     * Runs after onViewCreated. Click listeners are set before initRecycler, so the
     * information-channel listener is already in place when restoreData sets the switch.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setOnClickListeners()
        initViews()
        initRecycler()
        observeOnlineStatus()
    }

    /**
     * Adds LiveData observers here although the adapter is built later in onActivityCreated. This
     * works because LiveData delivers only once viewLifecycleOwner is started, which is after
     * onActivityCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requestFocus()
        setupExtensionNumber()
        observeParticipants()
        observeSearchParticipantList()
    }

    /**
     * Each new participant list replaces the adapter's data and updates the count label. The
     * zero-aware plural helper is given a separate string for an empty list.
     */
    private fun observeParticipants() {
        viewModel.participantList.observe(viewLifecycleOwner) {
            if (it != null) {
                adapter!!.updateData(it)
                binding.tvParticipantsCount.text =
                    resources.getQuantityStringZero(
                        R.plurals.participants_count,
                        R.string.participants_count_zero,
                        it.size,
                    )
            }
        }
    }

    /**
     * Three cases. Empty results with an empty query restore the full participant list. Empty
     * results with text typed show an empty list, meaning no match. Any results are shown as they
     * are.
     */
    private fun observeSearchParticipantList() {
        viewModel.searchParticipantList.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it.isEmpty()) {
                    // An empty result can come from clearing the search, so the query text is
                    // checked to tell "no search" from "no match".
                    if (binding.etSearch.text == null || binding.etSearch.text.isEmpty()) {
                        val participants = viewModel.participantList.value
                        if (participants != null) {
                            adapter!!.updateData(participants)
                        }
                    } else {
                        adapter!!.updateData(emptyList())
                    }
                } else {
                    adapter!!.updateData(it)
                }
                // Setting the adapter again forces a full rebind after the data swap.
                binding.rvParticipants.adapter = adapter
            }
        }
    }

    /* Extension number */
    private fun setupExtensionNumber() {
        // The row appears only when both the enterprise preference and device telephony are
        // enabled.
        val isExtensionNumberNeeded =
            MainApp.enterpriseSharedPreferences.getCustomBoolean(
                "SUPPORT_EXTENSION_NUMBER",
            )

        val isUserTelephonyEnabled =
            ApplicationSettings.GetSystemFeatureTelephonyEnable()

        val isShow = isUserTelephonyEnabled && isExtensionNumberNeeded

        if (isShow) {
            binding.clExtensionNumber.visibility = View.VISIBLE
        } else {
            binding.clExtensionNumber.visibility = View.GONE
            // When hidden, the switch is also unchecked, so saveData stores false for the
            // extension number.
            binding.scExtensionNumber.isChecked = false
        }
    }

    // ===========================================================
    // OnKeyboardShownListener Implements
    // ===========================================================

    override fun onKeyboardShown() {
        // Cursors are hidden while the keyboard is down, so the fields do not look focused.
        binding.etName.isCursorVisible = true
        binding.etDescription.isCursorVisible = true
    }

    override fun onKeyboardHidden() {
        binding.etName.isCursorVisible = false
        binding.etDescription.isCursorVisible = false
    }

    /**
     * Coming back into view rebuilds the link indicator and the adapter, then runs restoreData, so
     * settings changed on other screens are shown here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initViews()
            initRecycler()
        }
    }

    /**
     * linkDuration is read in minutes. -1 hides the indicator and 0 shows the unlimited text. Any
     * other value shows an expiry time computed from now: for example, 90 gives now plus 90 × 60 ×
     * 1000 ms, printed as dd.MM.yyyy HH:mm.
     */
    private fun initViews() {
        if (viewModel.roomSettings.linkDuration != -1L) {
            val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

            binding.tvLinkIndicator.text =
                if (viewModel.roomSettings.linkDuration == 0L) {
                    getString(R.string.unlimited_link)
                } else {
                    getString(
                        R.string.link_duration,
                        formatter.format(
                            Date(
                                Calendar.getInstance().timeInMillis +
                                    viewModel.roomSettings.linkDuration * 60 * 1000,
                            ),
                        ),
                    )
                }
        } else {
            binding.tvLinkIndicator.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the adapter from users on every call. This happens on first creation and again each
     * time the fragment is shown after being hidden.
     */
    private fun initRecycler() {
        // Sort participant list alphabetically
        Collections.sort(users, ALPHABETICAL_ORDER)

        // Users picked by phone number arrive through the activity intent and are appended after
        // the sort, so they stay at the end of the list.
        if (requireActivity().intent.hasExtra("PHONE_NUMBERS")) {
            val participantsFromNumbers =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requireActivity().intent.getParcelableArrayListExtra(
                        "PHONE_NUMBERS",
                        UserModel::class.java,
                    )
                } else {
                    requireActivity().intent.getParcelableArrayListExtra("PHONE_NUMBERS")
                }

            users = users + participantsFromNumbers!!

            // Removing the extra stops a later initRecycler call from appending the same phone
            // users again.
            requireActivity().intent.removeExtra("PHONE_NUMBERS")
        }

        // The second list holds the speakers: the current user always comes first, followed by
        // every user whose status counts as speaker.
        viewModel.initParticipants(
            users,
            listOf(UserSingleton.getInstance().user) +
                users.filter { Const.RoomUserStatus.isSpeaker(it.status) },
        )

        // The first callback hides the keyboard. The second callback opens the actions dialog for
        // a tapped row, with its index i and participant model.
        adapter =
            ParticipantsAdapter(
                viewModel.roomSettings.callType,
                { hideKeyboard() },
            ) { i, it ->
                UserActionsDialog
                    .newInstance(
                        true,
                        it.userModel.status,
                        it.isSpeaker,
                        viewModel.roomSettings.callType,
                        it.userModel.type,
                    ) { event ->
                        when (event) {
                            // Event 8 opens the phone-edit screen for row i.
                            8 -> {
                                editParticipant(
                                    viewModel
                                        .participantList
                                        .value!!
                                        .map { it.userModel },
                                    i,
                                )
                            }
                            // Event 7 changes the speaker state of row i in the view model.
                            7 -> {
                                viewModel.changeSpeaker(i)
                            }
                            // Event 6 removes the row only after the user confirms, then re-syncs
                            // the local users copy.
                            6 -> {
                                ConfirmDialog
                                    .newInstanceDeleteUser(requireContext()) {
                                        viewModel.removeParticipant(i)
                                        users =
                                            viewModel.participantList.value!!.map { it.userModel }
                                    }.show(childFragmentManager, null)
                            }
                            // Event 5 changes admin rights in the view model and redraws the row
                            // directly. Other event codes do nothing.
                            5 -> {
                                viewModel.changeAdminRights(i)
                                adapter!!.notifyItemChanged(i)
                            }
                            else -> {}
                        }
                    }.show(childFragmentManager, null)
            }

        binding.rvParticipants.layoutManager = LinearLayoutManager(context)
        binding.rvParticipants.adapter = adapter

        // Runs after the adapter is attached, so the participantList observer can deliver the
        // pruned list to the adapter.
        viewModel.removePhoneNumbersFromParticipantList()

        // Runs last so the views get the stored settings after the list exists. Setting the
        // channel switch here fires its listener when the stored value differs from the current
        // state.
        restoreData()
    }

    /**
     * The index is passed along with the current participant list; the result comes back through
     * updatePhoneLauncher.
     */
    private fun editParticipant(
        users: List<UserModel>,
        index: Int,
    ) {
        updatePhoneLauncher.launch(
            UpdatePhoneUser(index, viewModel.participantList.value!!.map { it.userModel }.toArrayList()),
        )
    }

    private fun setOnClickListeners() {
        // Back hands the current participant selection to the activity, so the picker screen can
        // show the same choices.
        binding.ibBack.setOnClickListener {
            (requireActivity() as BaseActivity).hideKeyboard(requireActivity())
            (requireActivity() as CreateRoomActivity).navigateBackWithSelection(
                viewModel.participantList.value?.map { it.userModel }.orEmpty().toArrayList(),
            )
        }

        binding.ivAvatar.setOnClickListener { onAvatarClicked() }
        binding.ivAvatarIcon.setOnClickListener { onAvatarClicked() }
        binding.btnCreate.setOnClickListener { onCreateClicked() }
        binding.scInformationChannel.setOnCheckedChangeListener { _, state ->
            onSwitchInformationChannel(state)
        }
        binding.rlPermissions.setOnClickListener {
            roomPermissionsLauncher.launch(viewModel.roomSettings)
        }
        binding.clGroupInfo.setOnClickListener { hideKeyboard() }
        binding.toolbar.setOnClickListener { hideKeyboard() }
        binding.rlChannel.setOnClickListener { hideKeyboard() }

        binding.rlCallOptions.setOnClickListener {
            hideKeyboard()
            roomCallOptionsLauncher.launch(viewModel.roomSettings.callType)
        }

        binding.rlParticipants.setOnClickListener { hideKeyboard() }

        // Opens the link screen seeded with the current duration.
        binding.clLinkInfo.setOnClickListener {
            roomLinkLauncher.launch(RoomLink(viewModel.roomSettings.linkDuration, viewModel.roomSettings.linkDuration, null, 0))
        }

        // Clearing the text fires the search watcher's empty branch, which drops the search and
        // scrolls to the top. The keyboard is then reopened on the search field.
        binding.ibClear.setOnClickListener {
            binding.etSearch.setText("")
            binding.etSearch.isCursorVisible = true
            KeyboardUtils.showKeyboard(context, binding.etSearch)
        }
    }

    /**
     * The divider under the toolbar shows only when content is scrolled away from the top.
     */
    private fun initNestedScroll() {
        binding.sv.setOnScrollChangeListener { v: NestedScrollView, _, _, _, _ ->
            if (v.canScrollVertically(-1)) {
                binding.divider.visibility = View.VISIBLE
            } else {
                binding.divider.visibility = View.GONE
            }
        }
    }

    /**
     * Also drops focus from both text fields, so their cursors do not linger after the keyboard
     * closes.
     */
    private fun hideKeyboard() {
        (activity as BaseActivity).hideKeyboard(requireActivity())
        binding.etName.clearFocus()
        binding.etDescription.clearFocus()
    }

    /**
     * Marks the create as pending first, so connectivity changes can re-enable the button while
     * the request runs.
     */
    private fun onCreateClicked() {
        isCreating = true

        // With a single user and the extension number turned on in the stored settings, asks
        // whether to continue or to go back and add people. Any other case creates the room at
        // once.
        if (users.size == 1 && viewModel.roomSettings.extensionNumber) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.continue_creating_the_group)
                .setMessage(R.string.you_are_only_participant)
                .setPositiveButton(R.string.continue_button) { _, _ ->
                    createRoom()
                }.setNegativeButton(R.string.add_participants) { _, _ ->
                    goBackToAddParticipants()
                }.show()
        } else {
            createRoom()
        }
    }

    /**
     * Stores the current selection on the activity before going back, so the participant picker
     * can show it.
     */
    private fun goBackToAddParticipants() {
        (requireActivity() as BaseActivity).hideKeyboard(requireActivity())
        (requireActivity() as CreateRoomActivity).listWithSelectedParticipant =
            viewModel.participantList.value?.map { it.userModel }.orEmpty().toArrayList()

        // Uses the dispatcher so any registered back callbacks run, just as on a hardware back
        // press.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Field values are saved before the request so the view model sends the current name,
     * description and switch states.
     */
    private fun createRoom() {
        saveData()

        viewModel.createRoom()

        // Counted busy until a non-null room arrives, so tests that use the idling resource wait
        // for it.
        CountingIdlingResourceSingleton.increment()

        // Removing earlier observers first stops repeated taps from stacking several observers on
        // the same LiveData.
        viewModel.roomModelLiveData.removeObservers(viewLifecycleOwner)
        viewModel.roomModelLiveData.observe(viewLifecycleOwner) {
            // Any emission, including null, ends the pending state. Only a non-null room leads on
            // to the chat.
            isCreating = false
            if (it != null) {
                // One room opens one chat: a second tap's later answer must not start another.
                viewModel.roomModelLiveData.removeObservers(viewLifecycleOwner)
                CountingIdlingResourceSingleton.decrement()

                val tmpUsers = ArrayList<UserModel>()
                tmpUsers.addAll(users)
                // The room's user count is taken from the local users copy, which is why every
                // participant edit re-syncs that list.
                it.usersCount = users.size
                startActivity(ChatActivity.newIntentWithRoom(requireActivity(), it))
                activity?.finish()
            }
        }
    }

    /**
     * Only the two listed codes show a dialog; any other code is ignored.
     */
    private fun observeErrorCode() {
        viewModel.errorCodeEvent.observe(viewLifecycleOwner) {
            when (it) {
                // USER_PHONE_NUMBER_ALREADY_ADDED
                4100004 -> {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.user_number_already_added)
                        .setPositiveButton(R.string.OK, null)
                        .show()
                }
                -1 -> {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.error_has_occurred)
                        .setPositiveButton(R.string.OK, null)
                        .show()
                }
            }
        }
    }

    /**
     * The dialog opens when the permissions are granted. On API 34 and above it opens even if they
     * are refused.
     */
    private fun onAvatarClicked() {
        rxPermissions!!
            .request(*cameraAndStoragePermissions().toTypedArray())
            .subscribeBy {
                // The request emits once, with a single combined boolean for all the requested
                // permissions.
                if (it || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    chooseInputType()
                }
            }
    }

    /**
     * Switches the adapter to call mode and closes the keyboard. onSwitchInformationChannel uses
     * it when returning from channel mode.
     */
    private fun onSwitchCallOptionToCall() {
        viewModel.roomSettings.callType = "regular_call"
        adapter!!.callType = viewModel.roomSettings.callType

        binding.rvParticipants.adapter = adapter

        (activity as BaseActivity).hideKeyboard(requireActivity())
        binding.etName.clearFocus()
        binding.etDescription.clearFocus()
    }

    private fun onSwitchCallOptionToConference() {
        viewModel.roomSettings.callType = "conference"
        adapter!!.callType = viewModel.roomSettings.callType

        binding.rvParticipants.adapter = adapter

        (activity as BaseActivity).hideKeyboard(requireActivity())
        binding.etName.clearFocus()
        binding.etDescription.clearFocus()
    }

    /**
     * The stored dialog reference blocks a second dialog while one is open. Both the dismiss and
     * cancel listeners clear it.
     */
    private fun chooseInputType() {
        if (avatarActionsDialog != null) {
            return
        }

        // Removal is offered only when a custom avatar is shown, which is when the placeholder
        // icon is hidden.
        val isRemoveVisible = binding.ivAvatarIcon.visibility == View.GONE

        // Choice 1 opens the image picker, choice 2 opens the camera, and choice 3 clears the
        // avatar file and brings back the placeholder.
        val dlg =
            AvatarActionsDialog.newInstance(isRemoveVisible) {
                when (it) {
                    1 -> {
                        pickImageLauncher.launch(arrayOf("image/*"))
                        ApplicationSettings.SetPasscodeChecked(false)
                    }
                    2 -> launchCamera()
                    3 -> {
                        viewModel.roomSettings.avatarFile = null
                        binding.ivAvatarIcon.visibility = View.VISIBLE
                        binding.ivAvatar.loadPureAvatar()
                    }
                }
            }.also {
                it.onDismissListener = { avatarActionsDialog = null }
                it.onCancelListener = { avatarActionsDialog = null }
            }

        avatarActionsDialog = dlg
        dlg.show(childFragmentManager, "[AvatarActionsDialog]")

        hideKeyboard()
    }

    /**
     * Inserts an empty JPEG entry into external MediaStore images and passes its URI to the camera
     * as the output target.
     */
    private fun launchCamera() {
        val values = ContentValues(1)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val fileUri = requireActivity().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        // Kept so takePhotoLauncher can delete the row if the capture is cancelled. The !! on the
        // next line throws if the insert returned null.
        pendingPhotoUri = fileUri
        takePhotoLauncher.launch(fileUri!!)
    }

    /**
     * Passes each status batch to the view model, then re-syncs the local users copy from the
     * updated participant list.
     */
    private fun observeOnlineStatus() {
        viewModel.onlineStatusLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.updateOnlineStatus(it)
                users = viewModel.participantList.value!!.map { it.userModel }
            }
        }
    }

    /* Switch between channel and group mode */
    private fun onSwitchInformationChannel(isChannelSelected: Boolean) {
        (activity as BaseActivity).hideKeyboard(requireActivity())
        binding.etName.clearFocus()
        binding.etDescription.clearFocus()

        // Channel mode is stored as read-only before anything else, so the published result and
        // the list change use the new mode.
        viewModel.roomSettings.isReadOnly = isChannelSelected

        // Tells other fragments in the parent manager the new read-only value under the
        // "isReadOnly" key.
        publishRoomSettings()

        /* Extension number */
        val isExtensionNumberNeeded =
            MainApp.enterpriseSharedPreferences.getCustomBoolean(
                "SUPPORT_EXTENSION_NUMBER",
            )
        val isTelephonyEnabled = ApplicationSettings.GetSystemFeatureTelephonyEnable()
        // Channel mode hides the extension row. When the feature is unavailable the row stays as
        // setupExtensionNumber left it.
        if (isTelephonyEnabled && isExtensionNumberNeeded) {
            binding.clExtensionNumber.visibility =
                if (isChannelSelected) View.GONE else View.VISIBLE
        }

        viewModel.removePhoneNumbersFromParticipantList()
        // The view model reshapes the participant list for the chosen mode before the adapter is
        // refreshed below.
        viewModel.changeParticipantList(isChannelSelected)

        if (isChannelSelected) {
            val participantList = viewModel.participantList.value

            participantList?.let {
                adapter!!.updateData(it)
            }

            binding.etName.hint = getString(R.string.dialog_channel_title)
            binding.tilName.hint = getString(R.string.dialog_channel_title)
            binding.tvCreateTitle.text = getString(R.string.channel_creation)

            binding.tvParticipantsCount.text =
                resources.getQuantityStringZero(
                    R.plurals.participants_count,
                    R.string.participants_count_zero,
                    viewModel.participantList.value?.size ?: 0,
                )

            binding.rlCallOptions.visibility = View.GONE

            // Saves the current call type in the activity intent before forcing "none", so
            // switching back restores it. An existing "none" is not saved, so an earlier saved
            // value is kept.
            if (viewModel.roomSettings.callType != "none") {
                requireActivity().intent.putExtra("previosChatType", viewModel.roomSettings.callType)
            }

            // Channels have no call type. The adapter is told, so rows drop call-related state.
            viewModel.roomSettings.callType = "none"
            adapter!!.callType = viewModel.roomSettings.callType

            binding.rvParticipants.adapter = adapter
        } else {
            val participantList = viewModel.participantList.value
            participantList?.let {
                adapter!!.updateData(it)
            }

            binding.etName.hint = getString(R.string.dialog_group_title)
            binding.tilName.hint = getString(R.string.dialog_group_title)
            binding.tvCreateTitle.text = getString(R.string.group_creation)

            binding.tvParticipantsCount.text =
                resources.getQuantityStringZero(
                    R.plurals.participants_count,
                    R.string.participants_count_zero,
                    viewModel.participantList.value?.size ?: 0,
                )

            binding.rlCallOptions.visibility = View.VISIBLE

            // Restores the saved call type: "regular_call" selects call mode and any other saved
            // value selects conference. Without a saved value the call type is left unchanged. For
            // example, a conference group switched to a channel and back comes back as a
            // conference.
            if (requireActivity().intent.hasExtra("previosChatType")) {
                if (requireActivity().intent.getStringExtra("previosChatType") == "regular_call") {
                    onSwitchCallOptionToCall()
                } else {
                    onSwitchCallOptionToConference()
                }
            }

            binding.rvParticipants.adapter = adapter
            // Removes the saved type so a later switch cannot restore it twice.
            requireActivity().intent.removeExtra("previosChatType")
        }

        // Redraws a chosen avatar because its look depends on the channel switch.
        if (viewModel.roomSettings.avatarFile != null) {
            binding.ivAvatar.loadAvatarFromFile(viewModel.roomSettings.avatarFile!!, binding.scInformationChannel.isChecked)
        }
    }

    /**
     * Blank name or description fields do not overwrite stored values, so clearing a field keeps
     * the previous text in roomSettings.
     */
    private fun saveData() {
        if (binding.etName.text != null && binding.etName.text!!.isNotEmpty()) {
            viewModel.roomSettings.groupName =
                binding.etName.text.toString()
        }
        if (binding.etDescription.text != null && binding.etDescription.text!!.isNotEmpty()) viewModel.roomSettings.groupDescription = binding.etDescription.text.toString()
        // The extension number is stored as on only when telephony is enabled, even if the switch
        // is checked.
        viewModel.roomSettings.extensionNumber =
            binding.scExtensionNumber.isChecked && ApplicationSettings.GetSystemFeatureTelephonyEnable()
        viewModel.roomSettings.isReadOnly = binding.scInformationChannel.isChecked
    }

    /**
     * Pushes roomSettings into the views. Any call type other than "regular_call", including
     * "none", shows the conference indicator.
     */
    private fun restoreData() {
        binding.scExtensionNumber.isChecked = viewModel.roomSettings.extensionNumber
        // Changing this switch state fires onSwitchInformationChannel, which re-applies channel or
        // group mode.
        binding.scInformationChannel.isChecked = viewModel.roomSettings.isReadOnly
        binding.etDescription.setText(viewModel.roomSettings.groupDescription)
        binding.etName.setText(viewModel.roomSettings.groupName)
        binding.tvCallOptionsIndicator.text =
            getString(
                if (viewModel.roomSettings.callType == "regular_call") {
                    R.string.callType_call_indicator
                } else {
                    R.string.callType_conference_indicator
                },
            )

        if (viewModel.roomSettings.avatarFile != null) {
            binding.ivAvatar.loadAvatarFromFile(viewModel.roomSettings.avatarFile!!, binding.scInformationChannel.isChecked)

            binding.ivAvatarIcon.visibility = View.GONE
        }
    }

    /**
     * Parent-level listeners receive a Bundle with the boolean under the same "isReadOnly" key.
     */
    private fun publishRoomSettings() {
        parentFragmentManager.setFragmentResult("isReadOnly", bundleOf("isReadOnly" to viewModel.roomSettings.isReadOnly))
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by TextWatcher and
     * left empty.
     */
    private fun initTextObservers() {
        binding.etSearch.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // QueryData.query holds the last handled query, so text set to the same
                        // value does not start another search.
                        if (QueryData.query != s.toString()) {
                            QueryData.query = s.toString()

                            // An empty query drops the search and scrolls back to the top; any
                            // other text runs a search and shows the clear button.
                            if (s.isEmpty()) {
                                binding.ibClear.visibility = View.GONE

                                viewModel.removeSearch()

                                binding.rvParticipants.smoothScrollToPosition(0)
                            } else {
                                binding.ibClear.visibility = View.VISIBLE
                                viewModel.searchParticipantList(QueryData.query)
                            }
                        }
                    }
                }
            },
        )
    }

    /**
     * Stores the duration in minutes and redraws the indicator. For example, 120 shows the time
     * two hours from now, 0 shows the unlimited text and -1 hides it.
     */
    private fun setLink(linkDuration: Long) {
        viewModel.roomSettings.linkDuration = linkDuration

        if (viewModel.roomSettings.linkDuration >= 0) {
            binding.tvLinkIndicator.visibility = View.VISIBLE
            val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
            val date = GregorianCalendar()

            // Minutes are added to the current time only for positive durations; 0 is shown as
            // unlimited instead.
            if (viewModel.roomSettings.linkDuration > 0) {
                date.add(Calendar.MINUTE, viewModel.roomSettings.linkDuration.toInt())
            }

            if (viewModel.roomSettings.linkDuration == 0L) {
                binding.tvLinkIndicator.text = getString(R.string.unlimited_link)
            } else {
                binding.tvLinkIndicator.text =
                    getString(R.string.link_duration, formatter.format(date.time))
            }
        } else if (viewModel.roomSettings.linkDuration == -1L) {
            // Values below -1 match neither branch, so the indicator is left as it was.
            binding.tvLinkIndicator.visibility = View.GONE
        }
    }

    /**
     * Holds the factory and the sort order used by initRecycler.
     */
    companion object {
        /**
         * The list is stored under "users", the key that onCreate reads.
         */
        fun newInstance(list: ArrayList<UserModel>): RoomInfoFragment = RoomInfoFragment().apply {
            arguments = Bundle().apply { putParcelableArrayList("users", list) }
        }

        /**
         * Null users sort first and null names last. Names compare case-insensitively, and ties
         * fall back to case-sensitive order, so "Anna" comes before "anna". The current user always
         * sorts to the top, whichever side of the comparison it is on.
         */
        private val ALPHABETICAL_ORDER =
            Comparator { item1: UserModel?, item2: UserModel? ->
                if (item1 == null) {
                    return@Comparator -1
                }
                if (item2 == null) {
                    return@Comparator 1
                }

                var res = nullsLast(String.CASE_INSENSITIVE_ORDER).compare(item1.name, item2.name)
                if (res == 0 && item1.name != null) {
                    res = item1.name.compareTo(item2.name)
                }

                if (item2._id == UserSingleton.getInstance().user._id) res = 1
                if (item1._id ==
                    UserSingleton.getInstance().user._id
                ) {
                    return@Comparator -1
                }

                res
            }
    }
}
