/*
 * Holds the state of one call for the call UI: local audio, video and camera flags, LiveData for
 * participant microphone, own room status, raised-hand count, guests, the loaded room model and
 * the available reactions, plus recording flags. startCall clears everything, then picks the
 * initial audio and video from the user type and from what CallEngine reports about the call.
 * getRoomInfo loads the room over RxJava, with the network work on the io scheduler and the result
 * delivered on the main thread. It fills the room LiveData and may start loading reactions.
 * Room-update and membership events then patch that cached model in place and publish it again.
 */
package com.r7.ucall.ui.call

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.r7.ucall.MainApp
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.RoomUsersChangedEvent
import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.extensions.models.applyUsersChanged
import com.r7.ucall.utils.extensions.models.userStatusInRoom
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CallState {

    enum class HandState {HandRaise, HandLower}

    private val TAG = "[CallState]"

    /**
     * Lazy, so the enterprise preference is read once on first use and kept for this object's
     * lifetime. When it is true, updateRoom leaves the users count and the users list untouched.
     */
    private val isSupportNewRoomMembersProcessing: Boolean by lazy {
        val enterpriseSharedPreferences = MainApp.enterpriseSharedPreferences
        enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_ROOM_MEMBERS_PROCESSING")
    }

    var audioEnabled: Boolean = true

    fun toggleAudioEnabled() {
        audioEnabled = !audioEnabled
    }

    var videoEnabled: Boolean = false

    var mIsCameraFront = true

    fun toogleCameraFront() {
        mIsCameraFront = !mIsCameraFront
    }

    // onlySound = true, если подключать видео не требуется
    private val mOnlySound = MutableLiveData<Boolean>(false)

    val onlySound: MutableLiveData<Boolean>
        get() = mOnlySound

    /**
     * postValue applies later on the main thread, so reading value right after this call may still
     * return the old flag.
     */
    fun setOnlySound(value: Boolean) {
        mOnlySound.postValue(value)
    }

    /**
     * Flips the value already applied. A post still pending is not seen here, so two quick toggles
     * can start from the same value.
     */
    fun toggleOnlySound() {
        mOnlySound.value?.let {
            mOnlySound.postValue(!it)
        }
    }

    private val mParticipantMicrophone = MutableLiveData(true)

    val participantMicrophoneState: LiveData<Boolean>
        get() = mParticipantMicrophone

    fun getParticipantMicrophoneStateValue(): Boolean {
        return mParticipantMicrophone.value ?: true
    }

    /**
     * Uses setValue, which applies at once but must run on the main thread, unlike the posts in
     * reset.
     */
    fun setParticipantMicrophoneState(state: Boolean) {
        mParticipantMicrophone.value = state
    }

    private val _myStatus = MutableLiveData(0)
    val myStatus: LiveData<Int>
        get() = _myStatus

    /**
     * The fallback of 0 matches the initial value and the value reset posts.
     */
    fun getMyStatusValue() = _myStatus.value ?: 0

    fun setMyStatus(status: Int) {
        _myStatus.value = status
    }

    var handState = HandState.HandLower

    private val mTotalCountToHandRaising = MutableLiveData(0)
    val totalCountToHandRaising: LiveData<Int>
        get() = mTotalCountToHandRaising

    fun setCountToHandRaising(count: Int) {
        mTotalCountToHandRaising.value = count
    }

    private val mHasGuest = MutableLiveData(false)
    val hasGuest: LiveData<Boolean>
        get() = mHasGuest

    fun setHasGuest(hasGuest: Boolean) {
        mHasGuest.value = hasGuest
    }

    var isStreamingActive = false

    /**
     * Plain fields change immediately, while the LiveData defaults arrive later through postValue.
     * Clearing reactionsInCall to null lets the next getRoomInfo fetch reactions again.
     */
    fun reset() {
        audioEnabled = true
        videoEnabled = false
        mIsCameraFront = true
        isStreamingActive = false
        mParticipantMicrophone.postValue(true)
        _myStatus.postValue(0)
        handState = HandState.HandLower
        mTotalCountToHandRaising.postValue(0)
        mHasGuest.postValue(false)
        _recentModelLiveData.postValue(null)
        reactionsInCall.postValue(null)
        mOnlySound.postValue(false)
        isRecording = false
        allowRecording = false
    }

    /**
     * The order matters: reset sets audio on, then startAudioState may switch it off. Running them
     * the other way round would lose that choice.
     */
    fun startCall() {
        reset()
        startAudioState()
    }

    /**
     * An external user gets audio on and video off without consulting CallEngine. An incoming call
     * whose type is "conference", or that is a conference group, starts with both off. Every other
     * case keeps audio on and video false, as reset left it.
     */
    private fun startAudioState() {
        audioEnabled = true
        if (UserSingleton.getInstance().isExternalUser()) {
            audioEnabled = true
            videoEnabled = false
            return
        }
        if ((CallEngine.GetInstance().GetConferenceCallType() == "conference") ||
            CallEngine.GetInstance().IsConferenceGroup()
        ) {
            if (CallEngine.GetInstance().IsIncoming()) {
                audioEnabled = false
                videoEnabled = false
            }
        }
    }

    private val _recentModelLiveData = MutableLiveData<RecentModel?>()
    val recentModelLiveData: LiveData<RecentModel?>
        get() = _recentModelLiveData

    /**
     * Only the first entry of the returned list is used. A missing or empty list leaves every
     * state unchanged, and errors are only printed.
     */
    fun getRoomInfo(roomId: String) {
        val single = UserSingleton.GetRoomRetroApiInterface()
            .getChatInfo(roomId, LoginSettings.GetUserToken(), UserSingleton.getUUID())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        single.subscribeBy(
            onError = {
                it.printStackTrace()
            }
        ) {
            if (it.data != null && it.data?.list != null && it.data?.list?.isNotEmpty() == true) {
                _recentModelLiveData.value = it.data?.list?.get(0)
                // Own status defaults to 0 when there is no room or no status for this user.
                CallEngine.GetStatesModel().setMyStatus(
                    it.data?.list?.get(0)?.room?.userStatusInRoom() ?: 0
                )
                CallEngine.GetStatesModel().setHasGuest(it.data?.list?.get(0)?.room?.hasGuests ?: false)

                // Reactions are requested when the room is unknown or has call reactions enabled
                if (
                    reactionsInCall.value == null &&
                    (_recentModelLiveData.value?.room == null ||
                    _recentModelLiveData.value?.room?.enableCallReactions == 1)
                ) {
                    // Skipped once a list has been stored, so later room loads do not fetch again.
                    // A null result from an earlier fetch allows another try.
                    getAvailableCallReactions()
                }
            }
        }
    }

    /**
     * Copies each non-null field of the event onto the cached room, then sets the same object back
     * so observers are notified. If the model exists but its room is null, it loads the room by
     * roomID instead. If no model is loaded, nothing happens.
     */
    fun updateRoom(event: RoomUpdatedEvent, roomID: String?) {
        LogCS.d(TAG, "updateRoom")
        _recentModelLiveData.value?.let { value ->
            value.room?.let { room ->
                event.name?.let { roomName ->
                    room.name = roomName
                }
                if (!isSupportNewRoomMembersProcessing) {
                    event.usersCount?.let { usersCount ->
                        room.usersCount = usersCount
                    }
                }
                event.safeChat?.let { t ->
                    room.safeChat = t
                }
                // The member list is replaced only when the event carries users, so an empty list
                // keeps the current members. Own status comes from the entry whose id matches the
                // current user.
                if (!isSupportNewRoomMembersProcessing && event.users.isNotEmpty()) {
                    room.users.clear()
                    event.users.forEach {
                        room.users.add(RoomUserModel(it.id, it.status))
                        if (it.id == UserSingleton.getInstance().getUser()._id) {
                            CallEngine.GetStatesModel().setMyStatus(it.status)
                        }
                    }
                }
                event.link?.let { link -> room.link = link }
                event.enableCallReactions?.let { enableCallReactions ->
                    room.enableCallReactions = enableCallReactions
                }
                _recentModelLiveData.value = value

            } ?: run {
                roomID?.let {
                    getRoomInfo(it)
                }
            }
        }
    }

    /**
     * Applies the change through applyUsersChanged, then searches changed users first and new
     * users after for the current user's id. The first match with a non-null status becomes own
     * status. Nothing happens while no room model is loaded.
     */
    fun setUserListChanged(event: RoomUsersChangedEvent) {
        _recentModelLiveData.value?.let { value ->
            val room = value.room
            room.applyUsersChanged(event)
            val myId = UserSingleton.getInstance().getUser()._id
            (event.changedUsers.orEmpty() + event.newUsers.orEmpty()).find {
                it.id == myId
            }?.status?.let {
                _myStatus.value = it
            }
            _recentModelLiveData.value = value
        }
    }

    /**
     * null means reactions are not loaded or should not be shown. Both reset and an oversized
     * server result set it back to null.
     */
    val reactionsInCall = MutableLiveData<List<ReactionDto>?>(null)

    /**
     * Runs only when the enterprise flag allows it, and requests page 1 with up to 8 reactions
     * tagged "call".
     */
    fun getAvailableCallReactions() {
        val enterpriseSharedPreferences = MainApp.enterpriseSharedPreferences
        if (enterpriseSharedPreferences.getCustomBoolean("SUPPORT_REACTIONS_IN_CALL")) {
            LogCS.d(TAG, "getAvailableCallReactions")
            val observable = UserSingleton
                .GetRoomRetroApiInterface()
                .availableReactions(
                    page = 1,
                    pageSize = 8,
                    tags = listOf("call"),
                    LoginSettings.GetUserToken()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observable.subscribeBy(
                onError = {
                    it.printStackTrace()
                }
            ) {reaction ->
                reaction?.data?.let { data ->
                    if (data.totalCount > 8) {
                        reactionsInCall.postValue(null)
                    } else {
                        reactionsInCall.postValue(reaction.data?.list)
                    }
                }
            }
        } else {
            LogCS.d(TAG, "call reactions is not available")
        }
    }

    /**
     * Both flags are cleared by reset and are read only by shouldShowDialog here.
     */
    var isRecording = false
    var allowRecording = false

    /**
     * True only while recording is on and not allowed. For example, isRecording true with
     * allowRecording false gives true; both true gives false.
     */
    val shouldShowDialog: Boolean
        get() {
            if (isRecording && !allowRecording) return true
            return false
        }
}
