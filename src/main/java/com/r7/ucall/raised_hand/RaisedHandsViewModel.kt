/*
 * Keeps a paged list of raised hands for a conference call and keeps it current as events arrive.
 * getHandsRaising loads pages from the server and sets nextPage and hasNextPage from the reported
 * total. getHandRaisingById and getParticipantByMindId (through processParticipantsList) append
 * single entries, while handLowerEvent, participantExitEvent, allHandLowered and
 * handsRaisingListChanged remove or update entries. All of these work on one shared
 * HandsRaisingWithCountModel, often changing it in place before reassigning it to notify
 * observers. Room-member actions go to a lazily built MembersManager, which needs chatId to be set
 * first.
 */
package com.r7.ucall.raised_hand

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.MainApp
import com.r7.ucall.models.ParticipantsListModel
import com.r7.ucall.models.conference.ConferenceCallParticipants
import com.r7.ucall.models.events.CallExitedEvent
import com.r7.ucall.models.events.HandRaisingEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.raised_hand.HandRaisingModel
import com.r7.ucall.models.raised_hand.HandsRaisingWithCountModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.chat.chat_managers.MembersManager
import com.r7.ucall.ui.chat.chat_managers.RoomMembersModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.members.RoomMembersRepository
import com.r7.ucall.utils.LogCS
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/**
 * Every network result here is observed on AndroidSchedulers.mainThread(), so the callbacks can
 * set LiveData.value directly instead of calling postValue.
 */
class RaisedHandsViewModel : BaseViewModel<RaisedHandsViewModel>() {
    companion object {
        private const val TAG: String = "[RaisedHandsViewModel]"
    }

    /**
     * Several methods change this model's list and counts in place and then reassign the same
     * instance, so observers may hold an object that changes after they receive it.
     */
    private val _handsRaising = MutableLiveData<HandsRaisingWithCountModel>()
    val handsRaising: LiveData<HandsRaisingWithCountModel>
        get() = _handsRaising

    /**
     * Set to true from subscribe to finally of both list requests. getHandsRaising returns early
     * while it is true, so a page request made during any load is dropped, not queued.
     */
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * The page the UI should request next. It starts at 1, is set from each page response and is
     * moved by one when a local add or remove makes totalCount cross a multiple of pageSize.
     */
    var nextPage = 1
    val pageSize = 20
    /**
     * Recomputed only by getHandsRaising. The removal handlers read it to decide whether a user
     * missing from the loaded list may still count toward totalCount.
     */
    var hasNextPage = true
    /**
     * Set to true by the two removal handlers when nextPage is not 1; no method in this class sets
     * it back to false.
     */
    var needGetCurrentPage = false
    /**
     * Last keyword passed to getHandsRaising. processParticipantsList uses it as a name filter,
     * and the default empty string matches every name because String.contains("") is true.
     */
    var query: String = ""

    /**
     * Page 1 replaces the list and later pages are merged into it. Callers are expected to pass
     * nextPage and to check hasNextPage before asking for more.
     */
    fun getHandsRaising(conferenceId: String, query: String, page: Int) {
        LogCS.d(TAG, "GetHandsRaising query=$query, page=$page")

        // A call made while any list request is in flight is ignored entirely, including its new
        // query.
        if (loadingLiveData.value == true) {
            return
        }
        // Stored before the request, so the filter used by processParticipantsList changes even if
        // this request later fails.
        this.query = query
        UserSingleton.GetRoomRetroApiInterface()
            .getHandRaisingList(conferenceId, keyword = query, ids = "", page = page, pageSize = pageSize, bearerToken = LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingLiveData.value = true }
            .doFinally { loadingLiveData.value = false }
            .timeout(30L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() }
            ) { response ->
                if (response.code == 1) {
                    // For page 1 the server list replaces the old one. Otherwise it is appended to
                    // what is loaded, and distinct() removes entries that are equal by equals(),
                    // which guards against overlap when pages shift.
                    var mList = if (page == 1) {
                        response.data.list
                    } else {
                        (_handsRaising.value?.list ?: listOf()).plus(response.data.list).distinct()
                    }
                    // getCustomBoolean can return null. Null and false both lead to sorting by
                    // handRaisedAt; only an explicit true keeps the server order.
                    if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING_IMPROVEMENTS") != true) {
                        mList = mList.sortedBy { it.handRaisedAt }
                    }
                    // The third value is the search count. It equals totalCount when a keyword is
                    // active and is 0 otherwise.
                    _handsRaising.value = HandsRaisingWithCountModel(
                        mList.toMutableList(),
                        response.data.totalCount,
                        if (query.isNotEmpty()) response.data.totalCount else 0
                    )
                    // Example with pageSize 20 and totalCount 45: page 2 gives 45 - 40 = 5 > 0, so
                    // hasNextPage is true and nextPage becomes 3. Page 3 gives 45 - 60 < 0, so
                    // hasNextPage is false and nextPage stays 3.
                    this.hasNextPage = (response.data.totalCount - (pageSize * page)) > 0
                    nextPage = (if (hasNextPage) page.plus(1) else page)
                }
            }
    }

    /**
     * Looks up one participant by mind id and passes the grouped participants to
     * processParticipantsList. Failures are only logged and leave the list unchanged.
     */
    fun getParticipantByMindId(conferenceId: String, mindId: String) {
        UserSingleton.GetOSRetroApiInterface().getConferenceCallParticipantsByMindId(
            header = LoginSettings.GetUserToken(),
            accept = "application/vnd.team.api-v1.0.1+json",
            confId = conferenceId,
            ids = mindId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it }
            .subscribeBy(onError = { LogCS.d(TAG, "getParticipantByMindId() --> Error") },
                onSuccess = {
                    LogCS.d(TAG, "getParticipantByMindId() --> Success")
                    processParticipantsList((it.data as ConferenceCallParticipants).participants)
                }
            )
    }

    /**
     * Fetches raised-hand entries for the given ids with an empty keyword and appends only the
     * first returned entry. Unlike getHandsRaising, it does not check loadingLiveData first, but
     * it still sets it.
     */
    fun getHandRaisingById(conferenceId: String, ids: String) {
        val token = LoginSettings.getBearerToken()
        UserSingleton.GetRoomRetroApiInterface()
            .getHandRaisingList(conferenceId, keyword = "", ids = ids, page = 1, pageSize = pageSize, bearerToken = token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingLiveData.value = true }
            .doFinally { loadingLiveData.value = false }
            .timeout(30L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() }
            ) { response ->
                if (response.code == 1) {
                    LogCS.d(TAG, "getHandRaisingById() --> Success")
                    // An empty result leaves list, counts and nextPage untouched.
                    if (response.data.list.isEmpty())
                        return@subscribeBy
                    // The list is copied so the new entry reaches observers through the
                    // reassignment below and not through the old list.
                    val mList = _handsRaising.value?.list?.toMutableList() ?: mutableListOf()
                    mList.add(response.data.list.first())

                    // Move to the next page when the added entry starts a new page
                    val pages = ceil((_handsRaising.value?.totalCount?.toDouble()
                        ?.div(pageSize)) ?: 0.0)
                    // totalCount is raised in place before updatedPage is computed. For example,
                    // 40 gives 2 pages and 41 gives 3, so nextPage goes up by one.
                    _handsRaising.value?.totalCount = _handsRaising.value?.totalCount?.plus(1)

                    val updatedPage = ceil(_handsRaising.value?.totalCount?.toDouble()?.div(pageSize) ?: 0.0)
                    if (pages != updatedPage) {
                        nextPage ++
                    }
                    // searchCount is raised by one whether or not a search keyword is active.
                    _handsRaising.value = _handsRaising.value?.copy(
                        list = mList,
                        totalCount = _handsRaising.value?.totalCount ?: 0,
                        searchCount = _handsRaising.value?.searchCount?.plus(1) ?: 0
                    )
                }
            }
    }

    /**
     * Takes only the first participant of each of four groups, in the order moderators, speakers,
     * innerOnline, link. Each one whose name contains query is appended, and the counts and
     * nextPage are updated after every addition. A null model does nothing.
     */
    private fun processParticipantsList(it: ParticipantsListModel?) {
        it?.let {
            LogCS.d(
                TAG, "getParticipantByMindId(). moderators: ${it.moderators?.size}. speakers: ${it.speakers?.size}. " +
                        "innerOnline: ${it.innerOnline?.size}. link: ${it.link?.size}. "
            )
            val mList = _handsRaising.value?.list?.toMutableList() ?: mutableListOf()
            // Page count is taken before the first of the four groups below is added, and moves
            // along when an addition starts a new page. mList is
            // shared, so each later copy also carries the entries added by earlier groups.
            var pages =
                ceil((_handsRaising.value?.totalCount?.toDouble()?.div(pageSize)) ?: 0.0)
            // The check is true only for a non-null, non-empty list, so a null group is skipped
            // like an empty one.
            if (it.moderators?.isEmpty() == false) {
                val participant = it.moderators.first()
                // The match is case-sensitive, because contains defaults to ignoreCase = false.
                if (participant.name.contains(query)) {
                    // Named and positional arguments are mixed. The positional ones depend on
                    // HandRaisingModel's parameter order, so reordering that constructor could
                    // assign handRaisedAt, mindUserId or media to the wrong fields.
                    mList.add(
                        HandRaisingModel(
                            participant._id,
                            participant.name,
                            type = participant.type,
                            avatar = participant.avatar,
                            color = participant.color,
                            mood = participant.mood,
                            doNotDisturb = participant.doNotDisturb,
                            participant.handRaisedAt,
                            participant.mindUserId,
                            participant.media,
                            participant.secondaryMedia,
                            participant.onlineStatus,
                            participant.inCall,
                            userStatus = participant.userStatus,
                            participant.isTempSpeaker,
                            showCallStatus = participant.showCallStatus
                        )
                    )
                    // Example with totalCount 39 and pages 2: a moderator makes it 40, still 2
                    // pages. A speaker makes it 41, which is 3 pages, so nextPage goes up and
                    // pages becomes 3. Further additions do nothing more until the total reaches
                    // 61.
                    _handsRaising.value?.totalCount = _handsRaising.value?.totalCount?.plus(1)
                    val updatedPage =
                        ceil((_handsRaising.value?.totalCount?.toDouble()?.div(pageSize)) ?: 0.0)
                    if (pages != updatedPage) {
                        nextPage++
                        pages = updatedPage
                    }
                    _handsRaising.value = _handsRaising.value?.copy(
                        list = mList,
                        totalCount = _handsRaising.value?.totalCount ?: 0,
                        searchCount = _handsRaising.value?.searchCount?.plus(1) ?: 0
                    )
                }
            }
            // Same steps as the moderator group. Because pages was updated there, one boundary
            // crossing raises nextPage only once.
            if (it.speakers?.isEmpty() == false) {
                val participant = it.speakers.first()
                if (participant.name.contains(query)) {
                    mList.add(
                        HandRaisingModel(
                            participant._id,
                            participant.name,
                            type = participant.type,
                            avatar = participant.avatar,
                            color = participant.color,
                            mood = participant.mood,
                            doNotDisturb = participant.doNotDisturb,
                            participant.handRaisedAt,
                            participant.mindUserId,
                            participant.media,
                            participant.secondaryMedia,
                            participant.onlineStatus,
                            participant.inCall,
                            userStatus = participant.userStatus,
                            participant.isTempSpeaker,
                            showCallStatus = participant.showCallStatus
                        )
                    )
                    _handsRaising.value?.totalCount = _handsRaising.value?.totalCount?.plus(1)
                    val updatedPage =
                        ceil((_handsRaising.value?.totalCount?.toDouble()?.div(pageSize)) ?: 0.0)
                    if (pages != updatedPage) {
                        nextPage++
                        pages = updatedPage
                    }
                    _handsRaising.value = _handsRaising.value?.copy(
                        list = mList,
                        totalCount = _handsRaising.value?.totalCount ?: 0,
                        searchCount = _handsRaising.value?.searchCount?.plus(1) ?: 0
                    )
                }
            }
            // Same steps again. The entry is appended after any moderator or speaker entry added
            // above.
            if (it.innerOnline?.isEmpty() == false) {
                val participant = it.innerOnline.first()
                if (participant.name.contains(query)) {
                    mList.add(
                        HandRaisingModel(
                            participant._id,
                            participant.name,
                            type = participant.type,
                            avatar = participant.avatar,
                            color = participant.color,
                            mood = participant.mood,
                            doNotDisturb = participant.doNotDisturb,
                            participant.handRaisedAt,
                            participant.mindUserId,
                            participant.media,
                            participant.secondaryMedia,
                            participant.onlineStatus,
                            participant.inCall,
                            userStatus = participant.userStatus,
                            participant.isTempSpeaker,
                            showCallStatus = participant.showCallStatus
                        )
                    )
                    _handsRaising.value?.totalCount = _handsRaising.value?.totalCount?.plus(1)
                    val updatedPage =
                        ceil((_handsRaising.value?.totalCount?.toDouble()?.div(pageSize)) ?: 0.0)
                    if (pages != updatedPage) {
                        nextPage++
                        pages = updatedPage
                    }
                    _handsRaising.value = _handsRaising.value?.copy(
                        list = mList,
                        totalCount = _handsRaising.value?.totalCount ?: 0,
                        searchCount = _handsRaising.value?.searchCount?.plus(1) ?: 0
                    )
                }
            }
            // The link group is handled last, so its entry ends up at the tail of the list.
            if (it.link?.isEmpty() == false) {
                val participant = it.link.first()
                if (participant.name.contains(query)) {
                    mList.add(
                        HandRaisingModel(
                            participant._id,
                            participant.name,
                            type = participant.type,
                            avatar = participant.avatar,
                            color = participant.color,
                            mood = participant.mood,
                            doNotDisturb = participant.doNotDisturb,
                            participant.handRaisedAt,
                            participant.mindUserId,
                            participant.media,
                            participant.secondaryMedia,
                            participant.onlineStatus,
                            participant.inCall,
                            userStatus = participant.userStatus,
                            participant.isTempSpeaker,
                            showCallStatus = participant.showCallStatus
                        )
                    )
                    _handsRaising.value?.totalCount = _handsRaising.value?.totalCount?.plus(1)
                    val updatedPage =
                        ceil((_handsRaising.value?.totalCount?.toDouble()?.div(pageSize)) ?: 0.0)
                    if (pages != updatedPage) {
                        nextPage++
                        pages = updatedPage
                    }
                    _handsRaising.value = _handsRaising.value?.copy(
                        list = mList,
                        totalCount = _handsRaising.value?.totalCount ?: 0,
                        searchCount = _handsRaising.value?.searchCount?.plus(1) ?: 0
                    )
                }
            }
        }
    }

    /**
     * Empties the list and both counts in place. nextPage and hasNextPage keep their old values.
     */
    fun allHandLowered() {
        _handsRaising.value?.list?.clear()
        _handsRaising.value?.totalCount = 0
        _handsRaising.value?.searchCount = 0
        // Reassigning the same instance still notifies observers, because LiveData.setValue always
        // dispatches.
        _handsRaising.value = _handsRaising.value
    }

    /**
     * Removes the first loaded entry whose mindUserId matches the event. If no entry matches,
     * totalCount is reduced only while more pages remain.
     */
    fun handLowerEvent(vEvent: HandRaisingEvent) {
        _handsRaising.value?.let { handsRaisingWithCount ->
            val participant = handsRaisingWithCount.list?.firstOrNull { it.mindUserId == vEvent.mindUserId }
            if (participant != null) {
                handsRaisingWithCount.list?.remove(participant)
                // Example: totalCount 41 is 3 pages. After removal it is 40, which is 2 pages, so
                // nextPage drops by one.
                val pages = ceil((_handsRaising.value?.totalCount?.toDouble()?.div(pageSize)) ?: 0.0)
                handsRaisingWithCount.totalCount = handsRaisingWithCount.totalCount?.minus(1)
                val updatedPage =
                    ceil((_handsRaising.value?.totalCount?.toDouble()?.div(pageSize)) ?: 0.0)
                if (pages != updatedPage) {
                    nextPage--
                }
                _handsRaising.value = handsRaisingWithCount
                // After a removal with nextPage above 1, the current page has shifted by one
                // entry, so this flag marks that it should be fetched again.
                if (nextPage != 1) {
                    needGetCurrentPage = true
                }
            } else if (hasNextPage) {
                // Hand lowered by someone not in the loaded pages still reduces the total while
                // pages remain to load; with every page loaded, such a user held no raised
                // hand. The value is not reassigned, so observers are not notified.
                handsRaisingWithCount.totalCount = handsRaisingWithCount.totalCount?.minus(1)
            }
        }
    }

    /**
     * Same steps as handLowerEvent, but the entry is matched by _id against the exiting user's
     * userId instead of by mindUserId.
     */
    fun participantExitEvent(vEvent: CallExitedEvent) {
        _handsRaising.value?.let { handsRaisingWithCount ->
            val participant = handsRaisingWithCount.list?.firstOrNull { it._id == vEvent.userId }
            if (participant != null) {
                handsRaisingWithCount.list?.remove(participant)
                val pages = ceil((_handsRaising.value?.totalCount?.toDouble()?.div(pageSize)) ?: 0.0)
                handsRaisingWithCount.totalCount = handsRaisingWithCount.totalCount?.minus(1)
                val updatedPage =
                    ceil((_handsRaising.value?.totalCount?.toDouble()?.div(pageSize)) ?: 0.0)
                if (pages != updatedPage) {
                    nextPage--
                }
                _handsRaising.value = handsRaisingWithCount
                if (nextPage != 1) {
                    needGetCurrentPage = true
                }
            } else if (hasNextPage) {
                handsRaisingWithCount.totalCount = handsRaisingWithCount.totalCount?.minus(1)
            }
        }
    }

    /**
     * Only sends the socket command. The local list is cleared separately, by allHandLowered.
     */
    fun lowerAllHands(conferenceId: String) {
        SocketCommand.conferenceLowerHandAll(conferenceId)
    }

    /**
     * Drops entries whose _id is in deletedUserIds and copies entries whose status differs from
     * the event's. find returns the first match, so for one id a status in changedUsers wins over
     * one in newUsers. totalCount and searchCount are not changed, even when entries are dropped.
     */
    fun handsRaisingListChanged(event: RoomUsersChangedEvent) {
        _handsRaising.value?.let { changedList ->
            val allChangedUsers = (event.changedUsers ?: listOf()) + (event.newUsers ?: listOf())
            val list = changedList.list?.filter { !(event.deletedUserIds?:listOf()).contains(it._id) }?.map {
                val status = allChangedUsers.find { roomUser -> roomUser.id == it._id }?.status
                if (status != null && status != it.userStatus) {
                    it.copy(userStatus = status)
                } else {
                    it
                }
            }?.toMutableList()
            // The list is null only when the model has no list, and then nothing is reassigned.
            if (list != null) {
                _handsRaising.value = changedList.copy(list = list)
            }
        }
    }

    /**
     * Built on first access from chatId. Because chatId is lateinit, reaching this before chatId
     * is set throws UninitializedPropertyAccessException. Once built, the manager keeps that
     * chatId even if chatId changes later.
     */
    val membersManager: MembersManager by lazy {
        MembersManager(RoomMembersRepository(this.chatId), RoomMembersModel(), viewModelScope)
    }

    lateinit var chatId: String

    /**
     * Passes the call to the members manager and returns its LiveData, which reports the outcome.
     */
    fun updateRoomUserRights(userId: String, status: Int): MutableLiveData<Boolean> {
        return membersManager.updateRoomUserRights(userId, status)
    }

    /**
     * Passes the list of user ids to the members manager and returns the LiveData it provides.
     */
    fun removeUserFromRoom(list: MutableList<String>): MutableLiveData<Boolean> {
        return membersManager.removeUserFromRoom(list)
    }
}
