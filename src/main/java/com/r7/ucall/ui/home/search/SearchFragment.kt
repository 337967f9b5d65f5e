/*
 * Runs the search page of the home screen. Text typed in etSearch goes to SearchViewModel, and the
 * combined results come back as groups (merged with favorites), messages and users. Each category
 * appears as a header row above a compact list, and tapping a header swaps that list for a child
 * fragment showing the whole category for the same query. The adapters are built only after the
 * conference rate arrives, and the isAdaptersInit flag holds back the event handlers until then.
 * RxBus events are subscribed in onResume and cleared in onPause, and they patch the shown items
 * in place or rerun the query. Expanding one category collapses the others first.
 */
package com.r7.ucall.ui.home.search

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentSearch1Binding
import com.r7.ucall.models.GroupModel
import com.r7.ucall.models.PhoneModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.SearchRoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.events.GuestsDetectedEvent
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.RoomDeletedEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.events.UserUpdateModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.call.onCallClicked
import com.r7.ucall.ui.call.showConferenceRateDialog
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.adapter.MenuItemType
import com.r7.ucall.ui.home.search.adapter.channels.ChannelsAdapter
import com.r7.ucall.ui.home.search.adapter.groups.GroupsAdapter
import com.r7.ucall.ui.home.search.adapter.messages.MessagesAdapter
import com.r7.ucall.ui.home.search.adapter.users.UsersAdapter
import com.r7.ucall.ui.home.search.groups.SearchGroupsFragment
import com.r7.ucall.ui.home.search.messages.SearchMessagesFragment
import com.r7.ucall.ui.home.search.users.SearchUsersFragment
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.DetachableResultReceiver
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.OnSwipeTouchListener
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.utils.mappers.RoomModelMapper
import com.r7.ucall.widget.NonSwipeViewPager
import com.r7.ucall.widget.dialogs.UserActionsDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.Date

import kotlinx.coroutines.launch

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 * Each interface maps to a callback group: DetachableResultReceiver.Receiver feeds
 * onReceiveResult, IOnBackPressed feeds onBackPressed, and SearchContent feeds contentWasFound,
 * contentNotFound and clear.
 */
class SearchFragment : BaseFragment(), KodeinAware,
    DetachableResultReceiver.Receiver, IOnBackPressed, SearchContent {

    override val kodein by closestKodein()

    /**
     * Scoped to this fragment through viewModels(). onCreate calls init(kodein) on it before
     * onViewCreated registers any of the LiveData observers below.
     */
    internal val viewModel: SearchViewModel by viewModels()

    /**
     * Assigned in onCreateView. Nearly every view access below goes through ?. so a call made
     * without a view does nothing instead of throwing.
     */
    internal var mBinding: FragmentSearch1Binding? = null

    //Fragments.
    private var usersFragment: SearchUsersFragment? = null
    private var messagesFragment: SearchMessagesFragment? = null
    private var groupsFragment: SearchGroupsFragment? = null

    /**
     * These lists hold the last results per category. handleTextChanged empties all three before
     * each new search, observeSearchResults refills them, and the room and guest handlers edit
     * their entries in place. The group list is also mapped through RoomModelMapper to feed
     * groupsAdapter.
     */
    private var mSearchResultMessagesList = ArrayList<Message>()
    private var mSearchResultUsersList = ArrayList<UserModel>()
    private var mSearchResultGroupsList = ArrayList<SearchRoomModel>()

    private lateinit var messagesAdapter: MessagesAdapter
    private lateinit var usersAdapter: UsersAdapter
    private lateinit var groupsAdapter: GroupsAdapter
    private lateinit var channelsAdapter: ChannelsAdapter

    /**
     * Becomes true once initAdapters has assigned the four lateinit adapters. The bus handlers,
     * the online-status observer and observeSearchResults check it before touching an adapter,
     * because reading an unassigned lateinit field throws.
     */
    private var isAdaptersInit = false
    /**
     * True from onViewCreated until onDestroy. onBackPressed reads it to decide whether the search
     * field may be cleared.
     */
    private var isInitialize = false
    /**
     * Filled by initConferenceRate before initAdapters runs. It is passed to GroupsAdapter, to
     * SearchGroupsFragment and to showConferenceRateDialog.
     */
    private lateinit var conferenceRate: ConferenceRateModel
    /**
     * Created in onCreate and given to each child list fragment through its newInstance. Whatever
     * the children send back arrives in onReceiveResult.
     */
    private lateinit var receiver: DetachableResultReceiver

    //Clicks.
    private var isUsersClicked = false
    /**
     * Each of these four flags is true while its category is expanded. The rl*OnClick methods set
     * them, and the removeSearch*Fragment methods or an emptied query clear them. Because
     * expanding one category collapses the other three first, at most one flag is true at a time.
     */
    private var isMessagesClicked = false
    private var isChannelsClicked = false
    private var isGroupsClicked = false

    /**
     * Holds only the RxBus subscription. It is cleared in onPause and refilled in onResume, so bus
     * events are handled only while the fragment is resumed. clear() keeps the container usable,
     * whereas dispose() would not.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Kept so that the keyboard listener from an earlier view can be unregistered before a new one
     * is added.
     */
    private var keyboardUnregistrar: Unregistrar? = null

    /**
     * Used by the adapter click handlers to open ChatActivity. The result callback registered in
     * onCreate clears the search when the chat returns RESULT_OK.
     */
    private lateinit var chatActivityLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, because the observers registered there read LiveData from
        // the view model.
        viewModel.init(kodein)
        // A Handler built with no arguments binds to the current thread's looper. onCreate runs on
        // the main thread, so results are delivered there and onReceiveResult may touch views.
        receiver = DetachableResultReceiver(Handler())
        receiver.setReceiver(this)
        // registerForActivityResult has to be called before the fragment reaches the started
        // state, which is why the launcher is set up here. On RESULT_OK the query is wiped and the
        // main pager jumps to the Chat page without animation (smoothScroll false).
        chatActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                mBinding?.etSearch?.setText("")
                (activity as MainActivity)
                    .findViewById<NonSwipeViewPager>(R.id.main_content)?.setCurrentItem(MenuItemType.Chat.value, false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The counterpart of init(kodein) in onCreate.
        viewModel.destroy()
        isInitialize = false
        // Detaches this fragment from the receiver that was attached with setReceiver(this) in
        // onCreate.
        receiver.clearReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent. The returned root is attached by the fragment manager.
        mBinding = FragmentSearch1Binding.inflate(inflater)
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before anything else here, so onBackPressed may clear the field from this point on.
        isInitialize = true

        // The adapters do not exist yet at this point. They are built later, when the conference
        // rate is emitted, and initAdapters then runs handleTextChanged for whatever text is
        // already in the field.
        initConferenceRate()
        observeOnlineStatus()
        observeFavoriteChanges()
        observeSearchResults()
        initNestedScroll()
        setOnClickListeners()
        observeProgressBar()

        // Focus and the soft keyboard go to the search field as soon as the page appears.
        mBinding?.etSearch?.requestFocus()
        // All four expanded-category frames start hidden. They are shown only when a category is
        // expanded or a child fragment reports content through contentWasFound.
        hideFragments()
        // Applies the header margins for the current visibility. Before any results arrive the
        // headers are in their layout defaults.
        setMargins()
        initOnSwipeTouchListener()

        KeyboardUtils.showKeyboard(activity, mBinding?.etSearch)

        // onViewCreated can run again when the view is recreated. Unregistering the previous
        // listener first keeps a single keyboard listener alive, and that listener shows the
        // cursor only while the keyboard is open.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity()) { isOpen -> mBinding?.etSearch?.isCursorVisible = isOpen }
    }

    override fun onPause() {
        super.onPause()
        // Hiding the keyboard on pause stops it from staying up over the next screen.
        KeyboardUtils.hideKeyboard(activity)
        // Ends bus handling while paused. onResume subscribes again.
        compositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()

        // Has to be repeated on every resume because onPause cleared the subscription.
        observeRxBusEvents()
        observeSearchQuery()
        // Reruns the current query, so changes made while the page was paused, for example in a
        // chat opened from the results, show up.
        handleRoomUpdate()

        // tvEmpty is the hint shown while there is no query. handleTextChanged toggles the same
        // view when the text changes.
        if (mBinding?.etSearch?.text.isNullOrEmpty()) {
            mBinding?.tvEmpty?.visibility = View.VISIBLE
        } else {
            mBinding?.tvEmpty?.visibility = View.GONE
        }
    }

    /**
     * Called by a child fragment with a content code: "1" is users, "2" is groups, "3" is messages
     * and "4" is channels. For that category it hides the header text row, shows the expanded
     * frame, hides the compact list and turns both arrows to -90 degrees. The
     * removeSearch*Fragment methods turn them back to 90 degrees for the collapsed state.
     */
    override fun contentWasFound(contentType: String) {
        when (contentType) {
            "1" -> {
                mBinding?.llAllUsersText?.visibility = View.GONE
                mBinding?.flAllUsers?.visibility = View.VISIBLE
                mBinding?.rvUsers?.visibility = View.GONE
                mBinding?.ivAllUsers?.rotation = -90f
                mBinding?.movingIvAllUsers?.rotation = -90f
                // Posted so that the scroll runs after the pending layout pass. Only then does
                // rlAllUsers.top reflect the views just shown or hidden.
                mBinding?.nsvContent?.post {
                    mBinding?.nsvContent?.scrollTo(0, mBinding!!.rlAllUsers.top)
                    mBinding?.etSearch?.isCursorVisible = true
                }
            }
            "2" -> {
                mBinding?.llAllGroupsText?.visibility = View.GONE
                mBinding?.flAllGroups?.visibility = View.VISIBLE
                mBinding?.rvGroups?.visibility = View.GONE
                mBinding?.ivAllGroups?.rotation = -90f
                mBinding?.movingIvAllGroups?.rotation = -90f
                mBinding?.nsvContent?.post {
                    mBinding?.nsvContent?.scrollTo(0, mBinding!!.rlAllGroups.top)
                    mBinding?.etSearch?.isCursorVisible = true
                }
            }
            "3" -> {
                mBinding?.llAllMessagesText?.visibility = View.GONE
                mBinding?.flAllMessages?.visibility = View.VISIBLE
                mBinding?.rvMessages?.visibility = View.GONE
                mBinding?.ivAllMessages?.rotation = -90f
                mBinding?.movingIvAllMessages?.rotation = -90f
                mBinding?.nsvContent?.post {
                    mBinding?.nsvContent?.scrollTo(0, mBinding!!.rlAllMessages.top)
                    mBinding?.etSearch?.isCursorVisible = true
                }
            }
            "4" -> {
                mBinding?.llAllChannelsText?.visibility = View.GONE
                mBinding?.flAllChannels?.visibility = View.VISIBLE
                mBinding?.rvChannels?.visibility = View.GONE
                mBinding?.ivAllChannels?.rotation = -90f
                mBinding?.movingIvAllChannels?.rotation = -90f
                mBinding?.nsvContent?.post {
                    mBinding?.nsvContent?.scrollTo(0, mBinding!!.rlAllChannels.top)
                    mBinding?.etSearch?.isCursorVisible = true
                }
            }
        }
    }

    /**
     * Hides only the expanded frame. The header row, the compact list and the clicked flag keep
     * their state.
     */
    override fun contentNotFound(contentType: String) {
        when (contentType) {
            "1" -> {
                mBinding?.flAllUsers?.visibility = View.GONE
            }
            "2" -> {
                mBinding?.flAllGroups?.visibility = View.GONE
            }
            "3" -> {
                mBinding?.flAllMessages?.visibility = View.GONE
            }
            "4" -> {
                mBinding?.flAllChannels?.visibility = View.GONE
            }
        }
    }

    /**
     * Clearing the text starts the empty-query path of handleTextChanged for anything listening to
     * the field.
     */
    override fun clear() {
        mBinding?.etSearch?.setText("")
    }

    /**
     * Handle receiver result.
     * @param resultCode - result code.
     * @param resultData - bundle data.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
        // Only result code 1 is handled, and any other code is ignored. The "query" string from
        // the bundle replaces the field text.
        when (resultCode) {
            1 -> {
                mBinding?.etSearch?.setText(resultData.getString("query"))
                // Moves the cursor to the end of the new text. For example, "anna" puts it at
                // index 4. setText(null) leaves an empty field, which gives index 0.
                mBinding?.etSearch?.setSelection(mBinding?.etSearch?.text?.length!!)
            }
        }
    }

    /**
     * Always reports the back press as consumed by returning true, so the caller does no default
     * back handling of its own.
     */
    override fun onBackPressed(): Boolean {
        //Clear the search and return to the chats page.
        if (isInitialize) {
            mBinding?.etSearch?.setText("")
        }
        // QueryData.query is the query that message clicks pass to ChatActivity, so it is reset
        // along with the field.
        QueryData.query = ""

        // Goes through ApplicationSettings.mMainActivity rather than this fragment's activity, so
        // it still acts when the fragment is detached. In that case only the pager change happens,
        // because isInitialize guards the field access.
        ApplicationSettings.mMainActivity?.findViewById<NonSwipeViewPager>(R.id.main_content)?.setCurrentItem(MenuItemType.Chat.value, false)
        return true
    }

    /**
     * Update guests flag of found rooms and messages.
     * @param vEvent - guests detected event.
     */
    private fun handleGuestsDetected(vEvent: GuestsDetectedEvent) {
        // Returns early before the adapters exist, because groupsAdapter and messagesAdapter are
        // lateinit.
        if (!isAdaptersInit) return
        guestsDetectedInRoom(mSearchResultGroupsList, groupsAdapter, vEvent)
        guestsDetectedInMessage(mSearchResultMessagesList, messagesAdapter, vEvent)
    }

    /**
     * Every message from the event's room is updated, because many search hits can share a room.
     * Each affected row is redrawn on its own.
     */
    private fun guestsDetectedInMessage(list: ArrayList<Message>, adapter: MessagesAdapter, vEvent: GuestsDetectedEvent) {
        for ((index, message) in list.withIndex()) {
            if (message.roomID == vEvent.roomID) {
                message.room.hasGuests = vEvent.hasGuests
                adapter.notifyItemChanged(index)
            }
        }
    }

    private fun guestsDetectedInRoom(list: ArrayList<SearchRoomModel>, adapter: GroupsAdapter, vEvent: GuestsDetectedEvent) {
        // Only the first group whose roomID matches is updated. indexOfFirst returns -1 when
        // nothing matches, and then nothing changes.
        val position = list.indexOfFirst { model -> model.roomID == vEvent.roomID }

        if (position > -1) {
            list[position].hasGuests = vEvent.hasGuests
            // Rebuilds the whole group list in the adapter from the mapped stored list, instead of
            // notifying a single row.
            adapter.updateData(RoomModelMapper().mapFrom(mSearchResultGroupsList))
        }
    }

    /**
     * Update avatar, name, color and room settings of found rooms and messages.
     * @param vEvent - room update event vEvent.
     */
    private fun handleRoomUpdated(vEvent: RoomUpdatedEvent) {
        // Groups are updated before messages. Both updates edit the stored lists in place.
        if (!isAdaptersInit) return
        handleGroupUpdate(mSearchResultGroupsList, groupsAdapter, vEvent)
        handleMessageUpdate(mSearchResultMessagesList, messagesAdapter, vEvent)
    }

    /**
     * Only the fields present in the event overwrite the room copy inside each matching message,
     * because a null field means unchanged. supportedCallTypes is copied only when non-empty, so
     * an empty list in an event keeps the old call types.
     */
    private fun handleMessageUpdate(list: ArrayList<Message>, adapter: MessagesAdapter, vEvent: RoomUpdatedEvent) {
        for ((index, message) in list.withIndex()) {
            if (message.roomID == vEvent.roomID) {
                if (vEvent.avatar != null) {
                    message.room.avatar = vEvent.avatar
                }
                if (vEvent.name != null) {
                    message.room.name = vEvent.name
                }
                if (vEvent.color != null) {
                    message.room.color = vEvent.color
                }
                if (vEvent.isReadOnly != null) {
                    message.room.readOnly = vEvent.isReadOnly
                }
                if (vEvent.safeChat != null) {
                    message.room.safeChat = vEvent.safeChat!!
                }
                if (vEvent.mobileOnlyMessageAccess != null) {
                    message.room.mobileOnlyMessageAccess = vEvent.mobileOnlyMessageAccess!!
                }
                if (vEvent.guestMessageAccessForbidden != null) {
                    message.room.guestMessageAccessForbidden = vEvent.guestMessageAccessForbidden!!
                }
                if (vEvent.supportedCallTypes.isNotEmpty()) {
                    message.room.supportedCallTypes = vEvent.supportedCallTypes
                }
                adapter.notifyItemChanged(index)
            }
        }
        // handleRoomUpdated passes this same field in as list, so the assignment keeps the same
        // object.
        mSearchResultMessagesList = list
    }

    private fun handleGroupUpdate(list: ArrayList<SearchRoomModel>, adapter: GroupsAdapter, vEvent: RoomUpdatedEvent) {
        // Groups are matched by _id here, whereas messages are matched by roomID.
        val position = list.indexOfFirst { model -> model._id == vEvent._id }

        if (position > -1) {
            if (vEvent.avatar != null) {
                list[position].avatar = vEvent.avatar
            }
            if (vEvent.name != null) {
                list[position].name = vEvent.name
            }
            if (vEvent.color != null) {
                list[position].color = vEvent.color
            }
            if (vEvent.isReadOnly != null) {
                list[position].isReadOnly = vEvent.isReadOnly!!
            }
            if (vEvent.safeChat != null) {
                list[position].safeChat = vEvent.safeChat!!
            }
            if (vEvent.mobileOnlyMessageAccess != null) {
                list[position].mobileOnlyMessageAccess = vEvent.mobileOnlyMessageAccess!!
            }
            if (vEvent.guestMessageAccessForbidden != null) {
                list[position].guestMessageAccessForbidden = vEvent.guestMessageAccessForbidden!!
            }
            // Like the guests path, this refreshes the adapter with the entire mapped group list.
            adapter.updateData(RoomModelMapper().mapFrom(mSearchResultGroupsList))
        }
    }

    /**
     * Register Rx bus events.
     */
    private fun observeRxBusEvents() {

        // Observed on the main thread because every branch touches views or adapters. Bus events
        // of any other type fall through the when and are ignored.
        compositeDisposable.add(RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                when (it) {
                    //Update some user data.
                    is UserUpdate -> {
                        val userUpdate = it
                        handleUserUpdate(userUpdate.user, userUpdate._id)
                    }
                    is InCallStatusChange -> {
                        val userInCall = it
                        inCallStatusChanged(userInCall)
                    }
                    is RoomUpdatedEvent -> {
                        handleRoomUpdated(it)
                    }
                    is RoomDeletedEvent -> {
                        // A deleted room is not removed locally. Instead the query is rerun
                        // through handleRoomUpdate, so the refreshed results drop it.
                        handleRoomUpdate()
                    }
                    is GuestsDetectedEvent -> {
                        handleGuestsDetected(it)
                    }
                }
            }
        )
    }

    /**
     * Update user in call status.
     * @param status - InCallStatusChange
     */
    private fun inCallStatusChanged(status: InCallStatusChange) {
        // Edits usersAdapter.list directly, not mSearchResultUsersList. It stops at the first row
        // with the user's id.
        if (isAdaptersInit) {
            for (i in 0 until usersAdapter.list.size) {
                if (usersAdapter.list[i]._id == status.userId) {
                    usersAdapter.list[i].inCall = status.inCall
                    usersAdapter.notifyItemChanged(i)
                    return
                }
            }
        }
    }

    /**
     * Update user data: do not disturb, avatar, mood and call status visibility.
     * @param userUpdate - UserUpdateModel
     */
    private fun handleUserUpdate(userUpdate: UserUpdateModel, id: String) {
        // Works like inCallStatusChanged. Null fields in the update leave the row's values
        // unchanged, and only the first matching row is changed and redrawn.
        if (isAdaptersInit) {
            for (i in usersAdapter.list.indices) {
                if (usersAdapter.list[i]._id == id) {
                    if (userUpdate.doNotDisturb != null) {
                        usersAdapter.list[i].doNotDisturb = userUpdate.doNotDisturb
                    }
                    if (userUpdate.avatar != null) {
                        usersAdapter.list[i].avatar = userUpdate.avatar
                    }
                    if (userUpdate.mood != null) {
                        usersAdapter.list[i].mood = userUpdate.mood
                    }
                    if (userUpdate.showCallStatus != null) {
                        usersAdapter.list[i].showCallStatus = userUpdate.showCallStatus!!
                    }
                    usersAdapter.notifyItemChanged(i)
                    return
                }
            }
        }
    }

    /**
     * Update search query.
     */
    private fun handleRoomUpdate() {
        // Reads the current text even when it is empty. An empty query does nothing here.
        val query = mBinding?.etSearch?.text.toString()
        if (query.isNotEmpty()) {
            // Writing the same text back counts as an edit, so listeners on the field receive the
            // query again and the search reruns.
            mBinding?.etSearch?.setText(query)
        }
    }

    /**
     * Update user online status and last time.
     */
    private fun observeOnlineStatus() {
        // Observed with viewLifecycleOwner, so no updates arrive after the view is destroyed. Only
        // the first row with the user's id is changed.
        viewModel.onlineStatusLiveData.observe(viewLifecycleOwner, Observer { change ->
            if (isAdaptersInit) {
                for (i in usersAdapter.list.indices) {
                    if (usersAdapter.list[i]._id == change.userId) {
                        usersAdapter.list[i].onlineStatus = change.status
                        // When the change carries no lastSeen, the current time in epoch
                        // milliseconds is stored instead. For example, a status change at 12:00
                        // with no lastSeen records 12:00 as last seen.
                        usersAdapter.list[i].lastSeen =
                            if (change.lastSeen != null) change.lastSeen!!.toLong() else Date().time
                        usersAdapter.notifyItemChanged(i)
                        return@Observer
                    }
                }
            }
        })
    }

    private fun observeFavoriteChanges() {
        // For each user id in the event, the first matching row gets isFavorite 1, and
        // deleteFavoriteEvent sets it to 0. The break exits only the inner loop, so every id in
        // the event is still processed.
        viewModel.addFavoriteEvent.observe(viewLifecycleOwner, Observer { event ->
            for (userId: String in event.userIds) {
                for (i in usersAdapter.list.indices) {
                    if (usersAdapter.list[i]._id == userId) {
                        usersAdapter.list[i].isFavorite = 1
                        usersAdapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        })
        viewModel.deleteFavoriteEvent.observe(viewLifecycleOwner, Observer { event ->
            for (userId: String in event.userIds) {
                for (i in usersAdapter.list.indices) {
                    if (usersAdapter.list[i]._id == userId) {
                        usersAdapter.list[i].isFavorite = 0
                        usersAdapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        })
    }

    private fun observeProgressBar() {
        // A null value is ignored. While loading, the "no results" text is hidden so it does not
        // show next to the spinner.
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading != null) {
                mBinding?.pbLoading?.visibility = if (isLoading) View.VISIBLE else View.GONE
                if (isLoading) {
                    mBinding?.tvEmptyList?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Swiping right over the content leaves the search.
     */
    private fun initOnSwipeTouchListener() {
        // A right swipe on the scroll container or on any of three result lists acts like pressing
        // back.
        mBinding?.nsvContent?.setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeRight() {
                this@SearchFragment.onBackPressed()
            }
        })
        mBinding?.rvUsers?.setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeRight() {
                this@SearchFragment.onBackPressed()
            }
        })
        mBinding?.rvGroups?.setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeRight() {
                this@SearchFragment.onBackPressed()
            }
        })
        mBinding?.rvMessages?.setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeRight() {
                this@SearchFragment.onBackPressed()
            }
        })
    }

    private fun initNestedScroll() {
        // Any scroll hides the keyboard and the cursor. The moving* header views are duplicates of
        // the section headers, and they are shown only while a section is expanded and scrolled
        // into view.
        mBinding?.nsvContent?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            KeyboardUtils.hideKeyboard(activity)
            mBinding?.etSearch?.isCursorVisible = false
            val visibleRectangle = Rect()
            mBinding?.nsvContent?.getHitRect(visibleRectangle)
            // getLocalVisibleRect uses the rectangle only as output and returns whether any part
            // of the view is on screen. Each frame or list is tested on its own.
            val isAllUsersVisible = mBinding?.flAllUsers?.getLocalVisibleRect(visibleRectangle) ?: false
            val isAllGroupsVisible = mBinding?.flAllGroups?.getLocalVisibleRect(visibleRectangle) ?: false
            val isAllChannelsVisible = mBinding?.flAllChannels?.getLocalVisibleRect(visibleRectangle) ?: false
            val isAllMessagesVisible = mBinding?.flAllMessages?.getLocalVisibleRect(visibleRectangle) ?: false

            val isAllUsersCollapsedVisible = mBinding?.rvUsers?.getLocalVisibleRect(visibleRectangle) ?: false
            val isAllGroupsCollapsedVisible = mBinding?.rvGroups?.getLocalVisibleRect(visibleRectangle) ?: false
            val isAllChannelsCollapsedVisible = mBinding?.rvChannels?.getLocalVisibleRect(visibleRectangle) ?: false

            // A moving header shows only when its section is expanded, its frame is visible, and
            // no collapsed list above it is visible. For example, with messages expanded and
            // rvGroups on screen, movingRlAllMessages stays gone, so the floating headers do not
            // pile up.
            mBinding?.movingRlAllUsers?.visibility = if (isUsersClicked && isAllUsersVisible) View.VISIBLE else View.GONE
            mBinding?.movingRlAllGroups?.visibility =
                if (isGroupsClicked && isAllGroupsVisible && !isAllUsersCollapsedVisible) View.VISIBLE else View.GONE
            mBinding?.movingRlAllChannels?.visibility =
                if (isChannelsClicked && isAllChannelsVisible && !isAllGroupsCollapsedVisible && !isAllUsersCollapsedVisible) View.VISIBLE else View.GONE
            mBinding?.movingRlAllMessages?.visibility =
                if (isMessagesClicked && isAllMessagesVisible && !isAllChannelsCollapsedVisible && !isAllGroupsCollapsedVisible && !isAllUsersCollapsedVisible) View.VISIBLE else View.GONE
        })
    }

    /**
     * Hides only the expanded frames. The headers and compact lists are left alone.
     */
    private fun hideFragments() {
        mBinding?.flAllChannels?.visibility = View.GONE
        mBinding?.flAllGroups?.visibility = View.GONE
        mBinding?.flAllMessages?.visibility = View.GONE
        mBinding?.flAllUsers?.visibility = View.GONE
    }

    /**
     * Gives a header a 0 top margin when every header above it is gone, and 24 otherwise. The
     * value is in pixels, because layout params hold pixels. Example: users gone and groups
     * visible gives groups 0, channels 24 and messages 24.
     */
    private fun setMargins() {
        if (mBinding == null) return
        (mBinding?.rlAllGroups?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            if (mBinding?.rlAllUsers?.visibility == View.GONE) 0 else 24
        (mBinding?.rlAllChannels?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            if (mBinding?.rlAllUsers?.visibility == View.GONE && mBinding?.rlAllGroups?.visibility == View.GONE) 0 else 24
        (mBinding?.rlAllMessages?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            if (mBinding?.rlAllUsers?.visibility == View.GONE && mBinding?.rlAllGroups?.visibility == View.GONE && mBinding?.rlAllChannels?.visibility == View.GONE) 0 else 24
    }

    /**
     * Reacts to the current field text. initAdapters calls it, and it is internal so other code in
     * the module can call it too. A non-empty query starts a new search, and an empty one
     * collapses the whole page back to its idle state.
     */
    internal fun handleTextChanged() {
        if (mBinding == null) return
        // The second check repeats the first, so both branches depend only on whether the text is
        // empty.
        if (mBinding?.etSearch?.text?.isNotEmpty() == true && mBinding?.etSearch?.text?.toString() != "") {
            val searchText = mBinding?.etSearch?.text?.toString() ?: ""
            mBinding?.ibClear?.visibility = View.VISIBLE
            mBinding?.tvEmpty?.visibility = View.GONE
            mBinding?.nsvContent?.visibility = View.VISIBLE
            LogCS.d(TAG, "handleTextChanged(). --> searchAll($searchText).")

            // Emptied before searchAll, so results from the previous query cannot mix with the new
            // ones. observeSearchResults fills these lists again.
            mSearchResultGroupsList.clear()
            mSearchResultMessagesList.clear()
            mSearchResultUsersList.clear()

            // currentQuery is set first because searchAll runs on the view model's current query.
            viewModel.currentQuery = searchText
            viewModel.searchAll()

            // An expanded category keeps its child fragment. The fragment is looked up again by
            // container id and given the new query through its own view model, instead of being
            // recreated.
            if (isUsersClicked) {
                LogCS.d(TAG, "handleTextChanged(). --> isUsersClicked.")
                usersFragment = childFragmentManager.findFragmentById(R.id.fl_all_users) as SearchUsersFragment
                usersFragment?.viewModel?.updateQuery(searchText)
            }

            if (isGroupsClicked) {
                LogCS.d(TAG, "handleTextChanged(). --> isGroupsClicked.")
                groupsFragment = childFragmentManager.findFragmentById(R.id.fl_all_groups) as SearchGroupsFragment
                groupsFragment?.viewModel?.updateQuery(searchText)
            }

            // Channels have no child fragment, so this branch only logs.
            if (isChannelsClicked) {
                LogCS.d(TAG, "handleTextChanged(). --> isChannelsClicked.")
            }

            if (isMessagesClicked) {
                LogCS.d(TAG, "handleTextChanged(). --> isMessagesClicked.")
                messagesFragment = childFragmentManager.findFragmentById(R.id.fl_all_messages) as SearchMessagesFragment
                messagesFragment?.viewModel?.updateQuery(searchText)
            }

        } else {
            mBinding?.tvEmptyList?.visibility = View.GONE
            LogCS.d(TAG, "handleTextChanged(). --> clean.")
            // The removals must run before the flags are reset below, because each
            // removeSearch*Fragment does nothing unless its own flag is still true.
            if (isUsersClicked || isMessagesClicked || isChannelsClicked || isGroupsClicked) {
                removeSearchUsersFragment()
                removeSearchGroupsFragment()
                removeSearchMessagesFragment()
                removeSearchChannelsFragment()
            }

            //Set gone all clickable views.
            mBinding?.movingRlAllChannels?.visibility = View.GONE
            mBinding?.movingRlAllGroups?.visibility = View.GONE
            mBinding?.movingRlAllMessages?.visibility = View.GONE
            mBinding?.movingRlAllUsers?.visibility = View.GONE

            mBinding?.rlAllChannels?.visibility = View.GONE
            mBinding?.rlAllGroups?.visibility = View.GONE
            mBinding?.rlAllMessages?.visibility = View.GONE
            mBinding?.rlAllUsers?.visibility = View.GONE
            mBinding?.ibClear?.visibility = View.GONE
            mBinding?.tvEmpty?.visibility = View.VISIBLE

            //Set gone all collapsed views.
            mBinding?.rvGroups?.visibility = View.GONE
            mBinding?.rvChannels?.visibility = View.GONE
            mBinding?.rvUsers?.visibility = View.GONE
            mBinding?.rvMessages?.visibility = View.GONE

            hideFragments()

            isUsersClicked = false
            isMessagesClicked = false
            isChannelsClicked = false
            isGroupsClicked = false

            // 90 degrees is the collapsed-arrow rotation used throughout. The moving* arrows are
            // not touched here.
            mBinding?.ivAllUsers?.rotation = 90f
            mBinding?.ivAllGroups?.rotation = 90f
            mBinding?.ivAllChannels?.rotation = 90f
            mBinding?.ivAllMessages?.rotation = 90f
        }
    }

    private fun observeSearchQuery() {
        // Runs in the view's lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            collectSearchQuery()
        }
    }

    /**
     * Set on click listeners.
     */
    private fun setOnClickListeners() {
        // Clears the query, hides the keyboard and leaves search through MainActivity.closeSearch.
        // The cast assumes the host is MainActivity.
        mBinding?.ibBack?.setOnClickListener {
            mBinding?.etSearch?.setText("")
            KeyboardUtils.hideKeyboard(requireActivity())
            QueryData.query = ""
            (activity as MainActivity).closeSearch()
        }
        mBinding?.etSearch?.setOnClickListener {
            mBinding?.etSearch?.isCursorVisible = true
        }
        // Clearing keeps the user in search, unlike the back button, so the cursor and keyboard
        // come back for new input.
        mBinding?.ibClear?.setOnClickListener {
            mBinding?.etSearch?.setText("")
            mBinding?.etSearch?.isCursorVisible = true

            KeyboardUtils.showKeyboard(context, mBinding?.etSearch)
        }
        // The static headers and their moving duplicates share one toggle per category, so tapping
        // either one changes the same flag.
        mBinding?.rlAllUsers?.setOnClickListener {
            rlUsersOnClick()
        }
        mBinding?.rlAllGroups?.setOnClickListener {
            rlGroupsOnClick()
        }
        mBinding?.rlAllChannels?.setOnClickListener {
            rlChannelsOnClick()
        }
        mBinding?.rlAllMessages?.setOnClickListener {
            rlMessagesSetOnClick()
        }

        // Same toggles as the static headers, used while a moving header floats over an expanded
        // section.
        mBinding?.movingRlAllUsers?.setOnClickListener {
            rlUsersOnClick()
        }
        mBinding?.movingRlAllGroups?.setOnClickListener {
            rlGroupsOnClick()
        }
        mBinding?.movingRlAllChannels?.setOnClickListener {
            rlChannelsOnClick()
        }
        mBinding?.movingRlAllMessages?.setOnClickListener {
            rlMessagesSetOnClick()
        }
    }

    /**
     * Show all user items.
     */
    private fun rlUsersOnClick() {
        // The first tap expands the category: it collapses the other three, then adds a
        // SearchUsersFragment for the current text into fl_all_users. The second tap collapses it
        // and scrolls back to the header.
        if (!isUsersClicked) {
            isUsersClicked = true
            removeSearchGroupsFragment()
            removeSearchMessagesFragment()
            removeSearchChannelsFragment()

            usersFragment = SearchUsersFragment.newInstance(mBinding?.etSearch?.text.toString(), receiver, false)
            usersFragment?.let {
                // The add is placed on the child back stack. Removing the fragment later uses a
                // separate back-stack transaction.
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_all_users, it)
                    .addToBackStack(null)
                    .commit()
            }

            mBinding?.llAllUsersText?.visibility = View.VISIBLE
        } else {
            removeSearchUsersFragment()
            // Posted so that the scroll target is measured after the collapse has been laid out.
            mBinding?.nsvContent?.post {
                mBinding?.nsvContent?.scrollTo(0, mBinding!!.rlAllUsers.top)
            }
        }
    }

    /**
     * Show all group items.
     */
    private fun rlGroupsOnClick() {
        // Same toggle as for users, but SearchGroupsFragment also receives conferenceRate. That
        // field must already be set, which holds once the adapters exist.
        if (!isGroupsClicked) {
            isGroupsClicked = true
            removeSearchUsersFragment()
            removeSearchMessagesFragment()
            removeSearchChannelsFragment()

            groupsFragment = SearchGroupsFragment.newInstance(mBinding?.etSearch?.text.toString(), receiver, conferenceRate)
            groupsFragment?.let {
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_all_groups, it)
                    .addToBackStack(null)
                    .commit()
            }

            mBinding?.llAllGroupsText?.visibility = View.VISIBLE
        } else {
            removeSearchGroupsFragment()
            mBinding?.nsvContent?.post {
                mBinding?.nsvContent?.scrollTo(0, mBinding!!.rlAllGroups.top)
            }
        }
    }

    /**
     * Show all channels items.
     */
    private fun rlChannelsOnClick() {
        // Expanding channels only sets the flag and collapses the others. No fragment is added for
        // channels.
        if (!isChannelsClicked) {
            isChannelsClicked = true
            removeSearchUsersFragment()
            removeSearchGroupsFragment()
            removeSearchMessagesFragment()
        } else {
            removeSearchChannelsFragment()
            mBinding?.nsvContent?.post {
                mBinding?.nsvContent?.scrollTo(0, mBinding!!.rlAllChannels.top)
            }
        }
    }

    /**
     * Show all message items.
     */
    private fun rlMessagesSetOnClick() {
        // Same toggle as for users, with SearchMessagesFragment placed in fl_all_messages.
        if (!isMessagesClicked) {
            isMessagesClicked = true
            removeSearchUsersFragment()
            removeSearchGroupsFragment()
            removeSearchChannelsFragment()

            messagesFragment = SearchMessagesFragment.newInstance(mBinding?.etSearch?.text.toString(), receiver)
            messagesFragment?.let {
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_all_messages, it)
                    .addToBackStack(null)
                    .commit()
            }

            mBinding?.llAllMessagesText?.visibility = View.VISIBLE
        } else {
            removeSearchMessagesFragment()
            mBinding?.nsvContent?.post {
                mBinding?.nsvContent?.scrollTo(0, mBinding!!.rlAllMessages.top)
            }
        }
    }

    /**
     * Hide users fragment and list of items.
     */
    private fun removeSearchUsersFragment() {
        // Does nothing unless users are expanded. Otherwise it hides the frame, brings back the
        // compact list, resets the arrows and removes the child fragment in a back-stack
        // transaction.
        if (isUsersClicked) {
            mBinding?.llAllUsersText?.visibility = View.GONE
            mBinding?.flAllUsers?.visibility = View.GONE
            mBinding?.rvUsers?.visibility = View.VISIBLE
            mBinding?.ivAllUsers?.rotation = 90f
            mBinding?.movingIvAllUsers?.rotation = 90f

            usersFragment?.let {
                childFragmentManager.beginTransaction()
                    .remove(it)
                    .addToBackStack(null)
                    .commit()
            }
            isUsersClicked = false
        }
    }

    /**
     * Hide groups fragment and list of items.
     */
    private fun removeSearchGroupsFragment() {
        if (isGroupsClicked) {
            mBinding?.llAllGroupsText?.visibility = View.GONE
            mBinding?.flAllGroups?.visibility = View.GONE
            mBinding?.rvGroups?.visibility = View.VISIBLE
            mBinding?.ivAllGroups?.rotation = 90f
            mBinding?.movingIvAllGroups?.rotation = 90f

            groupsFragment?.let {
                childFragmentManager.beginTransaction()
                    .remove(it)
                    .addToBackStack(null)
                    .commit()
            }
            isGroupsClicked = false
        }
    }

    /**
     * Hide channels fragment and list of items.
     */
    private fun removeSearchChannelsFragment() {
        // Channels have no child fragment, so collapsing them only resets the views and the flag.
        if (isChannelsClicked) {
            mBinding?.llAllChannelsText?.visibility = View.GONE
            mBinding?.flAllChannels?.visibility = View.GONE
            mBinding?.rvChannels?.visibility = View.VISIBLE
            mBinding?.ivAllChannels?.rotation = 90f
            mBinding?.movingIvAllChannels?.rotation = 90f
            isChannelsClicked = false
        }
    }

    /**
     * Hide messages fragment and list of items.
     */
    private fun removeSearchMessagesFragment() {
        // Mirrors removeSearchUsersFragment for messages.
        if (isMessagesClicked) {
            mBinding?.llAllMessagesText?.visibility = View.GONE
            mBinding?.flAllMessages?.visibility = View.GONE
            mBinding?.rvMessages?.visibility = View.VISIBLE
            mBinding?.ivAllMessages?.rotation = 90f
            mBinding?.movingIvAllMessages?.rotation = 90f

            messagesFragment?.let {
                childFragmentManager.beginTransaction()
                    .remove(it)
                    .addToBackStack(null)
                    .commit()
            }
            isMessagesClicked = false
        }
    }

    /**
     * Show fragment.
     */
    private fun showFragment(fragment: Fragment) {
        // Replaces whatever is in the coordinator container with the given fragment and puts the
        // change on the child back stack.
        childFragmentManager.beginTransaction()
            .replace(R.id.coordinator, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Initialize conference rate.
     */
    private fun initConferenceRate() {
        // Every non-null rate stores the rate and rebuilds all four adapters. A null emission is
        // ignored, and then the adapters stay as they were.
        viewModel.getConferenceRateInfo().observe(viewLifecycleOwner, Observer { rate ->
            if (rate != null) {
                conferenceRate = rate
                initAdapters()
            }
        })
    }

    /**
     * Initialize all adapters.
     */
    private fun initAdapters() {
        // isAdaptersInit is set only after all four adapters are assigned. handleTextChanged then
        // searches for any text typed before the adapters were ready.
        initChannelsAdapter()
        initGroupsAdapter()
        initMessagesAdapter()
        initUsersAdapter()
        isAdaptersInit = true

        handleTextChanged()
    }

    /**
     * Messages.
     */
    private fun initMessagesAdapter() {
        // The first callback opens the chat at the tapped message and passes QueryData.query. The
        // second callback calls the room if the message has one, otherwise its user, and does
        // nothing if it has neither.
        messagesAdapter = MessagesAdapter(
            { message ->
                chatActivityLauncher.launch(ChatActivity.newIntentWithSearchedMessage(requireActivity(), message, QueryData.query))
                KeyboardUtils.hideKeyboard(activity)
            },
            { message: Message ->
                if (message.room != null) {
                    onAudioCallClicked(message.room)
                } else if (message.user != null) {
                    onAudioCallClicked(message.user)
                }
            }
        )
        mBinding?.rvMessages?.layoutManager = LinearLayoutManager(requireActivity())
        mBinding?.rvMessages?.adapter = messagesAdapter
    }

    /**
     * Groups.
     */
    private fun initGroupsAdapter() {
        // Row taps go through chatActivityLauncher, so a RESULT_OK from the chat clears the
        // search. The second callback starts a call to the room.
        groupsAdapter = GroupsAdapter(
            { room ->
                // Chat type 4 opens the favorites room.
                if (room.chatType != 4) {
                    chatActivityLauncher.launch(ChatActivity.newIntentWithRoom(requireActivity(), room))
                } else {
                    chatActivityLauncher.launch(ChatActivity.newIntentWithRoomId(requireActivity(), Utils.generateFavoritesId()))
                }
                KeyboardUtils.hideKeyboard(activity)
            },
            { room: RoomModel ->
                onAudioCallClicked(room)
            }, conferenceRate
        )

        mBinding?.rvGroups?.layoutManager = LinearLayoutManager(requireActivity())
        mBinding?.rvGroups?.adapter = groupsAdapter
    }

    /**
     * Channels.
     */
    private fun initChannelsAdapter() {
        // Only a tap callback is given. The channel opens through the launcher like the other
        // rows.
        channelsAdapter = ChannelsAdapter { channel: GroupModel ->
            chatActivityLauncher.launch(ChatActivity.newIntentWithGroup(requireActivity(), channel))
            KeyboardUtils.hideKeyboard(activity)
        }

        mBinding?.rvChannels?.layoutManager = LinearLayoutManager(requireActivity())
        mBinding?.rvChannels?.adapter = channelsAdapter
    }

    /**
     * Users.
     */
    private fun initUsersAdapter() {
        // There are three callbacks: a tap opens the chat, the second callback shows
        // UserActionsDialog, and the third starts an audio call. Actions 3 and 4 of the dialog use
        // startActivity, so their results do not reach the launcher callback and the search is
        // kept.
        usersAdapter = UsersAdapter(
            { user: UserModel ->
                chatActivityLauncher.launch(ChatActivity.newIntentWithUser(requireActivity(), user))
                KeyboardUtils.hideKeyboard(activity)
            },
            { user: UserModel ->
                val dialog = UserActionsDialog.newInstance { action ->
                    when (action) {
                        // Audio call.
                        1 -> {
                            onAudioCallClicked(user)
                        }
                        // Video call.
                        2 -> {
                            onVideoCallClicked(user)
                        }
                        // Open chat.
                        3 -> {
                            startActivity(ChatActivity.newIntentWithUser(requireActivity(), user))
                        }
                        // User details.
                        4 -> {
                            startActivity(
                                DetailUserActivity.newIntent(
                                    requireActivity(), user, Utils.generateRoomIdWithMe(
                                        user,
                                        UserSingleton.getInstance().getUser().created,
                                        UserSingleton.getInstance().getUser()._id
                                    )
                                )
                            )
                        }
                    }
                }
                // Shown in childFragmentManager, so the dialog belongs to this fragment rather
                // than the activity.
                dialog.show(childFragmentManager, null)
                KeyboardUtils.hideKeyboard(activity)
            },
            { user: UserModel ->
                onAudioCallClicked(user)
            }
        )
        mBinding?.rvUsers?.layoutManager = LinearLayoutManager(requireActivity())
        mBinding?.rvUsers?.adapter = usersAdapter
    }

    /**
     * Does nothing when user is null or the fragment has no activity. Otherwise isVideo chooses
     * VideoAndAudio or Audio input for processCall.
     */
    private fun makeCall(user: PhoneModel?, isVideo: Boolean) {
        user?.let {
            (activity as? Context)?.let { context ->
                ConferenceUtils(context).processCall(
                    context,
                    if (isVideo) ConferenceUtils.ConferenceInputType.VideoAndAudio else ConferenceUtils.ConferenceInputType.Audio,
                    it,
                    null,
                    false,
                    null,
                    getPermissionChecker()
                )
            }
        }
    }

    /**
     * Make video call to a user.
     */
    private fun onVideoCallClicked(userModel: UserModel) {
        (activity as? Context)?.let { context ->
            ConferenceUtils(context).processCall(
                context,
                ConferenceUtils.ConferenceInputType.VideoAndAudio,
                userModel,
                null,
                false,
                null,
                getPermissionChecker()
            )
        }
    }

    /**
     * Both audio overloads funnel into onCallClickedDialog, with the other argument left null.
     */
    private fun onAudioCallClicked(userModel: UserModel) {
        onCallClickedDialog(null, userModel)
    }

    private fun onAudioCallClicked(roomModel: RoomModel) {
        onCallClickedDialog(roomModel, null)
    }

    private fun onCallClickedDialog(roomModel: RoomModel?, userModel: UserModel?) {
        // showConferenceRateDialog returning false means no dialog was shown, and then the call is
        // started directly. When it returns true, the dialog is left to take over.
        if (!showConferenceRateDialog(roomModel, userModel, null, conferenceRate, requireFragmentManager(), activity)) {
            onCallClicked(roomModel, userModel, null, activity, getPermissionChecker())
        }
    }

    /**
     * Observe search result.
     * Result can be empty.
     */
    private fun observeSearchResults() {
        // A null emission is ignored. When the adapters are missing, the results are dropped and
        // the rate observer is registered again, so initAdapters can later rerun the search.
        viewModel.searchResultsLiveData.observe(viewLifecycleOwner, Observer { searchAllData ->
            //Search data was found.
            if (searchAllData != null) {
                //Adapters weren't initialized been this moment - usually we need to wait for conference rate.
                if (!isAdaptersInit) {
                    initConferenceRate()
                } else {
                    synchronized(this) {
                        val groupCount: Int = searchAllData.groups.list.size
                        val usersCount: Int = searchAllData.users.list.size
                        val messagesCount: Int = searchAllData.messages.list.size
                        val favoritesCount = searchAllData.favorites?.list?.size

                        LogCS.d(
                            TAG, "observeSearchResults(). groups: $groupCount. " +
                                    "users: $usersCount. messages: $messagesCount. favorites: $favoritesCount. "
                        )

                        // Copied into a new ArrayList, so appending favorites does not change the
                        // view model's list.
                        val groups = ArrayList(searchAllData.groups.list)
                        if (searchAllData.favorites?.list != null) {
                            groups.addAll(searchAllData.favorites.list)
                        }
                        val messages = searchAllData.messages.list
                        val users = ArrayList<UserModel>()
                        // The signed-in user is removed from the user results by comparing ids.
                        for (u in searchAllData.users.list) {
                            if (u._id != UserSingleton.getInstance().getUser()._id) {
                                users.add(u)
                            }
                        }

                        // A category with no new items keeps whatever its stored list holds. After
                        // handleTextChanged cleared the lists, that is nothing.
                        if (groups.isNotEmpty()) {
                            mSearchResultGroupsList.clear()
                            mSearchResultGroupsList.addAll(groups)
                            if (isGroupsClicked) {
                                groupsFragment?.setQuery(mBinding?.etSearch?.text.toString())
                            }
                        }

                        if (messages.isNotEmpty()) {
                            mSearchResultMessagesList.clear()
                            mSearchResultMessagesList.addAll(messages)
                            if (isMessagesClicked) {
                                messagesFragment?.setQuery(mBinding?.etSearch?.text.toString())
                            }
                        }

                        if (users.isNotEmpty()) {
                            mSearchResultUsersList.clear()
                            mSearchResultUsersList.addAll(users)
                            if (isUsersClicked) {
                                usersFragment?.setQuery(mBinding?.etSearch?.text.toString())
                            }
                        }

                        // Adapters are notified before updateData below hands them the new lists.
                        groupsAdapter.notifyDataSetChanged()
                        messagesAdapter.notifyDataSetChanged()
                        usersAdapter.notifyDataSetChanged()

                        mBinding?.let {
                            // For example, 2 groups, 0 messages and 1 user give count 3, so the
                            // "no results" text is hidden. Only a total of 0 shows it.
                            val count = mSearchResultGroupsList.size + mSearchResultMessagesList.size + mSearchResultUsersList.size
                            it.tvEmptyList.visibility = if (count == 0) View.VISIBLE else View.GONE

                            if (mSearchResultGroupsList.isNullOrEmpty()) {
                                it.rlAllGroups.visibility = View.GONE
                                it.rvGroups.visibility = View.GONE
                                it.movingRlAllGroups.visibility = View.GONE
                            } else {
                                if (!isGroupsClicked) {
                                    // Three or fewer results hide the expand arrow and make the
                                    // header unclickable, since there is nothing more to show.
                                    // Four or more show the arrow and enable the tap.
                                    if (mSearchResultGroupsList.size <= 3) {
                                        it.ivAllGroups.visibility = View.GONE
                                        it.rlAllGroups.isClickable = false
                                    } else {
                                        it.ivAllGroups.visibility = View.VISIBLE
                                        it.rlAllGroups.isClickable = true
                                    }
                                    it.rvGroups.visibility = View.VISIBLE
                                } else {
                                    it.rvGroups.visibility = View.GONE
                                }
                                it.rlAllGroups.visibility = View.VISIBLE
                                // The stored list is passed through RoomModelMapper before the
                                // adapter receives it, as in the room and guest handlers.
                                groupsAdapter.updateData(RoomModelMapper().mapFrom(mSearchResultGroupsList))
                            }

                            if (mSearchResultMessagesList.isNullOrEmpty()) {
                                it.rlAllMessages.visibility = View.GONE
                                it.rvMessages.visibility = View.GONE
                                mBinding?.movingRlAllMessages?.visibility = View.GONE
                            } else {
                                if (!isMessagesClicked) {
                                    if (mSearchResultMessagesList.size <= 3) {
                                        it.ivAllMessages.visibility = View.GONE
                                        it.rlAllMessages.isClickable = false
                                    } else {
                                        it.ivAllMessages.visibility = View.VISIBLE
                                        it.rlAllMessages.isClickable = true
                                    }
                                    it.rvMessages.visibility = View.VISIBLE
                                } else {
                                    it.rvMessages.visibility = View.GONE
                                }
                                it.rlAllMessages.visibility = View.VISIBLE
                                messagesAdapter.updateData(mSearchResultMessagesList)
                            }

                            if (mSearchResultUsersList.isNullOrEmpty()) {
                                it.rvUsers.visibility = View.GONE
                                it.rlAllUsers.visibility = View.GONE
                                it.movingRlAllUsers.visibility = View.GONE
                            } else {
                                if (!isUsersClicked) {
                                    if (mSearchResultUsersList.size <= 3) {
                                        it.ivAllUsers.visibility = View.GONE
                                        it.rlAllUsers.isClickable = false
                                    } else {
                                        it.ivAllUsers.visibility = View.VISIBLE
                                        it.rlAllUsers.isClickable = true
                                    }
                                    it.rvUsers.visibility = View.VISIBLE
                                } else {
                                    it.rvUsers.visibility = View.GONE
                                }
                                it.rlAllUsers.visibility = View.VISIBLE
                                usersAdapter.updateData(mSearchResultUsersList)
                            }
                        }
                        // Run last, because the margins depend on the header visibility set just
                        // above.
                        setMargins()
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Prefix for every LogCS entry from this class.
         */
        private const val TAG = "[SearchFragment]"
    }
}
