/*
 * Shows the people in the current conference call as seven collapsible sections (moderators,
 * speakers, listeners, inner online, link, phone and not connected) and lets the user act on them
 * through a per-row popup menu. Data flows from DetailRoomViewModel LiveData into a fragment-held
 * copy of each list and then into that section's ParticipantsAdapter. Socket and RxBus events
 * patch single rows in place instead of reloading everything. A search query, when one is set, is
 * reapplied after every list refresh so that section filtering survives updates. Setup runs
 * through initFragment, from onViewCreated or, when the app was locked, from a later onResume;
 * onDestroyView tears it down.
 */
package com.r7.ucall.ui.call.call.participants_management

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallevan.api.sdk.Participant
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentCallMembersBinding
import com.r7.ucall.models.AddParticipantsModel
import com.r7.ucall.models.ParticipantModel
import com.r7.ucall.models.conference.ConferenceActiveSpeakerEvent
import com.r7.ucall.models.conference.ConferenceActiveSpeakerRequest
import com.r7.ucall.models.conference.ConferenceDisconnectUser
import com.r7.ucall.models.conference.ConferenceMediaTarget
import com.r7.ucall.models.conference.ConferenceModifyAllParticipantMedia
import com.r7.ucall.models.conference.ConferenceParticipantControlRequest
import com.r7.ucall.models.conference.ConferenceParticipantMediaChanged
import com.r7.ucall.models.conference.ConferenceRepeatCall
import com.r7.ucall.models.creator.EmitJsonCreator
import com.r7.ucall.models.events.HandRaisingEvent
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.TempSpeakerEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.MeetingParticipantsList
import com.r7.ucall.ui.call.call.add_call_participant.ParticipantsAdapter
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingQualityStatisticsActivity
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingSignalQuality
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.room.DetailRoomViewModel
import com.r7.ucall.ui.detail.room.add_participant.AddParticipantsActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.code.PasscodeActivity
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MissedCallsUtils
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.toArrayList
import com.r7.ucall.widget.dialogs.ConfirmDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.Locale

/**
 * Hosts the participant sections and also serves as the SearchListener and CallMembersManager for
 * the surrounding activity, so searches and bulk media or hand commands reach it through those
 * interfaces.
 */
class CallMembersFragment : Fragment(), SearchListener, CallMembersManager {

    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * so it is non-null only while the view exists.
     */
    private var _binding: FragmentCallMembersBinding? = null

    /**
     * Non-null accessor for the binding. Because it uses !!, calling it after onDestroyView
     * throws, so any callback that can outlive the view must not touch it.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment through viewModels(). It owns the participant lists, the
     * socket-driven events and the network calls, and init must run before those are used.
     */
    private val viewModel: DetailRoomViewModel by viewModels()

    /**
     * One adapter per section. Each is assigned in initRecycler, so touching any of them before
     * initFragment has run throws UninitializedPropertyAccessException.
     */
    private lateinit var moderatorAdapter: ParticipantsAdapter
    private lateinit var speakerAdapter: ParticipantsAdapter
    private lateinit var attendeesAdapter: ParticipantsAdapter
    private lateinit var innerOnlineAdapter: ParticipantsAdapter
    private lateinit var linkAdapter: ParticipantsAdapter
    private lateinit var phoneAdapter: ParticipantsAdapter
    private lateinit var notConnectedAdapter: ParticipantsAdapter

    /**
     * Expanded or collapsed flags, one per section, toggled by the header clicks. The list
     * observers reset a flag to false when its section empties, and the search restore path reads
     * the flags to decide whether to show a section's RecyclerView again.
     */
    private var isInnerOnlineClick = false
    private var isLinkClick = false
    private var isPhoneClick = false
    private var isNotConnectedClick = false
    private var isModeratorsClick = false
    private var isSpeakersClick = false
    private var isListenersClick = false

    // Search
    private var searchQuery: String? = null

    /**
     * Conference id from the arguments. Socket and RxBus events are accepted only when their
     * conference id equals this value.
     */
    private var confId = ""

    /**
     * Room id with its type prefix removed by Utils.removeRoomTypePrefix. It is compared against
     * room update events and passed to AddParticipantsActivity.
     */
    private var roomId = ""

    /**
     * Full room id as received, type prefix included. The view model uses it as chatId. A
     * move-to-room event can replace it.
     */
    private var longRoomId = ""

    /**
     * Call options string from the arguments. The value "regular_call" changes who sees the add
     * participants button, and the string is passed on with room user change events.
     */
    private var callOptions = ""

    /**
     * Set from the arguments and forced to true when the conference is moved or moved to a room.
     */
    private var isConferenceGroup = false

    /**
     * Integer flag passed unchanged to every adapter when it is built.
     */
    private var isShowHandRaisedToAll = 0

    /**
     * The current user's room status. setupMenu checks it with Const.RoomUserStatus, and adapters
     * receive it through updateStatus on each list emission. Room events can change it.
     */
    private var myStatus = 0

    /**
     * Value passed through to the add participants and quality statistics screens. A room update
     * that carries a non-null safeChat overwrites it.
     */
    private var safeChat = 0

    /**
     * Full, unfiltered copies of the latest LiveData values for each section. Search filters from
     * these, and hand and media events mutate the models in them in place.
     */
    private var moderatorsList = listOf<ParticipantModel>()

    private var speakersList = listOf<ParticipantModel>()

    private var attendeesList = listOf<ParticipantModel>()

    private var innerOnlineList = listOf<ParticipantModel>()

    private var linkList = listOf<ParticipantModel>()

    private var phoneList = listOf<ParticipantModel>()

    private var notConnectedList = listOf<ParticipantModel>()

    /**
     * True once initFragment has run for the current view. It is reset in onDestroyView so that
     * onResume knows to run setup again.
     */
    private var isInitialized = false

    /**
     * Holds the RxBus subscription. It is nulled in onDestroyView and recreated in initFragment,
     * which is why every access uses ?.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * The last active speaker event for this conference. isHighlightSpeaker reads it whenever a
     * row binds, so it must be replaced before rows are told to redraw.
     */
    private var mCallSpeekerEvent = ConferenceActiveSpeakerEvent()

    /**
     * Guards against opening the chat twice from quick repeated taps. Only onResume clears it,
     * once the user returns from the opened screen.
     */
    private var userClickedActionChat: Boolean = false

    /**
     * Same double-open guard for the profile screen, also cleared in onResume.
     */
    private var userClickedActionProfile: Boolean = false

    /**
     * Set and cleared within a single requestConnectionQuality call, so it only blocks a nested
     * call made while that call is still running.
     */
    private var userClickedActionConnectionQuality = false

    companion object {

        private const val TAG = "[CallMembersFragment]"

        /**
         * Builds the fragment with its arguments. The bundle keys used here must match the ones
         * initFragment reads, or those values silently fall back to their defaults.
         */
        fun newInstance(
            confId: String,
            roomId: String?,
            callOptions: String?,
            isConferenceGroup: Boolean,
            isShowHandRaisedToAll: Int,
            myStatus: Int,
            safeChat: Int
        ): Fragment {
            val bundle = Bundle().apply {
                putString("confId", confId)
                putString("roomId", roomId)
                putString("callOptions", callOptions)
                putBoolean("EXTRA_CONFERENCE_GROUP", isConferenceGroup)
                putInt("showHandRaisedUsersToAll", isShowHandRaisedToAll)
                putInt("userStatus", myStatus)
                putInt("SAFE_CHAT", safeChat)
            }
            return CallMembersFragment().apply { arguments = bundle }
        }
    }

    /**
     * Read from enterprise preferences on first access and then cached for the life of this
     * fragment instance. When it is true, roomUpdatedEvent no longer triggers a status update or a
     * refetch.
     */
    private val isSupportNewRoomMembersProcessing by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_ROOM_MEMBERS_PROCESSING")
    }
    /**
     * Re-read from preferences on every initFragment. It gates the hand lowering and
     * give-the-floor menu items.
     */
    private var isSupportHandRaising = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without a parent, so the root view gets no layout params from the container at
        // inflation time.
        _binding = FragmentCallMembersBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Drops the binding and the RxBus subscription so that neither outlives the view, and marks
     * the fragment as uninitialized so a later onResume rebuilds everything. LiveData observers go
     * away by themselves because they are tied to viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        isInitialized = false
        compositeDisposable?.clear()
        compositeDisposable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the passcode lock is active, opens the passcode screen and skips all setup.
        // onResume then calls initFragment once the app is unlocked.
        if (isAppLocked()) {
            PasscodeActivity.startActivity(requireContext(), 0)
            return
        }

        initFragment()
    }

    /**
     * The app counts as locked only when both the passcode setting and the locked state are true.
     */
    private fun isAppLocked() = ApplicationSettings.GetPasscodeChecked() &&
            ApplicationSettings.GetAppLocked()

    /**
     * Performs setup in a fixed order. Arguments are read first, then the view model is given its
     * chatId and initialized, adapters are created before the list observers that use them, and
     * only then is the first participant fetch started.
     */
    private fun initFragment() {
        isInitialized = true

        // Recreates the disposable container when onDestroyView has nulled it, so that
        // observeRxEvents has somewhere to add its subscription.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        confId = arguments?.getString("confId") ?: ""
        longRoomId = arguments?.getString("roomId") ?: ""
        // Example: a longRoomId such as "1-abc" is stripped of its type prefix by
        // Utils.removeRoomTypePrefix. The exact format is defined by that helper.
        roomId = Utils.removeRoomTypePrefix(longRoomId)
        callOptions = arguments?.getString("callOptions") ?: ""
        isConferenceGroup = arguments?.getBoolean("EXTRA_CONFERENCE_GROUP", false) ?: false
        isShowHandRaisedToAll =
            arguments?.getInt("showHandRaisedUsersToAll", 0)
                ?: 0
        myStatus = arguments?.getInt("userStatus", 0) ?: 0
        isSupportHandRaising = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING")
        safeChat = arguments?.getInt("SAFE_CHAT", 0) ?: 0
        // chatId has to be set before init and before the later fetches, because those view model
        // calls run against this room.
        viewModel.chatId = longRoomId
        viewModel.init(MissedCallsUtils.kodein)
        setOnClickListeners()
        initRecycler()
        observeParticipantsList()
        // This starts the initial load. Its results arrive through the list observers registered
        // just above.
        viewModel.getConferenceParticipants(confId)
        setOnTextChangedListeners()
        observeUserUpdate()
        observeOnlineStatus()
        observeInCallStatus()
        observeRxEvents()
    }

    /**
     * Skips everything while the app is locked. Otherwise it runs setup if the view was rebuilt or
     * if setup was skipped in onViewCreated, then refreshes the room's recent model, which
     * supplies chatType to the add participants screen.
     */
    override fun onResume() {
        super.onResume()

        if (isAppLocked()) return
        if (!isInitialized) {
            initFragment()
        }
        viewModel.getRecentModel(longRoomId)

        // Coming back to this screen means any chat or profile screen opened earlier has closed,
        // so both double-open guards are cleared.
        userClickedActionChat = false
        userClickedActionProfile = false

        // Asks through RxBus for the current active speaker of this conference. The reply comes
        // back as a ConferenceActiveSpeakerEvent handled in observeRxEvents.
        RxBus.getInstance().send(ConferenceActiveSpeakerRequest(confId))
    }

    private fun setOnClickListeners() {
        // Opens AddParticipantsActivity with request code 0. chatType falls back to -1 when the
        // recent model has not loaded yet, and the current view model user list is passed along.
        binding.rlAddParticipants.setOnClickListener {
            startActivityForResult(
                AddParticipantsActivity.newIntent(
                    context = requireContext(),
                    model = AddParticipantsModel(
                        confId = confId,
                        roomId = roomId,
                        roomID = longRoomId,
                        chatType = viewModel.recentModelLiveData.value?.chatType ?: -1,
                        safeChat = safeChat,
                        users = viewModel.usersList.toArrayList()
                    )
                ),
                0
            )
        }

        // Each section header toggles its own flag and list visibility. The arrow rests at 90
        // degrees when collapsed and turns to -90 degrees when expanded. The remaining headers
        // below repeat this pattern for their own section.
        binding.rlAdmins.setOnClickListener {
            if (isModeratorsClick) {
                isModeratorsClick = false
                binding.rvAdministrators.isVisible = false
                binding.ivAdminsArrow.rotation = 90f
            } else {
                isModeratorsClick = true
                binding.rvAdministrators.isVisible = true
                binding.ivAdminsArrow.rotation = -90f
            }
        }

        binding.rlSpeakers.setOnClickListener {
            if (isSpeakersClick) {
                isSpeakersClick = false
                binding.rvSpeakers.isVisible = false
                binding.ivSpeakersArrow.rotation = 90f
            } else {
                isSpeakersClick = true
                binding.rvSpeakers.isVisible = true
                binding.ivSpeakersArrow.rotation = -90f
            }
        }

        binding.rlInnersOnline.setOnClickListener {
            if (isInnerOnlineClick) {
                isInnerOnlineClick = false
                binding.rvInnerOnline.isVisible = false
                binding.ivInnersOnlineArrow.rotation = 90f
            } else {
                isInnerOnlineClick = true
                binding.rvInnerOnline.isVisible = true
                binding.ivInnersOnlineArrow.rotation = -90f
            }
        }

        binding.rlLinks.setOnClickListener {
            if (isLinkClick) {
                isLinkClick = false
                binding.rvLink.isVisible = false
                binding.ivLinksArrow.rotation = 90f
            } else {
                isLinkClick = true
                binding.rvLink.isVisible = true
                binding.ivLinksArrow.rotation = -90f
            }
        }

        binding.rlPhones.setOnClickListener {
            if (isPhoneClick) {
                isPhoneClick = false
                binding.rvPhone.isVisible = false
                binding.ivPhonesArrow.rotation = 90f
            } else {
                isPhoneClick = true
                binding.rvPhone.isVisible = true
                binding.ivPhonesArrow.rotation = -90f
            }
        }

        binding.rlListeners.setOnClickListener {
            if (isListenersClick) {
                isListenersClick = false
                binding.rvListeners.isVisible = false
                binding.ivListenersArrow.rotation = 90f
            } else {
                isListenersClick = true
                binding.rvListeners.isVisible = true
                binding.ivListenersArrow.rotation = -90f
            }
        }

        binding.rlNotConnected.setOnClickListener {
            if (isNotConnectedClick) {
                isNotConnectedClick = false
                binding.rvNotConnected.isVisible = false
                binding.ivNotConnectedArrow.rotation = 90f
            } else {
                isNotConnectedClick = true
                binding.rvNotConnected.isVisible = true
                binding.ivNotConnectedArrow.rotation = -90f
            }
        }
    }

    /**
     * Builds the seven adapters with the same callbacks. Only the not connected adapter differs:
     * it gets userConnected = false and opens its menu with selectedUserConnected = false, which
     * changes the items setupMenu shows.
     */
    private fun initRecycler() {
        moderatorAdapter = ParticipantsAdapter(
            myStatusInit = myStatus,
            isShowHandRaisedToAll = isShowHandRaisedToAll,
            userConnected = true,
            onClickListener = {
                requestOpenProfile(it)
            },
            showMenu = { view, model -> showMenu(view, model, true) },
            ishighlightSpeaker = { isHighlightSpeaker(it) }
        )
        // Item animators are removed, so the frequent notifyItemChanged calls for speaker, hand
        // and media updates redraw rows in place without a change animation.
        binding.rvAdministrators.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAdministrators.itemAnimator = null
        binding.rvAdministrators.adapter = moderatorAdapter

        speakerAdapter = ParticipantsAdapter(
            myStatusInit = myStatus,
            isShowHandRaisedToAll = isShowHandRaisedToAll,
            userConnected = true,
            onClickListener = {
                requestOpenProfile(it)
            },
            showMenu = { view, model -> showMenu(view, model, true) },
            ishighlightSpeaker = { isHighlightSpeaker(it) }
        )
        binding.rvSpeakers.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSpeakers.itemAnimator = null
        binding.rvSpeakers.adapter = speakerAdapter

        attendeesAdapter = ParticipantsAdapter(
            myStatusInit = myStatus,
            isShowHandRaisedToAll = isShowHandRaisedToAll,
            userConnected = true,
            onClickListener = {
                requestOpenProfile(it)
            },
            showMenu = { view, model -> showMenu(view, model, true) },
            ishighlightSpeaker = { isHighlightSpeaker(it) }
        )
        binding.rvListeners.layoutManager = LinearLayoutManager(requireContext())
        binding.rvListeners.itemAnimator = null
        binding.rvListeners.adapter = attendeesAdapter

        innerOnlineAdapter = ParticipantsAdapter(
            myStatusInit = myStatus,
            isShowHandRaisedToAll = isShowHandRaisedToAll,
            userConnected = true,
            onClickListener = {
                requestOpenProfile(it)
            },
            showMenu = { view, model -> showMenu(view, model, true) },
            ishighlightSpeaker = { isHighlightSpeaker(it) }
        )
        binding.rvInnerOnline.layoutManager = LinearLayoutManager(requireContext())
        binding.rvInnerOnline.itemAnimator = null
        binding.rvInnerOnline.adapter = innerOnlineAdapter

        linkAdapter = ParticipantsAdapter(
            myStatusInit = myStatus,
            isShowHandRaisedToAll = isShowHandRaisedToAll,
            userConnected = true,
            onClickListener = {
                requestOpenProfile(it)
            },
            showMenu = { view, model -> showMenu(view, model, true) },
            ishighlightSpeaker = { isHighlightSpeaker(it) }
        )
        binding.rvLink.layoutManager = LinearLayoutManager(requireContext())
        binding.rvLink.itemAnimator = null
        binding.rvLink.adapter = linkAdapter

        phoneAdapter = ParticipantsAdapter(
            myStatusInit = myStatus,
            isShowHandRaisedToAll = isShowHandRaisedToAll,
            userConnected = true,
            onClickListener = {
                requestOpenProfile(it)
            },
            showMenu = { view, model -> showMenu(view, model, true) },
            ishighlightSpeaker = { isHighlightSpeaker(it) }
        )
        binding.rvPhone.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPhone.itemAnimator = null
        binding.rvPhone.adapter = phoneAdapter

        notConnectedAdapter = ParticipantsAdapter(
            myStatusInit = myStatus,
            isShowHandRaisedToAll = isShowHandRaisedToAll,
            userConnected = false,
            onClickListener = {
                requestOpenProfile(it)
            },
            showMenu = { view, model -> showMenu(view, model, false) },
            ishighlightSpeaker = { isHighlightSpeaker(it) }
        )
        binding.rvNotConnected.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNotConnected.itemAnimator = null
        binding.rvNotConnected.adapter = notConnectedAdapter
    }

    /**
     * Builds the per-row popup, wires each item to its action, lets setupMenu set titles and
     * visibility for this participant, and then shows it. setupMenu runs after the listener is
     * attached but before show, so the menu is fully configured when it appears.
     */
    private fun showMenu(
        view: View,
        participantsModel: ParticipantModel,
        selectedUserConnected: Boolean
    ) {
        // Anchored to the tapped row view, aligned to its end edge and styled with
        // Widget_App_PopupMenu.
        val popupMenu = PopupMenu(
            view.context,
            view,
            Gravity.END,
            0,
            R.style.Widget_App_PopupMenu
        )
        popupMenu.menuInflater.inflate(R.menu.popup_participants, popupMenu.menu)
        // Forces icons to show next to the item titles. setupMenu swaps those icons to match each
        // toggle state.
        popupMenu.setForceShowIcon(true)

        // Each branch returns true to mark the click as handled, and unknown ids return false. The
        // admin and speaker items pass the participant's current userStatus so that the new status
        // is worked out from it.
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_give_admin_rights -> {
                    requestChangeAdminRight(participantsModel, participantsModel.userStatus)
                    true
                }
                R.id.menu_give_speaker_rights -> {
                    requestChangeSpeaker(participantsModel, participantsModel.userStatus)
                    true
                }
                R.id.menu_remove_participant -> {
                    requestRemoveParticipant(participantsModel)
                    true
                }
                R.id.menu_go_to_chat -> {
                    requestOpenChat(participantsModel)
                    true
                }
                R.id.menu_go_to_profile -> {
                    requestOpenProfile(participantsModel)
                    true
                }
                R.id.menu_connection_quality -> {
                    requestConnectionQuality(participantsModel)
                    true
                }
                R.id.menu_cancel_call -> {
                    requestDisconnectParticipant(
                        participantsModel._id.toString(),
                        participantsModel.mindUserId.toString()
                    )
                    true
                }
                R.id.menu_repeat_call -> {
                    requestRepeatCall(participantsModel._id)
                    true
                }
                R.id.menu_give_the_floor -> {
                    // The give-the-floor item acts as a toggle based on isTempSpeaker. Removing
                    // temporary speaker rights also sends a lower-hand command for that user in
                    // the same step.
                    if (participantsModel.isTempSpeaker == 1) {
                        // снимаем временное право "выступать"...
                        SocketCommand.conferenceUnsetTempSpeaker(confId, participantsModel._id)
                        SocketCommand.conferenceLowerHand(confId, participantsModel._id)
                    } else {
                        // даём временное право "выступать"...
                        SocketCommand.conferenceSetTempSpeaker(confId, participantsModel._id)
                    }
                    true
                }
                R.id.menu_turn_off_screen -> {
                    // Control requests go out over RxBus with a numeric code and both ids. The
                    // screen, camera and microphone items send codes 11, 12 and 13.
                    RxBus.getInstance().send(
                        ConferenceParticipantControlRequest(
                            11,
                            participantsModel._id.toString(),
                            participantsModel.mindUserId.toString()
                        )
                    )
                    true
                }
                R.id.menu_turn_off_camera -> {
                    RxBus.getInstance().send(
                        ConferenceParticipantControlRequest(
                            12,
                            participantsModel._id.toString(),
                            participantsModel.mindUserId.toString()
                        )
                    )
                    true
                }
                R.id.menu_turn_off_microphone -> {
                    RxBus.getInstance().send(
                        ConferenceParticipantControlRequest(
                            13,
                            participantsModel._id.toString(),
                            participantsModel.mindUserId.toString()
                        )
                    )
                    true
                }
                R.id.menu_hand_lower -> {
                    // When the row is the current user and their hand is raised, CallEngine is
                    // also told locally that the hand is lowered, before the socket command goes
                    // out.
                    if (participantsModel._id == UserSingleton.getInstance().user._id &&
                        participantsModel.handRaisedAt != null
                    ) {
                        CallEngine.GetInstance().setHandLower(true)
                    }

                    // опускаем руку...
                    SocketCommand.conferenceLowerHand(confId, participantsModel._id)
                    true
                }
                R.id.menu_participant_spotlite -> {
                    // The spotlight request is sent only when the participant has a mindUserId.
                    // Otherwise the click is consumed without doing anything.
                    participantsModel.mindUserId?.let { mindUserId ->
                        RxBus.getInstance().send(
                            ConferenceParticipantControlRequest(
                                26,
                                participantsModel._id,
                                mindUserId
                            )
                        )
                    }
                    true
                }
                else -> false
            }
        }
        setupMenu(
            popupMenu.menu,
            participantsModel,
            selectedUserConnected
        )
        popupMenu.show()
    }

    /**
     * Only sets titles and icons and turns items on or off. Any item this method does not touch
     * keeps the visibility given by the popup_participants menu resource. The checks depend on
     * whether the row is the current user, on myStatus, on the call type from CallEngine and on
     * whether the row is connected.
     */
    private fun setupMenu(
        menuBuilder: Menu,
        participantsModel: ParticipantModel,
        selectedUserConnected: Boolean
    ) {
        // The temporary speaker, speaker and admin items are toggles, so their title and icon
        // change to match the participant's current state before their visibility is decided.
        if (participantsModel.isTempSpeaker == 1) {
            menuBuilder.findItem(R.id.menu_give_the_floor).setTitle(R.string.remove_temporary_speaker)
            menuBuilder.findItem(R.id.menu_give_the_floor).setIcon(R.drawable.ic_delete_temporary_speaker)
        } else {
            menuBuilder.findItem(R.id.menu_give_the_floor).setTitle(R.string.give_temporary_speaker)
            menuBuilder.findItem(R.id.menu_give_the_floor).setIcon(R.drawable.ic_temporary_speaker)
        }

        if (Const.RoomUserStatus.isSpeaker(participantsModel.userStatus)) {
            menuBuilder.findItem(R.id.menu_give_speaker_rights).setTitle(R.string.remove_speakers)
            menuBuilder.findItem(R.id.menu_give_speaker_rights).setIcon(R.drawable.ic_delete_speaker)
        } else {
            menuBuilder.findItem(R.id.menu_give_speaker_rights).setTitle(R.string.give_speaker)
            menuBuilder.findItem(R.id.menu_give_speaker_rights).setIcon(R.drawable.ic_speaker_button)
        }

        if (!Const.RoomUserStatus.isAdmin(participantsModel.userStatus)) {
            menuBuilder.findItem(R.id.menu_give_admin_rights).setTitle(R.string.give_admin_rights)
            menuBuilder.findItem(R.id.menu_give_admin_rights).setIcon(R.drawable.ic_make_admin)
        } else {
            menuBuilder.findItem(R.id.menu_give_admin_rights).setTitle(R.string.remove_admin_rights)
            menuBuilder.findItem(R.id.menu_give_admin_rights).setIcon(R.drawable.ic_delete_admin)
        }

        // Rows for other users go through the role-based checks below. The current user's own row
        // is handled in the final else branch.
        if (participantsModel._id != UserSingleton.getInstance().user._id) {

            // Connection quality is hidden for rows in the not connected section.
            if (!selectedUserConnected) {
                menuBuilder.findItem(R.id.menu_connection_quality).setVisible(false)
            }

            // The chat item is hidden for participant types 2 and 3, and for type 4 when the
            // current user is an external user.
            if (participantsModel.type == 2 ||
                participantsModel.type == 3 ||
                (UserSingleton.getInstance().isExternalUser && participantsModel.type == 4)
            ) {
                menuBuilder.findItem(R.id.menu_go_to_chat).setVisible(false)
            }
            // Admin branch. It adds spotlight and cancel call for connected rows, repeat call for
            // not connected ones, and removal. Hand lowering needs a raised hand and hand raising
            // support. Each media item needs its stream to be on. Admin rights are offered only
            // for type 1.
            if (Const.RoomUserStatus.isAdmin(myStatus)) {

                if (selectedUserConnected) {
                    menuBuilder.findItem(R.id.menu_participant_spotlite).setVisible(true)
                }

                menuBuilder.findItem(R.id.menu_remove_participant).setVisible(true)

                if (selectedUserConnected) {
                    menuBuilder.findItem(R.id.menu_cancel_call).setVisible(true)
                } else {
                    menuBuilder.findItem(R.id.menu_repeat_call).setVisible(true)
                }

                if (participantsModel.handRaisedAt != null && isSupportHandRaising) {
                    menuBuilder.findItem(R.id.menu_hand_lower).setVisible(true)
                }

                if (participantsModel.media?.video == 1) {
                    menuBuilder.findItem(R.id.menu_turn_off_camera).setVisible(true)
                }

                if (participantsModel.media?.audio == 1) {
                    menuBuilder.findItem(R.id.menu_turn_off_microphone).setVisible(true)
                }

                if (participantsModel.secondaryMedia?.video == 1) {
                    menuBuilder.findItem(R.id.menu_turn_off_screen).setVisible(true)
                }

                if (1 == participantsModel.type) {
                    menuBuilder.findItem(R.id.menu_give_admin_rights).setVisible(true)
                }

                // Speaker rights and give-the-floor apply only when CallEngine reports the call
                // type "conference". Speaker rights are not offered to admins or to types 2 and 3.
                if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
                    if (!Const.RoomUserStatus.isAdmin(participantsModel.userStatus) &&
                        2 != participantsModel.type &&
                        3 != participantsModel.type
                    ) {
                        menuBuilder.findItem(R.id.menu_give_speaker_rights).setVisible(true)
                    }

                    // Example: a connected type 4 row whose status passes isParticipant, with hand
                    // raising supported, shows give-the-floor. The same row in the not connected
                    // section does not.
                    if (Const.RoomUserStatus.isParticipant(participantsModel.userStatus) && selectedUserConnected && isSupportHandRaising && (participantsModel.type == 1 || participantsModel.type == 4)) {
                        menuBuilder.findItem(R.id.menu_give_the_floor).setVisible(true)
                    }
                }

            } else if (Const.RoomUserStatus.isSpeaker(myStatus)) {
                // Speaker branch. In a conference the user may lower hands for non-admin rows and
                // give the floor. In other call types the only added item is repeat call for not
                // connected rows.
                if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
                    if (!Const.RoomUserStatus.isAdmin(participantsModel.userStatus) && participantsModel.handRaisedAt != null && isSupportHandRaising) {
                        menuBuilder.findItem(R.id.menu_hand_lower).setVisible(true)
                    }

                    if (Const.RoomUserStatus.isParticipant(participantsModel.userStatus) && selectedUserConnected && isSupportHandRaising && (participantsModel.type == 1 || participantsModel.type == 4)) {
                        menuBuilder.findItem(R.id.menu_give_the_floor).setVisible(true)
                    }

                } else {

                    // для регулярного группового вызова...
                    if (!selectedUserConnected) {
                        menuBuilder.findItem(R.id.menu_repeat_call).setVisible(true)
                    }
                }
            } else {
                // моя роль - Участник

                // для регулярного группового вызова...
                if (CallEngine.GetInstance().GetConferenceCallType() != "conference") {
                    if (!selectedUserConnected) {
                        menuBuilder.findItem(R.id.menu_repeat_call).setVisible(true)
                    }
                }
            }
        } else {
            // selected user is me alone...
            if (Const.RoomUserStatus.isAdmin(myStatus)) {
                // On their own row an admin can spotlight themselves, and anyone can lower their
                // own raised hand when hand raising is supported. Chat, profile and quality are
                // always hidden for oneself.
                menuBuilder.findItem(R.id.menu_participant_spotlite).setVisible(true)
            }

            if (participantsModel.handRaisedAt != null && isSupportHandRaising) {
                menuBuilder.findItem(R.id.menu_hand_lower).setVisible(true)
            }

            menuBuilder.findItem(R.id.menu_go_to_chat).setVisible(false)
            menuBuilder.findItem(R.id.menu_go_to_profile).setVisible(false)
            menuBuilder.findItem(R.id.menu_connection_quality).setVisible(false)
        }
    }

    /**
     * Matches by display name rather than by id. Example: with an active event named "Anna", every
     * row whose name is exactly "Anna" is highlighted. An inactive event or an empty name
     * highlights nothing.
     */
    private fun isHighlightSpeaker(data: ParticipantModel): Boolean {
        return mCallSpeekerEvent.isActive &&
                (mCallSpeekerEvent.name.isNotEmpty()) &&
                (data.name == mCallSpeekerEvent.name)
    }

    /**
     * Registers one RxBus subscription for active speaker changes, plus a set of
     * viewLifecycleOwner-bound LiveData observers. Each of these filters events to this conference
     * or room before acting.
     */
    private fun observeRxEvents() {
        // Delivered on the main thread because the handler updates adapters.
        compositeDisposable?.add(RxBus.getInstance()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                when (it) {
                    is ConferenceActiveSpeakerEvent -> {
                        if (confId == it.confId) {
                            LogCS.d(
                                TAG,
                                "observeRxEvents() -> $it"
                            )

                            // The old mindUserId is saved before mCallSpeekerEvent is replaced.
                            // The rows are notified only after the replacement, so that when they
                            // rebind, isHighlightSpeaker reads the new event. The old speaker's
                            // row therefore redraws without the highlight and the new one with it.
                            val oldValue = mCallSpeekerEvent.mindUserId
                            mCallSpeekerEvent = it

                            // сбросим старый, теперь неактивный
                            handleHighlightSpeakerChanged(oldValue, false)

                            // добавим динамически изменяемый
                            handleHighlightSpeakerChanged(
                                mCallSpeekerEvent.mindUserId,
                                mCallSpeekerEvent.isActive
                            )
                        }
                    }
                }
            })
        )

        // смена потока камеры\медиа
        viewModel.conferenceParticipantMediaChangedEvent.observe(
            viewLifecycleOwner
        ) {
            // Media changes are not filtered by confId here and go straight to handleMediaChanged,
            // which matches rows by mindUserId.
            if (it != null) {
                handleMediaChanged(it)
            }
        }

        // сигнал от сокета о том, что кто-то отрубился
        viewModel.conferenceParticipantExited.observe(
            viewLifecycleOwner
        ) {
            // Only exits from this conference are handed to the view model, which removes the user
            // by id.
            if (it?.confId == confId) {
                viewModel.processParticipantsExit(it.userId)
            }
        }

        // сигнал от сокета о том, что участник ответил
        viewModel.conferenceParticipantAnswered.observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                // With SUPPORT_GET_PARTICIPANT enabled, only the participant who answered is
                // fetched by mindUserId. Otherwise the whole participant list is requested again.
                if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_GET_PARTICIPANT")) {
                    viewModel.getParticipantByMindId(confId, it.mindUserId)
                } else {
                    viewModel.getConferenceParticipants(confId)
                }

            }
        }

        // переход на другой канал
        viewModel.conferenceMoveToRoomEvent.observe(
            viewLifecycleOwner
        ) {
            if (it?.confId == confId) {
                if (it.roomId.isNotEmpty()) {
                    roomId = it.roomId
                    // The new long id is rebuilt from the short room id, so later roomUpdatedEvent
                    // and roomUsersChangedEvent checks compare against the new room.
                    longRoomId = Utils.generateRoomIdWithRoomId(roomId)
                    viewModel.chatId = longRoomId
                    isConferenceGroup = true
                    viewModel.getRecentModel(longRoomId)
                }
            }
        }

        // перезапрашиваем список абонентов
        viewModel.conferenceMovedEvent.observe(
            viewLifecycleOwner
        ) {
            // After the conference is moved, the call is treated as a group call and the full list
            // is fetched again.
            if (it?.confId == confId) {
                isConferenceGroup = true
                viewModel.getConferenceParticipants(confId)
            }
        }

        // если изменились права участников...
        viewModel.roomUpdatedEvent.observe(viewLifecycleOwner) {
            if (it?._id == roomId) {
                // safeChat is updated only when the event carries it, so a null value keeps the
                // previous setting.
                if (it.safeChat != null) {
                    safeChat = it.safeChat
                }

                // The older processing path reads the user's own status from the full user list
                // and refetches all participants. When the new processing is supported,
                // roomUsersChangedEvent does that work instead.
                if (!isSupportNewRoomMembersProcessing) {
                    it.users.firstOrNull { info ->
                        info.id == UserSingleton.getInstance().user._id
                    }?.let { user ->
                        myStatus = user.status
                    }

                    viewModel.getConferenceParticipants(confId)
                }
            }
        }

        // Passes the change to the view model along with callOptions and updates myStatus from the
        // changed users. Adapters receive the new status on their next list emission through
        // updateStatus.
        viewModel.roomUsersChangedEvent.observe(viewLifecycleOwner) { event ->
            if (event._id == roomId) {
                LogCS.d(
                    TAG,
                    "RoomUsersChangedEvent()."
                )
                viewModel.setUserConferenceListChanged(event, callOptions)
                event.changedUsers?.firstOrNull { info ->
                    info.id == UserSingleton.getInstance().user._id
                }?.let { user ->
                    myStatus = user.status
                }
            }
        }

        // событие поднятия руки
        viewModel.handRaisingEvent.observe(viewLifecycleOwner) {
            // Hand raising events are applied to existing rows only. They do not trigger a fetch.
            if (it?.conferenceId == confId) {
                handleHandRaisedChanged(it)
            }
        }

        // событие опускания рук всех участников
        viewModel.handLoweredAllEvent.observe(viewLifecycleOwner) {
            if (it?.conferenceId == confId) {
                handleAllHandLowered()
            }
        }

        // Setting and unsetting temporary speaker rights share the same handler. The event itself
        // carries which change happened.
        viewModel.setTempSpeakerEvent.observe(viewLifecycleOwner) {
            if (it?.conferenceId == confId) {
                handleTempSpeakerChanged(it)
            }
        }

        viewModel.unsetTempSpeakerEvent.observe(viewLifecycleOwner) {
            if (it?.conferenceId == confId) {
                handleTempSpeakerChanged(it)
            }
        }
    }

    /**
     * The new status is derived from the participant's current status with
     * Const.RoomUserStatus.changeAdmin. On the older processing path a successful update triggers
     * a full refetch. On the new path the room users change event updates the lists instead.
     */
    private fun requestChangeAdminRight(participantModel: ParticipantModel, selectedUserStatus: Int) {
        viewModel.updateRoomUserRights(
            userId = participantModel._id,
            status = Const.RoomUserStatus.changeAdmin(selectedUserStatus)
        ).observe(
            viewLifecycleOwner
        ) {
            if (!viewModel.isSupportNewRoomMembersProcessing() && it) {
                viewModel.getConferenceParticipants(confId)
            }
        }
    }

    /**
     * Same flow as the admin toggle, with the status derived by
     * Const.RoomUserStatus.changeSpeaker.
     */
    private fun requestChangeSpeaker(participantModel: ParticipantModel, selectedUserStatus: Int) {
        viewModel.updateRoomUserRights(
            userId = participantModel._id,
            status = Const.RoomUserStatus.changeSpeaker(selectedUserStatus)
        ).observe(
            viewLifecycleOwner
        ) {
            if (!viewModel.isSupportNewRoomMembersProcessing() && it) {
                viewModel.getConferenceParticipants(confId)
            }
        }
    }

    /**
     * The user is removed from the room only after the delete confirmation dialog is accepted. The
     * dialog is attached to childFragmentManager.
     */
    private fun requestRemoveParticipant(participantModel: ParticipantModel) {
        ConfirmDialog.newInstanceDeleteUser(requireContext()) {
            LogCS.d(
                TAG,
                "requestRemoveParticipant(). $participantModel"
            )
            viewModel.removeUserFromRoom(listOf(participantModel._id))
        }.show(childFragmentManager, null)
    }

    private fun requestOpenChat(participantModel: ParticipantModel) {
        LogCS.d(TAG, "requestOpenChat(). $participantModel")
        // The first tap sets the guard and opens the chat. Later taps are ignored until onResume
        // clears the guard.
        if (!userClickedActionChat) {
            userClickedActionChat = !userClickedActionChat
            startActivity(
                ChatActivity.newIntentWithUser(
                    requireContext(),
                    participantModel.toUserModel()
                )
            )
        }
    }

    /**
     * Opens the user detail screen for a participant. It uses the same one-shot guard pattern as
     * requestOpenChat.
     */
    private fun requestOpenProfile(participantModel: ParticipantModel) {
        LogCS.d(TAG, "requestOpenProfile(). $participantModel")
        if (!userClickedActionProfile) {
            userClickedActionProfile = !userClickedActionProfile

            // The participant is converted to a user model and combined with the current user's
            // created value and id to build the direct room id, which is passed on together with a
            // last seen text.
            val participantUserModel = participantModel.toUserModel()

            val selectedUserRoomId = Utils.generateRoomIdWithMe(
                participantUserModel,
                UserSingleton.getInstance().user.created,
                UserSingleton.getInstance().user._id
            )

            startActivity(
                DetailUserActivity.newIntentBeforeStartMessaging(
                    requireContext(), participantUserModel, selectedUserRoomId,
                    Utils.getDateForLastSeen(
                        participantUserModel.lastSeen,
                        resources
                    )
                )
            )
        }
    }

    /**
     * Opens quality statistics only when a meeting activity exists and the participant has a
     * non-empty mindUserId that CallEngine's participant list can resolve. If any of these is
     * missing, nothing opens.
     */
    private fun requestConnectionQuality(participantModel: ParticipantModel) {
        LogCS.d(
            TAG,
            "requestConnectionQuality(). $participantModel"
        )
        if (!userClickedActionConnectionQuality) {

            userClickedActionConnectionQuality = true

            // Any exception is swallowed, so the guard reset after the try block always runs.
            try {
                if (ApplicationSettings.mMeetingActivity != null &&
                    participantModel.mindUserId != null &&
                    participantModel.mindUserId?.isNotEmpty() == true &&
                    participantModel.mindUserId != null
                ) {
                    val mindUserId = participantModel.mindUserId
                    if (null != mindUserId) {
                        // The signal statistics are loaded from the SDK Participant object and
                        // passed into the statistics activity intent.
                        val pl: MeetingParticipantsList? = CallEngine.GetParticipantsList()
                        val meetingPart: Participant? = pl?.GetParticipantByMindUserId(mindUserId)
                        if (null != meetingPart) {
                            val statistics = MeetingSignalQuality()
                            statistics.loadForParticipant(meetingPart)
                            startActivity(
                                MeetingQualityStatisticsActivity.newIntent(
                                    requireContext(),
                                    participantModel.name,
                                    statistics,
                                    safeChat
                                )
                            )
                        }
                    }
                }
            } catch (ignored: Exception) {
            }

            // The guard is released synchronously, so it never blocks a later tap, only re-entry
            // during this call.
            userClickedActionConnectionQuality = false
        }
    }

    /**
     * The mind user id is only logged. The emitted payload carries code 103, confId and the user
     * id, sent as conference_disconnect_user.
     */
    private fun requestDisconnectParticipant(szUserId: String, szMindUserId: String) {
        LogCS.d(
            TAG,
            "requestDisconnectParticipant($szUserId, $szMindUserId)."
        )
        val emitConferenceDisconnectUser = EmitJsonCreator.createEmitConferenceDisconnectUser(
            ConferenceDisconnectUser(
                103,
                confId,
                szUserId
            )
        )
        SocketManager.getInstance()
            .emitEnterpriseMessage("conference_disconnect_user", emitConferenceDisconnectUser)
    }

    /**
     * Builds a ConferenceRepeatCall with code 104, confId and the user id, and emits it as
     * conference_repeat_call.
     */
    private fun requestRepeatCall(szUserId: String) {
        LogCS.d(
            TAG,
            "requestRepeatCall($szUserId)."
        )

        val emitConferenceRepeatCall = EmitJsonCreator.createEmitConferenceRepeatCall(
            ConferenceRepeatCall(
                104,
                confId,
                szUserId
            )
        )
        SocketManager.getInstance()
            .emitEnterpriseMessage("conference_repeat_call", emitConferenceRepeatCall)
    }

    /**
     * Null or empty ids are skipped. The attendees, inner online, link, speakers and moderators
     * adapters are each checked, so a matching row in any of them is redrawn.
     */
    private fun handleHighlightSpeakerChanged(mindUserId: String?, isActive: Boolean) {
        if (!mindUserId.isNullOrEmpty()) {
            tryToChangeHighlightSpeaker(attendeesList, attendeesAdapter, mindUserId, isActive)
            tryToChangeHighlightSpeaker(innerOnlineList, innerOnlineAdapter, mindUserId, isActive)
            tryToChangeHighlightSpeaker(linkList, linkAdapter, mindUserId, isActive)
            tryToChangeHighlightSpeaker(speakersList, speakerAdapter, mindUserId, isActive)
            tryToChangeHighlightSpeaker(moderatorsList, moderatorAdapter, mindUserId, isActive)
        }
    }


    /**
     * Returns null when the row was found and refreshed, and true when it was not found. The
     * isActive argument does not affect which row is refreshed. At bind time the adapter reads the
     * highlight state from mCallSpeekerEvent through ishighlightSpeaker.
     */
    private fun tryToChangeHighlightSpeaker(
        list: List<ParticipantModel>,
        adapter: ParticipantsAdapter,
        mindUserId: String?,
        isActive: Boolean
    ): Boolean? {
        // Searches the adapter's current list rather than the passed list, so the index is the
        // row's displayed position, even when a search filter has removed rows from view.
        val indexOfFirst = adapter.currentList.indexOfFirst {
            it.mindUserId == mindUserId
        }
        if (indexOfFirst > -1) {
            adapter.notifyItemChanged(indexOfFirst)
            return null
        }
        return true
    }

    /**
     * Clears raised hands in five of the lists and then reapplies any active search, because
     * setLoweredHandForList pushes the full lists and would otherwise drop the filter.
     */
    private fun handleAllHandLowered() {
        setLoweredHandForList(attendeesList, attendeesAdapter)
        setLoweredHandForList(innerOnlineList, innerOnlineAdapter)
        setLoweredHandForList(linkList, linkAdapter)
        setLoweredHandForList(speakersList, speakerAdapter)
        setLoweredHandForList(moderatorsList, moderatorAdapter)
        searchQuery?.let { query -> updateQueryDebounced(query) }
    }

    /**
     * Mutates the shared models, so the fragment copy and the adapter rows both lose their raised
     * hand, and then redraws every row in the adapter.
     */
    private fun setLoweredHandForList(list: List<ParticipantModel>, adapter: ParticipantsAdapter) {
        list.forEach { it.handRaisedAt = null }
        adapter.updateData(list)
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    /**
     * Stops at the first list that contains the user. Each call returns null when it finds the
     * user, and only a non-null result moves the check to the next list. The order is attendees,
     * inner online, link, speakers, moderators, then not connected.
     */
    private fun handleHandRaisedChanged(vEvent: HandRaisingEvent) {
        LogCS.d(
            TAG,
            "handleHandRaisedChanged($vEvent)."
        )

        if (tryToChangeParticipantsHands(attendeesList, attendeesAdapter, vEvent) != null) {
            if (tryToChangeParticipantsHands(innerOnlineList, innerOnlineAdapter, vEvent) != null) {
                if (tryToChangeParticipantsHands(linkList, linkAdapter, vEvent) != null) {
                    if (tryToChangeParticipantsHands(speakersList, speakerAdapter, vEvent) != null) {
                        if (tryToChangeParticipantsHands(moderatorsList, moderatorAdapter, vEvent) != null) {
                            tryToChangeParticipantsHands(notConnectedList, notConnectedAdapter, vEvent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Works on the view model's LiveData values rather than the fragment copies and uses the same
     * stop-when-found chain. The order is speakers, moderators, inner online, then link.
     */
    private fun handleTempSpeakerChanged(vEvent: TempSpeakerEvent) {
        LogCS.d(
            TAG,
            "handleTempSpeakerChanged($vEvent)."
        )

        viewModel.speakersList.value?.let {
            tryToChangeTempParticipantsStatus(it, vEvent).also { speaker ->
                if (speaker != null) {
                    viewModel.moderatorsList.value?.let { moderator ->
                        tryToChangeTempParticipantsStatus(moderator, vEvent).also { admin ->
                            if (admin != null) {
                                viewModel.innerOnlineList.value?.let { enterprise ->
                                    tryToChangeTempParticipantsStatus(enterprise, vEvent).also { inner ->
                                        if (inner != null) {
                                            viewModel.linkList.value?.let { link ->
                                                tryToChangeTempParticipantsStatus(link, vEvent)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the model in the full list. Because a search filter can move or hide the row, the
     * adapter position is looked up separately, and the redraw is skipped when the row is not
     * displayed.
     */
    private fun tryToChangeParticipantsHands(
        list: List<ParticipantModel>,
        adapter: ParticipantsAdapter,
        vEvent: HandRaisingEvent
    ): Boolean? {
        val indexOfFirst = list.indexOfFirst {
            it._id == vEvent.userId
        }
        if (indexOfFirst > -1) {
            val model = list[indexOfFirst]
            model.handRaisedAt = vEvent.handRaisedAt
            adapter.currentList.indexOfFirst { it._id == vEvent.userId }
                .takeIf { it > -1 }?.let { adapter.notifyItemChanged(it) }
            return null
        }
        return true
    }

    /**
     * Leaves the update to the view model. It passes the index within that list, so the caller
     * must supply the same list instance the view model uses.
     */
    private fun tryToChangeTempParticipantsStatus(
        list: List<ParticipantModel>,
        vEvent: TempSpeakerEvent
    ): Boolean? {
        val indexOfFirst = list.indexOfFirst {
            it._id == vEvent.userId
        }
        if (indexOfFirst > -1) {
            val model = list[indexOfFirst]
            viewModel.changeTempSpeaker(model, indexOfFirst, vEvent)
            return null
        }
        return true
    }

    /**
     * Tries each section in turn and continues only when a call returns true, meaning the
     * participant was not found. The chain ends at the first section that holds the mindUserId.
     */
    private fun handleMediaChanged(vEvent: ConferenceParticipantMediaChanged) {
        LogCS.d(
            TAG,
            "handleMediaChanged($vEvent)."
        )
        tryToChangeParticipantMedia(moderatorsList, moderatorAdapter, vEvent)?.also {
            tryToChangeParticipantMedia(speakersList, speakerAdapter, vEvent)?.also {
                tryToChangeParticipantMedia(attendeesList, attendeesAdapter, vEvent)?.also {
                    tryToChangeParticipantMedia(innerOnlineList, innerOnlineAdapter, vEvent)?.also {
                        tryToChangeParticipantMedia(linkList, linkAdapter, vEvent)?.also {
                            tryToChangeParticipantMedia(phoneList, phoneAdapter, vEvent)?.also {
                                tryToChangeParticipantMedia(notConnectedList, notConnectedAdapter, vEvent)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches by mindUserId, not by _id.
     */
    private fun tryToChangeParticipantMedia(
        list: List<ParticipantModel>,
        adapter: ParticipantsAdapter,
        vEvent: ConferenceParticipantMediaChanged
    ): Boolean? {
        val indexOfFirst = list.indexOfFirst {
            it.mindUserId == vEvent.szMindUserId
        }
        if (indexOfFirst > -1) {
            val model = list[indexOfFirst]
            // Null values in the event become 0. Models without a media or secondaryMedia object
            // are left unchanged for that part.
            model.media?.audio = vEvent.media.audio ?: 0
            model.media?.video = vEvent.media.video ?: 0
            model.secondaryMedia?.audio = vEvent.secondaryMedia.audio ?: 0
            model.secondaryMedia?.video = vEvent.secondaryMedia.video ?: 0
            // As with hands, the displayed position is found in the adapter's current list, and
            // the row is redrawn only when it is visible.
            adapter.currentList.indexOfFirst { it.mindUserId == vEvent.szMindUserId }
                .takeIf { it > -1 }?.let { adapter.notifyItemChanged(it) }
            return null
        }
        return true
    }


    /**
     * Every section observer follows the same steps. It pushes myStatus to the adapter, stores the
     * full list, shows it, sets the header count and reapplies any search. An empty list collapses
     * the section and resets its expanded flag.
     */
    private fun observeParticipantsList() {
        viewModel.moderatorsList.observe(viewLifecycleOwner) {
            // The status is pushed before the data, so rows bound from the new list already see
            // the current role.
            moderatorAdapter.updateStatus(myStatus)
            moderatorsList = it
            moderatorAdapter.updateData(it)

            if (it.isNotEmpty()) {
                binding.tvAdminsTitle.text = getString(R.string.administrators_number, it.size)
                binding.rlAdmins.isVisible = true

                // For internal users, the add participants button is shown only when the current
                // user is among the moderators. The inner online observer below can change the
                // same button again, so whichever observer fires last decides.
                if (!UserSingleton.getInstance().isExternalUser) {
                    if (it.firstOrNull { model ->
                            model._id == UserSingleton.getInstance().user._id
                        } != null) {
                        binding.rlAddParticipants.isVisible = true
                    } else {
                        binding.rlAddParticipants.isVisible = false
                    }
                }

                searchQuery?.let { query ->
                    updateQueryDebounced(query)
                }
            } else {
                isModeratorsClick = false
                binding.ivAdminsArrow.rotation = 90f

                binding.rlAdmins.isVisible = false
                binding.rvAdministrators.isVisible = false
            }
        }

        viewModel.speakersList.observe(viewLifecycleOwner) {
            speakerAdapter.updateStatus(myStatus)
            speakersList = it
            speakerAdapter.updateData(it)

            if (it.isNotEmpty()) {
                binding.tvSpeakersTitle.text =
                    getString(R.string.speakers_number, it.size)
                binding.rlSpeakers.isVisible = true

                searchQuery?.let { query ->
                    updateQueryDebounced(query)
                }
            } else {
                isSpeakersClick = false
                binding.ivSpeakersArrow.rotation = 90f

                binding.rlSpeakers.isVisible = false
                binding.rvSpeakers.isVisible = false
            }
        }

        viewModel.innerOnlineList.observe(viewLifecycleOwner) {
            innerOnlineAdapter.updateStatus(myStatus)
            innerOnlineList = it
            innerOnlineAdapter.updateData(it)

            if (it.isNotEmpty()) {
                binding.tvInnersOnlineTitle.text =
                    getString(R.string.inner_online_number, it.size)
                binding.rlInnersOnline.isVisible = true

                // In a regular call, the button depends on the current user's own status in the
                // inner online list. The "1-" room checks that follow can hide it again when link
                // or phone participants are present.
                val userStatus = it.firstOrNull { model ->
                    model._id == UserSingleton.getInstance().user._id
                }
                if (callOptions == "regular_call") {
                    if (userStatus != null && Const.RoomUserStatus.isAdmin(userStatus.userStatus)) {
                        binding.rlAddParticipants.isVisible = true
                    } else {
                        binding.rlAddParticipants.isVisible = false
                    }
                }

                // "полу" группа... скрываем кнопку добавления участников...
                if (longRoomId.startsWith("1-") &&
                    (viewModel.linkList.value.isNullOrEmpty() && viewModel.phoneList.value?.isNotEmpty() == true)
                ) binding.rlAddParticipants.isVisible = false
                else if (longRoomId.startsWith("1-") &&
                    viewModel.linkList.value?.isNotEmpty() == true
                ) binding.rlAddParticipants.isVisible = false

                searchQuery?.let { query ->
                    updateQueryDebounced(query)
                }
            } else {
                isInnerOnlineClick = false
                binding.ivInnersOnlineArrow.rotation = 90f

                binding.rlInnersOnline.isVisible = false
                binding.rvInnerOnline.isVisible = false
            }
        }

        viewModel.linkList.observe(viewLifecycleOwner) {
            linkAdapter.updateStatus(myStatus)
            linkList = it
            linkAdapter.updateData(it)

            if (it.isNotEmpty()) {
                binding.tvLinksTitle.text =
                    getString(R.string.link_connected_number, it.size)
                binding.rlLinks.isVisible = true

                searchQuery?.let { query ->
                    updateQueryDebounced(query)
                }
            } else {
                isLinkClick = false
                binding.ivLinksArrow.rotation = 90f

                binding.rlLinks.isVisible = false
                binding.rvLink.isVisible = false
            }
        }

        viewModel.phoneList.observe(viewLifecycleOwner) {
            phoneAdapter.updateStatus(myStatus)
            phoneList = it
            phoneAdapter.updateData(it)

            if (it.isNotEmpty()) {
                binding.tvPhonesTitle.text =
                    getString(R.string.phone_connected_number, it.size)
                binding.rlPhones.isVisible = true

                searchQuery?.let { query ->
                    updateQueryDebounced(query)
                }
            } else {
                isPhoneClick = false
                binding.ivPhonesArrow.rotation = 90f

                binding.rlPhones.isVisible = false
                binding.rvPhone.isVisible = false
            }
        }

        viewModel.notConnectedList.observe(viewLifecycleOwner) {
            notConnectedAdapter.updateStatus(myStatus)
            notConnectedList = it
            notConnectedAdapter.updateData(it)

            if (it.isNotEmpty()) {
                binding.tvNotConnectedTitle.text =
                    getString(R.string.not_connected_number, it.size)
                binding.rlNotConnected.isVisible = true

                searchQuery?.let { query ->
                    updateQueryDebounced(query)
                }
            } else {
                isNotConnectedClick = false
                binding.ivNotConnectedArrow.rotation = 90f

                binding.rlNotConnected.isVisible = false
                binding.rvNotConnected.isVisible = false
            }
        }

        viewModel.attendessList.observe(viewLifecycleOwner) {
            attendeesAdapter.updateStatus(myStatus)
            attendeesList = it
            attendeesAdapter.updateData(it)

            if (it.isNotEmpty()) {
                binding.tvListenersTitle.text =
                    getString(R.string.listeners_number, it.size)
                binding.rlListeners.isVisible = true

                searchQuery?.let { query ->
                    updateQueryDebounced(query)
                }
            } else {
                isListenersClick = false
                binding.ivListenersArrow.rotation = 90f

                binding.rlListeners.isVisible = false
                binding.rvListeners.isVisible = false
            }
        }

        // The total count goes to the host activity only when it implements CallMembersHost.
        viewModel.participantCount.observe(viewLifecycleOwner) {
            (activity as? CallMembersHost)?.setMemberCount(it)
        }
    }

    /**
     * Called by the host's search input. An empty query clears searchQuery and restores each
     * non-empty section from its full list. A non-empty query filters each non-empty section and
     * hides the ones with no matches. Sections whose full list is empty are left to the list
     * observers.
     */
    override fun updateQueryDebounced(query: String) {
        searchQuery = if (query.isEmpty()) null else query

        if (query.isEmpty()) {
            if (moderatorsList.isNotEmpty()) {
                moderatorAdapter.updateData(moderatorsList)
                binding.tvAdminsTitle.text =
                    getString(R.string.administrators_number, moderatorsList.size)
                binding.rlAdmins.visibility = View.VISIBLE
                // On restore, the list body comes back only for sections the user had expanded.
                // The header is always shown.
                if (isModeratorsClick) binding.rvAdministrators.visibility = View.VISIBLE
            }
            if (speakersList.isNotEmpty()) {
                speakerAdapter.updateData(speakersList)
                binding.tvSpeakersTitle.text =
                    getString(R.string.speakers_number, speakersList.size)
                binding.rlSpeakers.visibility = View.VISIBLE
                if (isSpeakersClick) binding.rvSpeakers.visibility = View.VISIBLE
            }
            if (attendeesList.isNotEmpty()) {
                attendeesAdapter.updateData(attendeesList)
                binding.tvListenersTitle.text =
                    getString(R.string.listeners_number, attendeesList.size)
                binding.rlListeners.visibility = View.VISIBLE
                if (isListenersClick) binding.rvListeners.visibility = View.VISIBLE
            }
            if (innerOnlineList.isNotEmpty()) {
                innerOnlineAdapter.updateData(innerOnlineList)
                binding.tvInnersOnlineTitle.text =
                    getString(R.string.inner_online_number, innerOnlineList.size)
                binding.rlInnersOnline.visibility = View.VISIBLE
                if (isInnerOnlineClick) binding.rvInnerOnline.visibility = View.VISIBLE
            }
            if (linkList.isNotEmpty()) {
                linkAdapter.updateData(linkList)
                binding.tvLinksTitle.text =
                    getString(R.string.link_connected_number, linkList.size)
                binding.rlLinks.visibility = View.VISIBLE
                if (isLinkClick) binding.rvLink.visibility = View.VISIBLE
            }
            if (phoneList.isNotEmpty()) {
                phoneAdapter.updateData(phoneList)
                binding.tvPhonesTitle.text =
                    getString(R.string.phone_connected_number, phoneList.size)
                binding.rlPhones.visibility = View.VISIBLE
                if (isPhoneClick) binding.rvPhone.visibility = View.VISIBLE
            }
            if (notConnectedList.isNotEmpty()) {
                binding.tvNotConnectedTitle.text =
                    getString(R.string.not_connected_number, notConnectedList.size)
                notConnectedAdapter.updateData(notConnectedList)
                binding.rlNotConnected.visibility = View.VISIBLE
                if (isNotConnectedClick) binding.rvNotConnected.visibility = View.VISIBLE
            }
        } else if (query.isNotEmpty()) {
            if (moderatorsList.isNotEmpty()) {
                // queryList also pushes the filtered list into the adapter, so the header count
                // here matches the rows shown.
                val newList = queryList(moderatorsList, moderatorAdapter, query)
                if (newList.isNotEmpty()) {
                    binding.tvAdminsTitle.text =
                        getString(R.string.administrators_number, newList.size)
                    binding.rlAdmins.visibility = View.VISIBLE
                } else {
                    // A section with no matches hides both its header and its body. Its expanded
                    // flag is kept, so the body can reappear when the query is cleared.
                    binding.rvAdministrators.visibility = View.GONE
                    binding.rlAdmins.visibility = View.GONE
                }
            }
            if (speakersList.isNotEmpty()) {
                val newList = queryList(speakersList, speakerAdapter, query)
                if (newList.isNotEmpty()) {
                    binding.tvSpeakersTitle.text =
                        getString(R.string.speakers_number, newList.size)
                    binding.rlSpeakers.visibility = View.VISIBLE
                } else {
                    binding.rvSpeakers.visibility = View.GONE
                    binding.rlSpeakers.visibility = View.GONE
                }
            }
            if (attendeesList.isNotEmpty()) {
                val newList = queryList(attendeesList, attendeesAdapter, query)
                if (newList.isNotEmpty()) {
                    binding.tvListenersTitle.text =
                        getString(R.string.listeners_number, newList.size)
                    binding.rlListeners.visibility = View.VISIBLE
                } else {
                    binding.rvListeners.visibility = View.GONE
                    binding.rlListeners.visibility = View.GONE
                }
            }
            if (innerOnlineList.isNotEmpty()) {
                val newList = queryList(innerOnlineList, innerOnlineAdapter, query)
                if (newList.isNotEmpty()) {
                    binding.tvInnersOnlineTitle.text =
                        getString(R.string.inner_online_number, newList.size)
                    binding.rlInnersOnline.visibility = View.VISIBLE
                } else {
                    binding.rvInnerOnline.visibility = View.GONE
                    binding.rlInnersOnline.visibility = View.GONE
                }
            }
            if (linkList.isNotEmpty()) {
                val newList = queryList(linkList, linkAdapter, query)
                if (newList.isNotEmpty()) {
                    binding.tvLinksTitle.text =
                        getString(R.string.link_connected_number, newList.size)
                    binding.rlLinks.visibility = View.VISIBLE
                } else {
                    binding.rvLink.visibility = View.GONE
                    binding.rlLinks.visibility = View.GONE
                }
            }
            if (phoneList.isNotEmpty()) {
                val newList = queryList(phoneList, phoneAdapter, query)
                if (newList.isNotEmpty()) {
                    binding.tvPhonesTitle.text =
                        getString(R.string.phone_connected_number, newList.size)
                    binding.rlPhones.visibility = View.VISIBLE
                } else {
                    binding.rvPhone.visibility = View.GONE
                    binding.rlPhones.visibility = View.GONE
                }
            }
            if (notConnectedList.isNotEmpty()) {
                val newList = queryList(notConnectedList, notConnectedAdapter, query)
                if (newList.isNotEmpty()) {
                    binding.tvNotConnectedTitle.text =
                        getString(R.string.not_connected_number, newList.size)
                    binding.rlNotConnected.visibility = View.VISIBLE
                } else {
                    binding.rvNotConnected.visibility = View.GONE
                    binding.rlNotConnected.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Matches a case-insensitive substring of either the name or the userid, lowercased with
     * Locale.ROOT. Example: the query "iv" matches the name "Ivan" and the userid "kiv01". It then
     * sorts the result and sends it to the adapter.
     */
    private fun queryList(
        list: List<ParticipantModel>,
        adapter: ParticipantsAdapter,
        query: String
    ): List<ParticipantModel> {
        val newList = list.filter {
            it.name?.lowercase(Locale.ROOT)
                ?.contains(query.lowercase(Locale.ROOT)) == true || it.userid?.lowercase(
                Locale.ROOT
            )
                ?.contains(query.lowercase(Locale.ROOT)) == true
        }
        // Sorts the newly filtered list in place, so the full list stored in the fragment keeps
        // its original order.
        Collections.sort(newList, ALPHABETICAL_ORDER)
        adapter.updateData(newList)
        return newList
    }

    /**
     * Null entries sort first. After that, names are compared case-insensitively, and exact case
     * breaks ties. The current user is always placed first, whatever the names are.
     */
    private val ALPHABETICAL_ORDER = Comparator<ParticipantModel?> { first, second ->
        if (first == null) {
            -1
        } else if (second == null) {
            1
        } else {
            // Example: "alice" and "Bob" give a negative result, so alice comes first. "Anna" and
            // "anna" compare equal here, so the next line decides.
            var result = String.CASE_INSENSITIVE_ORDER.compare(first.name, second.name)
            if (result == 0) {
                // Case-sensitive tie-break: "Anna" sorts before "anna" because uppercase letters
                // have lower char codes.
                result = first.name.compareTo(second.name)
            }
            // The current user check runs after the name comparison, so it overrides that
            // comparison. When the current user is first, the result is -1.
            if (second._id == UserSingleton.getInstance().user._id) {
                result = 1
            }
            if (first._id == UserSingleton.getInstance().user._id) {
                result = -1
            }
            result
        }
    }

    private fun setOnTextChangedListeners() {

        // Tapping the participants container hides the soft keyboard, when the host is a
        // BaseActivity.
        binding.llParticipants.setOnClickListener {
            (activity as? BaseActivity)?.hideKeyboard(requireContext())
        }
    }

    /**
     * Updates every row in the adapter's current list with a matching _id and redraws each one.
     * Only the avatar, mood and doNotDisturb fields that are non-null in the update are copied.
     */
    private fun observeUserUpdateProcessList(adapter: ParticipantsAdapter, userUpdate: UserUpdate) {
        for (i in 0 until adapter.currentList.size) {
            if (adapter.currentList[i]._id == userUpdate._id) {
                // Null fields mean no change, so a partial update keeps the existing values.
                if (userUpdate.user.avatar != null) {
                    adapter.currentList[i].avatar = userUpdate.user.avatar
                }
                if (userUpdate.user.mood != null) {
                    adapter.currentList[i].mood = userUpdate.user.mood
                }
                if (userUpdate.user.doNotDisturb != null) {
                    adapter.currentList[i].doNotDisturb = userUpdate.user.doNotDisturb
                }
                adapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * Applies a profile update to all seven adapters, because one user can appear in any of the
     * sections.
     */
    private fun observeUserUpdate() {
        viewModel.userUpdateLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                observeUserUpdateProcessList(moderatorAdapter, it)
                observeUserUpdateProcessList(speakerAdapter, it)
                observeUserUpdateProcessList(attendeesAdapter, it)
                observeUserUpdateProcessList(innerOnlineAdapter, it)
                observeUserUpdateProcessList(linkAdapter, it)
                observeUserUpdateProcessList(phoneAdapter, it)
                observeUserUpdateProcessList(notConnectedAdapter, it)
            }
        }
    }

    /**
     * Updates only the first matching row and then returns. When lastSeen is missing, the current
     * time is recorded, and inCall changes only when the event provides it.
     */
    private fun observeOnlineStatusProcessList(
        adapter: ParticipantsAdapter,
        status: OnlineStatusChange
    ) {
        for (i in 0 until adapter.currentList.size) {
            if (adapter.currentList[i]._id == status.userId) {
                adapter.currentList[i].onlineStatus = status.status
                // Example: a status event with lastSeen null stores Date().time, the moment of
                // handling, as the last seen value.
                adapter.currentList[i].lastSeen = status.lastSeen ?: Date().time
                if (status.inCall != null) {
                    adapter.currentList[i].inCall = status.inCall
                }
                adapter.notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * Online status changes are applied across all seven adapters, with the first match in each
     * adapter being updated.
     */
    private fun observeOnlineStatus() {
        viewModel.onlineStatusLiveData.observe(viewLifecycleOwner) {
            observeOnlineStatusProcessList(moderatorAdapter, it)
            observeOnlineStatusProcessList(speakerAdapter, it)
            observeOnlineStatusProcessList(attendeesAdapter, it)
            observeOnlineStatusProcessList(innerOnlineAdapter, it)
            observeOnlineStatusProcessList(linkAdapter, it)
            observeOnlineStatusProcessList(phoneAdapter, it)
            observeOnlineStatusProcessList(notConnectedAdapter, it)
        }
    }

    /**
     * Sets inCall on the first matching row only and redraws that row.
     */
    private fun observeInCallStatusProcessList(
        adapter: ParticipantsAdapter,
        status: InCallStatusChange
    ) {
        for (i in 0 until adapter.currentList.size) {
            if (adapter.currentList[i]._id == status.userId) {
                adapter.currentList[i].inCall = status.inCall
                adapter.notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * In-call changes are applied across all seven sections. Null events are skipped.
     */
    private fun observeInCallStatus() {
        viewModel.inCallStatusLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                observeInCallStatusProcessList(moderatorAdapter, it)
                observeInCallStatusProcessList(speakerAdapter, it)
                observeInCallStatusProcessList(attendeesAdapter, it)
                observeInCallStatusProcessList(innerOnlineAdapter, it)
                observeInCallStatusProcessList(linkAdapter, it)
                observeInCallStatusProcessList(phoneAdapter, it)
                observeInCallStatusProcessList(notConnectedAdapter, it)
            }
        }
    }

    /**
     * Sends one conference-wide media change with audio set to 0 for both the primary and
     * secondary media. Video is passed as null.
     */
    override fun turnOffAllMicrophones() {
        LogCS.i(TAG, "onTurnOffAllMicrophone()")
        // The payload is built with EmitJsonCreator and emitted as
        // conference_modify_all_participant_media.
        val emitConferenceModifyAllParticipantMedia =
            EmitJsonCreator.createEmitConferenceModifyAllParticipantMedia(
                ConferenceModifyAllParticipantMedia(
                    conferenceId = confId,
                    media = ConferenceMediaTarget(audio = 0, video = null),
                    secondaryMedia = ConferenceMediaTarget(audio = 0, video = null)
                )
            )
        LogCS.d(
            TAG,
            "onTurnOffAllMicrophone() --> $emitConferenceModifyAllParticipantMedia"
        )
        SocketManager.getInstance().emitEnterpriseMessage(
            "conference_modify_all_participant_media",
            emitConferenceModifyAllParticipantMedia
        )
    }

    /**
     * Mirrors turnOffAllMicrophones for video: video is set to 0 in both media targets and audio
     * is passed as null, sent with the same socket message name.
     */
    override fun turnOffAllcamers() {
        LogCS.d(
            TAG,
            "onTurnOffAllCamera()"
        )
        val emitConferenceModifyAllParticipantMedia =
            EmitJsonCreator.createEmitConferenceModifyAllParticipantMedia(
                ConferenceModifyAllParticipantMedia(
                    conferenceId = confId,
                    media = ConferenceMediaTarget(audio = null, video = 0),
                    secondaryMedia = ConferenceMediaTarget(audio = null, video = 0)
                )
            )
        LogCS.d(
            TAG,
            "onTurnOffAllCamera() --> $emitConferenceModifyAllParticipantMedia"
        )
        SocketManager.getInstance().emitEnterpriseMessage(
            "conference_modify_all_participant_media",
            emitConferenceModifyAllParticipantMedia
        )
    }

    /**
     * Marks the user's own hand as lowered in CallEngine first and then sends the lower-all
     * command for this conference.
     */
    override fun lowerAllHands() {
        CallEngine.GetInstance().setHandLower(true)

        // опускаем руку...
        SocketCommand.conferenceLowerHandAll(confId)
    }
}
