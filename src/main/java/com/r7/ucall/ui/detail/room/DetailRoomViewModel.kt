/*
 * Backs a room details screen. It loads the room's recent entry, sorts conference participants
 * into per-category lists, sends room management requests (mute, leave, delete, extension number,
 * settings, link and avatar changes) and relays RxBus events to the UI. Each Retrofit call runs on
 * the io scheduler and publishes its result on the main thread into MutableLiveData, so observers
 * only see main-thread updates. The participant lists and usersList are shared state:
 * getConferenceParticipants fills them, then processParticipantsList, processParticipantsExit,
 * setUserConferenceListChanged and changeTempSpeaker edit them one event at a time. Set chatId
 * before the first use of membersManager, and call setRoomData before updateRoomInfoAndAvatar.
 */
package com.r7.ucall.ui.detail.room

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.MainApp
import com.r7.ucall.api.retrofit_file.ProgressRequestBody
import com.r7.ucall.db.MessageDao
import com.r7.ucall.db.RecentDao
import com.r7.ucall.models.AttachmentsCountModel
import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.LinkModel
import com.r7.ucall.models.MainApplicationInfo
import com.r7.ucall.models.MuteRecentModel
import com.r7.ucall.models.ParticipantModel
import com.r7.ucall.models.ParticipantsListModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.conference.ConferenceMoveToRoom
import com.r7.ucall.models.conference.ConferenceMovedEvent
import com.r7.ucall.models.conference.ConferenceParticipantMediaChanged
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.contracts.RoomSettings
import com.r7.ucall.models.creator.EmitJsonCreator
import com.r7.ucall.models.events.AddFavoriteEvent
import com.r7.ucall.models.events.CallAnsweredParticipant
import com.r7.ucall.models.events.CallExitedEvent
import com.r7.ucall.models.events.DeleteFavoriteEvent
import com.r7.ucall.models.events.HandLoweredAllEvent
import com.r7.ucall.models.events.HandRaisingEvent
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.events.SetTempSpeakerEvent
import com.r7.ucall.models.events.SocketConnected
import com.r7.ucall.models.events.TempSpeakerEvent
import com.r7.ucall.models.events.UnsetTempSpeakerEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.post_models.ChangeExtensionNumberModel
import com.r7.ucall.models.post_models.DeleteRoomLink
import com.r7.ucall.models.post_models.LinkDeleteModel
import com.r7.ucall.models.room_history_action.events.RoomDeleteEvent
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.socket_models.ChangeRoomInfoModel
import com.r7.ucall.models.socket_models.LinkCreateDto
import com.r7.ucall.models.socket_models.LinkModelDto
import com.r7.ucall.models.socket_models.LinkUpdateDto
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketCommand
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.chat.chat_managers.MembersManager
import com.r7.ucall.ui.chat.chat_managers.RoomMembersModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.members.RoomMembersRepository
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.minutesToMs
import com.r7.ucall.utils.extensions.toInt
import com.r7.ucall.utils.extensions.models.applyUsersChanged
import com.r7.ucall.utils.extensions.models.toParticipantModel
import com.r7.ucall.utils.extensions.models.toRoomSettings
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import kotlin.random.Random
import okhttp3.MultipartBody
import org.kodein.di.generic.instance
import retrofit2.HttpException

/**
 * LiveData here is written with value, which must run on the main thread. Every Rx callback below
 * observes on AndroidSchedulers.mainThread(), so the public methods that write LiveData directly
 * are meant to be called from the main thread as well.
 */
class DetailRoomViewModel : BaseViewModel<DetailRoomViewModel>() {

    private val TAG = "[DetailRoomViewModel]"

    /**
     * Both DAOs come from the Kodein container through the instance() delegate. They are used for
     * local cleanup after leave or delete, and for pin and message lookups.
     */
    private val recentDao: RecentDao by instance()
    private val messageDao: MessageDao by instance()
    /**
     * Holds the room's recent entry. Several methods change fields of this object in place and
     * then assign the same object back, so that observers are notified.
     */
    private val _recentModelLiveData = MutableLiveData<RecentModel>()

    /**
     * There are seven category lists. The newer participants endpoint fills innerOnline, link and
     * phone. The older endpoint fills attendees. Both fill moderators, speakers and not connected.
     */
    private val _moderatorsList = MutableLiveData<MutableList<ParticipantModel>>()
    private val _speakersList = MutableLiveData<MutableList<ParticipantModel>>()
    private val _innerOnlineList = MutableLiveData<MutableList<ParticipantModel>>()
    private val _linkList = MutableLiveData<MutableList<ParticipantModel>>()
    private val _phoneList = MutableLiveData<MutableList<ParticipantModel>>()
    private val _notConnectedList = MutableLiveData<MutableList<ParticipantModel>>()
    private val _attendeesList = MutableLiveData<MutableList<ParticipantModel>>()

    /**
     * Exposes the attendees list, which only the older participants endpoint fills.
     */
    val attendessList: LiveData<MutableList<ParticipantModel>> = _attendeesList

    /**
     * After a full load this is the sum of the category sizes. After a RoomUsersChangedEvent it is
     * the server's usersCount instead.
     */
    private val _participantCount = MutableLiveData<Int>()
    val participantCount: LiveData<Int> = _participantCount

    /**
     * Flat UserModel copies of the participants across all categories. getConferenceParticipants
     * clears it, later events add to it or remove from it, and updateUserList replaces it with a
     * new empty list.
     */
    var usersList: MutableList<UserModel> = mutableListOf()

    /**
     * Must be set before membersManager is first read, because its lazy initializer passes chatId
     * to the repository. The error path of muteRecent also reads it. Reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatId: String
    val uploadingProgressLiveData = MutableLiveData<Int>()
    /**
     * Each of these event LiveData fields is only set from observeRxBusEvents, which passes the
     * matching RxBus event through unchanged.
     */
    val onlineStatusLiveData = MutableLiveData<OnlineStatusChange>()
    val inCallStatusLiveData = MutableLiveData<InCallStatusChange>()
    val userUpdateLiveData = MutableLiveData<UserUpdate>()

    val conferenceParticipantMediaChangedEvent = MutableLiveData<ConferenceParticipantMediaChanged>()
    val conferenceParticipantAnswered = MutableLiveData<CallAnsweredParticipant>()
    val conferenceParticipantExited = MutableLiveData<CallExitedEvent>()
    val conferenceMoveToRoomEvent = MutableLiveData<ConferenceMoveToRoom>()
    val conferenceMovedEvent = MutableLiveData<ConferenceMovedEvent>()
    val roomUpdatedEvent = MutableLiveData<RoomUpdatedEvent>()
    val handRaisingEvent = MutableLiveData<HandRaisingEvent>()
    val setTempSpeakerEvent = MutableLiveData<SetTempSpeakerEvent>()
    val unsetTempSpeakerEvent = MutableLiveData<UnsetTempSpeakerEvent>()
    val handLoweredAllEvent = MutableLiveData<HandLoweredAllEvent>()
    val roomUsersChangedEvent = MutableLiveData<RoomUsersChangedEvent>()
    val deleteFavoriteEvent = MutableLiveData<DeleteFavoriteEvent>()
    val addFavoriteEvent = MutableLiveData<AddFavoriteEvent>()
    /**
     * Copied from the RoomModel in setRoomData. updateRoomInfoAndAvatar reads it to decide whether
     * to delete, update or create the room link.
     */
    var link: LinkModel? = null

    private val _requestToJoinRoomCount = MutableLiveData<Int>()

    /**
     * The room id currently subscribed over the socket. An empty string means there is no
     * subscription. It is kept so that a socket reconnect can subscribe to the same room again.
     */
    private var mSubscribeRoom: String = ""
    /**
     * initRoomSettings and updateRoomSettings are separate objects made with copy(). Reassigning a
     * field on updateRoomSettings therefore leaves initRoomSettings as it was.
     */
    var initRoomSettings: RoomSettings = RoomSettings()
    var updateRoomSettings: RoomSettings = RoomSettings()

    /**
     * The preference is read once, on first access. Changing it later has no effect for the life
     * of this view model.
     */
    private val newRoomMembersProcessingSupported by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_ROOM_MEMBERS_PROCESSING")
    }
    fun isSupportNewRoomMembersProcessing(): Boolean = newRoomMembersProcessingSupported

    /**
     * The RxBus subscription starts during construction, so events are relayed before any room
     * data is set.
     */
    init {
        observeRxBusEvents()
    }

    /**
     * Converts the room into settings and stores two copies, one for the initial state and one for
     * edits. It also keeps the room's link for the later save.
     */
    fun setRoomData(roomModel: RoomModel) {
        val roomSettings = roomModel.toRoomSettings()
        updateRoomSettings = roomSettings.copy()
        initRoomSettings = roomSettings.copy()
        link = roomModel.link
    }

    /**
     * Drops the socket room subscription after the base cleanup.
     */
    override fun destroy() {
        super.destroy()
        handleUnsubscribe()
    }

    val recentModelLiveData: LiveData<RecentModel>
        get() = _recentModelLiveData

    val moderatorsList: LiveData<MutableList<ParticipantModel>>
        get() = _moderatorsList

    val speakersList: LiveData<MutableList<ParticipantModel>>
        get() = _speakersList

    val innerOnlineList: LiveData<MutableList<ParticipantModel>>
        get() = _innerOnlineList

    val linkList: LiveData<MutableList<ParticipantModel>>
        get() = _linkList

    val phoneList: LiveData<MutableList<ParticipantModel>>
        get() = _phoneList

    val notConnectedList: LiveData<MutableList<ParticipantModel>>
        get() = _notConnectedList

    val requestToJoinRoomCount: LiveData<Int>
        get() = _requestToJoinRoomCount

    /**
     * Only a response with code 1 updates the count. Any other code, or an error, leaves the
     * previous value in place.
     */
    fun checkRequestsToJoinRoom(roomId: String) {
        UserSingleton.GetRoomRetroApiInterface()
            .requestCountToJoinRoom(roomId, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    if (it.code == 1) {
                        _requestToJoinRoomCount.value = it.data.count
                    }
                }
            )
    }

    /**
     * Sets the count locally without a request.
     */
    fun changeRequestsToJoinRoomCount(newCount: Int) {
        _requestToJoinRoomCount.value = newCount
    }

    /**
     * Stays null until loadApplicationInfo gets a response with code 1.
     */
    private val _applicationInfo = MutableLiveData<MainApplicationInfo?>(null)
    val applicationInfo: LiveData<MainApplicationInfo?>
        get() = _applicationInfo

    fun loadApplicationInfo() {
        UserSingleton.GetOSRetroApiInterface().getApplicationInfo(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    if (it.code == 1) {
                        _applicationInfo.value = it.data
                    }
                }
            )
    }

    /**
     * Returns a new LiveData on each call. Code 1 or 200 posts the data, but null data posts
     * nothing. Any other code, or an error, posts a default AttachmentsCountModel.
     */
    fun getAttachmentsCount(roomId: String): MutableLiveData<AttachmentsCountModel> {
        val count = MutableLiveData<AttachmentsCountModel>()
        UserSingleton.GetRoomRetroApiInterface()
            .getAttachementsCount(LoginSettings.GetUserToken(), roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { count.value = AttachmentsCountModel() },
                onSuccess = {
                    when (it.code) {
                        1, 200 -> {
                            it.data?.let {
                                count.value = it
                            }
                        }
                        else ->
                            count.value = AttachmentsCountModel()
                    }

                }
            )
        return count
    }

    /**
     * Only the first entry of the returned list is used. If the data is null or the list is empty,
     * the old value is kept.
     */
    fun getRecentModel(roomId: String) {
        UserSingleton.GetRoomRetroApiInterface()
            .getChatInfo(roomId, LoginSettings.GetUserToken(), UserSingleton.getUUID())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    it.data?.list?.let { list ->
                        if (list.isNotEmpty())
                            _recentModelLiveData.value = list[0]
                    }
                }
            )
    }

    /**
     * The category lists are cleared in place, without posting, so observers are not notified
     * until the response assigns new values. The stored flag then chooses between the newer
     * endpoint, which splits temporary speakers out, and the older one.
     */
    fun getConferenceParticipants(confId: String) {
        usersList.clear()
        _moderatorsList.value?.clear()
        _speakersList.value?.clear()
        _attendeesList.value?.clear()
        _innerOnlineList.value?.clear()
        _linkList.value?.clear()
        _notConnectedList.value?.clear()
        LogCS.d(TAG, "getConferenceParticipants().")
        // The newer endpoint gets an extra versioned media type string as its second argument, and
        // it returns innerOnline, link and phone categories.
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_LISTS_PARTICIPANTS_FROM_SERVER")) {
            UserSingleton.GetOSRetroApiInterface().conferenceCallParticipantsNew(
                LoginSettings.GetUserToken(),
                "application/vnd.team.api-v1.0.1+json",
                confId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { response -> response }
                .subscribe({ response ->
                    response.data?.participants?.let {
                        // A null category in the response leaves that LiveData holding the list
                        // that was cleared above.
                        if (it.moderators != null) {
                            _moderatorsList.value = it.moderators
                            it.moderators.forEach { user ->
                                usersList.add(user.toUserModel())
                            }
                        }
                    }
                    // Speakers plus temporary speakers from the online and link lists
                    var tempSpeakers = mutableListOf<ParticipantModel>()
                    response.data?.participants?.let {
                        if (it.speakers != null) {
                            // Starts from a copy of the server's speakers, so the temporary
                            // speakers added below do not change the list object that was just
                            // posted.
                            tempSpeakers = it.speakers.toMutableList()
                            _speakersList.value = it.speakers
                            it.speakers.forEach { user ->
                                usersList.add(user.toUserModel())
                            }
                        }
                    }
                    response.data?.participants?.let {
                        if (it.innerOnline != null) {
                            // Participants with isTempSpeaker 1 move to speakers and those with 0
                            // stay in innerOnline. Any other value lands in neither list but is
                            // still added to usersList.
                            tempSpeakers.addAll(it.innerOnline.filter { participant ->
                                participant.isTempSpeaker == 1
                            })
                            _innerOnlineList.value = it.innerOnline.filter { participant ->
                                participant.isTempSpeaker == 0
                            }.toMutableList()
                            it.innerOnline.forEach { user ->
                                usersList.add(user.toUserModel())
                            }
                        }
                    }
                    response.data?.participants?.let {
                        if (it.link != null) {
                            // The same split is applied to link participants.
                            tempSpeakers.addAll(it.link.filter { participant ->
                                participant.isTempSpeaker == 1
                            })
                            _linkList.value = it.link.filter { participant ->
                                participant.isTempSpeaker == 0
                            }.toMutableList()
                            it.link.forEach { user ->
                                usersList.add(user.toUserModel())
                            }
                        }
                    }
                    // Replaces the speakers posted earlier with speakers plus temporary speakers.
                    // For example, speakers [A], innerOnline [B temp=1, C temp=0] and link [D
                    // temp=1] give speakers [A, B, D], innerOnline [C] and link [].
                    _speakersList.value = tempSpeakers.toMutableList()
                    response.data?.participants?.let {
                        if (it.phone != null) {
                            _phoneList.value = it.phone
                            it.phone.forEach { user ->
                                usersList.add(user.toUserModel())
                            }
                        }
                    }
                    response.data?.participants?.let { participantListModel ->
                        participantListModel.notConnected?.let {
                            _notConnectedList.value = it
                            it.forEach { user ->
                                usersList.add(user.toUserModel())
                            }
                        }
                    }
                    // Sums the six categories of the newer endpoint and counts a null list as 0.
                    // For example, 1 moderator, 3 speakers, 1 inner online, 0 link, 2 phone and 4
                    // not connected give 11.
                    _participantCount.value =
                        (_moderatorsList.value?.size
                            ?: 0) + (speakersList.value?.size
                            ?: 0) + (_innerOnlineList.value?.size
                            ?: 0) + (_linkList.value?.size ?: 0) + (_phoneList.value?.size
                            ?: 0) + (_notConnectedList.value?.size ?: 0)
                }) { LogCS.d(TAG, "getConferenceParticipants() --> $it") }
            // Returns so that the older endpoint is not called as well.
            return
        }
        // The older endpoint returns moderators, speakers, attendees and not connected, with no
        // temporary speaker split.
        UserSingleton.GetOSRetroApiInterface().conferenceCallParticipants(
            LoginSettings.GetUserToken(),
            confId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { response -> response }
            .subscribe({ response ->
                response.data?.participants?.let {
                    if (it.moderators != null) {
                        _moderatorsList.value = it.moderators
                        it.moderators.forEach { user ->
                            usersList.add(user.toUserModel())
                        }
                    }
                }
                response.data?.participants?.let {
                    if (it.speakers != null) {
                        _speakersList.value = it.speakers
                        it.speakers.forEach { user ->
                            usersList.add(user.toUserModel())
                        }
                    }
                }
                response.data?.participants?.let {
                    if (it.attendees != null) {
                        _attendeesList.value = it.attendees
                        it.attendees.forEach { user ->
                            usersList.add(user.toUserModel())
                        }
                    }
                }
                response.data?.participants?.let { participantListModel ->
                    participantListModel.notConnected?.let {
                        _notConnectedList.value = it
                        it.forEach { user ->
                            usersList.add(user.toUserModel())
                        }
                    }
                }
                // Only the four categories filled by the older endpoint are counted here.
                _participantCount.value =
                    (_moderatorsList.value?.size
                        ?: 0) + (speakersList.value?.size
                        ?: 0) + (_attendeesList.value?.size
                        ?: 0) + (_notConnectedList.value?.size ?: 0)
            }) { LogCS.d(TAG, "getConferenceParticipants() --> $it") }
    }

    /**
     * Fetches the participants for one mind id and merges them into the current lists through
     * processParticipantsList. Errors are only logged.
     */
    fun getParticipantByMindId(conferenceId: String, mindId: String) {
        UserSingleton.GetOSRetroApiInterface().getConferenceCallParticipantsByMindId(
            LoginSettings.GetUserToken(),
            "application/vnd.team.api-v1.0.1+json",
            conferenceId,
            mindId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { response -> response }
            .subscribeBy(
                onError = {
                    LogCS.d(TAG, "getParticipantByMindId() --> Error")
                },
                onSuccess = {
                    LogCS.d(TAG, "getParticipantByMindId() --> Success")
                    processParticipantsList(it.data?.participants)
                }
            )
    }

    /**
     * Each in-call category is checked in turn. A match is moved into notConnected, and every list
     * is posted again even when it is unchanged.
     */
    fun processParticipantsExit(id: String) {
        _innerOnlineList.value =
            participantExit(_innerOnlineList.value, id)
        _linkList.value =
            participantExit(_linkList.value, id)
        _moderatorsList.value =
            participantExit(_moderatorsList.value, id)
        _speakersList.value =
            participantExit(_speakersList.value, id)
        _phoneList.value =
            participantExit(_phoneList.value, id)
    }

    /**
     * The matched participant is removed from oldList in place, and the same list object is
     * returned for the caller to post. notConnected gets a new list with the participant appended.
     * A null oldList gives a new empty list.
     */
    private fun participantExit(
        oldList: MutableList<ParticipantModel>?,
        participantId: String
    ): MutableList<ParticipantModel> {
        val list = oldList ?: mutableListOf()
        val selected = list.firstOrNull { particip -> particip._id == participantId }
        selected?.let {
            list.remove(it)
            var listExit = _notConnectedList.value?.toMutableList() ?: mutableListOf()
            // Resets the temporary speaker flag so that a later answer places the participant in a
            // regular category rather than in speakers.
            it.isTempSpeaker = 0
            listExit.add(it)
            _notConnectedList.value = listExit
        }
        return list
    }

    /**
     * A null model does nothing. Otherwise each category is merged in turn, and each merge only
     * looks at the first participant of its list.
     */
    fun processParticipantsList(participants: ParticipantsListModel?) {
        participants?.let {
            _moderatorsList.value =
                participantAnswer(_moderatorsList.value, participants.moderators)
            _speakersList.value = participantAnswer(_speakersList.value, participants.speakers)
            _phoneList.value = participantAnswer(_phoneList.value, participants.phone)
            _linkList.value = participantAnswer(_linkList.value, participants.link)
            _innerOnlineList.value = participantAnswer(_innerOnlineList.value, participants.innerOnline)
        }
    }

    // Moves the first answered participant into the given list (or speakers) and out of "not connected"
    private fun participantAnswer(oldList: MutableList<ParticipantModel>?, answerList: List<ParticipantModel>): MutableList<ParticipantModel> {
        // Only the first participant of answerList is considered. If oldList is null, nothing is
        // merged and the caller gets a new empty list, so that category becomes empty.
        if (answerList.isNotEmpty()) {
            val answerModel = answerList.first()
            oldList?.let { list ->
                if (!list.any { participant -> participant._id == answerModel._id }) {
                    // usersList is checked by _id, so repeated answers do not add duplicate users.
                    if (usersList.none { it._id == answerModel._id }) {
                        usersList.add(answerModel.toUserModel())
                    }
                    // A temporary speaker goes into a new copy of speakers, whichever category it
                    // came from. Any other participant is appended to oldList in place.
                    if (answerModel.isTempSpeaker == 1) {
                        val listSpeakers = speakersList.value
                            ?.toMutableList() ?: mutableListOf()
                        listSpeakers.add(answerModel)
                        _speakersList.value = listSpeakers
                    } else {
                        list.add(answerModel)
                    }
                    // The answered participant is removed from a copy of notConnected, and that
                    // copy is posted as the new list.
                    _notConnectedList.value?.let { listNC ->
                        listNC.firstOrNull { participant -> participant._id == answerModel._id }?.let { participant ->
                            val listExit = notConnectedList.value?.toMutableList() ?: mutableListOf()
                            listExit.remove(participant)
                            _notConnectedList.value = listExit
                        }
                    }
                }
            }
        }
        return oldList ?: mutableListOf()
    }

    /**
     * Applies a room membership change in this order: set the count from the server, drop deleted
     * users, re-place changed users with their new status, then fetch and place new users. With
     * "regular_call" the list is chosen by call state and type only. Any other value checks the
     * admin or speaker status first.
     */
    fun setUserConferenceListChanged(event: RoomUsersChangedEvent, callOptions: String) {
        _recentModelLiveData.value?.room?.usersCount = event.usersCount
        _participantCount.value = event.usersCount
        event.deletedUserIds?.forEach {
            // Removes the user from every category except attendees, and from usersList.
            removeUserFromAllLists(it)
            usersList.removeAll { user -> user._id == it }
        }
        // Snapshot taken after deletions, so a user who is both deleted and changed is not found
        // and not placed again.
        val allParticipants = (_notConnectedList.value.orEmpty() +
                _moderatorsList.value.orEmpty() + _speakersList.value.orEmpty() +
                _phoneList.value.orEmpty() + _linkList.value.orEmpty() +
                _innerOnlineList.value.orEmpty())

        // A changed user that is not in any category is dropped. One that is found is removed
        // everywhere and copied with the new status, ready to be placed again.
        val changedUsers: List<ParticipantModel> = event.changedUsers?.mapNotNull { userChanged ->
            val p = allParticipants.firstOrNull { p -> p._id == userChanged.id }
            if (p != null) {
                removeUserFromAllLists(p._id)
                p.copy(userStatus = userChanged.status)
            }
            else null
        } ?: mutableListOf()

        // The new users' details are fetched on the io thread, and placed below once they arrive.
        val newUsers = event.newUsers?.map { it.id }?.let { ids ->
            Single.fromCallable { getUsersListByIds(ids) }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map { it.map { user ->
                usersList.add(user)
                user.toParticipantModel()
            } }
        } ?: Single.just(listOf<ParticipantModel>())

        // Routing example: in a conference, a participant with inCall 1, type 2 and neither admin
        // nor speaker status goes to phone. Type 4 goes to link, any other type to innerOnline,
        // and inCall other than 1 goes to notConnected. addUserToList replaces an existing entry
        // with the same _id instead of adding a second one.
        val place: (ParticipantModel) -> Unit = {
            if (callOptions == "regular_call" ) {
                if (it.inCall == 1) {
                    if (2 == it.type || 3 == it.type) {
                        addUserToList(_phoneList, it)
                    } else {
                        if (4 == it.type) {
                            addUserToList(_linkList, it)
                        } else {
                            addUserToList(_innerOnlineList, it)
                        }
                    }
                } else {
                    addUserToList(_notConnectedList, it)
                }
            } else {
                if (it.inCall == 1) {
                    if (Const.RoomUserStatus.isAdmin(it.userStatus)) {
                        addUserToList(_moderatorsList, it)
                    } else if (Const.RoomUserStatus.isSpeaker(it.userStatus)) {
                        addUserToList(_speakersList, it)
                    } else {
                        if (2 == it.type || 3 == it.type) {
                            addUserToList(_phoneList, it)
                        } else {
                            if (4 == it.type) {
                                addUserToList(_linkList, it)
                            } else {
                                addUserToList(_innerOnlineList, it)
                            }
                        }
                    }
                } else {
                    addUserToList(_notConnectedList, it)
                }
            }
        }
        // Changed users are placed right away. New users are placed only when the fetch completes,
        // so they appear after the changed ones.
        changedUsers.forEach(place)
        // getUsersListByIds turns failures into an empty list, so onSuccess still runs, with
        // nothing to place.
        newUsers.subscribeBy(onSuccess = { it.forEach(place) })
    }

    /**
     * Blocks on the user details request and returns its data. Any exception is printed and gives
     * an empty list. The local usersList shadows the field of the same name.
     */
    private fun getUsersListByIds(_ids: List<String>): List<UserModel> {
        return try {
            val usersList = mutableListOf<UserModel>()
            val request = UserSingleton.GetUsersRetroApiInterface()
                .getUsersDetail(_ids, LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io()).blockingGet()

            usersList.addAll(request.data)
            return usersList
        } catch (e: Exception) {
            e.printStackTrace()
            listOf()
        }
    }

    /**
     * Returns a new LiveData on each call. It is set only when the response has one of the four
     * listed codes and non-null data. Otherwise it stays unset.
     */
    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel> {
        val rate = MutableLiveData<ConferenceRateModel>()
        UserSingleton.GetOSRetroApiInterface().getConferenceRate(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = {
                    when (it.code) {
                        1, 200, 4000107, 4000304 ->
                            if (it.data != null) {
                                rate.value = it.data!!
                            }
                    }
                }
            )
        return rate
    }

    fun muteRecent(
        model: RecentModel,
        isChecked: Boolean
    ) {
        // The recent model's roomId, not chatId, identifies the room in the request.
        val roomId = model.roomId
        // A checked switch sends "unmute". On success isMuted is changed in place without a new
        // post, so observers are not notified. An error reloads the recent model, which puts the
        // server's state back on the switch.
        val muted = if (isChecked) "unmute" else "mute"
        val chatType = model.chatType
        val muteRecentModel = MuteRecentModel(muted, roomId, chatType)
        UserSingleton.GetRoomRetroApiInterface().muteRecent(roomId, muteRecentModel, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace(); getRecentModel(chatId) },
                onSuccess = {
                    when(it.code) {
                        1, 200 -> {
                            // Changes the held object in place. Another post of
                            // _recentModelLiveData is needed before observers see the new flag.
                            _recentModelLiveData.value?.isMuted = isChecked.toInt(true)
                        }
                    }
                }
            )
    }

    /**
     * Works on copies of the three lists and posts new lists, so observers are notified.
     * participantIndex must be the participant's position in its source list: innerOnline for type
     * 1 and link otherwise when setting, and speakers when unsetting. An index out of range throws
     * IndexOutOfBoundsException.
     */
    fun changeTempSpeaker(
        participantModel: ParticipantModel,
        participantIndex: Int, vEvent: TempSpeakerEvent
    ) {
        val innerOnlineList = _innerOnlineList.value?.toMutableList()
        val linkList = _linkList.value?.toMutableList()
        val speakersList = _speakersList.value?.toMutableList()

        when (vEvent) {
            is SetTempSpeakerEvent -> {
                // The flag is set on the passed object itself, so any list that still holds it
                // sees the change.
                participantModel.isTempSpeaker = 1
                // Type 1 participants leave innerOnline. Every other type leaves link.
                if (participantModel.type == 1) {
                    if (innerOnlineList != null && innerOnlineList.isNotEmpty()) {
                        innerOnlineList.removeAt(participantIndex)
                    }
                    _innerOnlineList.value = innerOnlineList?.toMutableList()
                } else {
                    if (linkList != null && linkList.isNotEmpty()) {
                        linkList.removeAt(participantIndex)
                    }
                    _linkList.value = linkList?.toMutableList()
                }
                // If speakers was null, nothing is added and speakers stays null.
                speakersList?.add(participantModel)
                _speakersList.value = speakersList?.toMutableList()
            }
            is UnsetTempSpeakerEvent -> {
                participantModel.isTempSpeaker = 0
                if (speakersList != null && speakersList.isNotEmpty()) {
                    speakersList.removeAt(participantIndex)
                }
                _speakersList.value = speakersList?.toMutableList()
                // When unset, a type 1 participant goes back to innerOnline unless their status is
                // admin, in which case they are left out of both lists. Every other type goes back
                // to link.
                if (participantModel.type == 1) {
                    if (!Const.RoomUserStatus.isAdmin(participantModel.userStatus)) {
                        innerOnlineList?.add(participantModel)
                        _innerOnlineList.value = innerOnlineList?.toMutableList()
                    }
                } else {
                    linkList?.add(participantModel)
                    _linkList.value = linkList?.toMutableList()
                }
            }
        }
    }

    /**
     * Used only when the new room members processing flag is off. A non-empty users list replaces
     * the room's users. A non-null usersCount resets usersList and asks membersManager for one
     * page of 90000 members, which requires chatId to be set.
     */
    fun updateUserList(event: RoomUpdatedEvent) {
        if (!isSupportNewRoomMembersProcessing() ) {
            _recentModelLiveData.value?.let {
                if (event.users.isNotEmpty()) {
                    it.room.users.clear()
                    event.users.forEach { userInfo ->
                        it.room.users.add(RoomUserModel(userInfo.id, userInfo.status))
                    }
                }
                event.usersCount?.let { usersCount ->
                    it.room.usersCount = usersCount
                    usersList = mutableListOf()
                    nextMembersPage(90000)
                }
                // Assigns the same object back so that observers see the in-place changes.
                _recentModelLiveData.value = it
            }
        }
    }

    /**
     * Patches only the fields the event carries. Link handling runs in this order: a new link is
     * set, then a non-null linkId or shouldDeleteLink clears it. An event with both link and
     * linkId therefore ends with a null link.
     */
    fun updateChat(event: RoomUpdatedEvent) {
        _recentModelLiveData.value?.let { recentModelLiveData ->
            event.avatar?.let { recentModelLiveData.room.avatar = it }
            event.color?.let { recentModelLiveData.room.color = it }
            event.name?.let { recentModelLiveData.room.name = it }
            event.isReadOnly?.let { recentModelLiveData.room.readOnly = it }
            event.description?.let { recentModelLiveData.room.description = it }
            event.extensionNumber?.let { recentModelLiveData.room.extensionNumber = it }
            event.link?.let {  recentModelLiveData.room.link =  it }
            event.linkId?.let { recentModelLiveData.room.link = null }
            if (event.shouldDeleteLink) {
                recentModelLiveData.room.link = null
            }
            if (event.supportedCallTypes.isNotEmpty()) {
                recentModelLiveData.room.supportedCallTypes = event.supportedCallTypes
            }
            // updateUserList may post the recent model here. It is posted again at the end with
            // the remaining fields applied.
            updateUserList(event)
            event.safeChat?.let { recentModelLiveData.room.safeChat = it }
            event.mobileOnlyMessageAccess?.let { recentModelLiveData.room.mobileOnlyMessageAccess = it }
            event.guestMessageAccessForbidden?.let { recentModelLiveData.room.guestMessageAccessForbidden = it }
            event.showCallStatisticsAdminsOnly?.let { recentModelLiveData.room.showCallStatisticsAdminsOnly = it }
            _recentModelLiveData.value = recentModelLiveData
        }
    }

    /**
     * Returns a new LiveData with the result. On success it also deletes the local recent entry
     * and the messages under the generated room id, then broadcasts RoomDeleteEvent. Any other
     * code, or an error, posts false.
     */
    fun leaveChat(roomId: String): MutableLiveData<Boolean> {
        val response = MutableLiveData<Boolean>()
        UserSingleton.GetRoomRetroApiInterface().leaveRoom(roomId, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace(); response.value = false },
                onSuccess = {
                    when (it.code) {
                        1, 200 -> {
                            response.value = true
                            recentDao.deleteRecentByChatId(roomId)
                            messageDao.deleteMessagesInRoom(Utils.generateRoomIdWithRoomId(roomId))
                            RxBus.getInstance().send(RoomDeleteEvent(roomId))
                        }
                        else ->
                            response.value = false
                    }
                }
            )
        return response
    }

    /**
     * Same local cleanup as leaveChat, but no RoomDeleteEvent is sent.
     */
    fun deleteChat(roomId: String): MutableLiveData<Boolean> {
        val response = MutableLiveData<Boolean>()
        UserSingleton.GetRoomRetroApiInterface().deleteRoom(roomId, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace(); response.value = false },
                onSuccess = {
                    when (it.code) {
                        1, 200 -> {
                            response.value = true
                            recentDao.deleteRecentByChatId(roomId)
                            messageDao.deleteMessagesInRoom(Utils.generateRoomIdWithRoomId(roomId))
                        }
                        else ->
                            response.value = false
                    }
                }
            )
        return response
    }

    /**
     * Messages are deleted under the raw roomId here, not the generated id. An HttpException is
     * treated like success: local data is removed and true is posted. Other errors post false.
     */
    fun deleteSavedMessagesRoom(roomId: String): MutableLiveData<Boolean> {
        val response = MutableLiveData<Boolean>()
        UserSingleton.GetRoomRetroApiInterface().deletePrivateChatOrFavorites(roomId, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    if (it is HttpException) {
                        recentDao.deleteRecentByChatId(roomId)
                        messageDao.deleteMessagesInRoom(roomId)
                        response.value = true
                    } else {
                        it.printStackTrace()
                        response.value = false
                    }

                },
                onSuccess = {
                    when (it.code) {
                        // Any of these four codes counts as success.
                        1, 200, 4000107, 4000304 -> {
                            response.value = true
                            recentDao.deleteRecentByChatId(roomId)
                            messageDao.deleteMessagesInRoom(roomId)
                        }
                        else ->
                            response.value = false
                    }
                }
            )
        return response
    }

    /**
     * The LiveData starts as null. Code 1 or 200 posts true and an error posts false. Any other
     * code leaves null, so observers only see the initial value.
     */
    fun changeExtensionNumber(roomId: String, extensionNumber: Int?): MutableLiveData<Boolean> {
        val response = MutableLiveData<Boolean>(null)
        val model = ChangeExtensionNumberModel(extensionNumber)

        UserSingleton.GetRoomRetroApiInterface()
            .changeExtensionNumber(roomId, model, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { response.value = false; it.printStackTrace() },
                onSuccess = {
                    when (it.code) {
                        1, 200 -> response.value = true
                    }
                }
            )
        return response
    }

    /**
     * Sends the given fields and ignores the response. Only errors are reported, by printing the
     * stack trace.
     */
    fun updateRoomInfo(roomId: String, name: String?, readOnly: Int?, description: String?, supportedCallTypes: List<String>?, chatId: String) {
        val model = ChangeRoomInfoModel()
        model.name = name
        model.description = description
        model.readOnly = readOnly
        model.supportedCallTypes = supportedCallTypes

        UserSingleton.GetRoomRetroApiInterface().updateRoomInfo(roomId, model, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() }
            )
    }


    //Обновление аватара и информации комнаты
    fun updateRoomInfoAndAvatar(avatarModel : AvatarModel, path: String?, bitmap: Bitmap? = null) : MutableLiveData<RoomModel> {
        // Builds the whole settings request from updateRoomSettings. updateRoomSettings._id must
        // be non-null, because the request below dereferences it with !!.
        val model = ChangeRoomInfoModel()
        model.name = updateRoomSettings.groupName
        model.description = updateRoomSettings.groupDescription
        model.readOnly = updateRoomSettings.isReadOnly.toInt()
        model.supportedCallTypes = listOf(updateRoomSettings.callType)
        model.extensionNumber = updateRoomSettings.extensionNumber.toInt()
        // A read-only room sends 0. A room whose callType is not "conference" sends 1. A
        // conference sends raiseHandEnabled, for example 1 when hand raising is on.
        model.showHandRaisedUsersToAll = if (updateRoomSettings.isReadOnly) {
            0
        } else {
            if (updateRoomSettings.callType != "conference") {
                1
            } else {
                updateRoomSettings.raiseHandEnabled.toInt()
            }
        }
        model.allowReactions = updateRoomSettings.allowReactions.toInt()
        model.safeChat = updateRoomSettings.safeChat.toInt()
        model.mobileOnlyMessageAccess = updateRoomSettings.mobileOnlyMessageAccess.toInt()
        model.guestMessageAccessForbidden = updateRoomSettings.guestMessageAccessForbidden.toInt(true)
        model.showCallStatisticsAdminsOnly = updateRoomSettings.showCallStatisticsAdminsOnly.toInt()
        model.enableThreads = updateRoomSettings.enableThreads.toInt()
        model.enableCallReactions = updateRoomSettings.enableCallReactions.toInt()
        // A null link leaves model.link unset. Duration -1 with a url deletes the link. Any other
        // duration with a url updates it, but only while it is still valid. A null url creates a
        // new link with the chosen access options.
        link?.let { link ->
            when {
                // A permanent link is sent for deletion
                link.duration == -1L
                        && link.url != null -> {
                    val linkUpdateDto = LinkModelDto(delete = link.url)
                    model.link = linkUpdateDto
                }
                link.duration != -1L
                        && link.url != null -> {
                    // An existing link is updated only while it has not expired
                    if ((Date().time - link.createdAt < link.duration.minutesToMs())
                            || (link.duration ==  0L)) {
                        val linkUpdate = LinkModelDto(
                                update = LinkUpdateDto(
                                        url = link.url ,
                                        duration = link.duration,
                                        byApproveAccess = updateRoomSettings.joinRequestsEnabled.toInt(),
                                        useOneTimePassword = updateRoomSettings.useOneTimePassword.toInt()
                                )
                        )
                        model.link = linkUpdate
                    }
                }
                else -> {
                    val linkCreate = LinkModelDto(
                            create = LinkCreateDto(
                                    duration = link.duration,
                                    byApproveAccess  = updateRoomSettings.joinRequestsEnabled.toInt(),
                                    useOneTimePassword = updateRoomSettings.useOneTimePassword.toInt()
                            )
                    )
                    model.link =  linkCreate
                }
            }
        }
        // Set only after the settings update succeeds and any avatar step finishes. On an error it
        // stays unset.
        val getChat = MutableLiveData<RoomModel>()
        UserSingleton.GetRoomRetroApiInterface().updateRoomInfo(updateRoomSettings._id!!, model, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = { roomInfo ->
                    if (bitmap != null) {
                        val mimeType = when {
                            path != null && path.endsWith(".png") -> "image/png"
                            path != null && path.endsWith(".gif") -> "image/gif"
                            else -> "image/jpeg"
                        }
                        val file = File(path!!)
                        val progressBody = ProgressRequestBody(file, mimeType, true, FileBodyUploadCallbacks(this))
                        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        val filePart = "file"
                        // The part's file name has a random long appended after the full name. For
                        // example, "a.png" becomes "a.png" followed by a number, which may be
                        // negative.
                        builder.addFormDataPart(filePart, "${file.name}${Random.nextLong()}", progressBody)

                        val updateRoomAvatar = UserSingleton.GetRoomRetroApiInterface().updateRoomAvatar(updateRoomSettings._id!!, builder.build(), LoginSettings.GetUserToken())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(
                                onError = { it.printStackTrace() },
                                onSuccess = {
                                    getChat.value = it.data.room
                                }
                            )
                    } else {
                        // With no bitmap, a null thumbnail deletes the avatar and posts the room
                        // returned by the delete call. Otherwise the room from the settings update
                        // is posted.
                        if (avatarModel.thumbnail == null) {
                            val deleteRoomAvatar = UserSingleton.GetRoomRetroApiInterface().deleteRoomAvatar(updateRoomSettings._id!!, LoginSettings.GetUserToken())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy(
                                    onError = {it.printStackTrace()},
                                    onSuccess = {
                                        getChat.value = it.data.room
                                    }
                                )
                        } else {
                            getChat.value = roomInfo.data.room
                        }
                    }
                }
            )
        return getChat
    }

    /**
     * Sends the link id for deletion. Code 1 or 200 posts true and an error posts false. Any other
     * code leaves the LiveData unset.
     */
    fun deleteRoomLink(roomId: String, linkId: String?): MutableLiveData<Boolean> {
        val deleteLink = MutableLiveData<Boolean>()
        val requestBody = DeleteRoomLink()
        requestBody.link = LinkDeleteModel()
        requestBody.link?.delete = linkId

        UserSingleton.GetRoomRetroApiInterface().deleteRoomLink(roomId, requestBody, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace(); deleteLink.value = false },
                onSuccess = {
                    when (it.code) {
                        1, 200 ->
                            deleteLink.value = true
                    }
                }
            )
        return deleteLink
    }

    /**
     * A non-null path uploads that file as the avatar, with the same MIME and name rules as
     * updateRoomInfoAndAvatar. A null path deletes the avatar. Results are not reported back, only
     * errors are printed.
     */
    fun uploadPhoto(roomId: String, path: String?) {
        if (path != null) {
            val mimeType = when {
                path.endsWith(".png") -> "image/png"
                path.endsWith(".gif") -> "image/gif"
                else -> "image/jpeg"
            }
            val file = File(path)

            val progressBody = ProgressRequestBody(file, mimeType, true, FileBodyUploadCallbacks(this))

            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            val filePart = "file"
            builder.addFormDataPart(filePart, "${file.name}${Random.nextLong()}", progressBody)

            UserSingleton.GetRoomRetroApiInterface().updateRoomAvatar(roomId, builder.build(), LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { it.printStackTrace() }
                )
        } else {
            UserSingleton.GetRoomRetroApiInterface().deleteRoomAvatar(roomId, LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {it.printStackTrace()}
                )
        }
    }

    /**
     * An empty id is ignored. Otherwise the previous room is unsubscribed first, so only one room
     * subscription is tracked at a time.
     */
    fun handleSubscribe(roomId: String) {
        LogCS.d(TAG, "handleSubscribe($roomId)")
        if (roomId.isNotEmpty()) {
            handleUnsubscribe()
            mSubscribeRoom = roomId
            SocketCommand.SendMessageSubscribe(roomId)
        }
    }

    /**
     * Does nothing when no room is tracked. It clears mSubscribeRoom, so a second call sends
     * nothing.
     */
    fun handleUnsubscribe() {
        LogCS.d(TAG, "handleUnsubscribe(). mSubscribeRoom = $mSubscribeRoom")
        if (mSubscribeRoom.isNotEmpty()) {
            SocketCommand.SendMessageUnsubscribe(mSubscribeRoom)
            mSubscribeRoom = ""
        }
    }

    /**
     * Toggles the pin from the local DAO state: no pinned value sends 1, and any value sends 0.
     * The lookup uses roomId, but the socket message carries the recent's _id.
     */
    fun pinRecent(model: RecentModel) {

        if (getPinned(model.roomId) == null) {
            sendPinRecent(model._id, 1)
        } else {
            sendPinRecent(model._id, 0)
        }

    }

    /**
     * Only emits the "pinned" socket message. Local pin state is not changed here.
     */
    fun sendPinRecent(chatId : String, state : Int){
        val pinChatJson = EmitJsonCreator.createEmitPinChat(chatId, state)
        SocketManager.getInstance().emitEnterpriseMessage("pinned", pinChatJson)
    }


    fun getPinned(roomId : String) : Long? {
        return recentDao.getPinnedByRoomId(roomId)
    }

    fun getAllPinnedRecents() : List<RecentModel> {
        return recentDao.getAllPinnedRecents()
    }


    /**
     * Covers every category except attendees.
     */
    private fun removeUserFromAllLists(userId: String) {
        removeUserFromList(_moderatorsList, userId)
        removeUserFromList(_speakersList, userId)
        removeUserFromList(_linkList, userId)
        removeUserFromList(_innerOnlineList, userId)
        removeUserFromList(_phoneList, userId)
        removeUserFromList(_notConnectedList, userId)
    }

    /**
     * A null list stays null. Otherwise a new filtered list is posted even when nothing matched,
     * so observers are notified anyway.
     */
    private fun removeUserFromList(liveData: MutableLiveData<MutableList<ParticipantModel>>, userId: String) {
        val currentList = liveData.value ?: return
        val newList = currentList.toMutableList().apply {
            removeAll { it._id == userId }
        }
        liveData.value = newList
    }

    /**
     * Inserts or replaces by _id on a copy. A replaced entry keeps its position, and a new one is
     * appended at the end.
     */
    private fun addUserToList(liveData: MutableLiveData<MutableList<ParticipantModel>>, user: ParticipantModel) {
        val currentList = liveData.value?.toMutableList() ?: mutableListOf()
        val existingIndex = currentList.indexOfFirst { it._id == user._id }
        if (existingIndex == -1) {
            currentList.add(user)
        } else {
            currentList[existingIndex] = user
        }
        liveData.value = currentList
    }


    /**
     * Each known event type is passed to its LiveData on the main thread, and any other type is
     * ignored. The subscription is added to disposables.
     */
    fun observeRxBusEvents() {
        disposables.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {
                        when (it) {
                            is SocketConnected -> {
                                LogCS.d(TAG, "observeRxBusEvents(). SocketConnected = $it")
                                // On reconnect this subscribes to the tracked room again. If no
                                // room is tracked, handleSubscribe ignores the empty id.
                                if (it.connected) {
                                    handleSubscribe(mSubscribeRoom)
                                }
                            }
                            is InCallStatusChange -> {
                                LogCS.d(TAG, "observeRxBusEvents(). InCallStatusChange = $it")
                                inCallStatusLiveData.value = it
                            }
                            is OnlineStatusChange -> {
                                LogCS.d(TAG, "observeRxBusEvents(). OnlineStatusChange = $it")
                                onlineStatusLiveData.value = it
                            }
                            is UserUpdate -> {
                                LogCS.d(TAG, "observeRxBusEvents(). UserUpdate = $it")
                                userUpdateLiveData.value = it
                            }
                            is ConferenceParticipantMediaChanged -> {
                                LogCS.d(TAG, "observeRxBusEvents(). ConferenceParticipantMediaChanged = $it")
                                conferenceParticipantMediaChangedEvent.value = it
                            }
                            is CallExitedEvent -> {
                                LogCS.d(TAG, "observeRxBusEvents(). CallExitedEvent = $it")
                                conferenceParticipantExited.value = it
                            }
                            is CallAnsweredParticipant -> {
                                LogCS.d(TAG, "observeRxBusEvents(). CallAnsweredParticipant = $it")
                                conferenceParticipantAnswered.value = it
                            }
                            is ConferenceMoveToRoom -> {
                                LogCS.d(TAG, "observeRxBusEvents(). ConferenceMoveToRoom = $it")
                                conferenceMoveToRoomEvent.value = it
                            }
                            is ConferenceMovedEvent -> {
                                LogCS.d(TAG, "observeRxBusEvents(). ConferenceMovedEvent = $it")
                                conferenceMovedEvent.value = it
                            }
                            is RoomUpdatedEvent -> {
                                LogCS.d(TAG, "observeRxBusEvents(). RoomUpdatedEvent = $it")
                                roomUpdatedEvent.value = it
                            }
                            is HandRaisingEvent -> {
                                LogCS.d(TAG, "observerRxBusEvents(). HandRaisingEvent = $it")
                                handRaisingEvent.value = it
                            }
                            is HandLoweredAllEvent -> {
                                LogCS.d(TAG, "observerRxBusEvents(). HandLoweredAllEvent = $it")
                                handLoweredAllEvent.value = it
                            }
                            is SetTempSpeakerEvent -> {
                                LogCS.d(TAG, "observerRxBusEvents(). SetTempSpeakerEvent = $it")
                                setTempSpeakerEvent.value = it
                            }
                            is UnsetTempSpeakerEvent -> {
                                LogCS.d(TAG, "observerRxBusEvents(). UnsetTempSpeakerEvent = $it")
                                unsetTempSpeakerEvent.value = it
                            }
                            is RoomUsersChangedEvent -> {
                                LogCS.d(TAG, "observerRxBusEvents(). roomUsersChangedEvent = $it")
                                roomUsersChangedEvent.value = it
                            }
                            is AddFavoriteEvent -> {
                                LogCS.d(TAG, "observerRxBusEvents(). AddFavoriteEvent")
                                addFavoriteEvent.value = it
                            }
                            is DeleteFavoriteEvent -> {
                                LogCS.d(TAG, "observerRxBusEvents(). DeleteFavoriteEvent")
                                deleteFavoriteEvent.value = it
                            }
                        }
                    }
                )
        )
    }

    /**
     * Reads the message synchronously from the DAO. If it is missing, the !! throws
     * NullPointerException.
     */
    fun getParentMessage(parentMessageId: String): Message {
        return messageDao.getMessageById(parentMessageId)!!
    }

    fun isLocalAttachments(roomID: String) = messageDao.hasLocalAttachments(roomID)

    /**
     * Newer membership path. It patches the held room in place and posts it again, passes the
     * event to the members model, and fetches the added users through membersManager.
     */
    fun setUserListChanged(event: RoomUsersChangedEvent) {
        _recentModelLiveData.value?.let { recentModel ->
            recentModel.room?.applyUsersChanged(event)
            _recentModelLiveData.value = recentModel
        }

        roomMembersModel.setRoomUsersChanged(event)
        // If the event has no new users, an empty id list is passed on.
        addMembersByIds( event.newUsers?.map { it.id } ?: emptyList() )

    }

    /**
     * These methods pass straight through to membersManager or roomMembersModel, which own the
     * paging, search and user rights logic for the members list.
     */
    fun addMembersByIds(ids: List<String>) = membersManager.addMembersByIds(ids)

    fun nextMembersPage(pageSize: Int = 20) = membersManager.nextPage(pageSize)
    fun nextSearchMembersPage(query: String) = membersManager.nextSearchPage(query)
    fun exitMembersSearch() = roomMembersModel.exitSearch()
    fun submitRoomMembers(list: List<UserModel>) = roomMembersModel.submitItems(list)
    fun handleUserUpdate(event: UserUpdate) = roomMembersModel.handleUserUpdate(event)
    fun onOnlineChanged(event: OnlineStatusChange) = roomMembersModel.onOnlineChanged(event)
    fun updateRoomUserRights(userId: String, status: Int) = membersManager.updateRoomUserRights( userId, status )
    fun removeUserFromRoom(list: List<String>) = membersManager.removeUserFromRoom(list)
    fun addParticipantsToRoom(list: ArrayList<UserModel>) = membersManager.addParticipantsToRoom(list)

    /**
     * Created during construction and shared by membersManager and userModelLiveData, so both work
     * on the same members state.
     */
    private val roomMembersModel = RoomMembersModel()
    /**
     * Built on first access using the chatId value at that moment. Changing chatId later does not
     * reach the repository. Its coroutines run in viewModelScope.
     */
    val membersManager : MembersManager by lazy {
        MembersManager(repository = RoomMembersRepository(chatId), model = roomMembersModel, scope = viewModelScope )
    }
    /**
     * Mirrors the members model's list, which membersManager feeds.
     */
    val userModelLiveData: LiveData<List<UserModel>>
        get() = roomMembersModel.userModelLiveData



}
