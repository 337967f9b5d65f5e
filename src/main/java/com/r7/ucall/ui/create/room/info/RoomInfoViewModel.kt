/*
 * Holds the participant list and settings for a room being created, then sends them to the server
 * as one multipart form. The full list lives in _participantList and a filtered, name-sorted view
 * lives in _searchParticipantList. Each edit builds a new list, writes it to the full list and
 * mirrors the changed entry into the search view, matching users by userid. RxBus events keep
 * in-call state and profile fields up to date. Newsletter mode swaps the full list for a snapshot
 * with type 2 and 3 users removed, and later appends those users back from a saved copy.
 */
package com.r7.ucall.ui.create.room.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.MainApp
import com.r7.ucall.models.ExtPhoneModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.contracts.RoomSettings
import com.r7.ucall.models.events.InCallStatusChange
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.models.ui.RoomParticipantModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.NetworkResponse
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.SingleLiveEvent
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.toArrayList
import com.r7.ucall.utils.extensions.toIntStr
import com.r7.ucall.utils.mappers.toNetworkResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.util.Date

class RoomInfoViewModel : BaseViewModel<RoomInfoViewModel>() {

    private val _roomModelLiveData: MutableLiveData<RoomModel> = MutableLiveData()
    val roomModelLiveData: LiveData<RoomModel> = _roomModelLiveData

    /**
     * Receives each OnlineStatusChange from the bus as is; the list itself changes only through
     * updateOnlineStatus.
     */
    val onlineStatusLiveData = MutableLiveData<OnlineStatusChange>()

    private val _participantList = MutableLiveData<List<RoomParticipantModel>>(emptyList())
    val participantList: LiveData<List<RoomParticipantModel>> = _participantList

    /**
     * Both lateinit lists throw if read before assignment. This one is set by initParticipants or
     * by changeParticipantList(true). The next is set only by
     * removePhoneNumbersFromParticipantList.
     */
    private lateinit var participantListWithPhoneNumbers: List<RoomParticipantModel>
    private lateinit var participantListWithoutPhoneNumbers: List<RoomParticipantModel>


    private val _searchParticipantList = MutableLiveData<List<RoomParticipantModel>>(emptyList())
    val searchParticipantList: LiveData<List<RoomParticipantModel>> = _searchParticipantList

    val errorCodeEvent = SingleLiveEvent<Int>()

    /**
     * Filled in by the caller before createRoom, which reads every form value from it.
     */
    var roomSettings: RoomSettings = RoomSettings()

    init {
        observeRxBusEvents()
    }

    fun initParticipants(users: List<UserModel>, speakers: List<UserModel>) {
        // Saves the list as it was before the replacement, which is the empty initial list on a
        // first call, so getPhoneNumbersToSave works without a newsletter switch.
        participantListWithPhoneNumbers = _participantList.value!!
        _participantList.value = users.map { user ->
            RoomParticipantModel(user, speakers.contains(user))
        }
    }

    fun removeParticipant(index: Int) {
        val participants = _participantList.value?.toMutableList() ?: return
        val searchParticipantList = _searchParticipantList.value
        // The index refers to the search view when it has an entry there, and to the full list
        // otherwise. For example, with 2 search hits and index 3, participants[3] is used. After
        // removeSearch the full list is always used.
        val roomModel =
                if (searchParticipantList?.getOrNull(index) != null) {
                    searchParticipantList[index]
                } else {
                    participants.getOrNull(index)
                } ?: return

        // Removes by equality, so the same entry also matches when it was taken from the search
        // view.
        participants.remove(roomModel)

        _participantList.value = participants

        searchParticipantList?.let { participantModels ->
            _searchParticipantList.value = participantModels.filter { participantModel ->
                participantModel.userModel.userid != roomModel.userModel.userid
            }
        }
    }

    fun updateParticipant(index: Int, newParticipantModel: RoomParticipantModel) {
        _participantList.value = _participantList.value!!.map { it.copy() }.toMutableList().also { participantList ->
            participantList[index] = newParticipantModel
        }
    }

    fun createRoom() {
        val users = _participantList.value ?: emptyList()

        // Administrators are taken from the status flags, while speakers need both the isSpeaker
        // flag and a speaker status.
        val admins = users.map { it.userModel }.filter { Const.RoomUserStatus.isAdmin(it.status) }
        val speakers = users.filter { it.isSpeaker }.map { it.userModel }
                .filter { Const.RoomUserStatus.isSpeaker(it.status) }

        val isSupportRequestToJoinGroup: Boolean = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REQUEST_TO_JOIN_GROUP")
        val isSupportEmailConfirmation: Boolean = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_EMAIL_CONFIRMATION")
        val isSupportExtensionNumber: Boolean = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_EXTENSION_NUMBER")

        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", roomSettings.groupName ?: Utils.generateMeetingString())
                .addFormDataPart("description", roomSettings.groupDescription)
                .addFormDataPart("users", generateUsers(users.map { it.userModel }))
                .addFormDataPart("readOnly", roomSettings.isReadOnly.toIntStr())
                .apply {
                    // The administrators part is sent only when more than one participant has
                    // admin status.
                    if (admins.size > 1) {
                        addFormDataPart("administrators", generateUsers(admins))
                    }
                    if (roomSettings.isReadOnly.not()) {
                        addFormDataPart("supportedCallTypes", roomSettings.callType)
                        if (roomSettings.callType == "conference") {
                            addFormDataPart("speakers", generateUsers(speakers))
                        }
                    }
                    roomSettings.avatarFile?.let {
                        addFormDataPart("file", it.name, it.asRequestBody("image/jpeg".toMediaType()))
                    }
                    // A negative linkDuration leaves out the extLnk part. For duration 24 with
                    // both flags on, the JSON is {"duration": 24, "byApproveAccess": …,
                    // "useOneTimePassword": …}.
                    if (roomSettings.linkDuration >= 0) {
                        StringBuilder().apply {
                            append("{\"duration\": ${roomSettings.linkDuration}")
                            if (isSupportRequestToJoinGroup) {
                                append(", \"byApproveAccess\": ${roomSettings.joinRequestsEnabled.toIntStr()}")
                            }
                            if (isSupportEmailConfirmation) {
                                append(", \"useOneTimePassword\": ${roomSettings.useOneTimePassword.toIntStr()}")
                            }
                            append("}")
                            addFormDataPart("extLnk", toString())
                        }
                    }
                    if (isSupportExtensionNumber) {
                        addFormDataPart("extensionNumber", roomSettings.extensionNumber.toIntStr())
                    }
                    if ((roomSettings.isReadOnly.not() && roomSettings.callType == "conference")) {
                        addFormDataPart("showHandRaisedUsersToAll", roomSettings.raiseHandEnabled.toIntStr())
                    }
                    addFormDataPart("allowReactions", roomSettings.allowReactions.toIntStr())
                    addFormDataPart("safeChat", roomSettings.safeChat.toIntStr())
                    addFormDataPart("mobileOnlyMessageAccess", roomSettings.mobileOnlyMessageAccess.toIntStr())
                    addFormDataPart("guestMessageAccessForbidden", roomSettings.guestMessageAccessForbidden.toIntStr(true))
                    addFormDataPart("showCallStatisticsAdminsOnly", roomSettings.showCallStatisticsAdminsOnly.toIntStr())
                    // Threads can be on only in a read-only room, and call reactions only in a
                    // room that is not read-only.
                    addFormDataPart("enableThreads", (roomSettings.enableThreads && roomSettings.isReadOnly).toIntStr())
                    addFormDataPart("enableCallReactions", (roomSettings.enableCallReactions && roomSettings.isReadOnly.not()).toIntStr())

                    // External phone participants are sent with their digits-only numbers
                    val extPhones = users.map { it.userModel }.filter { it.type == 2 }.map { user ->
                        val contactName = user.name
                        var phone = user.phoneNumber
                        // Keeps digits only, so "+7 (12) 34" becomes "71234".
                        phone = phone.filter { it.isDigit() }
                        return@map ExtPhoneModel(contactName, phone)
                    }.map { extPhoneModel ->
                        extPhoneModel.toString()
                    }
                    if (extPhones.isNotEmpty()) {
                        // Kotlin's List.toString wraps the items as "[a, b]", each written by
                        // ExtPhoneModel.toString.
                        addFormDataPart("extPhones", extPhones.toString())
                    }
                }

        // Runs the request off the main thread, so results go out through postValue. A missing
        // room in a success response posts null.
        viewModelScope.launch(Dispatchers.IO) {
            when (val response = UserSingleton.GetOSRetroApiInterface().createRoom(requestBody.build(), LoginSettings.GetUserToken()).toNetworkResponse()) {
                is NetworkResponse.Success -> {
                    val responseData = response.data
                    _roomModelLiveData.postValue(responseData?.data?.room)
                }
                is NetworkResponse.ErrorResponse -> {
                    // A missing error body or errCode is reported as -1.
                    errorCodeEvent.postValue(response.errorResponse?.errCode
                        ?: -1)
                }
            }
        }
    }


    // Comma-separated ids of the users, external phone participants left out
    private fun generateUsers(items: List<UserModel>): String {
        // Ids "a" and "b" plus one type 2 user give "a,b". An empty input or only type 2 users
        // give "".
        var usersStr = ""
        for (item in items) {
            if (item.type != 2) {
                usersStr += "${item._id},"
            }
        }
        if (usersStr.isNotEmpty()) {
            usersStr = usersStr.substring(0, usersStr.length - 1)
        }
        return usersStr
    }

    /**
     * Runs from init, and its subscription goes into the base class's disposables. Events arrive
     * on the main thread, which lets the handlers set .value directly.
     */
    fun observeRxBusEvents() {
        val eventDisposable = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    when (it) {
                        is OnlineStatusChange -> {
                            onlineStatusLiveData.value = it
                        }
                        is InCallStatusChange -> {
                            updateInCallStatus(it)
                        }
                        is UserUpdate -> {
                            updateUserUpdate(it)
                        }
                    }
                }
        disposables.add(eventDisposable)
    }

    /**
     * Finds the target the same way removeParticipant does, then finds its position in the full
     * list by userid. It returns if the target is not found there.
     */
    fun changeAdminRights(index: Int) {
        val participantList = _participantList.value?.toMutableList() ?: return
        val searchParticipantList = _searchParticipantList.value
        val roomModel =
                if (searchParticipantList?.getOrNull(index) != null) {
                    searchParticipantList[index]
                } else {
                    participantList.getOrNull(index)
                } ?: return

        val searchedIndex =
                participantList.indexOfFirst { item -> item.userModel.userid == roomModel.userModel.userid }
        if (searchedIndex == -1) return
        // Replaces the entry with a copy instead of editing it where it stands, so the list
        // emitted below holds a new element object.
        val bufferParticipant = participantList[searchedIndex].copy()

        bufferParticipant.userModel.status = Const.RoomUserStatus.changeAdmin(bufferParticipant.userModel.status)

        participantList[searchedIndex] = bufferParticipant
        // Takes the speaker flag from the new status, since changeAdmin may affect the speaker
        // state too.
        participantList[searchedIndex].isSpeaker = Const.RoomUserStatus.isSpeaker(participantList[searchedIndex].userModel.status)
        _participantList.value = participantList
        // Puts the changed entry into the search view too, so a later index into that view sees
        // the new status.
        searchParticipantList?.let { participantModels ->
            _searchParticipantList.value = participantModels.map {
                return@map if (it.userModel.userid == participantList[searchedIndex].userModel.userid) {
                    participantList[searchedIndex]
                } else {
                    it
                }
            }
        }
    }

    /**
     * Uses the same lookup as changeAdminRights. It flips both the isSpeaker flag and the status
     * through changeSpeaker, so the two stay paired for createRoom's speaker filter.
     */
    fun changeSpeaker(index: Int) {
        val participantList = _participantList.value?.toMutableList() ?: return
        val searchParticipantList = _searchParticipantList.value
        val roomModel =
                if (searchParticipantList?.getOrNull(index) != null) {
                    searchParticipantList[index]
                } else {
                    participantList.getOrNull(index)
                } ?: return

        val searchedIndex =
                participantList.indexOfFirst { it.userModel.userid == roomModel.userModel.userid }
        if (searchedIndex == -1) return


        val bufferParticipant = participantList[searchedIndex].copy()

        bufferParticipant.isSpeaker = !bufferParticipant.isSpeaker
        bufferParticipant.userModel.status = Const.RoomUserStatus.changeSpeaker(bufferParticipant.userModel.status)

        participantList[searchedIndex] = bufferParticipant
        _participantList.value = participantList
        searchParticipantList?.let { participantModels ->
            _searchParticipantList.value = participantModels.map {
                return@map if (it.userModel.userid == participantList[searchedIndex].userModel.userid) {
                    participantList[searchedIndex]
                } else {
                    it
                }
            }
        }
    }

    /**
     * Matches by _id, not by userid as the edit methods do. An event for a user outside the list
     * only re-emits an equal list.
     */
    private fun updateInCallStatus(it: InCallStatusChange) {
        _participantList.value = _participantList.value!!.map { it.copy() }.toMutableList().also { participantList ->
            participantList.find { participantModel ->
                participantModel.userModel._id == it.userId
            }?.let { bufferUser ->
                bufferUser.userModel.inCall = it.inCall
            }
        }
    }

    /**
     * A null field in the update keeps the current value, so only the fields that are sent are
     * overwritten.
     */
    private fun updateUserUpdate(it: UserUpdate) {
        _participantList.value = _participantList.value!!.map { it.copy() }.toMutableList().also { participantList ->
            val user = participantList.find { participantModel ->
                participantModel.userModel._id == it._id
            }?.userModel
            if (user != null) {
                if (it.user.avatar != null) {
                    user.avatar = it.user.avatar
                }
                if (it.user.mood != null) {
                    user.mood = it.user.mood
                }
                if (it.user.doNotDisturb != null) {
                    user.doNotDisturb = it.user.doNotDisturb
                }
                if (it.user.showCallStatus != null) {
                    user.showCallStatus = it.user.showCallStatus
                }
            }
        }
    }

    /**
     * Called from outside. Unlike the bus handler, it writes the status into the matching
     * participant.
     */
    fun updateOnlineStatus(it: OnlineStatusChange) {
        _participantList.value =
                _participantList.value!!.map { it.copy() }.toMutableList().also { participantList ->
                    participantList.find { participantModel ->
                        participantModel.userModel._id == it.userId
                    }?.userModel?.also { it2 ->
                                it2.onlineStatus = it.status
                                // With no lastSeen in the event, the current time in milliseconds
                                // is used.
                                it2.lastSeen = it.lastSeen ?: Date().time
                            }
                }
    }

    // Newsletter mode hides external phone and e-mail participants; leaving it brings them back
    fun changeParticipantList(newsletterMode: Boolean) {
        // Needs removePhoneNumbersFromParticipantList to have run first. The list shown is that
        // older snapshot, so changes made after the snapshot are not in it.
        if(newsletterMode) {
            participantListWithPhoneNumbers = participantList.value!!
            _participantList.value = participantListWithoutPhoneNumbers
        } else {
            // Appends the type 2 and 3 users from the saved copy at the end of the current list,
            // so their first positions are not kept.
            _participantList.value = (_participantList.value?.toMutableList() ?: mutableListOf()).apply {
                addAll(participantListWithPhoneNumbers.filter{ model -> model.userModel.type == 2 || model.userModel.type == 3 })
            }
        }
    }

    fun removePhoneNumbersFromParticipantList() {
        // Takes the snapshot that newsletter mode shows later.
        val filterNotNull = participantList.value!!.filter{ model -> model.userModel.type != 2 && model.userModel.type != 3 }
        participantListWithoutPhoneNumbers = filterNotNull
    }

    /**
     * Reads the list saved by initParticipants or by changeParticipantList(true), which may be
     * older than the current one.
     */
    fun getPhoneNumbersToSave() = participantListWithPhoneNumbers.filter{ model -> model.userModel.type == 2 || model.userModel.type == 3 }.map{ model -> model.userModel }.toArrayList()

    /**
     * Matches on the name or the userid, ignoring case. An empty query matches all participants,
     * sorted by name. postValue makes the update arrive asynchronously.
     */
    fun searchParticipantList(query: String) {
        _searchParticipantList.postValue(
                participantList.value?.filter {
                    it.userModel.name.contains(
                            query, ignoreCase = true
                    ) || it.userModel.userid?.contains(query, ignoreCase = true) == true
                }?.sortedBy { it.userModel.name } ?: emptyList()
        )
    }

    /**
     * An empty search view makes the index-based methods fall back to the full list.
     */
    fun removeSearch() {
        _searchParticipantList.postValue(emptyList())
    }
}
