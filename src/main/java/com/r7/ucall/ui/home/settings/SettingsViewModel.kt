/*
 * Backs the settings screen: it loads the current user, application info, system feature flags and
 * muted-chat counts from the server and exposes them as LiveData, and it sends profile, avatar,
 * mood and do-not-disturb changes back. Network calls run either as RxJava chains subscribed on
 * the io scheduler and observed on the main thread, or as coroutines in viewModelScope, so
 * LiveData writes happen on the main thread. The displayed mood is derived: setMood combines the
 * stored MoodDto with the do-not-disturb flag, the in-call status and the user's showCallStatus
 * through GetMoodFromDtoUseCase. Methods that change one of those inputs rerun setMood with the
 * last MoodDto so the shown mood follows. User lookups try the local UserDao first and fall back
 * to the server, which then fills the DAO.
 */
package com.r7.ucall.ui.home.settings

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.r7.ucall.MainApp
import com.r7.ucall.db.UserDao
import com.r7.ucall.models.ChangeProfileInformationModel
import com.r7.ucall.models.MainApplicationInfo
import com.r7.ucall.models.SystemFeatureEntry
import com.r7.ucall.models.UserDataModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.request_body.UserDoNotDisturbRequestBody
import com.r7.ucall.models.room_models.User
import com.r7.ucall.models.user_mood_status_models.Mood
import com.r7.ucall.models.user_mood_status_models.MoodDto
import com.r7.ucall.models.user_mood_status_models.MoodRequest
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.home.settings.mood_status.GetMoodFromDtoUseCase
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.kodein.di.generic.instance

class SettingsViewModel : BaseViewModel<SettingsViewModel>() {
    private val TAG = "[SettingsViewModel]"
    private val getMoodFromDtoUseCase: GetMoodFromDtoUseCase by instance()

    /**
     * Set true when a profile update is subscribed and false after it ends, whether it succeeded
     * or failed.
     */
    val loadingLiveData = MutableLiveData<Boolean>()

    private val _mutedCount = MutableLiveData<Int>()
    val mutedCount: LiveData<Int> get() = _mutedCount

    /**
     * Last mood received or chosen; kept so setMood can be rerun whenever do-not-disturb or call
     * status changes.
     */
    private val mMoodDto = MutableLiveData<MoodDto?>(null)
    val moodDto: LiveData<MoodDto?> get() = mMoodDto

    private val mMood = MutableLiveData<Mood?>(null)
    val mood: LiveData<Mood?> get() = mMood

    /**
     * Starts false so the non-null assertion in setMood holds before the first server response.
     */
    private val mDoNotDisturb = MutableLiveData(false)
    val doNotDisturb: LiveData<Boolean> get() = mDoNotDisturb

    /**
     * In-call status from the server or changeInCallStatus, starting at 0; read by setMood.
     */
    private val _inCallStatus = MutableLiveData(0)

    private val _applicationInfo = MutableLiveData<MainApplicationInfo?>(null)
    val applicationInfo: LiveData<MainApplicationInfo?> get() = _applicationInfo

    fun getApplicationInfo() {
        // Only a response with code 1 updates applicationInfo; other codes and errors leave the
        // previous value.
        UserSingleton.GetOSRetroApiInterface().getApplicationInfo(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onSuccess = { response ->
                    if (response.code == 1) {
                        _applicationInfo.value = response.data
                    }
                }
            )
    }

    fun updateCurrentUser() {
        // On error userWasUpdated emits false; a response with a code other than 1 emits nothing
        // at all.
        UserSingleton.GetUsersRetroApiInterface()
            .getUserDetailsData(
                UserSingleton.getInstance().user._id,
                LoginSettings.GetUserToken(),
                UserSingleton.getUUID()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    userWasUpdated.value = false
                },
                onSuccess = {
                    if (it.code == 1) {
                        // The organization is saved only when the server sends one, so a missing
                        // organization keeps the stored value.
                        if (it.data.organization?.organizationId != null) {
                            LoginSettings.SetOrganization(it.data.organization.organizationId)
                            LoginSettings.UserSettingsSave()
                        }
                        UserSingleton.getInstance().updateUser(it.data)

                        val mood = it.data.mood
                        val doNotDisturb = it.data.doNotDisturb
                        val inCall = it.data.inCall
                        // Do-not-disturb and in-call status must be written before setMood,
                        // because setMood reads both to derive the displayed mood.
                        mDoNotDisturb.value = doNotDisturb
                        _inCallStatus.value = inCall
                        mood?.let { setMood(it) }

                        userWasUpdated.value = true
                    }
                }
            )
    }

    fun updateProfile(
        name: String,
        description: String
    ): MutableLiveData<UserModel?> {
        // A new LiveData per call; it stays empty when the request fails or the code is not 1.
        val data = MutableLiveData<UserModel?>()

        val changeProfileInformationModel = ChangeProfileInformationModel()
        changeProfileInformationModel.name = name
        changeProfileInformationModel.description = description

        UserSingleton.GetProfileRetroApiInterface()
            .updateProfile(changeProfileInformationModel, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loadingLiveData.value = true
            }
            .doAfterTerminate {
                loadingLiveData.value = false
            }
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onSuccess = {
                    if (it.code == 1) {
                        data.value = it.data.user
                    }
                }
            )
        return data
    }

    /**
     * A non-null path uploads that file as the new avatar, a null path deletes the avatar.
     * onComplete runs only on a code 1 response and is never called on error.
     */
    fun uploadPhoto(file: String?, onComplete: (UserDataModel?) -> Unit) {
        if (file != null) {
            val avatarFile = File(file)
            // The type comes from the case-sensitive suffix: "/pics/a.gif" gives image/gif, while
            // "/pics/a.PNG" or any other ending falls back to image/jpeg.
            val mimeType = when {
                file.endsWith(".png") -> "image/png"
                file.endsWith(".gif") -> "image/gif"
                else -> "image/jpeg"
            }
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file",
                    avatarFile.name + Random.nextLong(),
                    avatarFile
                        .asRequestBody(mimeType.toMediaTypeOrNull())
                )
                .build()

            UserSingleton.GetProfileRetroApiInterface()
                .uploadAvatar(requestBody, LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                    },
                    onSuccess = {
                        if (it.code == 1) {
                            onComplete(it)
                        }
                    }
                )
        } else {
            UserSingleton.GetProfileRetroApiInterface()
                .deleteAvatar(LoginSettings.GetUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                    },
                    onSuccess = {
                        if (it.code == 1) {
                            onComplete(it)
                        }
                    }
                )
        }
    }

    /**
     * The mood applied is the one the server returns, not the argument; on error only a log line
     * is written and the current mood stays.
     */
    fun requestSetMood(moodDto: MoodDto) {
        LogCS.d(TAG, "requestSetMood(${(moodDto.type)})")
        val body = MoodRequest(moodDto)
        UserSingleton.GetProfileRetroApiInterface().updateProfileInfo(body, LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    LogCS.d(TAG, "requestSetMood() error: $it")
                },
                onSuccess = {
                    LogCS.d(TAG, "requestSetMood() success: ${it.data.user.mood}")
                    val mood = it.data.user.mood
                    if (mood != null)
                        setMood(mood)
                }
            )
    }

    fun setMutedChatsCount(countMuted: Int) {
        _mutedCount.value = countMuted
    }

    fun getCountMutedChats() {
        // When the enterprise flag SUPPORT_MUTE_LIST_COUNT is true the server's count endpoint is
        // used; otherwise the full muted list is fetched and counted locally.
        val rooms = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_MUTE_LIST_COUNT")
        if (rooms) {
            getMutedCount()
        } else {
            getMutedListCount()
        }
    }

    @SuppressLint("CheckResult")
    private fun getMutedListCount() {
        UserSingleton.GetRoomRetroApiInterface().getMutedList(
            LoginSettings.GetUserToken(),
            UserSingleton.getUUID()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The count is the sum of the three list sizes, e.g. 2 groups, 1 user and 0 rooms
                // give 3; an error sets 0.
                var mutedChatsCount = 0

                if (it.data.groups.isNotEmpty()) {
                    mutedChatsCount += it.data.groups.size
                }

                if (it.data.users.isNotEmpty()) {
                    mutedChatsCount += it.data.users.size
                }

                if (it.data.rooms.isNotEmpty()) {
                    mutedChatsCount += it.data.rooms.size
                }

                _mutedCount.value = mutedChatsCount
            }, {
                _mutedCount.value = 0
            })
    }

    private fun getMutedCount() {
        // viewModelScope runs on the main dispatcher, so writing _mutedCount after the call needs
        // no thread switch.
        viewModelScope.launch {
            try {
                val mutedCount = UserSingleton.GetRoomRetroApiInterface().getMutedCount(
                    LoginSettings.GetUserToken(),
                    UserSingleton.getUUID()
                )
                // A missing data object or count gives 0; an exception only prints and leaves the
                // previous count.
                _mutedCount.value = mutedCount.data?.count ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun changeDoNotDisturb(notDisturb: Boolean) {
        LogCS.d(TAG, "changeDoNotDisturb($notDisturb)")
        viewModelScope.launch {
            try {
                // Sends 1 or 0, then applies the value the server returns rather than the
                // requested one; on failure only a log line is written and nothing changes.
                val response = UserSingleton.GetUsersRetroApiInterface().changeDoNotDisturb(
                    UserDoNotDisturbRequestBody(if (notDisturb) 1 else 0),
                    LoginSettings.GetUserToken()
                )
                setDoNotDisturb(response.data.doNotDisturb)
            } catch (e: Throwable) {
                LogCS.i(TAG, "changeDoNotDisturb($notDisturb): error -> $e")
            }
        }
    }

    /**
     * Writes the flag first, mirrors it into the user singleton, then rederives the mood, which
     * reads the new flag. While no mood is stored, only the flag changes.
     */
    fun setDoNotDisturb(notDisturb: Boolean) {
        mDoNotDisturb.value = notDisturb
        LogCS.d(TAG, "setDoNotDisturb $notDisturb, mood=${mMoodDto.value}")
        UserSingleton.getInstance().updateDoNotDisturb(notDisturb)
        mMoodDto.value?.let { setMood(it) }
    }

    /**
     * Same order as setDoNotDisturb: the status is stored before the mood is recomputed from it.
     */
    fun changeInCallStatus(inCall: Int) {
        _inCallStatus.value = inCall
        LogCS.d(TAG, "changeInCallStatus $inCall, mood=${mMoodDto.value}")
        mMoodDto.value?.let { setMood(it) }
    }

    /**
     * Recomputes the displayed mood from the stored MoodDto; setMood rereads inputs held
     * elsewhere, such as the user's showCallStatus, on every call.
     */
    fun invalidateMood() {
        mMoodDto.value?.let { setMood(it) }
    }

    /**
     * Stores the DTO and derives the shown mood from it. showOtherStatus is always passed as 1,
     * and showCallStatus is true only when the user's value converts to exactly 1, so a null value
     * gives false.
     */
    fun setMood(mood: MoodDto) {
        mMoodDto.value = mood

        val showOtherStatus = 1
        val showDND = mDoNotDisturb.value!!
        val showCallStatus = UserSingleton.getInstance().user.showCallStatus?.toInt() == 1
        val inCallStatus = _inCallStatus.value
        val current = getMoodFromDtoUseCase.execute(
            mood, showOtherStatus, showDND, showCallStatus, inCallStatus
        )
        LogCS.d(TAG, "setMood dnd=${mDoNotDisturb.value} mood $mood -> $current")
        mMood.value = current
    }

    /**
     * Carries the result of updateCurrentUser: true after a successful refresh, false after an
     * error.
     */
    val userWasUpdated = SingleLiveEvent<Boolean?>()

    private val _singleOrganization = MutableLiveData(false)
    val singleOrganization: LiveData<Boolean> get() = _singleOrganization
    
    fun checkSingleOrganization() {
        // Each feature flag is true only when an entry with that exact name exists and its enabled
        // field is 1, so a missing entry gives false. Handled in onNext, so every emitted list
        // reapplies both flags.
        val predicate = { it: SystemFeatureEntry -> it.name == "singleorg" }

        UserSingleton.GetOSRetroApiInterface()
            .getSystemFeatureV2(null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onNext = {
                    val predicateResult = it.firstOrNull(predicate)
                    val singleOrganizationFlag = predicateResult != null && predicateResult.enabled == 1

                    ApplicationSettings.SetSystemFeatureSingleOrganization(singleOrganizationFlag)
                    _singleOrganization.value = singleOrganizationFlag

                    val predicateTelephony = { it: SystemFeatureEntry -> it.name == "telephony" }
                    val predicateTelephonyResult = it.firstOrNull(predicateTelephony)
                    val telephonyTelephonyFlag = predicateTelephonyResult != null && predicateTelephonyResult.enabled == 1

                    ApplicationSettings.SetSystemFeatureTelephonyEnable(telephonyTelephonyFlag)
                }
            )
    }

    private val userDao: UserDao by instance()

    /**
     * Local lookup only; returns null when the user is not stored in the database.
     */
    private fun getUserById(userId: String): UserModel? {
        return userDao.getUserById(userId)
    }

    /**
     * On code 1 the user is both published and stored in the DAO as a User row, so later getUser
     * calls for the same id are answered locally.
     */
    private fun getUserDetails(userId: String): MutableLiveData<UserModel?> {
        val data = MutableLiveData<UserModel?>()
        UserSingleton.GetUsersRetroApiInterface().getUserDetailsData(
            userId,
            LoginSettings.GetUserToken(),
            UserSingleton.getUUID()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onSuccess = { response ->
                    if (response.code == 1) {
                        response?.data?.let {
                            data.value = it

                            // Only these fields are copied into their own columns; the full model
                            // is kept in userModel.
                            val user = User()
                            user.userID = it._id
                            user.avatarURL = it.avatar?.picture?.originalName
                            user.userModel = it
                            user.name = it.name
                            user.created = it.created

                            userDao.insert(user)
                        }
                    }
                }
            )
        return data
    }

    /**
     * Returns an already-filled LiveData when the DAO has the user; otherwise the LiveData from
     * getUserDetails, which fills once the request succeeds and stays empty on failure.
     */
    fun getUser(userId: String): LiveData<UserModel?> {
        return getUserById(userId)?.let {
            MutableLiveData(it)
        } ?: run {
            getUserDetails(userId)
        }
    }
}
