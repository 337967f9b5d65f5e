/*
 * Backs a user detail screen. Each network call is built through UserSingleton's Retrofit
 * interfaces with the user token, runs on the RxJava io scheduler and delivers its result on the
 * Android main thread. Results go either into the long-lived LiveData fields the screen observes
 * or into a fresh MutableLiveData returned to the caller for that one request. Local lookups and
 * writes go through injected DAOs, and pin and conference events are emitted over SocketManager.
 * Mood, online and call status share one MoodState value that the setters read, change and publish
 * again.
 */
package com.r7.ucall.ui.detail.user

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.r7.ucall.db.MessageDao
import com.r7.ucall.db.RecentDao
import com.r7.ucall.db.UserDao
import com.r7.ucall.models.AttachmentsCountModel
import com.r7.ucall.models.ChatModel
import com.r7.ucall.models.MainApplicationInfo
import com.r7.ucall.models.MuteRecentModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.conference.ConferenceRateModel
import com.r7.ucall.models.creator.EmitJsonCreator
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.room_models.User
import com.r7.ucall.models.user_mood_status_models.MoodDto
import com.r7.ucall.models.user_mood_status_models.MoodState
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject
import org.kodein.di.generic.instance

import retrofit2.HttpException

class DetailUserViewModel : BaseViewModel<DetailUserViewModel>() {

    /**
     * The three DAOs are obtained through Kodein's instance() delegate, so they are resolved from
     * the injection container rather than built here.
     */
    private val recentDao: RecentDao by instance()
    private val userDao: UserDao by instance()
    private val messageDao: MessageDao by instance()
    /**
     * Only getUserDetails writes this, and only the value 401 when the user details request fails
     * with an HTTP 401.
     */
    val errorCodeLiveData: MutableLiveData<Int> = MutableLiveData()
    val recentModelLiveData: MutableLiveData<RecentModel> = MutableLiveData()

    /**
     * Starts as a non-null MoodState, and the setters only ever store non-null values, so their
     * `!!` reads of the current value hold.
     */
    private val mMoodState: MutableLiveData<MoodState> =
        MutableLiveData<MoodState>(MoodState(null, null, null, false, null))
    val moodState: LiveData<MoodState> get() = mMoodState

    private val _applicationInfo = MutableLiveData<MainApplicationInfo?>(null)
    val applicationInfo: LiveData<MainApplicationInfo?> get() = _applicationInfo

    /**
     * Publishes the server's data only when the response code is 1; on any other code or an error
     * the previous value (initially null) stays.
     */
    fun getApplicationInfo() {
        var applicationInfoSingle = UserSingleton.GetOSRetroApiInterface()
            .getApplicationInfo(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        applicationInfoSingle.subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = { _appInfoModel ->
                if (_appInfoModel.code == 1) {
                    _applicationInfo.value = _appInfoModel.data
                }
            })
    }

    private val _sharedChats: MutableLiveData<List<ChatModel>> = MutableLiveData<List<ChatModel>>()
    val sharedChats: LiveData<List<ChatModel>>
        get() = _sharedChats

    /**
     * Each call returns its own LiveData. An error or a code other than 1 yields an empty
     * AttachmentsCountModel(), while code 1 with null data leaves the LiveData without a value, so
     * observers get nothing.
     */
    fun getAttachmentsCount(roomId: String): MutableLiveData<AttachmentsCountModel> {
        var data: MutableLiveData<AttachmentsCountModel> = MutableLiveData()
        var attachmentsCountRequest = UserSingleton.GetRoomRetroApiInterface()
            .getAttachementsCount(LoginSettings.GetUserToken(), roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        attachmentsCountRequest.subscribeBy(onError = {
            data.value = AttachmentsCountModel()
        }, onSuccess = { _attachments ->
            if (_attachments.code == 1) {
                if (_attachments.data != null) {
                    data.value = _attachments.data
                }
            } else {
                data.value = AttachmentsCountModel()
            }
        })
        return data
    }

    /**
     * Replaces the whole shared-chat list, and only when the response code is 1 and data is
     * present; failures are printed and the old list is kept.
     */
    fun getChats(userId: String) {
        var getChatsD = UserSingleton.GetRoomRetroApiInterface()
            .getCommonChats(userId, LoginSettings.GetUserToken()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        getChatsD.subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = {
                if (it != null) {
                    if (it.code == 1) {
                        if (it.data != null) {
                            _sharedChats.value = it.data!!.list
                        }
                    }
                }
            })
    }

    /**
     * Changes only the local list and sends no request. For example, a list for rooms A and B with
     * deleteChat("A") leaves just B; if the list was never loaded it stays null.
     */
    fun deleteChat(roomId: String) {
        _sharedChats.value = _sharedChats.value?.filter { it.roomID != roomId }
    }

    /**
     * isChecked true sends "unmute" and false sends "mute". The `!!` on roomId throws when the
     * model has no room id.
     */
    fun muteRecent(model: RecentModel, isChecked: Boolean) {
        var muteRecentModel = MuteRecentModel(
            if (isChecked) "unmute" else "mute",
            model.roomId!!,
            model.chatType
        )
        var muteRecentD = UserSingleton.GetRoomRetroApiInterface()
            .muteRecent(model.roomId!!, muteRecentModel, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // A success is not handled, so local recent state is not changed by this call. A failure
        // reloads the chat info so recentModelLiveData carries the server's state.
        muteRecentD.subscribeBy(
            onError = {
                it.printStackTrace()
                getRecentModel(model.roomId!!)
            },
            onSuccess = {
            })
    }

    /**
     * Publishes only the first entry of the returned list; an empty or missing list leaves
     * recentModelLiveData unchanged.
     */
    fun getRecentModel(roomId: String) {
        var chatInfoRequest = UserSingleton.GetRoomRetroApiInterface()
            .getChatInfo(roomId, LoginSettings.GetUserToken(), UserSingleton.getUUID())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        chatInfoRequest.subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = {
                var dataModel = it.data
                if (dataModel != null) {
                    if (!dataModel.list.isNullOrEmpty()) {
                        recentModelLiveData.value = dataModel.list!![0]
                    }
                }
            })
    }

    /**
     * Synchronous DAO lookup on the caller's thread; null means the user is not stored locally.
     */
    private fun getUserById(userID: String): UserModel? {
        return userDao.getUserById(userID)
    }

    /**
     * Returns a new LiveData that is set only on a code-1 response with data; errors and other
     * codes leave it empty.
     */
    fun getUserDetails(userID: String): MutableLiveData<UserModel?> {
        val data: MutableLiveData<UserModel?> = MutableLiveData()
        val userDetailsRequest = UserSingleton.GetUsersRetroApiInterface().getUserDetailsData(
            userID,
            LoginSettings.GetUserToken(),
            UserSingleton.getUUID()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        userDetailsRequest.subscribeBy(
            onError = {
                it.printStackTrace()
                if (it is HttpException && it.code() == 401) {
                    // The 401 is posted to the main looper's queue, so errorCodeLiveData is set in
                    // a later main-thread message rather than inside this callback.
                    Handler(Looper.getMainLooper()).post {
                        errorCodeLiveData.value = 401
                    }
                }
            },
            onSuccess = { userModel ->
                if (userModel != null) {
                    if (userModel.code == 1) {
                        when (val userDetails = userModel.data) {
                            null -> {
                            }
                            else -> {
                                data.value = userDetails
                                // Caches the fetched details as a User row so getUser can answer
                                // from the DAO next time; this insert runs in the main-thread
                                // success callback.
                                val user = User()
                                user.userID = userDetails._id
                                // Null when the avatar or its picture is missing.
                                user.avatarURL = userDetails.avatar?.picture?.originalName
                                user.userModel = userDetails
                                user.name = userDetails.name
                                user.created = userDetails.created
                                userDao.insert(user)
                            }
                        }
                    }
                }
            })
        return data
    }

    /**
     * Tries the local DAO first and falls back to the network. A cached user comes back as
     * LiveData that already holds the value, while a fetched one arrives later or never if the
     * request fails.
     */
    fun getUser(userID: String): LiveData<UserModel?> {
        val userById: UserModel? = getUserById(userID)
        if (userById == null) {
            return getUserDetails(userID)
        }
        return MutableLiveData(userById)
    }

    fun getConferenceRateInfo(): MutableLiveData<ConferenceRateModel?> {
        var data: MutableLiveData<ConferenceRateModel?> = MutableLiveData()
        var conferenceRateRequest = UserSingleton.GetOSRetroApiInterface()
            .getConferenceRate(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        conferenceRateRequest.subscribeBy(
            onError = { it.printStackTrace() },
            onSuccess = {
                when (it.code) {
                    // These four codes count as success here; any other code, or null data, leaves
                    // the returned LiveData without a value.
                    1, 200, 4000107, 4000304 -> {
                        if (it.data != null) {
                            data.value = it.data
                        }
                    }
                    else -> {

                    }
                }

            })
        return data
    }

    /**
     * Emits "conference_create" with a payload holding only confId, through the socket's
     * UUID-carrying emit.
     */
    private fun sendConferenceCreated(confId: String) {
        val jsonObject = JSONObject()
        jsonObject.put("confId", confId)
        SocketManager.getInstance().emitEnterpriseMessageWithUUID(
            "conference_create",
            jsonObject
        )
    }

    fun setDoNotDisturb(doNotDisturbValue: Boolean){
        // This setter and the next two change the current MoodState in place and assign it back so
        // observers are notified; observers receive the same instance, now changed.
        val moodValue = mMoodState.value!!
        moodValue.doNotDisturb = doNotDisturbValue
        mMoodState.value = moodValue
    }

    fun setMood(moodValue : MoodDto){
        val moodValue1 = mMoodState.value!!
        moodValue1.mood = moodValue
        mMoodState.value = moodValue1
    }

    fun setOnlineStatus(onlineStatusValue : Int){
        val moodValue = mMoodState.value!!
        moodValue.onlineStatus = onlineStatusValue
        mMoodState.value = moodValue
    }

    /**
     * Unlike the setters above, this one and setInCallStatus publish a copy, so the previously
     * published MoodState is left unchanged.
     */
    fun setShowCallStatus(showCallStatusValue : Boolean){
        val moodValue = mMoodState.value!!
        mMoodState.value = moodValue.copy(showCallStatus = showCallStatusValue)
    }

    fun setInCallStatus(inCallStatus : Int?){
        val moodValue = mMoodState.value!!
        mMoodState.value = moodValue.copy(inCallStatus = inCallStatus)
    }

    /**
     * Toggles the pin: a non-null pinned value for the room means it is pinned, so state 0 is
     * sent; null sends 1. The chat is identified by the recent's _id, not its roomId.
     */
    fun pinRecent(model: RecentModel) {
        // Pin when not pinned yet, otherwise unpin
        var id = getPinned(model.roomId)?.let { 0 } ?: 1
        sendPinRecent(model._id, id)
    }

    /**
     * The state value is passed through to EmitJsonCreator.createEmitPinChat, and the payload is
     * emitted on the "pinned" socket event; local pinned data is not changed here.
     */
    fun sendPinRecent(chatId: String, state: Int) {
        var jsonObject = EmitJsonCreator.createEmitPinChat(chatId, state)
        SocketManager.getInstance().emitEnterpriseMessage(
            "pinned",
            jsonObject
        )
    }

    /**
     * Null means the DAO holds no pinned entry for the room.
     */
    fun getPinned(roomId: String): Long? {
        return recentDao.getPinnedByRoomId(roomId)
    }

    fun getAllPinnedRecents(): List<RecentModel> {
        return recentDao.getAllPinnedRecents()
    }

    /**
     * Returns a LiveData with true when the recent is treated as deleted and false otherwise. In
     * each true case the local recent row with recentId is removed as well.
     */
    fun deletePrivateChatOrFavorites(
        roomId: String,
        recentId: String
    ): MutableLiveData<Boolean> {
        var data: MutableLiveData<Boolean> = MutableLiveData()
        val createChat =
            UserSingleton.GetRoomRetroApiInterface()
                .deletePrivateChatOrFavorites(roomId, LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        createChat.subscribeBy(
            onError = {
                if (it is HttpException) {
                    recentDao.deleteRecent(recentId)
                    data.value = true
                } else {
                    it.printStackTrace()
                    data.value = false
                }
            },
            onSuccess = {
                when (it.code) {
                    // Same success codes as getConferenceRateInfo; here the result is published
                    // before the local row is deleted.
                    1, 200, 4000107, 4000304 -> {
                        data.value = true
                        recentDao.deleteRecent(recentId)
                    }
                    else -> {
                        data.value = false
                    }
                }
            })
        return data
    }

    /**
     * Asks the message DAO whether the room has locally stored attachments; the query runs on the
     * caller's thread.
     */
    fun isLocalAttachments(roomID: String): Boolean {
        return messageDao.hasLocalAttachments(roomID)
    }
}
