/*
 * Runs a message search inside one chat, filtered by free text, by one chosen member and by a date
 * range, and hands the final search state back to the caller as an activity result. Start-up state
 * comes from the extras that newIntent writes and getArguments reads, and onFinish writes the same
 * keys back, so a caller can reopen the screen where it left off. A search goes out through
 * viewModel.searchInChat, and its pages arrive on searchResultsLiveData. processSearchResults
 * appends each page into mSearchDataResponse and rebuilds the message list, and scrolling to the
 * bottom asks for the next page. Whether rvParticipants is visible decides whether the screen is
 * in member-picking mode or text mode. Most handlers branch on that visibility, so they must keep
 * it consistent.
 */
package com.r7.ucall.ui.chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityChatSearchBinding
import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.GroupModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.SearchMessageDataResponse
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.chat.chat_search_adapter.SearchMessagesAdapter
import com.r7.ucall.ui.chat.date_picker.DateRangePickerDelegate
import com.r7.ucall.ui.detail.room.UsersAdapter
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.pagingScroll
import com.r7.ucall.utils.keyboard.KeyboardManager
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * Reads its arguments, wires the two lists and their listeners, then runs a first search when
 * there is text or a filter. Every exit goes through onFinish, which sets the result before
 * finishing.
 */
class ChatSearchActivity : BaseActivity() {
    private val TAG = "[ChatSearchActivity]"

    /**
     * Assigned in onCreate before any other member reads it.
     */
    lateinit var binding: ActivityChatSearchBinding

    /**
     * Also holds the members, filter and search-mode managers that the handlers below read and
     * write.
     */
    internal val viewModel: ChatViewModel by viewModels()
    /**
     * Holds the RxBus subscription and is cleared in onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Defaults to 1 when the extra is missing. getArguments, loadAvatar, the member paging set-up
     * and the visibility updates each branch on this value.
     */
    private var chatType = 1
    /**
     * Empty when no "roomId" extra is given. It is the room id for every search and the filter for
     * RoomUpdatedEvent.
     */
    private var chatId = ""
    /**
     * At most one of these three models is set, the one that matches chatType in getArguments.
     */
    private var roomModel: RoomModel? = null
    private var userModel: UserModel? = null
    private var groupModel: GroupModel? = null

    private lateinit var mSearchUsersAdapter: UsersAdapter
    private var mSearchUsersAdapterInit: Boolean = false
    /**
     * The chosen member. A null value means no member filter. Its _id is sent as the search userId
     * and returned as "userid".
     */
    private var mSearchFilterUser: UserModel? = null

    private lateinit var mSearchResultListAdapter: SearchMessagesAdapter
    private var mSearchResultListAdapterListInit: Boolean = false

    /**
     * Pages of results gathered so far. A null value means the next result starts a fresh list.
     * totalCount comes only from the page-0 response.
     */
    private var mSearchDataResponse: SearchMessageDataResponse? = null
    /**
     * Starting values taken from the intent. mSearchUserId is resolved into mSearchFilterUser once
     * the member list exists.
     */
    private var mSearchUserId: String = ""
    private var mSearchText: String = ""
    private var mIsTagSearch = false

    /**
     * Page size and page index are tied together: with 40 results loaded, the next page index is
     * 40 / 20 = 2.
     */
    private val mSearchPageSize: Int = 20


    //-------------------------------------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters here. getArguments must run before viewModel.init(chatId), which needs
        // the id. The starting text is set before the TextWatcher is added, so it does not trigger
        // the reset in handleSearchTextChanged. Both adapters exist before the observers and the
        // favorite handlers can touch them.
        super.onCreate(savedInstanceState)
        binding = ActivityChatSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.init(kodein)

        getArguments()
        viewModel.init(chatId)

        binding.etSearchText.setText(mSearchText)

        initSearchUsersAdapter()
        initSearchResultsRecycler()
        initSearchListAdapterRecycler()

        setOnClickListeners()
        setOnTextChangedListeners()

        observeRxBusEvents()
        observeSearchMode()
        observeUserList()

        // This works only because getArguments has already given the room members to the view
        // model.
        handleSearchFilterUserSelectById(mSearchUserId)

        // A first search, for page 0, runs only when there is starting text or an active filter.
        // Otherwise the screen opens empty.
        if (binding.etSearchText.text.isNotEmpty() || viewModel.searchFiltersManager.hasFilter()) {
            handleSearchExecute(0)
        }

        // shouldShowKeyboard comes from the SHOW_KEYBOARD extra, which defaults to true.
        if (viewModel.searchModeManager.shouldShowKeyboard) {
            binding.etSearchText.requestFocus()
            showKeyboard(binding.etSearchText)
        } else {
            hideKeyboard(binding.etSearchText)
        }
    }

    /**
     * Sets FLAG_SECURE again when the room is marked safeChat == 1. Only a RoomModel carries this
     * flag, so user and group chats are not affected here. Clearing the flag is done only in
     * handleRoomUpdated.
     */
    override fun onResume() {
        LogCS.i(TAG, "onStart()")
        super.onResume()
        roomModel?.let { room ->
            if (room.safeChat == 1) {
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }


    /**
     * Drops the event-bus subscription and tears down the view model with the activity.
     */
    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()

        compositeDisposable.clear()
        viewModel.destroy()
    }

    /**
     * onFinish runs first so the result intent is set before the activity goes away.
     */
    override fun onBackPressed() {
        LogCS.i(TAG, "onBackPressed()")
        onFinish()
        super.onBackPressed()
    }

    /**
     * Packs the current search state into the result. The keys match the extras that newIntent
     * writes, so the caller can pass them straight back. messageId is null unless a result row was
     * tapped. When there is no date range, START_MILLIS and END_MILLIS are stored as null.
     */
    private fun onFinish(messageId: String? = null) {
        LogCS.i(TAG, "onFinish()")

        // Return the current search state to the caller
        val intent = Intent()
        intent.putExtra("userid", mSearchFilterUser?._id ?: "")
        intent.putExtra("text", binding.etSearchText.text.toString())
        intent.putExtra("messageId", messageId)
        // A null LiveData value is stored as null, and getBooleanExtra then reads it back as
        // false.
        intent.putExtra("IS_TAG_SEARCH", viewModel.searchModeManager.isTagSearch().value as Serializable?)
        intent.putExtra("SHOW_KEYBOARD", KeyboardManager.isKeyboardVisible(this))
        intent.putExtra("START_MILLIS", viewModel.searchFiltersManager.getDateRange()?.first)
        intent.putExtra("END_MILLIS", viewModel.searchFiltersManager.getDateRange()?.second)

        setResult(RESULT_OK, intent)
        finish()
    }

    // ===============================================================================================================================
    // Arguments
    // ===============================================================================================================================

    private fun getArguments() {
        // Reads the chat identity, its model, the room members and any earlier search state into
        // fields and view-model managers. onCreate relies on this being done before searching.
        chatType = intent.getIntExtra("chatType", 1)
        chatId = intent.getStringExtra("roomId") ?: ""

        when (chatType) {
            1 -> {
                // From API 33 the typed lookup is used. Older versions use the untyped lookup with
                // a safe cast, so a model of another type gives null and the title stays unset.
                userModel = if (SDK_INT >= TIRAMISU) {
                    intent.getParcelableExtra("recent", UserModel::class.java)
                } else {
                    @Suppress("DEPRECATION") (intent.getParcelableExtra<Parcelable>("recent") as? UserModel)
                }
                // The model's name must not be null, or the forced unwrap throws.
                userModel?.let { user ->
                    setChatInfo(user.name!!, "", user.avatar, user.color)
                }
            }

            2 -> {
                groupModel =  if (SDK_INT >= TIRAMISU) {
                    intent.getParcelableExtra("recent", GroupModel::class.java)
                } else {
                    @Suppress("DEPRECATION") (intent.getParcelableExtra<Parcelable>("recent") as? GroupModel)
                }
                groupModel?.let { group ->
                    setChatInfo(group.name!!, "", group.avatar, group.color)
                }
            }

            // Types 3, 5 and 6 all carry a RoomModel. The avatar, however, is drawn only for 3 and
            // 5 (see loadAvatar).
            3, 5, 6 -> {
                roomModel =  if (SDK_INT >= TIRAMISU) {
                    intent.getParcelableExtra("recent", RoomModel::class.java)
                } else {
                    @Suppress("DEPRECATION") (intent.getParcelableExtra<Parcelable>("recent") as? RoomModel)
                }
                roomModel?.let { room ->
                    setChatInfo(room.name!!, "", room.avatar, room.color)
                }
            }

            else -> {
            }
        }

        // A missing list becomes an empty one, so the members manager always gets a list.
        val users: ArrayList<UserModel>? = if (SDK_INT >= TIRAMISU) {
            intent.getParcelableArrayListExtra("users", UserModel::class.java)
        } else {
            intent.getParcelableArrayListExtra("users")
        }
        viewModel.submitRoomMembers(users ?: arrayListOf())
        mSearchUserId = intent.getStringExtra("userid") ?: ""
        mSearchText = intent.getStringExtra("text") ?: ""
        mIsTagSearch = intent.getBooleanExtra("IS_TAG_SEARCH", false)

        // A zero value is treated as "no bound". For example, START_MILLIS stored as null reads
        // back as 0 and becomes null, while END_MILLIS = 1000 stays 1000.
        if (intent.hasExtra("START_MILLIS") && intent.hasExtra("END_MILLIS")) {
            viewModel.searchFiltersManager.setDateRange(
                intent.getLongExtra("START_MILLIS", 0).takeIf { it != 0L },
                intent.getLongExtra("END_MILLIS", 0).takeIf { it != 0L }
            )
        }

        // This only switches tag mode on. A false extra leaves the mode as it is.
        if (mIsTagSearch) viewModel.searchModeManager.setTagSearchMode()

        val shouldShowKeyboard = intent.getBooleanExtra("SHOW_KEYBOARD", true)
        viewModel.searchModeManager.shouldShowKeyboard = shouldShowKeyboard

        LogCS.i(TAG, "getArguments(). ")
    }


    /**
     * Writes the current model back into this activity's own intent under "recent". Type 6 and the
     * other types not listed write nothing.
     */
    private fun setArguments() {
        LogCS.i(TAG, "setArguments()")
        when (chatType) {
            1 -> { intent.putExtra("recent", userModel as Parcelable?)    }

            2 -> { intent.putExtra("recent", groupModel as Parcelable?) }

            3, 5 -> {
                intent.putExtra("recent", roomModel as Parcelable?)
            }

            else -> {}
        }
    }

    /**
     * Sets the header text. The avatar is drawn by loadAvatar from the model stored for the
     * current chatType.
     */
    private fun setChatInfo(title: String, subtitle: String, avatar: AvatarModel?, color: String?) {
        binding.tvTitle.text = title.trim()
        binding.tvSubtitle.text = subtitle
        loadAvatar()
    }

    /**
     * Expects the model for chatType to be set, which holds because setChatInfo is reached only
     * from inside the non-null blocks in getArguments. For types 6 and the other unlisted types,
     * no avatar is loaded.
     */
    private fun loadAvatar() {
        when (chatType) {
            1 -> binding.ivAvatar
                .loadAvatarFrom(UserAvatarState.fromUser(userModel!!))

            2 -> binding.ivAvatar.loadAvatarForRoom(
                Utils.getAvatarUrl(groupModel!!.avatar), groupModel!!.name!!, groupModel!!.color, false
            )

            3, 5 -> {
                binding.ivAvatar.loadAvatarForRoom(
                    Utils.getAvatarUrl(roomModel!!.avatar), roomModel!!.name!!, roomModel!!.color, roomModel!!.isChannel
                )
            }

            else -> {}
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------------------
    // Click Listeners
    // ---------------------------------------------------------------------------------------------------------------------------------

    private fun setOnClickListeners() {

        // Close steps back one layer of search state per press. Back and "show as" both leave with
        // the current state.
        binding.ibClose.setOnClickListener { handleSearchCloseClicked() }
        binding.ibBack.setOnClickListener { onFinish() }

        binding.tvSearchUserPrefix.setOnClickListener { handleSearchFilterUser() }
        binding.tvSearchUser.setOnClickListener { handleSearchFilterUser() }
        binding.ibSearchFilterUser.setOnClickListener { handleSearchFilterUser() }
        binding.ibSearchFilterCalendar.setOnClickListener { handleSearchFilterCalendar() }
        binding.tvSearchResultText.setOnClickListener { }
        binding.tvSearchShowAs.setOnClickListener { onFinish() }
    }

    // ---------------------------------------------------------------------------------------------------------------------------------
    // TextWatchers Listeners
    // ---------------------------------------------------------------------------------------------------------------------------------

    private fun setOnTextChangedListeners() {
        // observeSearchText is collected only while the activity is at least STARTED. It is
        // cancelled when the activity drops below STARTED and started again when it returns.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeSearchText()
            }
        }

        // Editing the text only resets the old results. A new search runs on the IME search
        // action, after a date pick, or at start-up.
        binding.etSearchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                handleSearchTextChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Returning true consumes the search action. Any other action returns false and keeps its
        // default handling.
        binding.etSearchText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                handleSearchExecute(0)
                hideKeyboard(binding.etSearchText)
                return@setOnEditorActionListener true
            }
            false
        }

    }

    // ===============================================================================================================================
    // Event Bus
    // ===============================================================================================================================

    private fun observeRxBusEvents() {
        // Events are delivered on the main thread, so the handlers can touch views directly. Room
        // updates for other rooms are ignored, but favorite events apply to whatever members are
        // listed.
        val observable: Observable<Any> = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())

        compositeDisposable.add(observable.subscribeBy(
            onNext = { res ->
                if (res is RoomUpdatedEvent) {
                    if (res.roomID == chatId) {
                        handleRoomUpdated(res)
                    }
                } else if (res is AddFavoriteEvent) {
                    onAddsFavorites(res.userIds)
                } else if (res is DeleteFavoriteEvent) {
                    onDeletesFavorites(res.userIds)
                }
            }
        ))
    }

    /**
     * Marks matching members as favorites in place and redraws only the changed rows. Each id
     * updates its first match, and ids not in the list are skipped.
     */
    private fun onAddsFavorites(userIds: List<String>) {
        for (id in userIds) {
            for (i in 0 until mSearchUsersAdapter.currentList.size) {
                if (mSearchUsersAdapter.currentList[i]._id == id) {
                    mSearchUsersAdapter.currentList[i].isFavorite = 1
                    mSearchUsersAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Same in-place scan as onAddsFavorites, clearing isFavorite to 0.
     */
    private fun onDeletesFavorites(userIds: List<String>) {
        for (id in userIds) {
            for (i in 0 until mSearchUsersAdapter.currentList.size) {
                if (mSearchUsersAdapter.currentList[i]._id == id) {
                    mSearchUsersAdapter.currentList[i].isFavorite = 0
                    mSearchUsersAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * safeChat 1 sets FLAG_SECURE. safeChat 0 clears it unless the app-wide secure-screen setting
     * is on. Other values, or a null roomModel, leave the window as it is.
     */
    private fun handleRoomUpdated(event: RoomUpdatedEvent) {
        event.safeChat?.let { safeChat ->
            roomModel?.safeChat = safeChat
            if (roomModel?.safeChat == 1) {
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            } else if (roomModel?.safeChat == 0) {
                if (!ApplicationSettings.GetSecureScreen()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
        }

        event.guestMessageAccessForbidden?.let { accessForbidden ->
            roomModel?.guestMessageAccessForbidden = accessForbidden
            // When the room now forbids guest message access and the current user is external, the
            // screen closes and still returns its search state.
            if (roomModel?.guestMessageAccessForbidden == 1 && UserSingleton.getInstance().isExternalUser) {
                onFinish()
            }
        }
    }

    // ===============================================================================================================================
    // Search Result
    // ===============================================================================================================================

    private fun scrollRecyclerToMessageByMessage(pScrollMessage: Message?, fIsMention: Boolean = false): Boolean {

        var nMessagePos = -1
        pScrollMessage?.let { scrollMessage ->
            val szMessageId = scrollMessage._id
            LogCS.d(TAG, "scrollRecyclerToMessageByMessage(). szMessageId = $szMessageId")

            showLoadingMessages()

            nMessagePos = mSearchResultListAdapter.list.indexOf(scrollMessage)
            while (nMessagePos == -1) {
                if (mSearchResultListAdapter.list.size >= mSearchDataResponse!!.totalCount) {
                    break
                }
                val nPageSearch = mSearchResultListAdapter.list.size / mSearchPageSize
                val res = viewModel.searchInChatSync(chatId, binding.etSearchText.text.toString(), getSearchFilterUser(), null, null, mSearchPageSize, nPageSearch)
                processSearchResults(res)
                nMessagePos = mSearchResultListAdapter.list.indexOf(scrollMessage)
            }
            if (nMessagePos == -1) {
            } else {
                LogCS.d(TAG, "scrollRecyclerToMessageByMessage() --> Scroll to Position = $nMessagePos")
                binding.rvMessages.scrollToPosition(nMessagePos)
                mSearchResultListAdapter.removeSelectionForScrolledMessage()
                if (fIsMention) {
                    mSearchResultListAdapter.setMessageToScrollMention(nMessagePos)
                } else {
                    mSearchResultListAdapter.setMessageToScroll(nMessagePos)
                }
            }

            hideLoadingMessages()
        }

        // True when the message was found and scrolled to.
        return (nMessagePos == -1) == false
    }

    private fun showLoadingMessages() {
        binding.loadingMessages.visibility = View.VISIBLE
    }

    private fun hideLoadingMessages() {
        binding.loadingMessages.visibility = View.GONE
    }

    // ---------------------------------------------------------------------------------------------------------------------------------
    // Search Close
    // ---------------------------------------------------------------------------------------------------------------------------------

    private fun buttonSearchSetVisibility() {
        binding.ibSearch.isEnabled = false
        binding.ibSearch.visibility = View.GONE
    }

    /**
     * Undoes one layer per press, in this order: an open member list, then typed text, then a
     * chosen member, then a leftover prefix. Clearing a chosen member calls handleSearchFilterUser
     * while the list is hidden, so the picker opens. The next press then closes it, and with no
     * member chosen the prefix hides too.
     */
    private fun handleSearchCloseClicked() {
        LogCS.i(TAG, "handleSearchCloseClicked()")
        binding.tvSearchResultText.text = ""
        mSearchDataResponse = null

        if (binding.rvParticipants.getVisibility() == View.VISIBLE) {
            handleSearchFilterUser()
        } else if (binding.etSearchText.text.isNotEmpty()) {
            // Clearing the text also fires the TextWatcher, which resets the results again.
            binding.etSearchText.text.clear()
            updateSearchTextHint()
        } else if (binding.tvSearchUser.text.isNotEmpty()) {
            mSearchFilterUser = null
            binding.tvSearchUser.text = ""
            binding.tvSearchUser.visibility = View.GONE
            handleSearchFilterUser()
        } else if (binding.tvSearchUserPrefix.getVisibility() != View.GONE) {
            binding.tvSearchUserPrefix.visibility = View.GONE
            binding.rvParticipants.setVisibility(View.GONE)
            updateSearchTextHint()
        }

        updateSearchButtonsColor()
        updateSearchElementsVisibility(false)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleSearchUserChanged(szText: String) {
        if (binding.rvParticipants.visibility != View.VISIBLE) {
            LogCS.d(TAG, "handleSearchUserChanged($szText) --> Logic ERROR")
            return
        } else {
            val nAll = viewModel.membersManager.getUsersWithoutPhones(szText)
            LogCS.d(TAG, "handleSearchUserChanged($szText) --> all = ${nAll.count()}")
            mSearchUsersAdapter.submitList(nAll)
        }
    }

    /**
     * While the member list is open, this returns early, so typing there does not reset message
     * results. Otherwise it drops the result count and the gathered pages so the next search
     * starts from page 0.
     */
    private fun handleSearchTextChanged(szText: String) {
        if (binding.rvParticipants.visibility == View.VISIBLE) {
            LogCS.d(TAG, "handleSearchTextChanged($szText) --> Logic ERROR")
            return
        } else {
            LogCS.d(TAG, "handleSearchTextChanged($szText)")

            binding.rvParticipants.visibility = View.GONE
            binding.tvSearchResultText.text = ""
            mSearchDataResponse = null
        }

        updateSearchButtonsColor()
        updateSearchElementsVisibility(true)
    }

    /**
     * Toggles the member picker. Closing it shows the prefix and name only if a member is chosen.
     * Opening it clears the member query and lists the members again.
     */
    private fun handleSearchFilterUser() {
        LogCS.d(TAG, "handleSearchFilterUser()")
        if (binding.rvParticipants.getVisibility() == View.VISIBLE) {
            binding.rvParticipants.visibility = View.GONE
            binding.etSearchUser.text.clear()

            if (mSearchFilterUser == null) {
                binding.tvSearchUserPrefix.visibility = View.GONE
                binding.tvSearchUser.visibility = View.GONE
            } else {
                binding.tvSearchUserPrefix.visibility = View.VISIBLE
                binding.tvSearchUser.text = mSearchFilterUser!!.name
                binding.tvSearchUser.visibility = View.VISIBLE
            }
        } else {
            binding.rvParticipants.visibility = View.VISIBLE
            binding.tvSearchUserPrefix.visibility = View.VISIBLE
            binding.tvSearchUser.visibility = View.GONE

            binding.etSearchUser.text.clear()
            handleSearchUserChanged(binding.etSearchUser.text.toString())
        }

        updateSearchTextHint()
        updateSearchElementsVisibility(true)
    }

    /**
     * Applies the member filter and returns to text mode, clearing earlier results. It does not
     * search by itself; the search runs on the next search action or date pick.
     */
    private fun handleSearchFilterUserSelectByUser(vFilterUser: UserModel) {
        LogCS.d(TAG, "handleSearchFilterUserSelectByUser(${vFilterUser.name})")
        mSearchFilterUser = vFilterUser
        binding.tvSearchUserPrefix.visibility = View.VISIBLE
        binding.tvSearchUser.text = vFilterUser.name
        binding.tvSearchUser.visibility = View.VISIBLE

        binding.rvParticipants.visibility = View.GONE

        binding.tvSearchResultText.text = ""
        mSearchDataResponse = null

        updateSearchTextHint()
        updateSearchButtonsColor()
        updateSearchElementsVisibility(false)

        if (viewModel.searchModeManager.shouldShowKeyboard) {
            binding.etSearchText.requestFocus()
            showKeyboard(binding.etSearchText)
        }
    }

    /**
     * If the id matches no loaded member (an empty id included), it returns before assigning, so
     * any earlier filter stays. A null member list does nothing.
     */
    private fun handleSearchFilterUserSelectById(szSearchUserId: String) {
        LogCS.d(TAG, "handleSearchFilterUserSelectById($szSearchUserId)")
        viewModel.membersManager.getUsers()?.let { users ->
            mSearchFilterUser = users.firstOrNull { it._id == szSearchUserId } ?: return
            handleSearchFilterUserSelectByUser(mSearchFilterUser!!)
        }
    }

    /**
     * A null value tells the search not to filter by member.
     */
    private fun getSearchFilterUser(): String? {
        return mSearchFilterUser?._id
    }

    /**
     * Closes an open member picker first. After a range is chosen, it resets the results, turns
     * off scrolling to a target message, stores the range and searches again from page 0.
     */
    private fun handleSearchFilterCalendar() {
        LogCS.d(TAG, "handleSearchFilterCalendar()")

        if (binding.rvParticipants.getVisibility() == View.VISIBLE) {
            handleSearchFilterUser()
        }

        DateRangePickerDelegate(supportFragmentManager).show(
            onRangeSelected = { dateFrom, toDate ->
                mSearchDataResponse = null
                viewModel.scrollToTargetMessage = false
                viewModel.searchFiltersManager.setDateRange(dateFrom, toDate)
                handleSearchExecute(0)
            })
    }

    /**
     * searchPos is a page index, not an offset. Page 2 with size 20 covers results 40 to 59. Only
     * page 0 clears the gathered results. The answer arrives later through searchResultsLiveData.
     */
    private fun handleSearchExecute(nPage: Int) {
        LogCS.d(TAG, "handleSearchExecute(). User: ${mSearchFilterUser?.name}. Text: ${binding.etSearchText.text}. nPage: $nPage")

        if (nPage == 0) {
            binding.rvParticipants.visibility = View.GONE
            mSearchDataResponse = null
        }

        showLoadingMessages()

        val dateRange = viewModel.searchFiltersManager.getDateRange()
        viewModel.searchInChat(
            roomId = chatId,
            message = binding.etSearchText.text.toString(),
            userId = getSearchFilterUser(),
            startDate = dateRange?.first,
            endDate = dateRange?.second,
            searchSize = mSearchPageSize,
            searchPos = nPage
        )
    }

    // ---------------------------------------------------------------------------------------------------------------------------------
    // Init UserList Recycler Adapter
    // ---------------------------------------------------------------------------------------------------------------------------------

    @SuppressLint("NotifyDataSetChanged")
    private fun initSearchUsersAdapter() {
        // Both member callbacks select the tapped member and hide the picker in the same way.
        mSearchUsersAdapter = UsersAdapter(
            "none",
            { user ->
                handleSearchFilterUserSelectByUser(user)
                binding.rvParticipants.visibility = View.GONE
            }, { userModel ->
                handleSearchFilterUserSelectByUser(userModel)
                binding.rvParticipants.visibility = View.GONE
            }, false, true)

        binding.rvParticipants.layoutManager = LinearLayoutManager(this)
        binding.rvParticipants.adapter = mSearchUsersAdapter
        // Member paging is wired only for types 3 and 6. It asks for the next plain page when the
        // query is blank, and for the next filtered page otherwise.
        if (chatType == 3 || chatType == 6) {
            binding.rvParticipants.pagingScroll {
                val query = binding.etSearchUser.text.toString().trim()
                if (query.isEmpty()) {
                    viewModel.nextMembersPage()
                } else {
                    viewModel.nextSearchMembersPage(query)
                }
            }
        }

        mSearchUsersAdapterInit = true
    }

    private fun observeUserList() {
        // Each member-list update is filtered again by the current member query.
        // handleSearchUserChanged ignores it while the picker is hidden.
        viewModel.userModelLiveData.observe(this@ChatSearchActivity) {
            handleSearchUserChanged(binding.etSearchUser.text.toString())
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------------------
    // Search Results
    // ---------------------------------------------------------------------------------------------------------------------------------

    private fun initSearchResultsRecycler() {
        // Each arriving page hides the spinner that handleSearchExecute showed, then merges in.
        viewModel.searchResultsLiveData.observe(this) { response ->
            hideLoadingMessages()
            processSearchResults(response)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun processSearchResults(pSearchResults: SearchMessageDataResponse?) {
        LogCS.d(TAG, "processSearchResults(). $pSearchResults")
        binding.tvSearchResultText.isSelected = true

        if (pSearchResults != null && pSearchResults.list != null && !pSearchResults.list!!.isEmpty()) {
            if (mSearchDataResponse == null) {
                mSearchDataResponse = SearchMessageDataResponse()
                mSearchDataResponse!!.list = ArrayList()
            }

            if (pSearchResults.page == 0) {
                mSearchDataResponse!!.totalCount = pSearchResults.totalCount
            }

            // A new list is built from old plus new rather than adding to the stored list.
            val addAll = ArrayList(mSearchDataResponse!!.list!!)
            addAll.addAll(pSearchResults.list!!)
            mSearchDataResponse!!.list = addAll
            updateSearchListMessages()

            binding.tvSearchResultText.text = getString(R.string.show_as_list_matches, mSearchDataResponse!!.totalCount)
        } else {
            LogCS.d(TAG, "processSearchResults() --> SearchResults EMPTY")
            mSearchDataResponse = SearchMessageDataResponse()
            mSearchDataResponse!!.list = ArrayList()
            updateSearchListMessages()
            binding.tvSearchResultText.text = getString(R.string.search_results_empty)
        }
    }

    /**
     * Each field shows its hint only while it is empty.
     */
    private fun updateSearchTextHint() {
        if (binding.etSearchUser.text.isNotEmpty()) {
            binding.etSearchUser.hint = ""
        } else {
            binding.etSearchUser.hint = getString(R.string.search_members)
        }

        if (binding.etSearchText.text.isNotEmpty()) {
            binding.etSearchText.hint = ""
        } else {
            binding.etSearchText.hint = getString(R.string.search)
        }
    }

    @SuppressLint("RestrictedApi")
    private fun updateSearchElementsVisibility(isRequestFocus: Boolean) {
        var nShow: Int
        if (binding.etSearchText.text.isNotEmpty()) {
            nShow = View.VISIBLE
        } else {
            nShow = if (binding.rvParticipants.getVisibility() == View.VISIBLE) View.VISIBLE else View.GONE
            if (binding.tvSearchUser.text.isNotEmpty()) {
                nShow = View.VISIBLE
            }
            if (binding.tvSearchUserPrefix.getVisibility() != View.GONE) {
                nShow = View.VISIBLE
            }
        }
        binding.ibClose.visibility = nShow

        if (binding.rvParticipants.visibility == View.VISIBLE) {
            nShow = if (binding.tvSearchUser.visibility == View.GONE) View.VISIBLE else View.VISIBLE
            binding.etSearchUser.visibility = View.VISIBLE
            binding.etSearchText.visibility = View.GONE

            if (viewModel.searchModeManager.shouldShowKeyboard) {
                binding.etSearchUser.requestFocus()
                showKeyboard(binding.etSearchUser)
            }
        } else {
            binding.etSearchUser.visibility = View.GONE
            binding.etSearchText.visibility = View.VISIBLE

            if (viewModel.searchModeManager.shouldShowKeyboard) {
                binding.etSearchText.requestFocus()
                showKeyboard(binding.etSearchText)
            }
        }

        // Type 4 never shows the member filter button.
        if (chatType == 4) {
            binding.ibSearchFilterUser.visibility = View.GONE
        }

        if (binding.rvParticipants.visibility == View.VISIBLE) {
            binding.rvMessages.visibility = View.INVISIBLE
        } else {
            binding.rvMessages.visibility = View.VISIBLE
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------------------
    // Init SearchListRecycler Adapter
    // ---------------------------------------------------------------------------------------------------------------------------------

    @SuppressLint("NotifyDataSetChanged")
    private fun initSearchListAdapterRecycler() {
        // Starts with an empty list. roomModel and its users are passed for drawing rows and are
        // null outside room chats. Tapping a row ends the screen with that message id.
        mSearchResultListAdapter = SearchMessagesAdapter( ArrayList(), roomModel, { message, _ ->
            handleMessageClicked(message)
        }, roomModel?.users)
        val manager = LinearLayoutManager(this)
        binding.rvMessages.layoutManager = manager
        binding.rvMessages.adapter = mSearchResultListAdapter

        binding.rvMessages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Paging is skipped until the adapter is set up and at least one result set
                // exists.
                if (!mSearchResultListAdapterListInit || mSearchDataResponse == null) {
                    return
                }

                if (mSearchDataResponse == null || mSearchDataResponse!!.list == null || mSearchDataResponse!!.list!!.isEmpty()) {
                    return
                }

                // Loads the next page when the list cannot scroll further down, the user is
                // scrolling down, and the total is larger than what is loaded. With 40 of 57
                // loaded, this asks for page 2.
                if (!binding.rvMessages.canScrollVertically(1) && dy > 0 &&
                    mSearchDataResponse!!.totalCount > mSearchDataResponse!!.list!!.size) {
                    val nPageSearch = mSearchDataResponse!!.list!!.size / mSearchPageSize
                    LogCS.d(TAG, "onScrolled($dx, $dy) --> handleSearchExecute($nPageSearch)")
                    handleSearchExecute(nPageSearch)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        mSearchResultListAdapterListInit = true
    }

    /**
     * Returns the tapped message id to the caller as "messageId" together with the current search
     * state.
     */
    private fun handleMessageClicked(message: Message) {
        LogCS.d(TAG, "handleMessageClicked(). id: ${message._id}")
        onFinish(message._id)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateSearchListMessages() {
        LogCS.d(TAG, "updateSearchListMessages(). list: ${mSearchDataResponse?.list?.size}")
        val newList = mutableListOf<Message>()
        mSearchDataResponse?.let { response ->
            response.list?.let { searchList ->
                if (searchList.isNotEmpty()) {
                    mSearchDataResponse?.list?.forEach { item ->
                        newList.add(
                            item.toMessage()
                        )
                    }
                }
            }
        }

        mSearchResultListAdapter.updateData(newList, roomModel?.users, binding.etSearchText.text.toString())
        mSearchResultListAdapter.notifyItemRangeChanged(0, newList.size)
    }

    /**
     * The member filter button is hidden in tag-search mode and for chat type 4.
     */
    private fun observeSearchMode() {
        viewModel.searchModeManager.isTagSearch().observe(this) { isTagSearch ->
            binding.ibSearchFilterUser.isVisible = !isTagSearch && chatType != 4
        }
    }

    private fun updateSearchButtonsColor() {

    }

    /**
     * Builds the intent that getArguments reads. Only the first non-null model is stored under
     * "recent", checked in the order user, room, group, and it must match nChatType to be read
     * back. Null date bounds are still written as keys, so getArguments sees both keys and reads
     * each missing bound back as null.
     */
    companion object {
        fun newIntent(
            pContext: Context,
            nChatType: Int,
            szChatId: String,
            pUserModel: UserModel?,
            pRoomModel: RoomModel?,
            pGroupModel: GroupModel?,
            pUsersList: ArrayList<UserModel>,
            szSearchUserId: String,
            szSearchText: String,
            isTagSearch: Boolean = false,
            shouldShowKeyboard: Boolean = true,
            startMillis: Long? = null,
            endMillis: Long? = null
        ) : Intent {

            val intent = Intent(pContext, ChatSearchActivity::class.java)
            intent.putExtra("chatType", nChatType)
            intent.putExtra("roomId", szChatId)

            when {
                pUserModel != null -> intent.putExtra("recent", pUserModel)
                pRoomModel != null -> intent.putExtra("recent", pRoomModel)
                pGroupModel != null -> intent.putExtra("recent", pGroupModel)
            }
            intent.putParcelableArrayListExtra("users", pUsersList)

            intent.putExtra("userid", szSearchUserId)
            intent.putExtra("text", szSearchText)
            intent.putExtra("IS_TAG_SEARCH", isTagSearch)
            intent.putExtra("SHOW_KEYBOARD", shouldShowKeyboard)
            intent.putExtra("START_MILLIS", startMillis)
            intent.putExtra("END_MILLIS", endMillis)

            return intent
        }
    }
}
