/*
 * Shows the paginated call history list, a search mode that lists matching users and groups, and a
 * "return to call" banner while a conference is active. History flows from CallsViewModel LiveData
 * into CallsHistoryAdapter, and search results feed CallsUsersAdapter and CallsGroupsAdapter.
 * Status, favorite and profile updates are patched into those lists row by row. RxBus events,
 * ForegroundService local broadcasts, socket reconnection and scrolling all lead back to
 * viewModel.getHistory(page), driven by the shared recentsToShow/page pair. onCreate registers the
 * view-independent observers and receivers and requests the first page. onViewCreated must run
 * before anything touches the lateinit search adapters.
 */
package com.r7.ucall.ui.home.calls

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentCallLogsBinding
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.call_models.ConferenceAnswerModel
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.conference.ConferenceCreatedEvent
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.CallCanceledEvent
import com.r7.ucall.models.events.CallConferenceEvent
import com.r7.ucall.models.events.CallHistoryDeletedEvent
import com.r7.ucall.models.events.CallRequestEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.GetCallConferenceEvent
import com.r7.ucall.models.events.MyConferenceCallReceived
import com.r7.ucall.models.events.RequestConferenceEvent
import com.r7.ucall.models.events.RoomDeletedEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.SendCancelCallEvent
import com.r7.ucall.models.events.SocketConnected
import com.r7.ucall.models.room_models.CallsHistoryDataElement
import com.r7.ucall.models.room_models.CallsHistoryUserElement
import com.r7.ucall.models.socket_models.HistoryNotificationsModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.call.onCallClicked
import com.r7.ucall.ui.call.showConferenceRateDialog
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.call.calls_history.CallsHistoryDetailActivity
import com.r7.ucall.ui.detail.room.DetailRoomActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.calls.adapter.CallsHistoryAdapter
import com.r7.ucall.ui.home.calls.calls_search.adapter.search_groups.CallsGroupsAdapter
import com.r7.ucall.ui.home.calls.calls_search.adapter.search_users.CallsUsersAdapter
import com.r7.ucall.ui.home.calls.calls_search.expand_groups.CallsSearchGroupsFragment
import com.r7.ucall.ui.home.calls.calls_search.expand_users.CallsSearchUsersFragment
import com.r7.ucall.ui.home.interfaces.IHandleBackPressed
import com.r7.ucall.ui.home.interfaces.IHandleSearchClose
import com.r7.ucall.ui.home.search.IOnBackPressed
import com.r7.ucall.ui.home.search.SearchContent
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.DetachableResultReceiver
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.call.CallActionClick
import com.r7.ucall.utils.extensions.interceptViewPager
import com.r7.ucall.utils.extensions.setTitleColorAttr
import com.r7.ucall.utils.keyboard.ActivityPhoneKeyboard
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.widget.dialogs.ConfirmDialog
import com.r7.ucall.widget.dialogs.MultiParametersDialog
import com.r7.ucall.widget.dialogs.UserActionsDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.Date
import java.util.Timer
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 * Search sections that the user expands are hosted as child fragments, and these report back
 * through onReceiveResult and the SearchContent callbacks; content type "1" means users and "2"
 * means groups. Back presses arrive through both onBackPressed and handleBackPressed, which return
 * different values.
 */
class CallsFragment : BaseFragment(), KodeinAware, IOnBackPressed, DetachableResultReceiver.Receiver, SearchContent,
    IHandleBackPressed, IHandleSearchClose {

    override val kodein by closestKodein()
    /**
     * Created in onCreate and handed to every search child fragment it creates, so their results
     * come back to onReceiveResult on the main looper; onDestroy calls clearReceiver on it.
     */
    private lateinit var receiver: DetachableResultReceiver

    /**
     * Assigned in onViewCreated; any handler that reads currentList from it, such as the RxBus
     * favorite handlers or the status observers, must only run after that point.
     */
    private lateinit var callsUsersAdapter: CallsUsersAdapter
    private lateinit var callsGroupsAdapter: CallsGroupsAdapter

    private val compositeDisposable = CompositeDisposable()
    private val viewModel: CallsViewModel by viewModels()
    /**
     * Last known enterprise socket state; only a change from false to true in a SocketConnected
     * event resets pagination and reloads the first page.
     */
    private var mIsSocketConnect = false
    /**
     * True while the users search section is expanded into its child fragment; at most one of this
     * and isGroupsClicked stays true after a click, because expanding one collapses the other.
     */
    internal var isUsersClicked = false
    internal var isGroupsClicked = false
    internal var usersFragment: Fragment? = null
    internal var groupsFragment: Fragment? = null
    /**
     * Set to null in onDestroyView, which is why nearly every view access goes through a safe
     * call: RxBus events and broadcasts can still arrive while no view exists.
     */
    internal var mBinding: FragmentCallLogsBinding? = null

    /**
     * Number of history entries handed to the adapter; it grows by 20 per load-more, and page is
     * derived as recentsToShow / 20 (20 gives page 1, 40 gives page 2).
     */
    var recentsToShow = 20
    private var page = 1

    /**
     * Blocks a second keypad activity launch from quick repeated taps; onResume clears it.
     */
    private var dialBtnClicked = false

    /**
     * Set at the end of onCreate's setup; requestHistory does nothing until it is true.
     */
    private var isInitialized = false
    /**
     * Mirrors the last value passed to setMenuVisibility and gates the reload in onResume.
     */
    private var isVisibleToUser = false
    /**
     * Ensures the load triggered by first becoming visible happens only once.
     */
    private var isHistoryLoaded = false

    /**
     * Runs while a conference is active to refresh the banner timer text; decodeCallStatus creates
     * it and drops it again when the conference ends.
     */
    private var mCallTimer: CountUpTimer? = null
    private var mCallTimerTime: Long = 0

    /**
     * Lets only the first tap on a history row open the detail screen until onResume clears it, so
     * rapid taps cannot stack several detail activities.
     */
    private var isHistoryItemClicked = false

    /**
     * Holds the single active keyboard-visibility listener; each registration unregisters the
     * previous one first, and onDestroyView unregisters it.
     */
    private var mSearchKeyboardUnregistrar: Unregistrar? = null

    /**
     * Timestamp of the last accepted requestHistory call, used for its 2000 ms throttle.
     */
    private var mnRequestHistoryLastTime: Long = 0

    /**
     * The adapter takes three callbacks: a row tap that opens details once, a call-action handler,
     * and an options dialog built per entry.
     */
    internal val adapter = CallsHistoryAdapter(emptyList(), {
        if (!isHistoryItemClicked) {
            openDetail(it)
        }
        isHistoryItemClicked = true
    }, {
        handleCallActionClick(it)
    }, {
        //Выбор действия в списке
        val listOfOptions = mutableListOf(
            MultiParametersDialog.ItemDialogParameter(R.drawable.icon_delete, getString(R.string.del), 1)
        )
        val room = it.room
        // A room entry asks the room whether the current user may call it; an entry without a room
        // is callable only if it carries a user. Example: room null and user present gives true,
        // and both null gives false.
        val isPossibleToCall = if (room != null) {
            room.canCall(UserSingleton.getInstance().user._id)
        } else it.user != null

        if (isPossibleToCall) {
            listOfOptions.add(
                0, MultiParametersDialog.ItemDialogParameter(
                    R.drawable.ic_call_for_menu,
                    getString(R.string.call_user),
                    0
                )
            )
        }

        // The dialog passes back the option id rather than its position, so 0 always means call
        // and 1 always means delete, whichever items were added.
        val multiParametersDialog = MultiParametersDialog.newInstance(
            listOfOptions
        ) { which ->
            when (which) {
                0 -> makeCall(it.user, it.room)
                1 -> deleteDialog(it)
            }
        }
        multiParametersDialog.show(childFragmentManager, null)
    })

    /**
     * Text of the search that is expected to produce the next results; observeSearchResults drops
     * any result that arrives while the field holds a different text.
     */
    internal var mSearchRequestText = ""

    /**
     * Stops a second popup from opening while one is shown; the popup's dismiss listener resets
     * it.
     */
    private var popupClicked: Boolean = false

    /**
     * Set by initCallsUsersAdapter; it gates RequestConferenceEvent in onResume,
     * GetCallConferenceEvent handling and search result processing.
     */
    private var isCallsUsersAdapterInit = false

    /**
     * StartCall goes through makeCall and its conference-rate check, while MakeCall and AcceptCall
     * go straight to ConferenceUtils with the fragment's permissionChecker.
     */
    private fun handleCallActionClick(callAction: CallActionClick) {
        when (callAction) {
            is CallActionClick.StartCall -> makeCall(callAction.element.user, callAction.element.room)
            is CallActionClick.MakeCall -> ConferenceUtils(requireContext()).makeCall(
                requireContext(),
                callAction.user,
                callAction.room,
                callAction.isVideo,
                callAction.isExist,
                callAction.existConfId,
                permissionChecker
            )
            is CallActionClick.AcceptCall -> ConferenceUtils(requireContext()).acceptCall(
                requireContext(),
                callAction.confId,
                permissionChecker
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        // The ViewModel must be initialised with the DI container before the observers below and
        // the first getHistory call use it.
        viewModel.init(kodein)
        // Results are delivered on the main looper, so onReceiveResult may touch views directly.
        receiver = DetachableResultReceiver(Handler(Looper.getMainLooper()))
        receiver.setReceiver(this)
        // Set before the first request so that requestHistory calls triggered by early RxBus
        // events are not rejected.
        isInitialized = true
        // This observer and the RxBus subscription are tied to the fragment rather than its view,
        // so they are registered once and survive view recreation.
        processDataChanges()
        observeRxBusEvents()

        // One receiver instance is registered for four actions; the single unregisterReceiver call
        // in onDestroy removes it from all of them.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(ForegroundService.CHANNEL_CALL_START)
        )
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(ForegroundService.CHANNEL_CALL_CONFERENCE)
        )
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(ForegroundService.CHANNEL_CALL_CANCEL)
        )
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            mForegroundServiceReceiver,
            IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE)
        )
        //Запрос истории звонков и чатов
        viewModel.getHistory(page)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down in reverse of onCreate: ViewModel work, RxBus subscription, banner timer,
        // result receiver, then the broadcast receiver.
        viewModel.destroy()
        compositeDisposable.clear()
        mCallTimer?.stop()
        mCallTimer = null
        receiver.clearReceiver()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mForegroundServiceReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The keyboard listener refers to the view through the binding, so it is dropped together
        // with the view.
        mSearchKeyboardUnregistrar?.unregister()
        mSearchKeyboardUnregistrar = null
        mBinding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentCallLogsBinding.inflate(inflater, container, false)
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both search adapters are created before any observer that reads
        // callsUsersAdapter.currentList is attached, which keeps the lateinit properties
        // initialised when updates arrive.
        initCallsUsersAdapter()
        initCallsGroupsAdapter()
        setOnClickListeners()
        setOnTextChangedListeners()
        observeSearchResults()
        observeProgressBar()
        initRecycler()
        observeCallStateChanged()
        initNestedScroll()
        initOnSwipeTouchListeners()
        observeOnlineStatus()
        observeInCallStatus()
        observeFavoriteChanges()
        observeUserUpdate()
        // Drops any listener still registered from the search button before installing the default
        // cursor toggle.
        mSearchKeyboardUnregistrar?.unregister()
        mSearchKeyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity()) { isOpen ->
            mBinding?.etSearch?.isCursorVisible = isOpen
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the socket state, clears any spinner left from before the pause and updates
        // the call banner before deciding whether to reload.
        mIsSocketConnect = SocketManager.getInstance().isEnterpriseSocketConnect
        hideProgressLayout()
        decodeCallStatus()
        if (isCallsUsersAdapterInit) {
            // Sent only once the users adapter exists, because the GetCallConferenceEvent answer
            // is ignored until then.
            RxBus.instance.send(RequestConferenceEvent())
        }

        // Reloads the current page, not the first one, so an expanded list keeps its length; e.g.
        // with recentsToShow 40 it asks for page 2 again.
        if (mIsSocketConnect && isVisibleToUser) {
            showProgressLayout()
            viewModel.getHistory(page)
        }

        // Resume reopens both one-shot taps and re-evaluates whether the dial button may show.
        isHistoryItemClicked = false
        dialBtnClicked = false
        updateDialButton()
    }

    /**
     * Called when an expanded search child fragment has content: its container is shown, the
     * three-item preview list is hidden and both arrows turn to -90 degrees. The scroll is posted
     * so that it runs after layout, when the header's top is final.
     */
    override fun contentWasFound(contentType: String) {
        if (contentType == "1") {
            mBinding?.apply {
                this.llAllUsersText.visibility = View.GONE
                this.flAllUsers.visibility = View.VISIBLE
                this.rvUsers.visibility = View.GONE
                this.ivAllUsers.rotation = -90f
                this.movingIvAllUsers.rotation = -90f
                this.nsvContent.post {
                    mBinding!!.nsvContent.scrollTo(0, mBinding!!.rlAllUsers.top)
                    mBinding!!.etSearch.isCursorVisible = true
                }
            }
        } else if (contentType == "2") {
            mBinding?.apply {
                this.llAllGroupsText.visibility = View.GONE
                this.flAllGroups.visibility = View.VISIBLE
                this.rvGroups.visibility = View.GONE
                this.ivAllGroups.rotation = -90f
                this.movingIvAllGroups.rotation = -90f
                this.nsvContent.post {
                    mBinding!!.nsvContent.scrollTo(0, mBinding!!.rlAllGroups.top)
                    mBinding!!.etSearch.isCursorVisible = true
                }
            }
        }
    }

    /**
     * Only the container of the empty section is hidden; the header and the expanded flag are left
     * as they are.
     */
    override fun contentNotFound(contentType: String) {
        if (contentType == "1") {
            mBinding?.flAllUsers?.visibility = View.GONE
        } else if (contentType == "2") {
            mBinding?.flAllGroups?.visibility = View.GONE
        }
    }

    private fun initRecycler() {
        mBinding?.rvCallLogs?.adapter = adapter
        val llm = LinearLayoutManager(requireContext())
        mBinding?.rvCallLogs?.layoutManager = llm
        //Disable list animation
        val itemAnimator = mBinding?.rvCallLogs?.itemAnimator as? SimpleItemAnimator
        itemAnimator?.supportsChangeAnimations = false

        mBinding?.rvCallLogs?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // List size at the last load-more; bottom hits are ignored until the list size
                // changes, which covers both a pending response and the end of the history.
                var lastRequestListCount = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Load-more fires only when the list cannot scroll further down, the user
                    // moved down, the list is not empty and its size differs from the last
                    // request. Example: at 20 rows the first bottom hit sets recentsToShow to 40
                    // and asks for page 2, and further hits do nothing until the row count
                    // changes.
                    if (!mBinding!!.rvCallLogs.canScrollVertically(1) && dy > 0 && adapter.list.isNotEmpty() &&
                        adapter.list.size != lastRequestListCount
                    ) {
                        lastRequestListCount = adapter.list.size
                        recentsToShow += 20
                        page = recentsToShow / 20
                        showProgressLayout()
                        viewModel.getHistory(page)
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any scroll state change hides the keyboard and the search cursor.
                    KeyboardUtils.hideKeyboard(activity)
                    mBinding?.etSearch?.isCursorVisible = false
                    // Starting a drag at the top (first item fully visible) or on an empty list
                    // acts as a refresh through requestHistory, which also applies its throttle.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (adapter.list.isEmpty() ||
                            llm.findFirstCompletelyVisibleItemPosition() == 0
                        ) {
                            requestHistory()
                        }
                    }
                }
            }
        )
        mBinding?.rvCallLogs?.interceptViewPager()
    }

    private fun initOnSwipeTouchListeners() {
        // Each scrollable area gets its own swipe listener bound to this fragment and its
        // activity.
        mBinding?.nsvContent?.setOnTouchListener(ContentSwipeTouchListener(this, activity))
        mBinding?.rvGroups?.setOnTouchListener(GroupsSwipeTouchListener(this, activity))
        mBinding?.rvUsers?.setOnTouchListener(UsersSwipeTouchListener(this, activity))
    }

    /**
     * Replaces the passed room with the matching entry from the current history list when their
     * _id values match, then waits for conference rate info. Once it is non-null, the rate dialog
     * is tried first, and the call is placed directly only when showConferenceRateDialog returns
     * false. A null room skips the lookup, and a user-only call passes null.
     */
    private fun onCallClickedDialog(room: RoomModel?, user: UserModel?) {
        var fullRoom = room
        if (fullRoom != null) {
            // fullRoom is a captured var, so the room the rate callback below uses is whichever
            // one this history callback set last.
            viewModel.getCallsHistoryList().observe(viewLifecycleOwner) { elements ->
                for (element in elements) {
                    if (room?._id == element.room?._id) {
                        fullRoom = element.room
                        break
                    }
                }
            }
        }
        viewModel.getConferenceRateInfo().observe(viewLifecycleOwner) {
            if (it != null) {
                val showCharges =
                    showConferenceRateDialog(fullRoom, user, null, it, childFragmentManager, activity)
                if (!showCharges) {
                    onCallClicked(fullRoom, user, null, activity, permissionChecker)
                }
            }
        }
    }

    private fun observeRxBusEvents() {
        // Events are handled on the main thread for as long as the fragment exists;
        // compositeDisposable is cleared in onDestroy.
        compositeDisposable.add(
            RxBus.instance.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = RxBusErrorLogger,
                onNext = {
                    when (it) {
                        is SocketConnected -> {
                            // Reconnection resets pagination to the first 20 entries before
                            // reloading; a repeated connected=true event does nothing.
                            if (it.connected && !mIsSocketConnect) {
                                recentsToShow = 20
                                page = 1
                                showProgressLayout()
                                viewModel.getHistory(page)
                            }
                            mIsSocketConnect = it.connected
                        }
                        is MyConferenceCallReceived -> viewModel.getHistory(page)
                        is CallConferenceEvent -> adapter.currentConference = it.conference
                        is GetCallConferenceEvent -> {
                            // Answers to the RequestConferenceEvent sent from onResume are applied
                            // only after the users adapter is set up.
                            if (isCallsUsersAdapterInit) adapter.currentConference = it.conference
                        }
                        is CallRequestEvent -> if (it.action == ForegroundService.CallActions.FinishCall) adapter.currentConference = null
                        is CallCanceledEvent -> {
                            // Only a cancel for the conference the adapter currently shows clears
                            // it; the history is reloaded in every case.
                            if (adapter.currentConference?.confId == it.confId) {
                                adapter.currentConference = null
                            }
                            viewModel.getHistory(page)
                        }
                        is CallHistoryDeletedEvent -> handleCallHistoryDeletedEvent(it)
                        is ConferenceAnswerModel,
                        is ConferenceCallReceived,
                        is ConferenceCreatedEvent -> {
                            requestHistory()
                        }
                        is SendCancelCallEvent -> {
                            // The refresh runs 2 seconds later on the main looper and still passes
                            // through requestHistory's progress and throttle checks.
                            Handler(Looper.getMainLooper()).postDelayed({ requestHistory() }, 2000)
                        }
                        is RoomUpdatedEvent -> handleRoomUpdate()
                        is RoomDeletedEvent -> handleRoomUpdate()
                        is HistoryNotificationsModel -> viewModel.changeChatNotifications(it)
                        is AddFavoriteEvent -> onAddsFavorites(it.userIds)
                        is DeleteFavoriteEvent -> onDeletesFavorites(it.userIds)
                    }
                }
            )
        )
    }

    /**
     * For each id, the first matching row of the search users list is marked favorite (1) and only
     * that row is redrawn. Every item is cast to CallsHistoryUserElement, and ids not present are
     * skipped.
     */
    private fun onAddsFavorites(userIds: List<String>) {
        for (id in userIds) {
            for (i in 0 until callsUsersAdapter.currentList.size) {
                val user = callsUsersAdapter.currentList[i] as CallsHistoryUserElement
                if (user._id == id) {
                    user.isFavorite = 1
                    callsUsersAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Mirror of onAddsFavorites: it sets isFavorite to 0 on the first matching search user row.
     */
    private fun onDeletesFavorites(userIds: List<String>) {
        for (id in userIds) {
            for (i in 0 until callsUsersAdapter.currentList.size) {
                val user = callsUsersAdapter.currentList[i] as CallsHistoryUserElement
                if (user._id == id) {
                    user.isFavorite = 0
                    callsUsersAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    private fun handleCallHistoryDeletedEvent(it: CallHistoryDeletedEvent) {
        // A non-null id list deletes just those entries and a null list clears the whole history;
        // either way the current page is reloaded afterwards.
        if (it.ids != null) {
            viewModel.deleteCallHistory(it.ids, true)
        } else {
            viewModel.clearCallsHistoryV2(true)
        }
        viewModel.getHistory(page)
    }

    /**
     * Re-setting the same non-empty search text fires the TextWatcher again, so the debounced
     * search reruns against the updated rooms. The banner is refreshed last.
     */
    private fun handleRoomUpdate() {
        requestHistory()
        val query = mBinding?.etSearch?.text?.toString()
        if (query != null && query.isNotEmpty()) {
            mBinding?.etSearch?.setText(query)
        }
        decodeCallStatus()
    }

    private fun openDetail(history: CallsHistoryDataElement) {
        // Every row with the same _id has its missed counter zeroed locally and redrawn before the
        // detail screen opens, so the badge disappears without waiting for a reload.
        adapter.list.forEachIndexed { index, item ->
            if (item._id == history._id) {
                item.missedCount = 0
                adapter.notifyItemChanged(index)
            }
        }
        startActivity(
            CallsHistoryDetailActivity.newIntent(
                requireActivity(),
                history.room,
                history.chatId,
                history.roomID,
                history.chatIsMuted,
                history.user
            )
        )
    }

    /**
     * Used as the visibility signal for this page: the first time it becomes visible while the
     * socket is connected, it loads the current page once.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        isVisibleToUser = menuVisible
        if (menuVisible && mIsSocketConnect && !isHistoryLoaded) {
            isHistoryLoaded = true
            showProgressLayout()
            viewModel.getHistory(page)
        }
    }

    private fun processDataChanges() {
        viewModel.getCallsHistoryList().observe(
            this
        ) {
            // The first fully visible position is read before and after the new data is applied.
            // If the user was at the top in both, the list is pinned to position 0 so new entries
            // are visible; otherwise it keeps the position measured after the update.
            val layoutManager = mBinding?.rvCallLogs?.layoutManager as LinearLayoutManager
            val first = layoutManager.findFirstCompletelyVisibleItemPosition()
            // Only the first recentsToShow entries are shown; e.g. 57 loaded entries with
            // recentsToShow 40 show 40 rows.
            adapter.updateData(it.take(recentsToShow))

            val layoutManager2 = mBinding?.rvCallLogs?.layoutManager as LinearLayoutManager
            val second = layoutManager2.findFirstCompletelyVisibleItemPosition()
            if (second == 0 && second == first) {
                mBinding?.rvCallLogs?.scrollToPosition(0)
            } else {
                mBinding?.rvCallLogs?.scrollToPosition(second)
            }

            // The empty label appears only when no search text is present, while the menu is
            // hidden whenever there is nothing to show, since clearing an empty history makes no
            // sense.
            if (adapter.list.isEmpty() && it.size <= 0) {
                if (mBinding?.etSearch?.text.toString().isEmpty()) {
                    mBinding?.noCallsLabel?.visibility = View.VISIBLE
                }
                mBinding?.menuCallLogs?.visibility = View.GONE
            } else {
                mBinding?.noCallsLabel?.visibility = View.GONE
                mBinding?.menuCallLogs?.visibility = View.VISIBLE
            }
        }
    }

    private fun observeProgressBar() {
        // Every loading emission hides the spinner, whatever its value; showing it is left to the
        // callers that start a request.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            LogCS.d(TAG, "observeProgressBar(). it: $it")
            hideProgressLayout()
        }
    }

    private fun showProgressLayout() {
        LogCS.d(TAG, "showProgressLayout()")
        mBinding?.progressLayout?.visibility = View.VISIBLE
    }

    private fun hideProgressLayout() {
        LogCS.d(TAG, "hideProgressLayout()")
        mBinding?.progressLayout?.visibility = View.GONE
    }

    private fun isVisibleProgressLayout(): Boolean {
        return mBinding?.progressLayout?.visibility == View.VISIBLE
    }

    /**
     * Restarts from the first page. It is skipped until onCreate has run, while the spinner shows
     * a pending request, or within 2000 ms of the last accepted call. Example: last accepted at
     * 10000 ms, a call at 11500 is skipped and one at 12001 runs (10000 + 2000 < 12001), while one
     * at exactly 12000 is still skipped.
     */
    fun requestHistory() {
        LogCS.d(TAG, "requestHistory()")
        val curTime = System.currentTimeMillis()

        if (isInitialized && !isVisibleProgressLayout() && mnRequestHistoryLastTime + 2000 < curTime) {
            mnRequestHistoryLastTime = curTime
            recentsToShow = 20
            page = 1
            showProgressLayout()
            viewModel.getHistory(page)
        } else LogCS.d(TAG, "requestHistory() --> skip")
    }

    /**
     * Always consumes the press: with no section expanded it navigates to the recents fragment,
     * otherwise it collapses both search sections.
     */
    override fun onBackPressed(): Boolean {
        if (!isUsersClicked && !isGroupsClicked) ApplicationSettings.mMainActivity?.goToRecentsFragment()
        else {
            removeSearchUsersFragment()
            removeSearchGroupsFragment()
        }
        return true
    }

    private fun initNestedScroll() {
        // Hides the keyboard on every scroll and decides whether the floating copies of the
        // section headers should show. scrollBounds serves only as an output buffer for
        // getLocalVisibleRect; only the boolean results are used.
        mBinding?.nsvContent?.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                KeyboardUtils.hideKeyboard(activity)
                mBinding?.etSearch?.isCursorVisible = false
                mBinding?.apply {
                    val scrollBounds = Rect()
                    nsvContent.getHitRect(scrollBounds)
                    val allUsersLocalBounds: Boolean = this.flAllUsers.getLocalVisibleRect(scrollBounds)
                    val allGroupsLocalBounds: Boolean = this.flAllGroups.getLocalVisibleRect(scrollBounds)
                    val rvUsersLocalBounds: Boolean = this.rvUsers.getLocalVisibleRect(scrollBounds)
                    val rvGroupsLocalBounds: Boolean = this.rvGroups.getLocalVisibleRect(scrollBounds)

                    // The floating users header shows only while that section is expanded and its
                    // container is at least partly visible.
                    if (isUsersClicked && allUsersLocalBounds) {
                        movingRlAllUsers.visibility = View.VISIBLE
                    } else {
                        movingRlAllUsers.visibility = View.GONE
                    }

                    // The floating groups header also requires the users preview list to be off
                    // screen, so the two floating headers do not compete for the top.
                    if (isGroupsClicked && allGroupsLocalBounds && !rvUsersLocalBounds) {
                        movingRlAllGroups.visibility = View.VISIBLE
                    } else {
                        movingRlAllGroups.visibility = View.GONE
                    }
                }
            }
        )
    }

    private fun hideFragments() {
        mBinding?.flAllGroups?.visibility = View.GONE
        mBinding?.flAllUsers?.visibility = View.GONE
    }

    private fun setMargins() {
        mBinding?.apply {
            (rlAllGroups.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                if (rlAllUsers.visibility != View.GONE) 24 else 0
        }
    }

    private fun updateDialButton() {
        // The keypad button is shown only when the device reports telephony support and the user's
        // licence is not expired.
        mBinding?.dialButton?.visibility =
            if (ApplicationSettings.GetSystemFeatureTelephonyEnable() &&
                !UserSingleton.getInstance().licenseExpired!!
            ) View.VISIBLE else View.GONE
    }

    private fun setOnClickListeners() {
        if (mBinding == null) return
        mBinding?.apply {
            etSearch.setOnClickListener {
                etSearch.isCursorVisible = true
            }
            ibClear.setOnClickListener {
                // Clearing the text triggers the TextWatcher's empty branch, which resets the
                // whole search layout.
                etSearch.setText("")
                etSearch.isCursorVisible = true
                KeyboardUtils.showKeyboard(context, etSearch)
            }
            // The header and its floating copy share one toggle for each section.
            rlAllUsers.setOnClickListener {
                rlUsersOnClick()
            }
            rlAllGroups.setOnClickListener {
                rlGroupsOnClick()
            }
            movingRlAllUsers.setOnClickListener {
                rlUsersOnClick()
            }
            movingRlAllGroups.setOnClickListener {
                rlGroupsOnClick()
            }
            menuCallLogs.setOnClickListener {
                menuCallLogsClicked()
            }
            dialButton.setOnClickListener {
                if (!dialBtnClicked) {
                    startActivity(Intent(activity, ActivityPhoneKeyboard::class.java))
                    dialBtnClicked = true
                }
            }
            // Switches the toolbar into search mode, focuses the field with the keyboard open and
            // re-registers the cursor-toggling keyboard listener.
            search?.setOnClickListener {
                mBinding?.title?.visibility = View.GONE
                mBinding?.llToolbarMenu?.visibility = View.GONE
                mBinding?.rlSearch?.visibility = View.VISIBLE
                mBinding?.etSearch?.isCursorVisible = true
                mBinding?.etSearch?.requestFocus()
                KeyboardUtils.showKeyboard(activity, mBinding?.etSearch)
                mSearchKeyboardUnregistrar?.unregister()
                mSearchKeyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity()) { isOpen ->
                    mBinding?.etSearch?.isCursorVisible = isOpen
                }
            }
            ibBack.setOnClickListener {
                onHandleBackPressed()
            }

            rlReturnToCall.setOnClickListener {
                LogCS.d(TAG, "rl_return_to_call()")
                // The banner only reacts while CallEngine reports a conference.
                if (CallEngine.GetInstance().IsConference()) {
                    LogCS.d(TAG, "rl_return_to_call() --> MeetingActivity")
                    MeetingActivity.returnToCall()
                }
            }
        }
    }

    /**
     * Leaves search mode; setting empty text lets the TextWatcher collapse the sections and
     * restore the history list.
     */
    fun onHandleBackPressed() {
        mBinding?.title?.visibility = View.VISIBLE
        mBinding?.llToolbarMenu?.visibility = View.VISIBLE
        mBinding?.search?.visibility = View.VISIBLE
        mBinding?.rlSearch?.visibility = View.GONE
        mBinding?.etSearch?.setText("")
    }

    fun isSearchVisible(): Boolean {
        return mBinding?.rlSearch?.visibility == View.VISIBLE
    }

    private fun setOnTextChangedListeners() {
        // Debounces searches: each change cancels the previous Timer and creates a fresh one,
        // since a cancelled Timer cannot schedule again. Non-empty text schedules SearchTimerTask
        // after 1000 ms. Example: typing "a" and then "ab" within a second runs only the task for
        // "ab".
        mBinding?.etSearch?.addTextChangedListener(
            object : TextWatcher {
                var searchTimer = Timer()
                override fun afterTextChanged(s: Editable?) {
                    searchTimer.cancel()
                    searchTimer = Timer()
                    // Empty text takes effect at once: the search UI is reset to the history list,
                    // both sections are collapsed, and the empty label reflects only the history
                    // adapter.
                    if (s.toString().isEmpty()) {
                        mBinding?.apply {
                            tvEmptyList.visibility = View.GONE
                            if (adapter.list.isNotEmpty()) {
                                noCallsLabel.visibility = View.GONE
                            } else {
                                noCallsLabel.visibility = View.VISIBLE
                            }
                            rvCallLogs.visibility = View.VISIBLE
                            nsvContent.visibility = View.GONE
                            removeSearchUsersFragment()
                            removeSearchGroupsFragment()
                            movingRlAllGroups.visibility = View.GONE
                            movingRlAllUsers.visibility = View.GONE
                            rlAllGroups.visibility = View.GONE
                            rlAllUsers.visibility = View.GONE
                            ibClear.visibility = View.GONE
                            rvGroups.visibility = View.GONE
                            rvUsers.visibility = View.GONE
                            hideFragments()
                            nsvContent.visibility = View.GONE
                            isUsersClicked = false
                            isGroupsClicked = false
                            ivAllUsers.rotation = 90f
                            ivAllGroups.rotation = 90f
                        }
                    } else {
                        searchTimer.schedule(
                            SearchTimerTask(this@CallsFragment, s),
                            1000L
                        )
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Unused
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Unused
                }
            }
        )
    }

    /**
     * Expanding collapses the groups section first, then replaces the contents of the users
     * container with a new child fragment built from the current query and the shared receiver, on
     * the back stack. A second click collapses it and scrolls back to the header after layout.
     */
    private fun rlUsersOnClick() {
        if (!isUsersClicked) {
            isUsersClicked = true
            removeSearchGroupsFragment()
            val query = mBinding?.etSearch?.text.toString()
            usersFragment = CallsSearchUsersFragment.newInstance(query, receiver)
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_all_users, usersFragment!!)
                .addToBackStack(null)
                .commit()
            mBinding?.llAllUsersText?.visibility = View.VISIBLE
        } else {
            removeSearchUsersFragment()
            mBinding?.nsvContent?.post {
                mBinding?.nsvContent?.scrollTo(0, mBinding?.rlAllUsers?.top!!)
            }
        }
    }

    /**
     * Same toggle as rlUsersOnClick for groups, except that the child fragment is added to its
     * container instead of replacing what is there.
     */
    private fun rlGroupsOnClick() {
        if (!isGroupsClicked) {
            isGroupsClicked = true
            removeSearchUsersFragment()
            val query = mBinding?.etSearch?.text.toString()
            groupsFragment = CallsSearchGroupsFragment.newInstance(query, receiver)
            childFragmentManager.beginTransaction()
                .add(R.id.fl_all_groups, groupsFragment!!)
                .addToBackStack(null)
                .commit()
            mBinding?.llAllGroupsText?.visibility = View.VISIBLE
        } else {
            removeSearchGroupsFragment()
            mBinding?.nsvContent?.post {
                mBinding?.nsvContent?.scrollTo(0, mBinding?.rlAllGroups?.top!!)
            }
        }
    }

    private fun menuCallLogsClicked() {
        // The popup anchors to the toolbar menu, and its dismiss listener re-allows opening.
        // Confirming "clear" resets pagination to the first 20 entries before clearing the whole
        // history.
        if (popupClicked || mBinding == null) return
        PopupMenu(requireContext(), mBinding!!.llToolbarMenu).apply {
            setOnDismissListener {
                popupClicked = false
            }
            gravity = Gravity.END
            menuInflater.inflate(R.menu.call_logs_menu, menu)
            PopupMenuIcon().setForceShowIcon(this)
            menu.findItem(R.id.menu_clear_history)?.let {
                it.setTitleColorAttr(requireContext(), R.attr.colorRed)
            }

            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_clear_history -> {
                        MaterialAlertDialogBuilder(requireContext())
                            .setTitle(R.string.dialog_clear_calls_title)
                            .setMessage(R.string.dialog_clear_calls_description)
                            .setPositiveButton(R.string.clear) { _, _ ->
                                recentsToShow = 20
                                page = 1
                                viewModel.clearCallsHistoryV2(false)
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                        return@setOnMenuItemClickListener true
                    }
                    else -> return@setOnMenuItemClickListener false
                }
            }
            show()
            // The guard above ensures popupClicked was false here, so this always sets it to true
            // until dismissal.
            popupClicked = !popupClicked
        }
    }

    /**
     * Does nothing unless the users section is expanded; it restores the preview list and the 90
     * degree arrows, and the removal is itself recorded on the back stack.
     */
    fun removeSearchUsersFragment() {
        if (isUsersClicked) {
            mBinding?.apply {
                this.llAllUsersText.visibility = View.GONE
                this.flAllUsers.visibility = View.GONE
                this.rvUsers.visibility = View.VISIBLE
                this.ivAllUsers.rotation = 90f
                this.movingIvAllUsers.rotation = 90f
            }
            if (usersFragment != null) {
                childFragmentManager.beginTransaction()
                    .remove(usersFragment!!)
                    .addToBackStack(null)
                    .commit()
            }
            isUsersClicked = false
        }
    }

    fun removeSearchGroupsFragment() {
        if (isGroupsClicked) {
            mBinding?.apply {
                this.llAllGroupsText.visibility = View.GONE
                this.flAllGroups.visibility = View.GONE
                this.rvGroups.visibility = View.VISIBLE
                this.ivAllGroups.rotation = 90f
                this.movingIvAllGroups.rotation = 90f
            }
            if (groupsFragment != null) {
                childFragmentManager.beginTransaction()
                    .remove(groupsFragment!!)
                    .addToBackStack(null)
                    .commit()
            }
            isGroupsClicked = false
        }
    }

    /**
     * Only result code 1 is handled: it carries a "query" string from a search child fragment.
     * Setting it reruns the debounced search, and the cursor moves to the end of the text.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
        if (resultCode == 1) {
            mBinding?.apply {
                this.etSearch.setText(resultData.getString("query"))
                this.etSearch.setSelection(this.etSearch.text.length)
            }
        }
    }

    private fun initCallsGroupsAdapter() {
        // Three callbacks: a tap opens the group's history detail with "ROOM" and "roomId" extras,
        // a second shows an actions dialog, and a third calls the group directly.
        callsGroupsAdapter = CallsGroupsAdapter(
            {
                // Переход в экран группы
                val intent = Intent(activity, CallsHistoryDetailActivity::class.java)
                val group = Utils.getGroupModelFromCallsHistoryGroupElement(it)
                intent.putExtra("ROOM", group)
                intent.putExtra("roomId", it.roomID)
                activity?.startActivity(intent)
                KeyboardUtils.hideKeyboard(activity)
            },
            {
                // Показать диалоговое окно действий с группой
                val group = Utils.getGroupModelFromCallsHistoryGroupElement(it)
                // Options 1 and 2 both call the group through the same makeCall path, 3 opens the
                // chat and 4 opens room details. readOnly is passed so the dialog can adapt its
                // options.
                val userActionsDialog = UserActionsDialog.newInstance(
                    isReadOnly = group.readOnly
                ) { which ->
                    when (which) {
                        1 -> makeCall(null, group)
                        2 -> makeCall(null, group)
                        3 -> startActivity(
                            ChatActivity.newIntentWithRoom(requireActivity(), group)
                        )
                        4 -> startActivity(
                            DetailRoomActivity.newIntent(
                                requireActivity(),
                                group,
                                Utils.generateRoomIdWithRoom(group)
                            )
                        )
                    }
                }
                userActionsDialog.show(childFragmentManager, null)
            },
            {
                makeCall(null, Utils.getGroupModelFromCallsHistoryGroupElement(it))
            }
        )
        mBinding?.rvGroups?.layoutManager = LinearLayoutManager(requireActivity())
        mBinding?.rvGroups?.adapter = callsGroupsAdapter
    }

    private fun initCallsUsersAdapter() {
        // Same structure as the groups adapter, for users; the detail intent carries "roomId" and
        // "USER" extras.
        callsUsersAdapter = CallsUsersAdapter(
            {
                // Переход в экран пользователя
                val intent = Intent(activity, CallsHistoryDetailActivity::class.java)
                val user = Utils.getUserModelFromCallsHistoryUserElement(it)
                intent.putExtra("roomId", it.roomID)
                intent.putExtra("USER", user)
                activity?.startActivity(intent)
                KeyboardUtils.hideKeyboard(activity)
            },
            {
                // Показать диалоговое окно действий с пользователем
                val user = Utils.getUserModelFromCallsHistoryUserElement(it)
                val userActionsDialog = UserActionsDialog.newInstance {
                    when (it) {
                        1 -> makeCall(user, null)
                        2 -> makeCall(user, null)
                        3 -> startActivity(
                            ChatActivity.newIntentWithUser(requireActivity(), user)
                        )
                        // The room id for user details is built from the user, the current user's
                        // creation value and the current user's _id.
                        4 -> startActivity(
                            DetailUserActivity.newIntent(
                                requireActivity(),
                                user,
                                Utils.generateRoomIdWithMe(
                                    user,
                                    UserSingleton.getInstance().user.created,
                                    UserSingleton.getInstance().user._id
                                )
                            )
                        )
                    }
                }
                userActionsDialog.show(childFragmentManager, null)
            },
            {
                makeCall(Utils.getUserModelFromCallsHistoryUserElement(it), null)
            }
        )
        // Setting this flag unblocks search result handling and conference updates that wait for
        // the users adapter.
        isCallsUsersAdapterInit = true
        mBinding?.rvUsers?.layoutManager = LinearLayoutManager(requireActivity())
        mBinding?.rvUsers?.adapter = callsUsersAdapter
    }

    private fun observeSearchResults() {
        // Results are handled while synchronized on this observer. If the users adapter does not
        // exist yet, it is created and this result is dropped. A result is also skipped when the
        // search field no longer holds mSearchRequestText, so a slow answer for an old query
        // cannot overwrite a newer one.
        viewModel.searchResultsLiveData.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                LogCS.d(TAG, "observeSearchResults -> $data")
                synchronized(this) {
                    if (!isCallsUsersAdapterInit) initCallsUsersAdapter()
                    else {
                        val groups = data.groups.list
                        val users = data.contacts.list
                        val totalCount = groups.size + users.size

                        if (mBinding != null) {
                            val currentText = mBinding!!.etSearch.text.toString()

                            if (currentText != mSearchRequestText) {
                                LogCS.d(
                                    TAG,
                                    "observeSearchResults -> SKIP. request = $mSearchRequestText, current = $currentText"
                                )
                            } else {
                                // The "nothing found" label appears only when both users and
                                // groups are empty.
                                mBinding!!.tvEmptyList.visibility = if (totalCount == 0) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }

                                // USERS
                                if (users.isEmpty()) {
                                    mBinding!!.rvUsers.visibility = View.GONE
                                    mBinding?.rlAllUsers?.visibility = View.GONE
                                    mBinding?.movingRlAllUsers?.visibility = View.GONE
                                } else {
                                    // When the section is not expanded, its preview list shows.
                                    // The arrow and header click work only with more than three
                                    // matches: 3 users leave the header inert, 4 make it
                                    // expandable.
                                    if (!isUsersClicked) {
                                        if (users.size <= 3) {
                                            mBinding?.ivAllUsers?.visibility = View.GONE
                                            mBinding?.rlAllUsers?.isClickable = false
                                        } else {
                                            mBinding?.ivAllUsers?.visibility = View.VISIBLE
                                            mBinding?.rlAllUsers?.isClickable = true
                                        }
                                        mBinding!!.rvUsers.visibility = View.VISIBLE
                                    } else {
                                        mBinding!!.rvUsers.visibility = View.GONE
                                    }
                                    mBinding?.rlAllUsers?.visibility = View.VISIBLE
                                    // Adapter data is replaced only when the field text also
                                    // equals QueryData.query.
                                    if (mBinding?.etSearch?.text.toString() == QueryData.query) callsUsersAdapter.updateData(
                                        users
                                    )
                                }

                                // GROUPS
                                if (groups.isEmpty()) {
                                    mBinding?.rlAllGroups?.visibility = View.GONE
                                    mBinding?.rvGroups?.visibility = View.GONE
                                    mBinding?.movingRlAllGroups?.visibility = View.GONE
                                } else {
                                    if (!isGroupsClicked) {
                                        if (groups.size <= 3) {
                                            mBinding?.ivAllGroups?.visibility = View.GONE
                                            mBinding?.rlAllGroups?.isClickable = false
                                        } else {
                                            mBinding?.ivAllGroups?.visibility = View.VISIBLE
                                            mBinding?.rlAllGroups?.isClickable = true
                                        }
                                        mBinding!!.rvGroups.visibility = View.VISIBLE
                                    } else {
                                        mBinding!!.rvGroups.visibility = View.GONE
                                    }
                                    mBinding?.rlAllGroups?.visibility = View.VISIBLE
                                    if (mBinding?.etSearch?.text.toString() == QueryData.query) callsGroupsAdapter.updateData(
                                        groups
                                    )
                                }
                            }
                        }
                        // Runs after the header visibilities are set, so the groups margin
                        // reflects whether the users header is visible.
                        setMargins()
                    }
                }
            }
        }
    }

    private fun makeCall(user: UserModel?, room: RoomModel?) {
        // Every call entry point in this fragment goes through the conference-rate check in
        // onCallClickedDialog.
        onCallClickedDialog(room, user)
    }

    private fun observeInCallStatus() {
        viewModel.inCallStatusLiveData.observe(
            viewLifecycleOwner
        ) {
            // On an empty list the range 0..-1 is empty and nothing runs. Only the first history
            // row whose user matches is updated, and rows without a user never match a non-null
            // id.
            for (i in 0..adapter.list.size - 1) {
                if (adapter.list[i].user?._id != it.userId) continue
                adapter.list[i].user?.inCall = it.inCall
                adapter.notifyItemChanged(i)
                break
            }

            //Update Search User List
            for (i in 0 until callsUsersAdapter.currentList.size) {
                val user = callsUsersAdapter.currentList[i] as CallsHistoryUserElement
                if (user._id != it.userId) continue
                user.inCall = it.inCall
                callsUsersAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    private fun observeFavoriteChanges() {
        viewModel.userFavoriteAddUpdateLiveData.observe(viewLifecycleOwner) {
            // Each id marks at most one history row and one search row, setting isFavorite to 1;
            // the delete observer below mirrors this with 0.
            it.userIds.forEach { userId ->
                for (i in 0 until adapter.list.size) {
                    if (adapter.list[i].user?._id != userId) continue
                    adapter.list[i].user?.isFavorite = 1
                    adapter.notifyItemChanged(i)
                    break
                }

                for (i in 0 until callsUsersAdapter.currentList.size) {
                    val user = callsUsersAdapter.currentList[i] as CallsHistoryUserElement
                    if (user._id == userId) {
                        user.isFavorite = 1
                        callsUsersAdapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }

        viewModel.userFavoriteDeleteUpdateLiveData.observe(viewLifecycleOwner) {
            it.userIds.forEach { userId ->
                for (i in 0 until adapter.list.size) {
                    if (adapter.list[i].user?._id != userId) continue
                    adapter.list[i].user?.isFavorite = 0
                    adapter.notifyItemChanged(i)
                    break
                }

                for (i in 0 until callsUsersAdapter.currentList.size) {
                    val user = callsUsersAdapter.currentList[i] as CallsHistoryUserElement
                    if (user._id == userId) {
                        user.isFavorite = 0
                        callsUsersAdapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    private fun observeUserUpdate() {
        viewModel.userUpdateLiveData.observe(
            viewLifecycleOwner
        ) {
            for (i in 0..adapter.list.size - 1) {
                if (adapter.list[i].user?._id != it._id) continue
                // Only fields present in the update are copied, so a partial update leaves the
                // other profile values unchanged; the row is redrawn even if nothing was copied.
                if (it.user.mood != null) adapter.list[i].user?.mood = it.user.mood
                if (it.user.doNotDisturb != null) adapter.list[i].user?.doNotDisturb = it.user.doNotDisturb
                if (it.user.showCallStatus != null) adapter.list[i].user?.showCallStatus = it.user.showCallStatus!!
                if (it.user.avatar != null) adapter.list[i].user?.avatar = it.user.avatar
                adapter.notifyItemChanged(i)
                break
            }

            //Update search users list
            for (i in 0 until callsUsersAdapter.currentList.size) {
                val user = callsUsersAdapter.currentList[i] as CallsHistoryUserElement
                if (user._id != it._id) continue
                if (it.user.mood != null) user.mood = it.user.mood
                if (it.user.doNotDisturb != null) user.doNotDisturb = it.user.doNotDisturb
                if (it.user.showCallStatus != null) user.showCallStatus = it.user.showCallStatus!!
                if (it.user.avatar != null) user.avatar = it.user.avatar
                callsUsersAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    private fun observeOnlineStatus() {
        viewModel.onlineStatusLiveData.observe(
            viewLifecycleOwner
        ) {
            LogCS.d(TAG, "OnlineStatusChanged")
            for (i in 0..adapter.list.size - 1) {
                if (adapter.list[i].user?._id != it.userId) continue
                adapter.list[i].user?.onlineStatus = it.status
                // When the event carries no lastSeen, the current time is used instead.
                adapter.list[i].user?.lastSeen = it.lastSeen ?: Date().time
                adapter.notifyItemChanged(i)
                break
            }

            //Update search users list
            for (i in 0 until callsUsersAdapter.currentList.size) {
                val user = callsUsersAdapter.currentList[i] as CallsHistoryUserElement
                if (user._id != it.userId) continue
                user.OnlineStatus = it.status
                user.lastSeen = it.lastSeen ?: Date().time
                callsUsersAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    private fun startCallTimer() {
        LogCS.d(TAG, "startCallTimer()")
        // A timer is created only when none exists, so repeated calls from onResume or broadcasts
        // do not stack timers. Each tick shows CallEngine's elapsed conference time rather than
        // the tick's own count.
        if (mCallTimer == null) {
            LogCS.d(TAG, "startCallTimer() create")
            val elapsedTime: Long = SystemClock.elapsedRealtime() - mCallTimerTime
            mCallTimer = object : CountUpTimer(1000, elapsedTime) {
                override fun onTick(second: Long) {
                    mBinding?.tvReturnToCallTimer?.text =
                        CallEngine.GetInstance().GetElapsedTimeConference()
                }
            }
            (mCallTimer as CountUpTimer).start()
        }
    }

    /**
     * Called from onResume, room updates, broadcasts and call-state emissions, so it must tolerate
     * a missing view. In a conference it fills the banner with the initiator name, starts the
     * timer and loads the avatar. Otherwise it hides the banner and discards the timer, so the
     * next conference starts a fresh one.
     */
    private fun decodeCallStatus() {
        LogCS.d(TAG, "decodeCallStatus()")

        var szAvatarUrl: String?
        val binding = mBinding

        if (CallEngine.GetInstance().IsConference()) {
            val conferenceTitle = CallEngine.GetInstance().GetInitiatorName()
            binding?.tvReturnToCall?.text = conferenceTitle
            binding?.rlReturnToCall?.visibility = View.VISIBLE

            // Start Call Timer
            startCallTimer()

            // Set Avatar
            szAvatarUrl = CallEngine.GetInstance().GetAvatarUrl()
            // The avatar loads only when a view exists and the URL is non-empty; Glide uses the
            // application context, so the request is not bound to this fragment's lifecycle.
            if (binding != null && szAvatarUrl!!.isNotEmpty()) {
                Glide
                    .with(MainApp.appContext)
                    .load(szAvatarUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .addListener(AvatarRequestListener())
                    .into(binding!!.ivReturnToCall)
            }
        } else {
            binding?.rlReturnToCall?.visibility = View.GONE
            mCallTimer?.stop()
            mCallTimer = null
        }
    }

    private fun deleteDialog(data: CallsHistoryDataElement) {
        // After confirmation, only this entry's id is deleted.
        val dialog = ConfirmDialog.newInstance(
            getString(R.string.del),
            getString(R.string.dialog_clear_chat_calls_title),
            getString(R.string.dialog_clear_chat_calls_description),
            onConfirmClicked = {
                val list = listOf(data._id)
                viewModel.deleteCallHistory(list, false)
            }
        )
        dialog.show(childFragmentManager, null)
    }

    /**
     * Returns false while search mode is open (it just closes it) or while a section is expanded
     * (both collapse). It returns true only when it navigates to the recents fragment, unlike
     * onBackPressed, which always returns true.
     */
    override fun handleBackPressed(): Boolean {
        if (isSearchVisible()) {
            onHandleBackPressed()
            return false
        } else {
            if (!isUsersClicked && !isGroupsClicked) {
                ApplicationSettings.mMainActivity?.goToRecentsFragment()
                return true
            } else {
                removeSearchUsersFragment()
                removeSearchGroupsFragment()
                return false
            }
        }
    }

    override fun clear() {
        // Stub
    }

    override fun closeSearch() {
        onHandleBackPressed()
    }

    private fun observeCallStateChanged() {
        // Collects only while the view is at least STARTED; repeatOnLifecycle cancels collection
        // on stop and restarts it on start. Each emission refreshes the banner and rebinds every
        // history row.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.callStateChanged.collect {
                    decodeCallStatus()
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    //Обработчик широковещательных сообщений
    private var mForegroundServiceReceiver: ForegroundServiceReceiver = ForegroundServiceReceiver()

    fun processForegroundServiceAction(szAction: String?) {}

    //Широковещательные сообщения от ForegroundServive
    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        /**
         * Handles all four registered actions the same way: refresh the banner, then pass the
         * optional "targetId" extra (possibly null) to the ViewModel. Because it is registered for
         * the fragment's whole lifetime, it can run while no view exists.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            val targetId = intent?.getStringExtra("targetId")
            LogCS.d(TAG, "ForegroundServiceReceiver --> " + intent?.action + " targetId = $targetId")

            decodeCallStatus()
            viewModel.notifyCallStateChanged(targetId)
        }
    }

    companion object {
        private const val TAG = "[CallsFragment]"

        fun newInstance() = CallsFragment()
    }
}
