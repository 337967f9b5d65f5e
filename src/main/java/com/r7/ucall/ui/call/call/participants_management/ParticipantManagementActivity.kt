/*
 * Hosts the participant-management screen of a call as a ViewPager2 of tabs: the member list and,
 * depending on room settings and the user's role, join requests and raised hands. The room model
 * from RequestsToJoinRoomHostViewModel decides which tabs exist, while counts from the view model
 * and from RxBus events relabel them. Every toolbar change goes through the view model's host
 * state: callers set a RequestsHostState, observeHostState passes it to setState, and setState
 * switches the toolbar groups and resets search and selection. Pages are driven through the
 * interfaces they implement, and they call back through RequestsToJoinRoomHost and
 * CallMembersHost.
 */
package com.r7.ucall.ui.call.call.participants_management

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityParticipantManagementBinding
import com.r7.ucall.models.contracts.ParticipantManagementData
import com.r7.ucall.models.events.JoinRequestCanceledEvent
import com.r7.ucall.models.events.JoinRequestCreatedEvent
import com.r7.ucall.models.events.JoinRequestsAcceptedEvent
import com.r7.ucall.models.events.JoinRequestsRejectedEvent
import com.r7.ucall.models.events.RaisedHandsCounterEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.raised_hand.RaisedHandManager
import com.r7.ucall.raised_hand.RaisedHandsFragment
import com.r7.ucall.request_to_join_room.RequestsHostState
import com.r7.ucall.request_to_join_room.RequestsToJoinRoomFragment
import com.r7.ucall.request_to_join_room.RequestsToJoinRoomHost
import com.r7.ucall.request_to_join_room.RequestsToJoinRoomHostViewModel
import com.r7.ucall.request_to_join_room.RequestsToJoinRoomManager
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.models.userStatusInRoom
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.Timer
import kotlin.concurrent.schedule

/**
 * The activity implements both host interfaces so that the pages it creates can push counts and
 * selection changes back into the toolbar and tab labels.
 */
class ParticipantManagementActivity : BaseActivity(), RequestsToJoinRoomHost, CallMembersHost {
    /**
     * Holds the pages in pager order; setupPager creates it empty, and the room-model observer
     * swaps its fragment list when the number of tabs changes.
     */
    private lateinit var adapter: TabAdapter
    private lateinit var binding: ActivityParticipantManagementBinding
    /**
     * Shared with the pages through viewModels(); its hostState, query and count LiveData are what
     * the activity and its pages coordinate through.
     */
    internal val viewModel: RequestsToJoinRoomHostViewModel by viewModels()

    private lateinit var participantManagementData: ParticipantManagementData
    /**
     * Nullable so that onDestroy can drop it; any add after that is skipped by the safe call.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Full form of the room id, matched against RoomUsersChangedEvent.roomID and passed to
     * getRecentModel and CallMembersFragment; the stripped form lives in the local roomId in
     * onCreate.
     */
    private var longRoomId = ""

    /**
     * Last known counts, cached so that the tab configuration strategy and tab selection can
     * choose a label or an empty state without asking the view model.
     */
    private var countRequests = 0
    private var countHandsRaising = 0
    /**
     * Room flag read from the room model and passed to setSecureScreen and to the pages; it is 0
     * until the first model arrives.
     */
    private var safeChat = 0

    /**
     * Toggled only by the popup's select-multiple item; every setState branch except
     * SELECTION_MODE resets it to false.
     */
    private var selectionMode = false
    /**
     * Role of the current user in the room, checked with Const.RoomUserStatus; it starts from the
     * intent, is replaced by each room model, and is updated by RoomUsersChangedEvent.
     */
    private var myStatus = 0


    /**
     * Order matters here: the host state is set before the pager and listeners exist, and the
     * first room model later fills the pager, so the view model requests must follow setupPager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityParticipantManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // From Android 13 the typed getParcelableExtra overload is used; older versions use the
        // untyped one plus a safe cast, so a wrong type becomes null.
        participantManagementData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                EXTRA_PARTICIPANT_MANAGEMENT,
                ParticipantManagementData::class.java
            )
        } else {
            intent.getParcelableExtra<Parcelable>(EXTRA_PARTICIPANT_MANAGEMENT) as? ParticipantManagementData
        } ?: return
        longRoomId = participantManagementData.roomId ?: ""
        // An id that already contains "-" is kept as is; any other id is passed through
        // Utils.generateRoomIdWithRoomId to get the full form.
        longRoomId = when (longRoomId.contains("-")) {
            true -> longRoomId
            false -> Utils.generateRoomIdWithRoomId(longRoomId)
        }

        // Prefix-stripped id used for the request count and for the requests and raised-hands
        // pages; an empty string is used if stripping yields null.
        var roomId = Utils.removeRoomTypePrefix(longRoomId) ?: ""

        myStatus = participantManagementData.myStatus ?: 0
        binding.tvToolbarTitle.text = participantManagementData.conferenceTitle

        // Starts in the non-admin toolbar; once the model arrives with an unchanged tab count, an
        // admin is moved to DEFAULT.
        viewModel.setHostState(RequestsHostState.DEFAULT_MEMBERS)
        setupPager()
        setupNavigation()
        setupSelection(false)
        setupSearch()

        // These three calls fill recentModelLiveData, totalCountRequestsToJoinRoom and
        // totalCountToHandRaising, which the observers below and in onResume consume.
        viewModel.getRecentModel(longRoomId)
        viewModel.getRequestsCount(roomId)
        viewModel.getHandRaisngCount(participantManagementData.confId)

        // Rebuilds the tab list from each room model. Members is always first; requests is added
        // only for an admin when the link needs approval; raised hands is added when the feature
        // flag is on and either everyone may see hands or the user is an admin or speaker.
        viewModel.recentModelLiveData.observe(this) {
            if (it != null) {
                myStatus = it.room?.userStatusInRoom() ?: 0
                safeChat = it.room?.safeChat ?: 0
                // Example: an admin, approval link, flag on, showHandRaisedUsersToAll = 0 gives
                // members, requests, hands at positions 0, 1, 2; a plain member with the value 1
                // gives members and hands, so hands sits at position 1.
                var fragments = mutableListOf<Fragment>()
                // Read before the new list is built so that only a change in tab count triggers a
                // rebuild; a new model with the same count keeps the existing fragments.
                val prevCount = adapter.itemCount
                fragments.add(
                    CallMembersFragment.newInstance(
                        confId = participantManagementData.confId,
                        roomId = longRoomId,
                        callOptions = participantManagementData.callType,
                        isConferenceGroup = participantManagementData.isConferenceGroup,
                        isShowHandRaisedToAll = it.room?.showHandRaisedUsersToAll ?: 0,
                        myStatus = myStatus,
                        safeChat = safeChat
                    )
                )
                val link = it.room?.link
                if (link != null && link.byApproveAccess == 1 && Const.RoomUserStatus.isAdmin(myStatus)) {
                    fragments.add(RequestsToJoinRoomFragment.newInstance(roomId))
                }

                if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING")) {
                    // A missing room or value becomes -1, so neither branch adds the tab.
                    if ((it.room?.showHandRaisedUsersToAll ?: -1) == 1 ) {
                        fragments.add(RaisedHandsFragment.newInstance(roomId, myStatus, safeChat))
                    } else if ((it.room?.showHandRaisedUsersToAll ?: -1) == 0 && (Const.RoomUserStatus.isAdmin(myStatus)
                            || Const.RoomUserStatus.isSpeaker(myStatus))
                    ) {
                        fragments.add(RaisedHandsFragment.newInstance(roomId, myStatus, safeChat))
                    }
                }

                setSecureScreen(safeChat)

                if (prevCount != fragments.size) {
                    // Detaching and reattaching the adapter around updateFragments makes
                    // ViewPager2 bind the new list instead of reusing pages created for the old
                    // one.
                    binding.pager.adapter = null
                    adapter.updateFragments(fragments.toMutableList())
                    binding.pager.adapter = adapter

                    // Switch to scrollable tabs when they don't fit into the screen width
                    val metrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(metrics)
                    val screenWidth = metrics.widthPixels
                    var totalTabWidth = 0
                    val tabCount = binding.tabLayout.tabCount

                    // Sums the unconstrained widths of the tab views, children of the TabLayout's
                    // first child. Example: a 1080 px wide screen with three tabs of 400 px each
                    // totals 1200 px, so the mode becomes scrollable; two such tabs (800 px) stay
                    // fixed.
                    for (i in 0 until tabCount) {
                        val tab = binding.tabLayout.getChildAt(0) as ViewGroup
                        val tabView = tab.getChildAt(i)
                        tabView.measure(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED
                        )
                        totalTabWidth += tabView.measuredWidth
                    }

                    val newTabMode = if (totalTabWidth > screenWidth) {
                        TabLayout.MODE_SCROLLABLE
                    } else {
                        TabLayout.MODE_FIXED
                    }

                    binding.tabLayout.tabMode = newTabMode

                } else {
                    // Same tab count: only the toolbar is brought in line with the possibly
                    // changed role, swapping DEFAULT and DEFAULT_MEMBERS; other states such as
                    // search or selection are left alone. hostState must already hold a value,
                    // which onCreate ensures.
                    val currentState = viewModel.hostState.value!!

                    if (Const.RoomUserStatus.isAdmin(myStatus)) {
                        if (currentState == RequestsHostState.DEFAULT_MEMBERS)
                            viewModel.setHostState(RequestsHostState.DEFAULT)
                    } else {
                        if (currentState == RequestsHostState.DEFAULT)
                            viewModel.setHostState(RequestsHostState.DEFAULT_MEMBERS)
                    }
                }
                // The room name, when present, replaces the conference title from the intent.
                if (it.room?.name != null) {
                    binding.tvToolbarTitle.text = it.room?.name
                }
            }
        }

        observeRxEvent()


        // Back in a search state closes the search instead of leaving. In any other state the
        // callback disables and removes itself and then dispatches again, so the press falls
        // through to the next handler or the activity's default back behaviour.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when (viewModel.hostState.value!!) {
                    RequestsHostState.SEARCH, RequestsHostState.SEARCH_MEMBERS -> {
                        // Clearing the query first makes the current page drop its filter before
                        // the toolbar returns to its default look.
                        viewModel.setQuery("")
                        if (Const.RoomUserStatus.isAdmin(myStatus)) {
                            viewModel.setHostState(RequestsHostState.DEFAULT)
                        } else {
                            viewModel.setHostState(RequestsHostState.DEFAULT_MEMBERS)
                        }
                    }

                    else -> {
                        isEnabled = false
                        remove()
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
        })
    }

    /**
     * Observers are registered here rather than in onCreate, and each helper removes its earlier
     * observer first, so repeated resumes never stack duplicates; LiveData then replays the latest
     * state and counts at once.
     */
    override fun onResume() {
        super.onResume()
        observeHostState()
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING")) {
            observeHandRaisingCount()
        }
        observeRequestsCount()
        // Applied again on resume because the flag may have changed while the activity was not in
        // front.
        setSecureScreen(safeChat)
    }

    /**
     * Clearing disposes the RxBus subscription, so no event reaches the activity after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()

        compositeDisposable?.clear()
        compositeDisposable = null
    }

    /**
     * Caches the join-request count, then, only when position 1 holds the requests page, updates
     * its tab label and, if that page is showing and not in selection, the toolbar state.
     */
    private fun observeRequestsCount() {
        viewModel.totalCountRequestsToJoinRoom.removeObservers(this)
        viewModel.totalCountRequestsToJoinRoom.observe(this) {
            if (it != null) {
                countRequests = it
                if (adapter.getFragment(1) is RequestsToJoinRoomFragment) {
                    // Selection mode is kept while the count changes so that an ongoing
                    // multi-select is not dropped; setRequestsCount handles the count reaching
                    // zero there.
                    if (binding.pager.currentItem == 1 && viewModel.hostState.value != RequestsHostState.SELECTION_MODE) {
                        viewModel.setHostState(
                            when {
                                // Zero requests picks the empty-requests toolbar; otherwise the
                                // admin or member default is used according to myStatus.
                                countRequests == 0 -> RequestsHostState.EMPTY_REQUESTS
                                else -> {
                                    when (Const.RoomUserStatus.isAdmin(myStatus)) {
                                        true -> RequestsHostState.DEFAULT
                                        false -> RequestsHostState.DEFAULT_MEMBERS
                                    }
                                }
                            }
                        )
                    }

                    if (countRequests == 0) {
                        binding.tabLayout.getTabAt(1)
                            ?.setText(getString(R.string.tab_requests_to_join_room_empty))
                    } else {
                        binding.tabLayout.getTabAt(1)?.setText(
                            getString(
                                R.string.tab_requests_to_join_room,
                                countRequests
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Same as observeRequestsCount for raised hands, but the hands page can sit at position 1 or 2
     * depending on which tabs exist, so both positions are checked, position 1 first.
     */
    private fun observeHandRaisingCount() {
        viewModel.totalCountToHandRaising.removeObservers(this)
        viewModel.totalCountToHandRaising.observe(this) {
            if (it != null) {
                countHandsRaising = it
                // Position 1 holds hands when there is no requests tab, for example for a
                // non-admin member.
                if (adapter.getFragment(1) is RaisedHandsFragment) {
                    if (binding.pager.currentItem == 1) {
                        viewModel.setHostState(
                            when {
                                countHandsRaising == 0 -> RequestsHostState.EMPTY_HANDS
                                else -> {
                                    when (Const.RoomUserStatus.isAdmin(myStatus)) {
                                        true -> RequestsHostState.DEFAULT
                                        false -> RequestsHostState.DEFAULT_MEMBERS
                                    }
                                }
                            }
                        )
                    }

                    if (countHandsRaising == 0) {
                        binding.tabLayout.getTabAt(1)
                            ?.setText(getString(R.string.tab_raised_hands_empty))
                    } else {
                        binding.tabLayout.getTabAt(1)?.setText(
                            getString(
                                R.string.tab_raised_hands,
                                countHandsRaising
                            )
                        )
                    }
                } else if (adapter.getFragment(2) is RaisedHandsFragment) {
                    if (binding.pager.currentItem == 2) {
                        viewModel.setHostState(
                            when {
                                countHandsRaising == 0 -> RequestsHostState.EMPTY_HANDS
                                else -> {
                                    when (Const.RoomUserStatus.isAdmin(myStatus)) {
                                        true -> RequestsHostState.DEFAULT
                                        false -> RequestsHostState.DEFAULT_MEMBERS
                                    }
                                }
                            }
                        )
                    }

                    if (countHandsRaising == 0) {
                        binding.tabLayout.getTabAt(2)
                            ?.setText(getString(R.string.tab_raised_hands_empty))
                    } else {
                        binding.tabLayout.getTabAt(2)?.setText(
                            getString(
                                R.string.tab_raised_hands,
                                countHandsRaising
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Listens to the app-wide RxBus on the main thread and turns room and join-request events into
     * view-model updates; errors are only printed and end the subscription, and events of other
     * types are ignored.
     */
    private fun observeRxEvent() {
        compositeDisposable?.add(
            RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { it.printStackTrace() },
                    onNext = {
                        when (it) {
                            is RoomUpdatedEvent -> {
                                // Updates the room in the view model, which can trigger the
                                // room-model observer and so a rebuild of the tabs.
                                viewModel.updateRoom(it)
                            }

                            is JoinRequestCreatedEvent -> {
                                // The four join-request events all carry the room's new total, so
                                // each one simply overwrites the count that observeRequestsCount
                                // displays.
                                viewModel.setTotalRequestCount(it.countInRoom)
                            }

                            is JoinRequestCanceledEvent -> {
                                viewModel.setTotalRequestCount(it.countInRoom)
                            }

                            is JoinRequestsAcceptedEvent -> {
                                viewModel.setTotalRequestCount(it.countInRoom)
                            }

                            is JoinRequestsRejectedEvent -> {
                                viewModel.setTotalRequestCount(it.countInRoom)
                            }

                            is RaisedHandsCounterEvent -> {
                                // Hand counters for other conferences are dropped, and a null
                                // count is ignored rather than treated as zero.
                                if (it.conferenceId == participantManagementData.confId) {
                                    it.raisedHands?.let { handsRaising ->
                                        viewModel.setTotalCountHandRaising(
                                            handsRaising
                                        )
                                    }
                                }
                            }

                            is RoomUsersChangedEvent -> {
                                // Only changes to this room are forwarded; the comparison uses the
                                // full room id.
                                if (it.roomID == longRoomId) {
                                    LogCS.d(TAG, "RoomUsersChangedEvent().")
                                    viewModel.setUserListChanged(it)

                                    // If the current user is among the changed users, their new
                                    // status replaces myStatus; the toolbar picks this up on the
                                    // next tab selection, search close or back press.
                                    val myChange = it.changedUsers?.find { user ->
                                        user.id == UserSingleton.getInstance().user._id
                                    }

                                    if (myChange != null) {
                                        myStatus = myChange.status
                                    }
                                }
                            }
                        }
                    }
                )
        )
    }

    /**
     * Creates the empty adapter, binds tabs to pages through TabLayoutMediator, and resets search
     * and toolbar state whenever another tab is selected.
     */
    private fun setupPager() {
        adapter = TabAdapter(emptyList(), supportFragmentManager, lifecycle)
        binding.pager.adapter = adapter

        val tabConfigurationStrategy =
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = when (position) {
                    // The members tab starts with the empty label; setMemberCount replaces it once
                    // the members page reports a count.
                    0 -> getString(R.string.tab_call_member_empty)
                    1 -> {
                        if (adapter.getFragment(position) is RequestsToJoinRoomFragment) {
                            if (countRequests == 0) {
                                getString(R.string.tab_requests_to_join_room_empty)
                            } else {
                                getString(
                                    R.string.tab_requests_to_join_room,
                                    countRequests
                                )
                            }
                        } else {
                            if (countHandsRaising == 0) {
                                getString(R.string.tab_raised_hands_empty)
                            } else {
                                getString(R.string.tab_raised_hands, countHandsRaising)
                            }
                        }
                    }
                    2 -> {
                        if (countHandsRaising == 0) {
                            getString(R.string.tab_raised_hands_empty)
                        } else {
                            getString(R.string.tab_raised_hands, countHandsRaising)
                        }
                    }

                    else -> ""
                }
            }
        TabLayoutMediator(binding.tabLayout, binding.pager, tabConfigurationStrategy).attach()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Clearing the text cancels any search on the previous page; the empty query
                // reaches the new page through the debounce timer.
                binding.etSearch.setText("")
                hideKeyboard(this@ParticipantManagementActivity)
                when (tab?.position) {
                    0 -> {
                        // DEFAULT_MEMBERS is always set first and DEFAULT then overrides it for
                        // admins, so an admin ends in DEFAULT.
                        viewModel.setHostState(RequestsHostState.DEFAULT_MEMBERS)
                        if (Const.RoomUserStatus.isAdmin(myStatus)) {
                            viewModel.setHostState(RequestsHostState.DEFAULT)
                        }
                    }

                    1 -> {
                        if (adapter.getFragment(tab.position) is RequestsToJoinRoomFragment) {
                            viewModel.setHostState(
                                when {
                                    countRequests == 0 -> RequestsHostState.EMPTY_REQUESTS
                                    else -> {
                                        when (Const.RoomUserStatus.isAdmin(myStatus)) {
                                            true -> RequestsHostState.DEFAULT
                                            false -> RequestsHostState.DEFAULT_MEMBERS
                                        }
                                    }
                                }
                            )
                        } else {
                            viewModel.setHostState(
                                when {
                                    countHandsRaising == 0 -> RequestsHostState.EMPTY_HANDS
                                    else -> {
                                        when (Const.RoomUserStatus.isAdmin(myStatus)) {
                                            true -> RequestsHostState.DEFAULT
                                            false -> RequestsHostState.DEFAULT_MEMBERS
                                        }
                                    }
                                }
                            )
                        }
                    }

                    2 -> {
                        viewModel.setHostState(
                            when {
                                countHandsRaising == 0 -> RequestsHostState.EMPTY_HANDS
                                else -> {
                                    when (Const.RoomUserStatus.isAdmin(myStatus)) {
                                        true -> RequestsHostState.DEFAULT
                                        false -> RequestsHostState.DEFAULT_MEMBERS
                                    }
                                }
                            }
                        )
                    }
                }
                // Resets the title that selection mode may have replaced with a selection count.
                binding.tvToolbarTitle.text = participantManagementData.conferenceTitle
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Wires the toolbar buttons to host-state changes; both back buttons go through the dispatcher
     * so they follow the same search-aware back handling as the system back.
     */
    private fun setupNavigation() {
        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.ibShowPopup.setOnClickListener {
            showPopup(it)
        }

        binding.ibSearch.setOnClickListener {
            viewModel.setHostState(RequestsHostState.SEARCH)
        }
        binding.ibSearchParticipants.setOnClickListener {
            viewModel.setHostState(RequestsHostState.SEARCH_MEMBERS)
        }

        binding.ibBackSearch.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.ibClose.setOnClickListener {
            // Leaves selection mode by setting DEFAULT, whose setState branch also clears the
            // selection on the requests page.
            viewModel.setHostState(RequestsHostState.DEFAULT)
        }
        // Closing search clears the text and returns to the role's default toolbar; setState then
        // clears the query.
        binding.ibCloseSearch.setOnClickListener {
            binding.etSearch.setText("")
            hideKeyboard(this)
            when (Const.RoomUserStatus.isAdmin(myStatus)) {
                true -> viewModel.setHostState(RequestsHostState.DEFAULT)
                false -> {
                    viewModel.setHostState(RequestsHostState.DEFAULT_MEMBERS)
                }
            }
        }
    }

    /**
     * The listener is removed before isChecked is set, so a programmatic reset does not call
     * selectAllRequests on the page; the new listener only reaches a requests page.
     */
    private fun setupSelection(startValue: Boolean) {
        binding.checkboxSelectAll.setOnCheckedChangeListener(null)
        binding.checkboxSelectAll.isChecked = startValue
        binding.checkboxSelectAll.setOnCheckedChangeListener { buttonView, isChecked ->
            (adapter.getFragment(binding.pager.currentItem) as? RequestsToJoinRoomManager)
                ?.selectAllRequests(isChecked)
        }
    }

    /**
     * Search text reaches the pages in two steps: a debounced write to the view model's query,
     * then an observer that forwards the query to the current page.
     */
    private fun setupSearch() {
        binding.ibClearSearch.setOnClickListener {
            binding.etSearch.setText("")
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            // A cancelled Timer cannot be scheduled again, so afterTextChanged replaces it on each
            // edit.
            var searchTimer = Timer()

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // Each edit cancels the pending task, so only text left unchanged for 500 ms is
                // applied. Example: typing "a" then "ab" 200 ms apart applies only "ab", 500 ms
                // after the second key. The task runs on the timer's own thread, not the main
                // thread.
                searchTimer.cancel()
                searchTimer = Timer()
                // Debounce: apply the query only after typing pauses
                searchTimer.schedule(500L) {
                    viewModel.setQuery(s.toString())
                }
            }
        })
        // The query goes only to the page now showing, through whichever interface that fragment
        // implements; pages that implement none get nothing.
        viewModel.query.observe(this) {
            if (it != null) {
                (adapter.getFragment(binding.pager.currentItem) as? RequestsToJoinRoomManager)?.setQuery(
                    it
                )
                (adapter.getFragment(binding.pager.currentItem) as? RaisedHandManager)?.setQuery(it)
                (adapter.getFragment(binding.pager.currentItem) as? SearchListener)?.updateQueryDebounced(
                    it
                )
            }
        }
    }

    /**
     * The menu depends on the current page's interface; the first matching branch wins, and a page
     * matching none shows an empty popup.
     */
    private fun showPopup(view: View) {
        val popupMenu = PopupMenu(this, view)
        PopupMenuIcon().setForceShowIcon(popupMenu)
        popupMenu.gravity = Gravity.END
        when (val fragment = adapter.getFragment(binding.pager.currentItem)) {
            is CallMembersManager -> {
                val manager = adapter.getFragment(binding.pager.currentItem) as CallMembersManager
                popupMenu.apply {
                    menuInflater.inflate(R.menu.popup_call_members_menu, menu)

                    setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.menu_turn_off_all_microphone -> {
                                manager.turnOffAllMicrophones()
                                true
                            }

                            R.id.menu_turn_off_all_camera -> {
                                manager.turnOffAllcamers()
                                true
                            }

                            R.id.menu_lower_hands_all -> {
                                manager.lowerAllHands()
                                true
                            }

                            else -> {
                                false
                            }
                        }
                    }
                    // Lowering all hands is hidden unless hands raising is enabled for this
                    // installation.
                    if (!MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING")) {
                        menu.findItem(R.id.menu_lower_hands_all).isVisible= false
                    }
                }
            }

            is RequestsToJoinRoomManager -> {
                val manager = adapter.getFragment(binding.pager.currentItem) as RequestsToJoinRoomManager
                popupMenu.apply {
                    menuInflater.inflate(R.menu.menu_requests_to_join_room, menu)

                    setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.menu_select_multiple_requests -> {
                                // Toggles selection: setSelectionMode moves the toolbar to
                                // SELECTION_MODE or DEFAULT, and the page is told to show or hide
                                // its checkboxes.
                                selectionMode = !selectionMode
                                setSelectionMode(selectionMode)
                                manager.changeSelectionMode(selectionMode)
                                true
                            }

                            R.id.menu_accept_all_requests -> {
                                manager.acceptAllRequests()
                                true
                            }

                            R.id.menu_reject_all_requests -> {
                                manager.rejectAllRequests()
                                true
                            }

                            else -> {
                                false
                            }
                        }
                    }
                }
            }

            is RaisedHandManager -> {
                val manager = adapter.getFragment(binding.pager.currentItem) as RaisedHandManager
                popupMenu.apply {
                    menuInflater.inflate(R.menu.popup_hands_raising_menu, menu)

                    setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.menu_lower_hands_all -> {
                                manager.lowerHandAll()
                                true
                            }

                            else -> {
                                false
                            }
                        }
                    }
                }
            }
        }
        popupMenu.show()
    }

    /**
     * Applies a host state to the toolbar. Each branch shows exactly one of the default, members,
     * select-multiple or search groups; only DEFAULT also shows groupDefaultEmptyRequests, and the
     * title is hidden only while searching.
     */
    private fun setState(state: RequestsHostState) {
        // Null when the current page is not a requests page, in which case the selection reset
        // below is skipped.
        val manager = adapter.getFragment(binding.pager.currentItem) as? RequestsToJoinRoomManager
        when (state) {
            RequestsHostState.DEFAULT -> {
                // Every non-search state clears the query, so leaving search by any path removes
                // the filter from the page.
                viewModel.setQuery("")
                binding.groupDefault.visibility = View.VISIBLE
                binding.groupDefaultMembers.visibility = View.GONE
                binding.groupDefaultEmptyRequests.visibility = View.VISIBLE
                binding.groupSelectMultiple.visibility = View.GONE
                binding.groupSearch.visibility = View.GONE
                binding.tvToolbarTitle.visibility = View.VISIBLE

                hideKeyboard(this)

                // Entering a non-selection state clears the flag, unticks select-all and takes the
                // page out of selection mode, so no selection survives a state change.
                selectionMode = false
                setupSelection(false)
                manager?.changeSelectionMode(selectionMode)
            }

            RequestsHostState.EMPTY_REQUESTS, RequestsHostState.EMPTY_HANDS -> {
                viewModel.setQuery("")
                binding.groupDefault.visibility = View.VISIBLE
                binding.groupDefaultMembers.visibility = View.GONE
                binding.groupDefaultEmptyRequests.visibility = View.GONE
                binding.groupSelectMultiple.visibility = View.GONE
                binding.groupSearch.visibility = View.GONE
                binding.tvToolbarTitle.visibility = View.VISIBLE
                hideKeyboard(this)

                selectionMode = false
                setupSelection(false)
                manager?.changeSelectionMode(selectionMode)
            }

            RequestsHostState.DEFAULT_MEMBERS -> {
                viewModel.setQuery("")
                binding.groupDefaultMembers.visibility = View.VISIBLE
                binding.groupDefault.visibility = View.GONE
                binding.groupDefaultEmptyRequests.visibility = View.GONE
                binding.groupSelectMultiple.visibility = View.GONE
                binding.groupSearch.visibility = View.GONE
                binding.tvToolbarTitle.visibility = View.VISIBLE
                hideKeyboard(this)

                selectionMode = false
                setupSelection(false)
                manager?.changeSelectionMode(selectionMode)
            }

            // Selection mode keeps the page's selection and the select-all checkbox as they are;
            // only the toolbar switches to the select-multiple group.
            RequestsHostState.SELECTION_MODE -> {
                viewModel.setQuery("")
                binding.groupDefault.visibility = View.GONE
                binding.groupDefaultMembers.visibility = View.GONE
                binding.groupDefaultEmptyRequests.visibility = View.GONE
                binding.groupSelectMultiple.visibility = View.VISIBLE
                binding.groupSearch.visibility = View.GONE
                binding.tvToolbarTitle.visibility = View.VISIBLE
                hideKeyboard(this)
            }

            // Search keeps the current query, focuses the field and opens the keyboard; selection
            // is reset as in the default states.
            RequestsHostState.SEARCH, RequestsHostState.SEARCH_MEMBERS -> {
                binding.groupDefault.visibility = View.GONE
                binding.groupDefaultMembers.visibility = View.GONE
                binding.groupDefaultEmptyRequests.visibility = View.GONE
                binding.groupSelectMultiple.visibility = View.GONE
                binding.groupSearch.visibility = View.VISIBLE
                binding.tvToolbarTitle.visibility = View.GONE
                binding.etSearch.requestFocus()
                showKeyboard(binding.etSearch)

                selectionMode = false
                setupSelection(false)
                manager?.changeSelectionMode(selectionMode)
            }
        }
    }

    /**
     * The only place that applies host state to the UI; calling removeObservers first keeps
     * exactly one observer across repeated onResume calls.
     */
    private fun observeHostState() {
        viewModel.hostState.removeObservers(this)
        viewModel.hostState.observe(this) {
            if (it != null) {
                setState(it)
            }
        }
    }

    /**
     * Called by the requests page with its counts. In selection mode the title shows the selected
     * count, or a plain selection prompt at zero; in other states the conference title is restored
     * when the list is empty.
     */
    override fun setRequestsCount(selectedCount: Int, totalCount: Int, searchCount: Int) {
        val hostState = viewModel.hostState.value!!

        var text =
            if (totalCount == 0) getString(R.string.tab_requests_to_join_room_empty) else getString(
                R.string.tab_requests_to_join_room,
                totalCount
            )

        when (hostState) {
            RequestsHostState.DEFAULT, RequestsHostState.EMPTY_REQUESTS -> {
                binding.tvToolbarTitle.text = participantManagementData.conferenceTitle
                if (totalCount == 0) {
                    binding.tvToolbarTitle.text = participantManagementData.conferenceTitle
                }
            }

            RequestsHostState.SELECTION_MODE -> {
                binding.tvToolbarTitle.text = if (selectedCount > 0) {
                    text = getString(R.string.selection_requests_count, selectedCount)
                    text
                } else {
                    text = getString(R.string.selection_requests)
                    text
                }
                // If the last request disappears while selecting, selection mode is left for
                // EMPTY_REQUESTS, whose setState branch clears the selection.
                if (totalCount == 0) {
                    binding.tvToolbarTitle.text = participantManagementData.conferenceTitle
                    viewModel.setHostState(RequestsHostState.EMPTY_REQUESTS)
                }
            }

            RequestsHostState.SEARCH -> {
                if (totalCount == 0) {
                    binding.tvToolbarTitle.text = participantManagementData.conferenceTitle
                }
            }

            else -> {
                if (totalCount == 0) {
                    binding.tvToolbarTitle.text = participantManagementData.conferenceTitle
                }
            }
        }
    }

    /**
     * Lets a page enter or leave selection mode through the same path as the popup menu.
     */
    override fun changeSelectionMode(selectionMode: Boolean) {
        setSelectionMode(selectionMode)
    }

    /**
     * Turning selection off always lands on DEFAULT, the admin toolbar, since only admins have a
     * requests tab to select in.
     */
    private fun setSelectionMode(selectionMode: Boolean) {
        viewModel.setHostState(
            when (selectionMode) {
                true -> RequestsHostState.SELECTION_MODE
                false -> RequestsHostState.DEFAULT
            }
        )
    }

    /**
     * Called by the members page; replaces the initial empty label of tab 0 with the member count.
     */
    override fun setMemberCount(totalMemberCount: Int) {
        binding.tabLayout.getTabAt(0)?.text = getString(
            R.string.tab_call_member,
            totalMemberCount
        )
    }

    companion object {
        private const val TAG = "[ParticipantManagementActivity]"
        /**
         * Intent key under which callers must put a ParticipantManagementData; onCreate reads it
         * and stops early without it.
         */
        const val EXTRA_PARTICIPANT_MANAGEMENT = "EXTRA_PARTICIPANT_MANAGEMENT"

        /**
         * Positions in the full three-tab layout; with fewer tabs the raised-hands page moves to
         * position 1, which is why the code checks fragment types instead of fixed positions.
         */
        private const val POSITION_MEMBERS = 0
        private const val POSITION_REQUESTS = 1
        private const val POSITION_RAISE_HAND = 2
    }
}
