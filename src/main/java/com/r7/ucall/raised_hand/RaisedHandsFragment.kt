/*
 * Shows the raised hands of the current conference call as a paged, searchable list and lets the
 * viewer act on one participant through a popup menu. Data comes from RaisedHandsViewModel's
 * handsRaising LiveData and goes to RaisedHandsAdapter. RxBus events are filtered by conference or
 * room id, then either passed to the view model or written straight onto the adapter's items. Menu
 * choices turn into socket commands, RxBus control requests, view-model calls or activity
 * launches, and which items show depends on myStatus and the row's status. onViewCreated must read
 * its arguments and build the adapter before the observers and the RxBus subscription start, and
 * onDestroyView tears both down.
 */
package com.r7.ucall.raised_hand

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentRaisedHandsBinding
import com.r7.ucall.models.conference.ConferenceDisconnectUser
import com.r7.ucall.models.conference.ConferenceParticipantControlRequest
import com.r7.ucall.models.conference.ConferenceParticipantMediaChanged
import com.r7.ucall.models.creator.EmitJsonCreator
import com.r7.ucall.models.events.CallExitedEvent
import com.r7.ucall.models.events.HandLoweredAllEvent
import com.r7.ucall.models.events.HandRaisingEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUpdatedUserInfo
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.events.SetTempSpeakerEvent
import com.r7.ucall.models.events.TempSpeakerEvent
import com.r7.ucall.models.events.UnsetTempSpeakerEvent
import com.r7.ucall.models.raised_hand.HandRaisingModel
import com.r7.ucall.paging.PagginationScrollListener
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingQualityStatisticsActivity
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingSignalQuality
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getQuantityStringZero
import com.r7.ucall.widget.dialogs.ConfirmDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 * Implements RaisedHandManager through lowerHandAll and setQuery, so any holder of that interface
 * can lower all hands or change the search without touching the view model directly.
 */
class RaisedHandsFragment : Fragment(), KodeinAware, RaisedHandManager {

    companion object {
        const val TAG = "[RaisedHandsRoomFragment]"
        private const val KEY_ROOM_ID = "roomId"

        /**
         * The bundle keys written here are the ones onViewCreated reads back; roomId may carry a
         * type prefix, which onViewCreated strips for event matching.
         */
        fun newInstance(roomId: String, userStatus: Int, safeChat: Int): Fragment {
            val bundle = Bundle().apply {
                putString(KEY_ROOM_ID, roomId)
                putInt("userStatus", userStatus)
                putInt("SAFE_CHAT", safeChat)
            }
            return RaisedHandsFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Passed to viewModel.init in onViewCreated, so the view model gets its dependencies from the
     * nearest Kodein container.
     */
    override val kodein: Kodein by closestKodein()

    private var _binding: FragmentRaisedHandsBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Read once, when the fragment object is constructed; every event filter, request and adapter
     * in this class uses this captured value rather than asking CallEngine again.
     */
    private val conferenceId = CallEngine.GetInstance().GetConferenceId()
    private val viewModel: RaisedHandsViewModel by viewModels()

    /**
     * Nullable so that onDestroyView can drop it and onViewCreated can build a new one when the
     * view is recreated for the same fragment instance.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Compared with the _id of RoomUpdatedEvent and RoomUsersChangedEvent, so it must be the form
     * without the prefix.
     */
    private var roomId: String = ""// short id
    /**
     * Handed to viewModel.chatId as it came from the arguments.
     */
    private var longRoomId: String = "" // long room id with prefix

    /**
     * The viewer's own room status: it starts from the argument and is updated by room events.
     * setupMenu reads the current value, while the adapter gets only the value it had when it was
     * created.
     */
    private var myStatus: Int = 0
    private lateinit var adapter: RaisedHandsAdapter

    private var safeChat = 0
    /**
     * Set for the length of requestConnectionQuality and cleared at its end, so it only blocks a
     * nested call while one is in progress.
     */
    private var userClickedActionConnectionQuality = false
    /**
     * Lazy, so the preference is read on first use and later changes to it are not seen by this
     * fragment.
     */
    private val isSupportNewRoomMembersProcessing by lazy { MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_ROOM_MEMBERS_PROCESSING") }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRaisedHandsBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The binding is released and the subscriptions are cleared, so that RxBus callbacks no longer
     * reach views that are gone; nulling the container lets onViewCreated create a fresh one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        compositeDisposable?.clear()
        compositeDisposable = null
    }

    override fun onPause() {
        LogCS.d(TAG, "onPause()")
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is initialised and page 1 with an empty query is requested before the
        // arguments are read, so the first request depends only on conferenceId.
        viewModel.init(kodein)
        viewModel.getHandsRaising(conferenceId, "", 1)
        longRoomId = arguments?.getString(KEY_ROOM_ID).orEmpty()
        roomId = Utils.removeRoomTypePrefix(longRoomId)
        myStatus = arguments?.getInt("userStatus", 0) ?: 0
        safeChat = arguments?.getInt("SAFE_CHAT", 0) ?: 0

        viewModel.chatId = longRoomId

        // The adapter calls showMenu with the tapped row's view and item, and it gets myStatus as
        // an Int copied at this moment.
        adapter = RaisedHandsAdapter(conferenceId, myStatus, this::showMenu)
        binding.rvHandsRaising.layoutManager = LinearLayoutManager(requireContext())
        binding.rvHandsRaising.adapter = adapter




        // hasNextPage and isLoading decide when loadMoreItems may run; both read view-model state,
        // so paging stops once the view model reports no next page or while a load is in flight.
        binding.rvHandsRaising.addOnScrollListener(object : PagginationScrollListener(
                        binding.rvHandsRaising.layoutManager as LinearLayoutManager,
                        binding.rvHandsRaising
                ) {
            override fun hasNextPage(): Boolean = viewModel.hasNextPage

            override fun isLoading(): Boolean {
                return viewModel.loadingLiveData.value ?: false
            }

            override fun loadMoreItems() {
                // When needGetCurrentPage is set, the previous page is fetched again before the
                // next one; for example, with nextPage 3 pages 2 and 3 are both requested. The
                // flag is then cleared, so later scrolls fetch only nextPage.
                if (viewModel.needGetCurrentPage)
                    viewModel.getHandsRaising(conferenceId = conferenceId, viewModel.query, page = viewModel.nextPage - 1)
                viewModel.getHandsRaising(conferenceId = conferenceId, viewModel.query, page = viewModel.nextPage)
                viewModel.needGetCurrentPage = false
            }

            // Overridden with an empty body, so nothing is done here when scrolling starts or
            // stops.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

        })


        observeHandsRaising()

        // Recreates the container if onDestroyView nulled it. This must come before
        // observeRxEvent, because add on a null container is skipped by the safe call and the
        // subscription would never be kept.
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        observeRxEvent()
    }

    private fun observeRxEvent() {
        // Events are handled on the main thread because the handlers change adapter items and call
        // notify methods.
        compositeDisposable?.add(RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            when (it) {
                                is HandRaisingEvent -> {
                                    if (it.conferenceId == conferenceId) {
                                        // A non-null handRaisedAt means the hand went up. The new
                                        // row is fetched only when no further page remains, and
                                        // while pages remain nothing is fetched. The feature
                                        // preference is read on every event and selects lookup by
                                        // user id or by mind user id.
                                        if (it.handRaisedAt != null) {
                                            val isSupportHandsRaisingImprovements = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING_IMPROVEMENTS")
                                            if (isSupportHandsRaisingImprovements) {
                                                if (it.userId != null && !viewModel.hasNextPage)
                                                    viewModel.getHandRaisingById(conferenceId = conferenceId, ids = it.userId!!)
                                            } else {
                                                if (it.mindUserId != null && !viewModel.hasNextPage)
                                                    viewModel.getParticipantByMindId(conferenceId = conferenceId, mindId = it.mindUserId!!)
                                            }
                                        } else
                                            viewModel.handLowerEvent(it)
                                    }

                                }
                                is HandLoweredAllEvent -> if (it.conferenceId == conferenceId)
                                    // Lowering all hands is handled wholly by the view model for
                                    // this conference.
                                    viewModel.allHandLowered()

                                is SetTempSpeakerEvent -> {
                                    if (it.conferenceId == conferenceId) {
                                        // Set and unset events share one handler, which tells them
                                        // apart by type.
                                        handleTempSpeakerChanged(it)
                                    }
                                }

                                is UnsetTempSpeakerEvent -> {
                                    if (it.conferenceId == conferenceId) {
                                        handleTempSpeakerChanged(it)
                                    }
                                }

                                is ConferenceParticipantMediaChanged -> {
                                    // This event is matched by mind user id only, not by
                                    // conference id. The matching item is changed in place:
                                    // missing values in the event become 0, and a null media or
                                    // secondaryMedia on the item is left untouched.
                                    // notifyItemChanged then rebinds the row.
                                    val position = adapter.currentList.indexOfFirst { vItem ->
                                        vItem.mindUserId == it.szMindUserId
                                    }
                                    if (position > -1) {
                                        val item = adapter.currentList[position]
                                        item.media?.audio = it.media.audio ?: 0
                                        item.media?.video = it.media.video ?: 0
                                        item.secondaryMedia?.audio = it.secondaryMedia.audio ?: 0
                                        item.secondaryMedia?.video = it.secondaryMedia.video ?: 0
                                        adapter.notifyItemChanged(position)
                                    }

                                }

                                is CallExitedEvent -> {
                                    if (it.confId == conferenceId) {
                                        // Exit events carry their conference in confId rather than
                                        // conferenceId.
                                        viewModel.participantExitEvent(it)
                                    }
                                }

                                is RoomUpdatedEvent -> {
                                    // Compared with the short roomId, so the prefix stripped in
                                    // onViewCreated must not be on the event id.
                                    if (it._id == roomId) {
                                        handleRoomUpdated(it)
                                    }
                                }

                                is RoomUsersChangedEvent -> {
                                    if (it._id == roomId) {
                                        LogCS.d(TAG, "RoomUsersChangedEvent().")
                                        // Inside find, it is the changed user, not the event. If
                                        // the viewer is among the changed users, their new status
                                        // replaces myStatus; otherwise myStatus stays as it was.
                                        viewModel.handsRaisingListChanged(it)
                                        myStatus = it.changedUsers?.find { it.id == UserSingleton.getInstance().user._id }?.status
                                                ?: myStatus
                                    }
                                }

                            }
                        }
                ))
    }

    /**
     * With the new-members processing preference off, this copies status changes from the event
     * onto the listed rows and onto myStatus. safeChat is updated whenever the event carries it,
     * whatever the preference says.
     */
    private fun handleRoomUpdated(vEvent: RoomUpdatedEvent) {
        if (!isSupportNewRoomMembersProcessing) {
            if (viewModel.handsRaising.value?.list != null) {
                // The list index is used as the adapter position, which holds as long as the
                // adapter shows this list in the same order. Example: a row with userStatus 2 and
                // an event user with the same id and status 3 becomes 3 and is rebound; if the
                // event status equals the row's, nothing changes.
                viewModel.handsRaising.value!!.list!!.forEachIndexed { index, item ->
                    val userInfo: RoomUpdatedUserInfo? = if (vEvent.users.isEmpty()) null else {
                        vEvent.users.find { it.id == item._id && it.status != item.userStatus }
                    }
                    if (userInfo != null) {
                        item.userStatus = userInfo.status
                        adapter.notifyItemChanged(index)
                    }
                }
            }
            val myInfo: RoomUpdatedUserInfo? = vEvent.users.find { it.id == UserSingleton.getInstance().user._id }
            if (myInfo != null) {
                myStatus = myInfo.status
            }
        }
        vEvent.safeChat?.let {
            safeChat = it
        }
    }

    /**
     * Sets isTempSpeaker to 1 or 0 on the row with the same mind user id; setupMenu later reads
     * this field to choose between the give and remove titles for the floor item.
     */
    private fun handleTempSpeakerChanged(vEvent: TempSpeakerEvent) {
        val position = adapter.currentList.indexOfFirst { vItem ->
            vEvent.mindUserId == vItem.mindUserId
        }
        if (vEvent is SetTempSpeakerEvent) {
            if (position > -1) adapter.currentList[position].isTempSpeaker = 1
        } else if (vEvent is UnsetTempSpeakerEvent) {
            if (position > -1) adapter.currentList[position].isTempSpeaker = 0
        }
        adapter.notifyItemChanged(position)
    }


    private fun observeHandsRaising() {

        // An empty list shows the placeholder and hides the list. A null list leaves the
        // placeholder hidden and the list visible, since isEmpty() == true is false.
        viewModel.handsRaising.observe(viewLifecycleOwner, {
            if (it != null) {
                binding.clNoRaisedHands.visibility = if (it.list?.isEmpty() == true) View.VISIBLE else View.GONE
                binding.rvHandsRaising.visibility = if (it.list?.isEmpty() == true) View.GONE else View.VISIBLE
                // A new copy is submitted each time so the adapter sees a new list instance.
                // notifyDataSetChanged then rebinds every row, which also covers items that were
                // changed in place and would compare the same in a diff.
                adapter.submitList(it.list?.toList())
                adapter.notifyDataSetChanged()
                // The count line shows only with a non-empty query and a positive count, and a
                // null count counts as 0. Example: query "an" with searchCount 3 shows the plural
                // text; searchCount 0 hides it.
                if (viewModel.query.isNotEmpty() && (it.searchCount ?: 0) > 0) {
                    binding.tvSearchCount.visibility = View.VISIBLE
                    binding.tvSearchCount.text = resources.getQuantityStringZero(R.plurals.hands_raising, R.string.hand_raising_title_zero, it.searchCount ?: 0)
                } else {
                    binding.tvSearchCount.visibility = View.GONE
                }
            }
        })

        // The same loadingLiveData is read by the paging listener's isLoading, so the progress bar
        // and paging share one flag.
        viewModel.loadingLiveData.observe(viewLifecycleOwner, {
            if (it != null) {
                if (it) {
                    binding.pbLoading.visibility = View.VISIBLE
                } else {
                    binding.pbLoading.visibility = View.GONE
                }
            }
        })
    }

    /**
     * The viewer's own hand is first marked lowered in CallEngine, and then the view model lowers
     * every hand in this conference.
     */
    override fun lowerHandAll() {
        CallEngine.GetInstance().setHandLower(true)
        viewModel.lowerAllHands(conferenceId = conferenceId)
    }

    /**
     * Every new query restarts the list from page 1.
     */
    override fun setQuery(query: String) {
        viewModel.getHandsRaising(conferenceId = conferenceId, query, 1)
    }


    /**
     * Builds the popup anchored at the row, wires the click handling, and lets setupMenu fix
     * titles, icons and visibility before showing. Visibility of items that setupMenu does not set
     * comes from the menu resource.
     */
    private fun showMenu(view: View, handRaising: HandRaisingModel) {
        val popupMenu = PopupMenu(view.context, view, Gravity.END, 0, R.style.Widget_App_PopupMenu)
        popupMenu.menuInflater.inflate(R.menu.popup_participants, popupMenu.menu)
        popupMenu.setForceShowIcon(true)
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_participant_spotlite -> {
                    // The control request carries the code for this menu item plus the row's user
                    // id and mind user id as strings; other code listening on RxBus acts on it.
                    RxBus.getInstance().send(
                            ConferenceParticipantControlRequest(26, handRaising._id.toString(), handRaising.mindUserId.toString()))
                    return@setOnMenuItemClickListener true
                }
                R.id.menu_give_the_floor -> {
                    // Acts as a toggle: a row that is not a temporary speaker is made one;
                    // otherwise temporary speaking is removed first and then the hand is lowered.
                    if (handRaising.isTempSpeaker != 1) {
                        SocketCommand.conferenceSetTempSpeaker(conferenceId, handRaising._id)
                    } else {
                        SocketCommand.conferenceUnsetTempSpeaker(conferenceId, handRaising._id)
                        SocketCommand.conferenceLowerHand(conferenceId, handRaising._id)
                    }
                    return@setOnMenuItemClickListener true
                }
                R.id.menu_hand_lower -> {
                    // When the row is the viewer and the hand is up, CallEngine's local hand state
                    // is updated as well; the socket lower command is sent in every case.
                    if (handRaising._id == UserSingleton.getInstance().user._id && handRaising.handRaisedAt != null)
                        CallEngine.GetInstance().setHandLower(true)
                    SocketCommand.conferenceLowerHand(conferenceId, handRaising._id)
                    return@setOnMenuItemClickListener true
                }
                R.id.menu_go_to_chat -> {
                    requestOpenChat(handRaising)
                    return@setOnMenuItemClickListener true
                }

                R.id.menu_go_to_profile -> {
                    requestOpenProfile(handRaising)
                    return@setOnMenuItemClickListener true
                }

                R.id.menu_connection_quality -> {
                    requestConnectionQuality(handRaising)
                    return@setOnMenuItemClickListener true
                }

                R.id.menu_turn_off_screen -> {
                    RxBus.getInstance().send(
                            ConferenceParticipantControlRequest(11, handRaising._id.toString(), handRaising.mindUserId.toString()))
                    return@setOnMenuItemClickListener true
                }
                R.id.menu_turn_off_camera -> {
                    RxBus.getInstance().send(
                            ConferenceParticipantControlRequest(12, handRaising._id.toString(), handRaising.mindUserId.toString()))
                    return@setOnMenuItemClickListener true
                }
                R.id.menu_turn_off_microphone -> {
                    RxBus.getInstance().send(
                            ConferenceParticipantControlRequest(13, handRaising._id.toString(), handRaising.mindUserId.toString()))
                    return@setOnMenuItemClickListener true
                }
                R.id.menu_give_admin_rights -> {
                    requestChangeAdminRight(handRaising)
                    return@setOnMenuItemClickListener true
                }
                R.id.menu_give_speaker_rights -> {
                    requestChangeSpeakerRight(handRaising)
                    return@setOnMenuItemClickListener true
                }

                R.id.menu_remove_participant -> {
                    requestRemoveParticipant(handRaising)
                    return@setOnMenuItemClickListener true
                }
                R.id.menu_cancel_call -> {
                    // Only the user id is put into the disconnect message; the mind user id is
                    // logged.
                    requestDisconnectParticipant(handRaising._id.toString(), handRaising.mindUserId.toString())
                    return@setOnMenuItemClickListener true
                }
            }
            // Unhandled item ids return false, so the click is not consumed.
            false
        }

        setupMenu(popupMenu.menu, handRaising)
        popupMenu.show()
    }

    /**
     * Titles and icons are set first from the row's state. Visibility is then opened up by the
     * viewer's role: an admin viewing another user, a speaker in a "conference" call viewing
     * another user, or the viewer's own row. This code only turns items on, apart from hiding
     * chat, profile and connection quality on the viewer's own row.
     */
    private fun setupMenu(menuBuilder: Menu, handRaising: HandRaisingModel) {

        if (handRaising.isTempSpeaker != 1) {
            menuBuilder.findItem(R.id.menu_give_the_floor).setTitle(R.string.give_temporary_speaker)
            menuBuilder.findItem(R.id.menu_give_the_floor).setIcon(R.drawable.ic_temporary_speaker)
        } else {
            menuBuilder.findItem(R.id.menu_give_the_floor).setTitle(R.string.remove_temporary_speaker)
            menuBuilder.findItem(R.id.menu_give_the_floor).setIcon(R.drawable.ic_delete_temporary_speaker)
        }

        if (Const.RoomUserStatus.isSpeaker(handRaising.userStatus)) {
            menuBuilder.findItem(R.id.menu_give_speaker_rights).setTitle(R.string.remove_speakers)
            menuBuilder.findItem(R.id.menu_give_speaker_rights).setIcon(R.drawable.ic_delete_speaker)
        } else {
            menuBuilder.findItem(R.id.menu_give_speaker_rights).setTitle(R.string.give_speaker)
            menuBuilder.findItem(R.id.menu_give_speaker_rights).setIcon(R.drawable.ic_speaker_button)
        }

        // The admin item's title and icon both flip on the row's admin status: give when not
        // admin, remove when admin.
        menuBuilder.findItem(R.id.menu_give_admin_rights).setTitle(if (!Const.RoomUserStatus.isAdmin(handRaising.userStatus)) R.string.give_admin_rights else R.string.remove_admin_rights)
        menuBuilder.findItem(R.id.menu_give_admin_rights).setIcon(if (!Const.RoomUserStatus.isAdmin(handRaising.userStatus)) R.drawable.ic_make_admin else R.drawable.ic_delete_admin)

        if (handRaising._id != UserSingleton.getInstance().user._id) {
            // An admin viewing another row gets spotlight, remove, cancel call and lower hand.
            // Each device item appears only when that device's flag is 1. Admin rights appear only
            // for type 1, and speaker rights and the floor appear only in "conference" calls.
            if (Const.RoomUserStatus.isAdmin(myStatus)) {
                menuBuilder.findItem(R.id.menu_participant_spotlite).isVisible = true
                menuBuilder.findItem(R.id.menu_remove_participant).isVisible = true
                menuBuilder.findItem(R.id.menu_cancel_call).isVisible = true
                menuBuilder.findItem(R.id.menu_hand_lower).isVisible = true

                // turn off individual devices
                if (handRaising.media?.video == 1)
                    menuBuilder.findItem(R.id.menu_turn_off_camera).isVisible = true
                if (handRaising.media?.audio == 1)
                    menuBuilder.findItem(R.id.menu_turn_off_microphone).isVisible = true
                if (handRaising.secondaryMedia?.video == 1)
                    menuBuilder.findItem(R.id.menu_turn_off_screen).isVisible = true

                if (handRaising.type == 1)
                    menuBuilder.findItem(R.id.menu_give_admin_rights).isVisible = true

                if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
                    // give and remove speaker rights
                    if (!Const.RoomUserStatus.isAdmin(handRaising.userStatus)) {
                        menuBuilder.findItem(R.id.menu_give_speaker_rights).isVisible = true
                    }

                    if (Const.RoomUserStatus.isParticipant(handRaising.userStatus)) {
                        menuBuilder.findItem(R.id.menu_give_the_floor).isVisible = true
                    }
                }
            } else if (Const.RoomUserStatus.isSpeaker(myStatus) &&
                    CallEngine.GetInstance().GetConferenceCallType() == "conference") {
                // A speaker may lower the hands of non-admins and give the floor to plain
                // participants, and only in "conference" calls.
                if (!Const.RoomUserStatus.isAdmin(handRaising.userStatus)) {
                    menuBuilder.findItem(R.id.menu_hand_lower).isVisible = true
                }
                if (Const.RoomUserStatus.isParticipant(handRaising.userStatus)) {
                    menuBuilder.findItem(R.id.menu_give_the_floor).isVisible = true
                }
            }

        } else {
            if (Const.RoomUserStatus.isAdmin(myStatus)) {
                menuBuilder.findItem(R.id.menu_participant_spotlite).isVisible = true
            }
            // On the viewer's own row, lower hand appears only while the hand is actually raised.
            if (handRaising.handRaisedAt != null) {
                menuBuilder.findItem(R.id.menu_hand_lower).isVisible = true
            }
            menuBuilder.findItem(R.id.menu_go_to_chat).isVisible = false
            menuBuilder.findItem(R.id.menu_go_to_profile).isVisible = false
            menuBuilder.findItem(R.id.menu_connection_quality).isVisible = false

        }
    }

    private fun requestOpenChat(handRaising: HandRaisingModel) {
        LogCS.d(TAG, "requestOpenChat(). $handRaising")
        // The row is converted to a user model and the chat screen is opened for that user.
        val userModel = handRaising.toUserModel()
        startActivity(ChatActivity.newIntentWithUser(requireContext(), userModel!!))
    }

    private fun requestOpenProfile(handRaising: HandRaisingModel) {
        LogCS.d(TAG, "requestOpenProfile(). $handRaising")
        val userModel = handRaising.toUserModel()
        // A direct room id is built from the target user and the viewer's created value and id;
        // the last-seen text is formatted with this fragment's resources.
        val room1Id = Utils.generateRoomIdWithMe(userModel, UserSingleton.getInstance().user.created, UserSingleton.getInstance().user._id)
        val sLastSeen = Utils.getDateForLastSeen(userModel.lastSeen, resources)
        startActivity(DetailUserActivity.newIntentBeforeStartMessaging(requireContext(), userModel, room1Id, sLastSeen))
    }

    private fun requestConnectionQuality(participantModel: HandRaisingModel) {
        LogCS.d(TAG, "requestConnectionQuality(). $participantModel")
        // Opens statistics only when a meeting activity exists, the mind user id is non-empty,
        // CallEngine knows that participant and the row has a name; if any check fails, nothing
        // happens. Any exception is swallowed so that a menu click cannot crash, and the flag is
        // reset afterwards.
        if (!userClickedActionConnectionQuality) {
            userClickedActionConnectionQuality = true
            try {
                if (ApplicationSettings.mMeetingActivity != null && participantModel.mindUserId != null) {
                    if (!participantModel.mindUserId.isNullOrEmpty()) {
                        val participantsList = CallEngine.GetParticipantsList()
                        val participant = participantsList?.GetParticipantByMindUserId(participantModel.mindUserId!!)
                        if (participant != null) {
                            val meetingSignalQuality = MeetingSignalQuality()
                            meetingSignalQuality.loadForParticipant(participant)
                            val userName = participantModel.name
                            if (userName != null) {
                                startActivity(MeetingQualityStatisticsActivity.newIntent(requireContext(), userName, meetingSignalQuality, safeChat))
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
            userClickedActionConnectionQuality = false
        }
    }

    private fun requestChangeAdminRight(handRaising: HandRaisingModel) {
        // The new status is computed from the row's current status by Const, then sent with the
        // user id; the row changes only when the list is updated later.
        val value = Const.RoomUserStatus.changeAdmin(handRaising.userStatus)
        viewModel.updateRoomUserRights(handRaising._id.toString(),value)
    }

    private fun requestChangeSpeakerRight(handRaising: HandRaisingModel) {
        val value =  Const.RoomUserStatus.changeSpeaker(handRaising.userStatus)
        viewModel.updateRoomUserRights(handRaising._id.toString(),value)
    }

    private fun requestRemoveParticipant(handRaising: HandRaisingModel) {
        // Removal is requested only when the dialog is confirmed, as a one-element id list.
        ConfirmDialog.newInstanceDeleteUser(requireContext()){
            LogCS.d(TAG, "requestRemoveParticipant(). $handRaising")
            viewModel.removeUserFromRoom(mutableListOf(handRaising._id.toString()))
        }.show(childFragmentManager, null)


    }

    private fun requestDisconnectParticipant(szUserId: String, szMindUserId: String) {
        LogCS.d(TAG, "requestDisconnectParticipant($szUserId, $szMindUserId).")
        // Emits the disconnect event over the socket, with a payload built from
        // ConferenceDisconnectUser holding the fixed code, this fragment's conferenceId and the
        // target user id.
        SocketManager.getInstance().emitEnterpriseMessage(
                "conference_disconnect_user",
                EmitJsonCreator.createEmitConferenceDisconnectUser(ConferenceDisconnectUser(103, conferenceId, szUserId)))

    }
}
