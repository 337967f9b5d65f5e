/*
 * Fetches session, license, security, feature and server-version data, and stores the results in
 * shared settings objects rather than in this view model. Each request is subscribed on the IO
 * scheduler, and its outcome is handled on the Android main thread. The outcome is written to
 * LoginSettings, ApplicationSettings, UserSingleton or MainApp.enterpriseSharedPreferences. Only
 * reloginToServer and getLicense return a result, each through a new LiveData created per call.
 * canOpenPermissionWindow is the only state kept here, and it turns true once the server version
 * lookup ends, whether it succeeds or fails.
 */
package com.r7.ucall.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.r7.ucall.MainApp
import com.r7.ucall.api.retrofit.BeforeLoginApiInterface
import com.r7.ucall.api.retrofit.LoginRetroApiInterface
import com.r7.ucall.models.LicenseModel
import com.r7.ucall.models.post_models.PostSignInModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.chat.r7_documents.R7DocumentsUtils
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.ServerVersion

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

import org.kodein.di.generic.instance

/**
 * Passes itself as the type argument of BaseViewModel. Calls that take their API object from
 * UserSingleton fetch it at each call instead of keeping it in a field.
 */
class MainViewModel : BaseViewModel<MainViewModel>() {

    /**
     * Both interfaces come from the Kodein container through the instance() property delegate.
     */
    private val loginRetroApiInterface: LoginRetroApiInterface by instance()
    private val beforeLoginApiInterface: BeforeLoginApiInterface by instance()

    /**
     * Starts as false and is only ever set to true, in both result branches of getServerVersion.
     * The screen observes it through the read-only canOpenPermissionWindow.
     */
    private val _canOpenPermissionWindow = MutableLiveData<Boolean>(false)
    val canOpenPermissionWindow: LiveData<Boolean>
        get() = _canOpenPermissionWindow


    companion object {
        const val TAG = "[MainViewModel]"
    }

    /**
     * Passes sha1Password unchanged into the sign-in body. The returned LiveData gets true after a
     * sign-in with code 1, and false when the test call returns 4000007 or the sign-in code is not
     * 1. If either request fails, the error is only printed and the LiveData never receives a
     * value, so an observer gets no failure signal.
     */
    fun reloginToServer(sha1Password: String): MutableLiveData<Boolean> {
        val activeLogout = MutableLiveData<Boolean>()
        // Sends the same UUID from UserSingleton that the sign-in request sends.
        loginRetroApiInterface.testApiAsync(UserSingleton.getUUID())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onNext = { response ->
                    if (response.code == 4000007) {
                        // Code 4000007 ends the flow here: no sign-in is attempted, and the caller
                        // receives false.
                        activeLogout.value = false
                    } else {
                        try {
                            // Any other test response code leads to a full sign-in. The sign-in
                            // reuses this LiveData, so the caller observes a single result
                            // whichever branch runs.
                            loginToServer(
                                sha1Password,
                                activeLogout
                            )
                        } catch (e: NoSuchAlgorithmException) {
                            e.printStackTrace()
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        // Returns before either request completes; the value is set later, on the main thread.
        return activeLogout
    }

    /**
     * Builds the sign-in body from the stored login and organization plus the given password. On
     * response code 1, it replaces the stored user and session data and then posts true.
     */
    private fun loginToServer(sha1Password: String, activeLogout: MutableLiveData<Boolean>) {
        val postSignInModel =
            PostSignInModel(
                LoginSettings.GetLogin(),
                sha1Password,
                LoginSettings.GetOrganization()
            )

            // The error handler is empty, so a failed sign-in request leaves activeLogout without
            // a value.
            loginRetroApiInterface.signInAsync(postSignInModel, UserSingleton.getUUID())
                .subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            )
                .subscribeBy(
                    onError = {

                    },
                    onNext = { response ->
                        if (response.code == 1) {
                            // The order matters. The user, token, team session, refresh token and
                            // expiry are set first, and UserSettingsSave persists them. Only then
                            // does the enterprise socket log in again, so that step runs after
                            // LoginSettings holds the new values.
                            UserSingleton.getInstance().updateUser(response.data.user)
                            LoginSettings.SetUserToken(response.data.newToken)
                            LoginSettings.SetTeamSession(response.data.teamSession)
                            LoginSettings.SetUserRefreshToken(response.data.refreshToken)
                            // The tokenExpiresIn value from the response is stored through
                            // SetUserNextRefreshToken.
                            LoginSettings.SetUserNextRefreshToken(response.data.tokenExpiresIn)
                            LoginSettings.SetUserLastLoginTime(false)
                            LoginSettings.UserSettingsSave()
                            SocketManager.getInstance().reLoginEnterpriseSocket()
                            // Posts true last, after reLoginEnterpriseSocket has returned.
                            activeLogout.value = true
                        } else {
                            activeLogout.value = false
                        }
                    }
                )
    }

    /**
     * Fetches security settings with the stored user token and keeps only one value,
     * streamingDisabled from a single entry, in ApplicationSettings.
     */
    fun getSecurity() {
        with(UserSingleton.GetOSRetroApiInterface()) {
            // Inside the with block, getSecurity resolves on the interface returned by
            // GetOSRetroApiInterface. For example, suppose the data holds entries for
            // organizations A and B. If the current organization is B, B's streamingDisabled is
            // stored; if it is neither, A's is used. If the list is empty, null is passed to
            // setSystemSecurity.
            getSecurity(LoginSettings.GetUserToken()).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            )
                .subscribeBy(
                    onError = { e ->
                        e.printStackTrace()
                    },
                    onNext = { response ->
                        // Prefer the settings of the current organization, otherwise take the first one
                        val settingInfo =
                            response.data.firstOrNull { it.organizationId == LoginSettings.GetOrganization() }
                                ?: response.data.firstOrNull()
                        LogCS.d(TAG, "getSecurity()" + settingInfo?.streamingDisabled)
                        ApplicationSettings.setSystemSecurity(settingInfo?.streamingDisabled)

                    }
                )
        }
    }


    /**
     * Returns a new LiveData that receives the license data only when the response code is 1. The
     * data is stored in UserSingleton before the LiveData is set. Any other code, or a failed
     * request, leaves the LiveData without a value.
     */
    fun getLicense(): MutableLiveData<LicenseModel.LicenseDataModel> {
        val licenseData = MutableLiveData<LicenseModel.LicenseDataModel>()
        loginRetroApiInterface.getLicense(LoginSettings.GetUserToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {

                },
                onNext = { data ->
                    if (data.code == 1) {
                        UserSingleton.getInstance().setLicense(data.data)
                        licenseData.value = data.data
                    }
                }
            )
        return licenseData
    }

    /**
     * Queries the system features with a null argument and turns two entries, matched by exact
     * name, into booleans. A feature counts as on only when its entry exists and enabled equals 1.
     * A missing entry, or a value such as 0 or 2, stores false. Both flags are saved through
     * SystemFeaturesSave.
     */
    fun checkFeatures() {
        UserSingleton.GetOSRetroApiInterface()
            .getSystemFeatureV2(null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { featureEntries ->
                    val systemFeatureR7Documents =
                        featureEntries.firstOrNull { it.name == "r7-documents" }
                    ApplicationSettings.setSystemFeatureR7Documents(systemFeatureR7Documents?.enabled == 1)
                    val systemFeatureDictaphone =
                        featureEntries.firstOrNull { it.name == "ai-dictaphone" }
                    ApplicationSettings.setSystemFeatureAiDictaphone(systemFeatureDictaphone?.enabled == 1)
                    ApplicationSettings.SystemFeaturesSave()

                    if (R7DocumentsUtils.canCheckR7DiskModules()) {
                        // Runs only after both feature flags are set and saved, and only when
                        // R7DocumentsUtils.canCheckR7DiskModules returns true.
                        checkR7DiskModules()
                    }
                }
            )
    }

    /**
     * Reads the disk settings with LoginSettings.getBearerToken, whereas the other calls here use
     * GetUserToken. The Disk or Draw module is marked active only when a module entry with that
     * exact name has hasAccess equal to true. A missing entry or a null hasAccess stores false. On
     * an error, the exception is printed and neither setting changes.
     */
    private fun checkR7DiskModules() {
        UserSingleton.getR7DocumentsApi()
            .getR7DiskSettings(LoginSettings.getBearerToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onSuccess = { r7DiskSettings ->
                    val moduleDisk = r7DiskSettings.moduleSettings
                        .moduleUrls.firstOrNull { it.name == "Disk" }
                    ApplicationSettings.setR7ModuleDiskActive(moduleDisk?.hasAccess == true)
                    val moduleDraw = r7DiskSettings.moduleSettings
                        .moduleUrls.firstOrNull { it.name == "Draw" }
                    ApplicationSettings.setR7ModuleDrawActive(moduleDraw?.hasAccess == true)
                }
            )
    }

    /**
     * Reads the server's system info and derives each capability flag from one version string,
     * then persists the flags in enterpriseSharedPreferences. The lookup, comparisons and
     * preference writes all happen inside map, before the switch to the main thread; only the
     * final callbacks run on the main thread.
     */
    fun getServerVersion() {
        val authToken = LoginSettings.GetUserToken()

        // first, applied to the ss entry, throws when no entry has that name. The exception
        // reaches onError, which still sets canOpenPermissionWindow to true but skips
        // checkForKeepAlive.
        beforeLoginApiInterface.getSystemInfo(authToken)
            .subscribeOn(Schedulers.io())
            .map { systemInfoList ->
                val ssSystemInfo = systemInfoList.first { it.name == "ss" }
                // Only the first instance is read. An empty instance list leads to the fallback
                // below rather than to an error.
                val ssSystemInstance = ssSystemInfo.instanceList.firstOrNull()

                // Without an instance or a version, the string "0" is compared against each
                // threshold. SERVER_VERSION is then also stored as "0".
                val serverVersion = ssSystemInstance?.version ?: "0"
                // Each >= or < below compares this ServerVersion with a string threshold through
                // its compareTo operator. Flags that share a threshold, such as the six at 1.10.0,
                // always switch on or off together.
                val ssVersion = ServerVersion(serverVersion)

                val supportSilentMessages = ssVersion >= "1.6.3"
                val supportUserStatus = ssVersion >= "1.6.7"
                val supportControlAllCameraAndMicrophone = ssVersion >= "1.6.8"
                val supportUnlimitedExternalLink = ssVersion >= "1.7.0"
                // Does not depend on the version; false is always stored under
                // SUPPORT_SERVER_REFRESH_TOKEN.
                val supportServerRefreshToken = false
                ssVersion >= "1.7.4"
                val supportShortMessageProtocol = ssVersion >= "1.7.4"
                val supportExtensionNumber = ssVersion >= "1.8.0"
                val supportCreateConferenceSelectedParticipants = ssVersion >= "1.9.0"
                val supportDeletingTextFromFileMessage = ssVersion >= "1.9.0"
                val supportNewListsParticipantsFromServer = ssVersion >= "1.9.0"
                val supportInCallStatus = ssVersion >= "1.10.0"
                val supportGetParticipant = ssVersion >= "1.10.0"
                val supportRequestToJoinGroup = ssVersion >= "1.10.0"
                val supportNewMediaRequest = ssVersion >= "1.10.0"
                val supportSearchInChat = ssVersion >= "1.10.0"
                val supportNewDiffRequest = ssVersion >= "1.10.0"
                val supportPinMessageInChat = ssVersion >= "1.10.3"
                val supportHandsRaising = ssVersion >= "1.10.2"
                val supportEmailConfirmation = ssVersion >= "1.10.2"
                val supportNewPushNotification = ssVersion >= "1.10.3"
                val supportSmartLinks = ssVersion >= "1.10.3"
                val supportCallStatistic = ssVersion >= "1.10.3"
                val supportReactions = ssVersion >= "1.10.3"
                val supportSecureChat = ssVersion >= "1.10.3"
                val supportMuteListCount = ssVersion >= "1.10.2"
                val supportNewMutelistRequest = ssVersion >= "1.10.2"
                val supportNewMuteAllRequest = ssVersion >= "1.10.3"
                val supportNewRoomMembersProcessing = ssVersion >= "1.11.0"
                val supportThread = ssVersion >= "1.11.0"
                val supportNewSendMessage = ssVersion >= "1.10.4"
                val supportVoiceMessages = ssVersion >= "1.11.0"
                val supportHandsRaisingImprovements = ssVersion >= "1.10.4"
                val supportMissedCallPush = ssVersion >= "1.11.0"
                val supportSocialMediaStreams = ssVersion >= "1.12.0"
                val supportReactionsInCalls = ssVersion >= "1.12.0"
                val supportArchiveChats = ssVersion >= "1.14.0"
                val supportFavorites = ssVersion >= "1.14.0"
                val fixedDraftMessage = ssVersion >= "1.15.0"
                // session: 1.13.0
                val supportSession = ssVersion >= "1.13.0"
                val supportNewSearchModel = ssVersion >= "1.13.0"
                // This is the only inverted check. It uses the same 1.15.0 threshold as
                // fixedDraftMessage, so the two flags always hold opposite values.
                val supportKeepAlive = ssVersion < "1.15.0"
                // session end

                LogCS.d(TAG, "ServerVersion: $serverVersion")
                LogCS.d(TAG, "supportSilentMessages: $supportSilentMessages")
                LogCS.d(TAG, "supportUserStatus: $supportUserStatus")
                LogCS.d(TAG, "supportControlAllCameraAndMicrophone: $supportControlAllCameraAndMicrophone")
                LogCS.d(TAG, "supportUnlimitedExternalLink: $supportUnlimitedExternalLink")
                LogCS.d(TAG, "supportShortMessageProtocol: $supportShortMessageProtocol")
                LogCS.d(TAG, "supportExtensionNumber: $supportExtensionNumber")
                LogCS.d(TAG, "supportCreateConferenceSelectedParticipants: $supportCreateConferenceSelectedParticipants")
                LogCS.d(TAG, "supportDeletingTextFromFileMessage: $supportDeletingTextFromFileMessage")
                LogCS.d(TAG, "supportNewListsParticipantsFromServer: $supportNewListsParticipantsFromServer")
                LogCS.d(TAG, "supportInCallStatus: $supportInCallStatus")
                LogCS.d(TAG, "supportGetParticipant: $supportGetParticipant")
                LogCS.d(TAG, "supportRequestToJoinGroup: $supportRequestToJoinGroup")
                LogCS.d(TAG, "supportNewMediaRequest: $supportNewMediaRequest")
                LogCS.d(TAG, "supportSearchInChat: $supportSearchInChat")
                LogCS.d(TAG, "supportNewDiffRequest $supportNewDiffRequest")
                LogCS.d(TAG, "supportPinMessageInChat: $supportPinMessageInChat")
                LogCS.d(TAG, "supportHandsRaising $supportHandsRaising")
                LogCS.d(TAG, "supportNewPushNotification $supportNewPushNotification")
                LogCS.d(TAG, "supportEmailConfirmation $supportEmailConfirmation")
                LogCS.d(TAG, "supportSmartLinks $supportSmartLinks")
                LogCS.d(TAG, "supportReactions $supportReactions")
                LogCS.d(TAG, "supportCallStatistic $supportCallStatistic")
                LogCS.d(TAG, "supportSecureChat $supportSecureChat")
                LogCS.d(TAG, "supportMuteListCount $supportMuteListCount")
                LogCS.d(TAG, "supportNewMutelistRequest $supportNewMutelistRequest")
                LogCS.d(TAG, "supportNewMuteAllRequest $supportNewMuteAllRequest")
                LogCS.d(TAG, "supportNewRoomMembersProcessing $supportNewRoomMembersProcessing")
                LogCS.d(TAG, "supportThread $supportThread")
                LogCS.d(TAG, "supportNewSendMessage $supportNewSendMessage")
                LogCS.d(TAG, "supportHandsRaisingImprovements $supportHandsRaisingImprovements")
                LogCS.d(TAG, "supportVoiceMessages $supportVoiceMessages")
                LogCS.d(TAG, "supportMissedCallPush $supportMissedCallPush")
                LogCS.d(TAG, "supportSocialMediaStreams $supportSocialMediaStreams")
                LogCS.d(TAG, "supportReactionsInCalls $supportReactionsInCalls")
                LogCS.d(TAG, "supportArchiveChats $supportArchiveChats")
                LogCS.d(TAG, "supportFavorites $supportFavorites")
                LogCS.d(TAG, "fixedDraftMessage $fixedDraftMessage")

                // session
                LogCS.d(TAG, "supportSession $supportSession")
                LogCS.d(TAG, "supportNewSearchModel $supportNewSearchModel")
                // session end

                LogCS.d(TAG, "supportKeepAlive $supportKeepAlive")


                // Stores the raw version string alongside the flags, exactly as reported or as the
                // "0" fallback.
                MainApp.enterpriseSharedPreferences.setCustomString(
                    "SERVER_VERSION",
                    serverVersion
                )

                // Keys are plain string literals, so any code that reads a flag must use exactly
                // the spelling written here.
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_SILENT_MESSAGES",
                    supportSilentMessages
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_CONTROL_ALL_CAMERA_AND_MICROPHONE",
                    supportControlAllCameraAndMicrophone
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_UNLIMITED_EXTERNAL_LINK",
                    supportUnlimitedExternalLink
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_USER_STATUS",
                    supportUserStatus
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_SERVER_REFRESH_TOKEN",
                    supportServerRefreshToken
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_SHORT_MESSAGE_PROTOCOL",
                    supportShortMessageProtocol
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_EXTENSION_NUMBER",
                    supportExtensionNumber
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_CREATE_CONFERENCE_SELECTED_PARTICIPANTS",
                    supportCreateConferenceSelectedParticipants
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_DELETING_TEXT_FROM_FILE_MESSAGE",
                    supportDeletingTextFromFileMessage
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_NEW_LISTS_PARTICIPANTS_FROM_SERVER",
                    supportNewListsParticipantsFromServer
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_IN_CALL_STATUS",
                    supportInCallStatus
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_GET_PARTICIPANT",
                    supportGetParticipant
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_REQUEST_TO_JOIN_GROUP",
                    supportRequestToJoinGroup
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_NEW_MEDIA_REQUEST",
                    supportNewMediaRequest
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_SEARCH_IN_CHAT",
                    supportSearchInChat
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_NEW_DIFF_REQUEST",
                    supportNewDiffRequest
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_PIN_MESSAGE_IN_CHAT",
                    supportPinMessageInChat
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_HANDS_RAISING",
                    supportHandsRaising
                )

                // This is the only flag written through setCustomBooleanCommit; every other write
                // in this block uses setCustomBoolean or setCustomString.
                MainApp.enterpriseSharedPreferences.setCustomBooleanCommit(
                    "SUPPORT_NEW_PUSH_NOTIFICATION",
                    supportNewPushNotification
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_EMAIL_CONFIRMATION",
                    supportEmailConfirmation
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_SMART_LINKS",
                    supportSmartLinks
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_REACTIONS",
                    supportReactions
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_SECURE_CHAT",
                    supportSecureChat
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_CALL_STATISTIC",
                    supportCallStatistic
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_MUTE_LIST_COUNT",
                    supportMuteListCount
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_NEW_MUTELIST_REQUEST",
                    supportNewMutelistRequest
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_NEW_MUTE_ALL_REQUEST",
                    supportNewMuteAllRequest
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_THREAD",
                    supportThread
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_NEW_SEND_MESSAGE",
                    supportNewSendMessage
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_HANDS_RAISING_IMPROVEMENTS",
                    supportHandsRaisingImprovements
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_VOICE_MESSAGES",
                    supportVoiceMessages
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_MISSED_CALL_PUSH",
                    supportMissedCallPush
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_SOCIAL_MEDIA_STREAMS",
                    supportSocialMediaStreams
                )
                // The key ends in CALL, without the S of the variable name, so readers must use
                // SUPPORT_REACTIONS_IN_CALL.
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_REACTIONS_IN_CALL",
                    supportReactionsInCalls
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_ARCHIVE_CHATS",
                    supportArchiveChats
                )
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_NEW_ROOM_MEMBERS_PROCESSING",
                    supportNewRoomMembersProcessing
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_FAVORITES",
                    supportFavorites
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "FIXED_DRAFT_MESSAGE",
                    fixedDraftMessage
                )

                // session
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_SESSION",
                    supportSession
                )

                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_NEW_SEARCH_MODEL",
                    supportNewSearchModel
                )

                // SUPPORT_KEEP_ALIVE is written before the chain completes, and checkForKeepAlive
                // is called only in onSuccess, after every write in map has returned.
                MainApp.enterpriseSharedPreferences.setCustomBoolean(
                    "SUPPORT_KEEP_ALIVE",
                    supportKeepAlive
                )
                // session end
                LoginSettings.UserSettingsSave()

                // map must return a value for the chain to succeed. Success runs checkForKeepAlive
                // and then opens the permission window.
                return@map supportSilentMessages
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    _canOpenPermissionWindow.value = true
                },
                onSuccess = {
                    SocketManager.getInstance().checkForKeepAlive()
                    _canOpenPermissionWindow.value = true
                }
            )
    }
}
