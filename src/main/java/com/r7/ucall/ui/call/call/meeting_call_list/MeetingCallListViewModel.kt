/*
 * Shows a room's members as paged data for picking who joins a meeting call, and passes that pick
 * to conference creation. init(roomId, totalCount) must run first: it seeds the selection, creates
 * the repository and builds participants, which reading before init would fail on. The selection
 * has two modes: a whitelist of selected ids, or select-all with a blacklist of excluded ids. Any
 * change to either mode, or a new page from the repository, re-marks every user's isSelected.
 * RxBus socket events patch users in the repository and are dropped until init has run.
 */
package com.r7.ucall.ui.call.call.meeting_call_list

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map

import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.permissions.PermissionChecker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.util.Date

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * ViewModel списка участников встречи.
 *
 * Design:
 *  - single source of room content: [participants] (Flow + cachedIn)
 *  - selection: selected/excluded ids + isAllSelected + [selectedAmount]
 */
class MeetingCallListViewModel : BaseViewModel<MeetingCallListViewModel>() {

    /**
     * Created only in init; the socket handlers check isInitialized before touching it.
     */
    internal lateinit var repo: RoomMembersPagingRepository
    private lateinit var roomId: String
    /**
     * Stays 0 when the caller passes no count; the select-all counts then fall back to
     * repo.getSnapshot().size.
     */
    private var totalUsersCount: Int = 0
    /**
     * Its isInitialized state doubles as the flag that init has already run.
     */
    private lateinit var _participants: Flow<PagingData<UserModel>>
    val participants: Flow<PagingData<UserModel>>
        get() = _participants

    // -------------------- selection api --------------------

    private val _isAllSelected = MutableLiveData(false)
    val isAllSelected: LiveData<Boolean> = _isAllSelected

    // количество выбранных участников
    private val _selectedAmount = MutableLiveData(1)
    val selectedAmount: LiveData<Int> = _selectedAmount

    // -------------------- selection state --------------------

    private val selectedIdsFlow = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Blacklist, read only while isAllSelectedFlow is true.
     */
    private val excludedIdsFlow = MutableStateFlow<Set<String>>(emptySet())
    private val isAllSelectedFlow = MutableStateFlow(false)

    private val queryFlow = MutableStateFlow("")

    init {
        observeRxBusEvents()
    }

    fun init(roomId: String, totalCount: Int) {
        // Repeated calls are no-ops, so a second init keeps the current selection and the cached
        // paging stream.
        if (::_participants.isInitialized) return

        this.roomId = roomId
        this.totalUsersCount = totalCount
        selectedIdsFlow.value = setOf(UserSingleton.getInstance().getUser()._id)
        excludedIdsFlow.value = emptySet()
        isAllSelectedFlow.value = false
        _selectedAmount.value = 1
        _isAllSelected.value = false

        // Runs before repo is assigned; with totalCount in this range totalUsersCount is above 0,
        // so selectAll never reads the uninitialized repo.
        if (totalCount in 1..Const.SelectiveCall.AUTO_SELECTION_LIMIT) {
            selectAll()
        }

        repo = RoomMembersPagingRepository(roomId)
        // Cached in viewModelScope, so a selection change re-maps the already loaded pages instead
        // of reloading them from the repository.
        val baseParticipants = repo.getRoomMembersFlow().cachedIn(viewModelScope)

        viewModelScope.launch {
            // A blank query reaches the repository at once, while typing waits 300 ms; queries
            // that differ only by surrounding spaces, such as "ann" and "ann ", are not resent,
            // though the untrimmed text is what gets passed.
            queryFlow
                .debounce { query ->
                    if (query.isBlank()) {
                        0L
                    } else {
                        300L
                    }
                }
                .distinctUntilChanged { old, new -> old.trim() == new.trim() }
                .collect { query ->
                    repo.setQuery(query)
                }
        }

        // Each change to any of the three selection flows yields a new FilterState, which is
        // applied to the latest paging data.
        _participants = baseParticipants.combine(
            combine(
                selectedIdsFlow,
                excludedIdsFlow,
                isAllSelectedFlow
            ) { selectedIds, excludedIds, isAll ->
                FilterState(
                    selectedIds = selectedIds,
                    excludedIds = excludedIds,
                    isAllSelected = isAll
                )
            }
        ) { pagingData, filter ->
            applySelection(pagingData, filter)
        }
    }

    fun setQuery(query: String) {
        queryFlow.value = query
    }

    /* ================= selection filter ================= */

    private fun applySelection(
        pagingData: PagingData<UserModel>,
        state: FilterState
    ): PagingData<UserModel> {
        val myId = UserSingleton.getInstance().getUser()._id
        val selected = state.selectedIds
        val excluded = state.excludedIds
        val allSelected = state.isAllSelected

        return pagingData.map { user ->
            val id = user._id
            // Example: in select-all mode with excluded = {"b"}, user "a" is selected and "b" is
            // not; a user with a null id is never selected, and the current user always is.
            val isSelected: Boolean = when {
                id == null -> false
                id == myId -> true
                !allSelected -> id in selected
                else -> id !in excluded
            }

            // Sets the flag on the same UserModel instance the page holds and returns that
            // instance.
            user.isSelected = isSelected
            user
        }
    }

    fun onUserChecked(userId: String?, isChecked: Boolean) {
        val myId = UserSingleton.getInstance().getUser()._id
        // The current user cannot be unchecked, and users without an id are ignored.
        if (userId == null || userId == myId) return

        val allSelected = isAllSelectedFlow.value

        val selected = selectedIdsFlow.value.toMutableSet()
        val excluded = excludedIdsFlow.value.toMutableSet()

        if (!allSelected) {
            if (isChecked) selected.add(userId) else selected.remove(userId)
            // me принудительно select
            selected.add(myId!!)

            selectedIdsFlow.value = selected
            // Whitelist mode keeps the blacklist empty, so a later switch to select-all starts
            // clean.
            excludedIdsFlow.value = emptySet()
            _isAllSelected.value = false
            _selectedAmount.value = selected.size
        } else {
            if (isChecked) excluded.remove(userId) else excluded.add(userId)
            excludedIdsFlow.value = excluded

            val excludedCount = excluded.size
            // Example: total 10 with 3 excluded gives 7; coerceAtLeast(1) keeps the current user
            // counted even if every other id is excluded.
            val total = if (totalUsersCount > 0) totalUsersCount else repo.getSnapshot().size
            val selCount = (total - excludedCount).coerceAtLeast(1)

            _isAllSelected.value = true
            _selectedAmount.value = selCount
        }
    }

    fun selectAll() {
        val myId = UserSingleton.getInstance().getUser()._id
        // Switches to blacklist mode with nobody excluded; the whitelist shrinks to the current
        // user for when the mode is cleared.
        isAllSelectedFlow.value = true
        _isAllSelected.value = true

        // selected синхронизируем с me
        selectedIdsFlow.value = setOf(myId)
        excludedIdsFlow.value = emptySet()
        _selectedAmount.value = if (totalUsersCount > 0) totalUsersCount else repo.getSnapshot().size
    }

    fun clearSelection() {
        val myId = UserSingleton.getInstance().getUser()._id
        // Returns to whitelist mode holding only the current user, matching the count of 1.
        isAllSelectedFlow.value = false
        _isAllSelected.value = false

        selectedIdsFlow.value = setOf(myId)
        excludedIdsFlow.value = emptySet()
        _selectedAmount.value = 1
    }

    /* ================= call logic ================= */

    data class SelectionForCall(
        val fSelected: Boolean,
        val participantsArray: List<String>?
    )

    /**
     * Maps the selection onto the conference arguments: a whitelist sends fSelected = true with
     * its ids (null if empty); select-all with no exclusions sends fSelected = true with null;
     * select-all with exclusions sends fSelected = false with the excluded ids.
     */
    fun getSelectionForCall(): SelectionForCall {
        val allSelected = isAllSelectedFlow.value
        return if (!allSelected) {
            // WHITELIST: кого выбрали
            val selected = selectedIdsFlow.value.toList()
            return SelectionForCall(
                fSelected = true,
                participantsArray = selected.ifEmpty { null } // empty -> null
            )
        } else {
            // BLACKLIST: ALL, но минус исключения
            val excluded = excludedIdsFlow.value.toList()
            return if (excluded.isEmpty()) {
                SelectionForCall(fSelected = true, participantsArray = null)
            } else {
                SelectionForCall(fSelected = false, participantsArray = excluded)
            }
        }
    }

    /**
     * Универсальная обёртка для аудио-звонка в конференцию.
     */
    fun onAudioCallClick(
        context: Context,
        mRoomModel: RoomModel? = null,
        mInputType: ConferenceUtils.ConferenceInputType,
        permissionChecker: PermissionChecker?,
        result: ((success: Boolean) -> Unit)? = null
    ) {
        val selection = getSelectionForCall()
        // Always asks for a new conference (isExist false, no existing id or phone), and forwards
        // the result to the optional callback.
        ConferenceUtils(context).processCreateConference(
            context = context,
            inputType = mInputType,
            model = mRoomModel,
            phone = null,
            isExist = false,
            existConfId = null,
            fSelected = selection.fSelected,
            participantsArray = selection.participantsArray,
            permissionChecker = permissionChecker,
            result = { success -> result?.invoke(success) }
        )
    }

    /* ================= socket ================= */

    fun observeRxBusEvents() {
        // Registered once from the constructor; events are handled on the main thread, where the
        // paging state is updated.
        disposables.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    // Events that arrive before init are discarded, not queued.
                    if (!::repo.isInitialized) return@subscribeBy
                    when (it) {
                        is InCallStatusChange -> {
                            // Edits the repository's own user object, then inserts it back so the
                            // change shows up in the list; an unknown user id gives null and is
                            // skipped.
                            val user = repo.getUserById(it.userId)
                            user?.inCall = it.inCall
                            insertUserFromSocket(user)
                        }

                        is OnlineStatusChange -> {
                            val user = repo.getUserById(it.userId)
                            user?.onlineStatus = it.status
                            // When the event has no lastSeen, the current time in milliseconds is
                            // stored instead.
                            user?.lastSeen = it.lastSeen?.toLong() ?: Date().time
                            if (it.inCall != null) user?.inCall = it.inCall
                            insertUserFromSocket(user)
                        }

                        is UserUpdate -> {
                            val user = repo.getUserById(it._id)
                            // Only fields present in the update overwrite the stored user; null
                            // fields keep their old values.
                            if (it.user.avatar != null) user?.avatar = it.user.avatar
                            if (it.user.mood != null) user?.mood = it.user.mood
                            if (it.user.doNotDisturb != null) user?.doNotDisturb = it.user.doNotDisturb
                            if (it.user.showCallStatus != null) user?.showCallStatus = it.user.showCallStatus
                            insertUserFromSocket(user)
                        }
                    }
                }
        )
    }

    fun insertUserFromSocket(user: UserModel?) {
        // A null user, as when the id was not found in the repository, is ignored.
        user ?: return
        if (::repo.isInitialized) repo.insert(user)
    }

    fun removeUserFromSocket(userId: String) {
        if (!::repo.isInitialized) return
        // Does nothing before init, like the insert path.
        repo.remove(userId)
    }

    /* ================= internal state ================= */

    private data class FilterState(
        val selectedIds: Set<String>,
        val excludedIds: Set<String>,
        val isAllSelected: Boolean
    )

    companion object {
        private const val TAG = "[MeetingCallListViewModel]"
    }
}
