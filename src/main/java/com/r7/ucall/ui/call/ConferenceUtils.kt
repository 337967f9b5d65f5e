/*
 * Starts, joins and answers conference calls. processCall ignores repeated taps, offers to end a
 * conference that is already active, may send a room to a participant picker, and otherwise passes
 * the call to processCreateConference. That method checks call permissions and works out the
 * target type, display name and avatar from the model. It then either joins a known conference
 * through an RxBus event, or creates one on the server, fetches its info and opens
 * MeetingActivity. CallEngine holds the shared call state: an outgoing flag is set before the
 * server requests and cleared in each error branch of those requests.
 */
package com.r7.ucall.ui.call

import android.Manifest
import android.content.Context
import android.os.Handler
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.exceptions.ResponseErrorException
import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.PhoneModel
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.call_models.CallToModel
import com.r7.ucall.models.call_models.ConferenceCallResponseModel
import com.r7.ucall.models.conference.ConferenceCallData
import com.r7.ucall.models.conference.ConferenceCallInfo
import com.r7.ucall.models.conference.ConferenceCallInitiator
import com.r7.ucall.models.conference.ConferenceCreateData
import com.r7.ucall.models.events.CallRequestEvent
import com.r7.ucall.models.events.ExistingConferenceAccept
import com.r7.ucall.models.events.FirebaseLogEvent
import com.r7.ucall.models.events.SendCancelCallEvent
import com.r7.ucall.models.response_models.CreateConferenceResponseData
import com.r7.ucall.models.response_models.toReceiveCall
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.call.call.meeting_call_list.MeetingCallListActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.FirebaseEventsUtil
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MissedCallsUtils
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.getNotNullString
import com.r7.ucall.utils.permissions.PermissionChecker
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.security.InvalidParameterException
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein

class ConferenceUtils(context: Context) : KodeinAware {

    private val TAG = "[ConferenceUtils]"

    /**
     * Kodein dependency container taken from the closest Kodein scope of the context passed to the
     * constructor.
     */
    override val kodein by closestKodein(context)

    companion object {
        // Time in milliseconds of the last processCall attempt. It lives in the companion object,
        // so every ConferenceUtils instance shares it, including the fresh ones that makeCall
        // creates.
        private var mnTimeLastProcessCall = 0L
    }

    /**
     * Media mode of a call as an integer code. VideoAndAudio is the only value that makes
     * MeetingActivity start with video.
     */
    enum class ConferenceInputType(val value: Int) {
        Undefined(0),
        Audio(1),
        VideoAndAudio(2);

        companion object {
            /**
             * Uses first, so an integer that matches no entry throws NoSuchElementException
             * instead of returning Undefined.
             */
            fun fromInt(value: Int): ConferenceInputType {
                return values().first { it.value == value }
            }
        }
    }

    private var permissionDisposable : Disposable? = null

    /**
     * Event names read from resources once, when the object is built. Only the two error names are
     * used in the code shown, as the analytics event logged when creating a conference fails.
     */
    private val callRoom: String = context.resources.getString(R.string.event_call_room)
    private val callRoomSuccess: String = context.resources.getString(R.string.event_call_room_succesess)
    private val callRoomError: String = context.resources.getString(R.string.event_call_room_error)
    private val callUser: String = context.resources.getString(R.string.event_call_user)
    private val callUserSuccess: String = context.resources.getString(R.string.event_call_user_succesess)
    private val callUserError: String = context.resources.getString(R.string.event_call_user_error)

    /**
     * @fSelected - флаг для SelectParticipants: если выставлен, participantsArray отправляется как список выбранных участников, иначе как список неучаствующих
     * @participantsArray - список участников конференции
     *                                  */
    private fun createConferenceObservable(
        callToId: String?,
        callToType: CallToType,
        callType: String,
        phone: String?,
        fSelected: Boolean,
        participantsArray: List<String>?
    ): Single<CreateConferenceResponseData> {
        // The request depends on the target kind. User and Room need a non-null callToId because
        // of the !! assertions. Phone sends the phone number as the target and ignores callToId.
        val createConferenceProvider = when (callToType) {
            CallToType.User -> UserSingleton.GetOSRetroApiInterface().createConference(
                LoginSettings.GetUserToken(),
                ConferenceCreateData(
                    callType = callType,
                    target = callToId!!,
                    type = 1, // conference with one 1 participant
                    selectedParticipants = null,
                    excludedParticipants = null
                )
            )
            CallToType.Room -> {
                // Picks which list field carries participantsArray. If fSelected is false, the
                // list goes to excludedParticipants, even when it is null. If fSelected is true
                // and the list has entries, it goes to selectedParticipants. If fSelected is true
                // and the list is null or empty, both fields are null. Example: fSelected=false
                // with ["a","b"] gives (null, ["a","b"]); fSelected=true with [] gives (null,
                // null).
                val (selectedParticipants, excludedParticipants) = if (!fSelected) {
                    null to participantsArray
                } else if (!participantsArray.isNullOrEmpty()) {
                    participantsArray to null
                } else {
                    null to null
                }

                LogCS.d(
                    TAG,
                    "selectedParticipants excludedParticipants(). selectedParticipants = $selectedParticipants \n excludedParticipants = $excludedParticipants"
                )

                UserSingleton.GetOSRetroApiInterface().createConference(
                    LoginSettings.GetUserToken(),
                    ConferenceCreateData(
                        callType = callType,
                        target = callToId!!,
                        type = 3 , // many to many
                        selectedParticipants = selectedParticipants,
                        excludedParticipants = excludedParticipants
                    )
                )
            }

            CallToType.Phone -> {
                // A null phone makes this throw InvalidParameterException right here, while the
                // request is being built, before any Single exists.
                if (phone == null) throw InvalidParameterException("Phone can't be null")

                UserSingleton.GetOSRetroApiInterface().createConference(
                    LoginSettings.GetUserToken(),
                    ConferenceCreateData(
                        callType = "regular_call",
                        target = phone,
                        type = 0,
                        selectedParticipants = null,
                        excludedParticipants = null
                    )
                )
            }
        }

        // observeOn comes before map, so the response check, CallEngine messages and RxBus sends
        // below run on the main thread.
        return createConferenceProvider
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { conf ->
                val data = conf.data
                // Only code 1 counts as success and passes the response data downstream. Any other
                // code becomes ResponseErrorException carrying that code.
                when (conf.code) {
                    1 -> {
                        RxBus.getInstance().send(FirebaseLogEvent("conferenceSuccess", "conferenceSuccess$callToId"))
                        // The conference-created message and the conferenceNotExists log are sent
                        // when availableConfExist is null or any value other than 1. When it
                        // equals 1, only the conferenceSuccess log above is sent.
                        conf.data.availableConfExist?.let { exist ->
                            if (exist != 1)
                            // Сервер не подключил к уже существующей конференции — сообщаем о созданной и логируем.
                            {
                                CallEngine.SendMessageConferenceCreated(conf.data.confId)
                                RxBus.getInstance().send(
                                    FirebaseLogEvent(
                                        "conferenceNotExists",
                                        "conferenceNotExists$callToId"
                                    )
                                )
                            }
                        } ?: run {
                            CallEngine.SendMessageConferenceCreated(conf.data.confId)
                            RxBus.getInstance().send(
                                FirebaseLogEvent(
                                    "conferenceNotExists",
                                    "conferenceNotExists$callToId"
                                )
                            )
                        }
                        data
                    }
                    else -> throw ResponseErrorException(conf.code)
                }
            }
            .doOnError { er ->
                FirebaseCrashlytics.getInstance().recordException(er)
                er.printStackTrace()
                // Records the failure to Crashlytics first, then throws ResponseErrorException
                // with a fixed code. The subscriber in processCreateConference handles every
                // failure the same way and does not read this code.
                throw ResponseErrorException(4000102)
            }
    }

    //object, room or phone should be send
    public fun processCall(
        context: Context,
        inputType: ConferenceInputType,
        model: CallToModel?,
        phone: String?,
        isExist: Boolean,
        existConfId: String?,
        permissionChecker: PermissionChecker? = null
    ) {
        // The second message is a variant of the first without the callee name and phone.
        LogCS.u(TAG, "processCall(). inputType: $inputType. model: ${model?.callName}. phone: $phone. isExist: $isExist. existConfId: $existConfId.",
            "processCall(). inputType: $inputType. isExist: $isExist. existConfId: $existConfId.")

        val timeNow = System.currentTimeMillis()
        // Calls less than 2000 ms after the previous attempt are skipped. A skipped call still
        // moves the timestamp forward, so steady repeated taps keep being ignored. Example: a call
        // at 0 runs; a call at 1500 is skipped and stores 1500; a call at 3000 is also skipped,
        // because 1500+2000 > 3000. A call at 3500 runs.
        if (mnTimeLastProcessCall + 2000 > timeNow)
        {
            mnTimeLastProcessCall = timeNow

            LogCS.i(TAG, "processCall(). --> skip")
            return
        }

        mnTimeLastProcessCall = timeNow

        // While a conference is active, no new call starts directly. The user is asked first, and
        // the call is retried if they agree.
        if (CallEngine.GetInstance().IsConference()) {
            processActiveConference(context, inputType, model, phone, isExist, existConfId, permissionChecker)
            return
        }

        // Feature flag read from enterprise preferences. Together with the conditions below, it
        // decides whether a room call goes to the participant picker instead of straight to
        // creation.
        val supportCreateConferenceSelectedParticipants = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_CREATE_CONFERENCE_SELECTED_PARTICIPANTS")
        val isRoom = model is RoomModel
        var isRoomTypeConference = false

        // A room counts as a conference room only if its supportedCallTypes contains "conference".
        // A null list counts as not a conference room.
        if(isRoom) {
            val supportedCallTypes = (model as RoomModel).supportedCallTypes

            supportedCallTypes?.also {
                isRoomTypeConference = it.contains("conference")
            } ?: run {
                isRoomTypeConference = false
            }
        }

        // Opens MeetingCallListActivity only when all of these hold: the flag is on, the target is
        // a room that does not support "conference", no existing conference is being joined, and
        // no phone is given. That activity then supplies the participant selection.
        if (supportCreateConferenceSelectedParticipants && isRoom && !isRoomTypeConference && !isExist && phone == null) {
            context.startActivity(MeetingCallListActivity.newIntent(context, inputType, model as RoomModel))
            return
        }

        // Direct path: fSelected is false and participantsArray is null, so a room conference is
        // created with both participant fields null.
        processCreateConference(context, inputType, model, phone, isExist, existConfId, false, null, permissionChecker = permissionChecker)

    }

    private fun processActiveConference(
        context: Context,
        inputType: ConferenceInputType,
        model: CallToModel?,
        phone: String?,
        isExist: Boolean,
        existConfId: String?,
        permissionChecker: PermissionChecker?
    )
    {
        LogCS.d(TAG, "processActiveConference(). inputType: $inputType. model: ${model?.callName}. phone: $phone. isExist: $isExist.")

        // The dialog is attached to the activity stored in ApplicationSettings.mForeground, not to
        // the context passed in.
        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(ApplicationSettings.mForeground)

        builder.setIcon(R.mipmap.ic_launcher_round)
        builder.setTitle(R.string.active_conference_complete_title)

        var sDescription = MainApp.appContext.resources.getString(R.string.active_conference_complete_text)
        builder.setMessage(sDescription)

        // Ending goes through the open MeetingActivity if there is one. Otherwise a CancelCall
        // request with the received conference id is sent to the foreground service over RxBus.
        builder.setPositiveButton(R.string.end_call) { _, _ ->
            if (CallEngine.GetInstance().IsConference()) {
                if (ApplicationSettings.mMeetingActivity != null)
                    ApplicationSettings.mMeetingActivity.sendCancelCall()
                else
                    RxBus.getInstance().send(CallRequestEvent(ForegroundService.CallActions.CancelCall, CallEngine.GetInstance().GetConferenceCallReceived().confId))
            }

            // Waits 2000 ms for the cancel to take effect. If a conference is still active, it
            // waits another 1000 ms before retrying. The retry goes back through processCall,
            // which shows this dialog again if the conference has still not ended. The retry
            // starts at least 2000 ms after the original processCall, so the debounce window there
            // has already passed.
            Handler().postDelayed({
                if (CallEngine.GetInstance().IsConference()) {
                    LogCS.d(TAG, "processActiveConference() --> Conference is Active")

                    Handler().postDelayed({
                        processCall(context, inputType, model, phone, isExist, existConfId, permissionChecker)}
                        , 1000)
                } else {
                    processCall(context, inputType, model, phone, isExist, existConfId, permissionChecker)
                }
            }, 2000)
        }

        // "Not now" just closes the dialog and drops the call request.
        builder.setNegativeButton(R.string.active_conference_complete_not_now) { _, _ -> }
        builder.show()
    }

    /**
     * @fSelected - флаг для SelectParticipants: если выставлен, participantsArray отправляется как список выбранных участников, иначе как список неучаствующих
     * @participantsArray - список участников конференции
     * */
    fun processCreateConference(
        context: Context,
        inputType: ConferenceInputType,
        model: CallToModel?,
        phone: String?,
        isExist: Boolean,
        existConfId: String?,
        fSelected : Boolean,
        participantsArray  : List<String>? = null,
        permissionChecker: PermissionChecker? = null,
        result: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        // result reports only the permission outcome: true is sent before any server work starts,
        // so it does not mean the call was set up.
        LogCS.d(TAG, "processCreateConference(). inputType: $inputType. model: ${model?.callName}. phone: $phone. isExist: $isExist. existConfId: $existConfId. fSelected: $fSelected. participantsArray: $participantsArray.")

        CallPermissions.checkForCallPermissions(
            context,
            permissionChecker = permissionChecker
        ) { isGranted, _ ->

            if (isGranted) {
                result?.invoke(true)
                permissionDisposable?.dispose()

                // These defaults apply when model is null: the target is Phone and the name and
                // avatar are empty, to be filled from the server response later.
                var callToType = CallToType.Phone
                var callName = ""
                var avatarUrl = ""
                var callType = ""

                //object, room or phone should be send
                model?.also {
                    callName = it.callName ?: ""
                    // PhoneModel is sent as a User target using its callId, not as a Phone target.
                    // Phone type is only used when there is no model.
                    if (it is UserModel || it is PhoneModel) {
                        callToType = CallToType.User
                        callType = "regular_call"
                        avatarUrl = if (it is UserModel)
                            Utils.getAvatarUrl(it)
                        else if (it is PhoneModel)
                            Utils.getAvatarUrl(it)
                        else
                            ""
                    } else {
                        callToType = CallToType.Room
                        val room = it as RoomModel
                        // The room asks for "conference" when its supportedCallTypes contains it.
                        // Otherwise, and also when the list is null, it asks for "regular_call".
                        callType = room.supportedCallTypes?.let {
                            if (it.contains("conference")) "conference" else "regular_call"
                        } ?: run {
                            "regular_call"
                        }
                        avatarUrl = Utils.getRoomUrl(room)
                    }
                }

                // It is a phone call if a phone number was given or the model's userType is 2.
                val isPhoneCall = phone != null || model?.userType  == 2

                // A User or Phone model logs the user error event. Any other model, including
                // null, logs the room error event.
                val firebaseEventError: String = when (model){
                    is UserModel, is PhoneModel -> callUserError
                    else -> callRoomError
                }

                //if conference exists
                if (isExist) {
                    // Joining a known conference skips server creation and does not set the
                    // outgoing-conference flag.
                    processExistingMeetingActivity(context, inputType, model, phone, existConfId, isPhoneCall)
                    return@checkForCallPermissions
                }

                // Marks an outgoing conference before the network calls. Every error branch below
                // clears the mark again.
                CallEngine.GetInstance().SetMyOugoingConference()

                //создаем конфу, затем берем participant id и токен
                this.createConferenceObservable(
                    model?.callId,
                    callToType,
                    callType,
                    phone,
                    fSelected,
                    participantsArray
                )
                    .subscribe ({
                            conf ->
                        if (conf != null)
                            // A second request fetches the conference info for the new confId. Its
                            // data supplies the meeting id, media and union types, users and
                            // creation time for MeetingActivity.
                            UserSingleton.GetOSRetroApiInterface().conferenceInfo(
                                LoginSettings.GetUserToken(), conf.confId
                            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .map { bs -> bs }
                                .subscribe({ lst ->
                                    when (lst.code) {
                                        // Only code 1 continues to the meeting screen. Any other
                                        // code shows a connection error.
                                        1 -> {
                                            // If the model gave no name, the name comes from the
                                            // target user in the create response, then from the
                                            // conference info, then from the phone, and finally an
                                            // empty string.
                                            if (callName.isEmpty()) {
                                                callName =
                                                    if (conf.targetUser!= null && conf.targetUser.name != null)
                                                        conf.targetUser.name
                                                    else
                                                        if (lst.data?.info != null) lst.data?.info?.name ?: (phone ?: "")
                                                        else phone ?: ""
                                            }
                                            // If the model gave no avatar, the avatar comes from
                                            // the target user's avatar, or else from the
                                            // conference info avatar.
                                            if (avatarUrl.isEmpty()){
                                                avatarUrl = if(conf.targetUser!= null && conf.targetUser.avatar != null) {
                                                    Utils.getAvatarUrl(conf.targetUser.avatar)
                                                }else {
                                                    Utils.getAvatarUrl(lst.data?.info?.avatar)
                                                }
                                            }

                                            CallEngine.GetInstance().SetAvatarUrl(avatarUrl)

                                           // Asserts lst.data is present whenever code is 1; a
                                           // null here throws inside this callback.
                                           processOutgoingMeetingActivity ( context, inputType, model, phone, isPhoneCall
                                               , false, false, callName, avatarUrl, lst.data!!, conf)
                                        }
                                        else -> {
                                            // Any non-1 info code clears the outgoing flag, shows
                                            // a connection toast and logs the user or room error
                                            // event chosen above.
                                            CallEngine.GetInstance().ClearMyOugoingConference()
                                            Toast.makeText(context, R.string.error_server_connecting, Toast.LENGTH_SHORT).show()
                                            FirebaseEventsUtil.logEvent(context, firebaseEventError, "${firebaseEventError}${model?.callId}")
                                        }
                                    }
                                }, { er ->
                                    CallEngine.GetInstance().ClearMyOugoingConference()
                                    Toast.makeText(context, R.string.error_server_connecting, Toast.LENGTH_SHORT).show()
                                    FirebaseEventsUtil.logEvent(context, firebaseEventError, "${firebaseEventError}${model?.callId}")
                                })
                    }, { er ->
                        CallEngine.GetInstance().ClearMyOugoingConference()
                        Toast.makeText(context, R.string.error_server_connecting, Toast.LENGTH_SHORT).show()
                        FirebaseEventsUtil.logEvent(context, firebaseEventError, "${firebaseEventError}${model?.callId}")
                    })
            } else {
                result?.invoke(false)
            }
        }
    }

    private fun processExistingMeetingActivity(
        context: Context,
        inputType: ConferenceInputType,
        model: CallToModel?,
        phone: String?,
        existConfId: String?,
        isPhoneCall: Boolean
    )
    {
        LogCS.d(TAG, "processExistingMeetingActivity(). inputType: $inputType. model: ${model?.callName}. phone: $phone.")

        // Looks up conference data that CallEngine already holds under existConfId.
        val owner: CallEngine.AvailableConference? = CallEngine.GetInstance().FindAvailableConferenceDataById(existConfId)
        // If nothing is found, it only broadcasts a conference-active request with an empty id to
        // the foreground service and returns, without opening any UI.
        if (owner == null) {
            CallEngine.SendBroadcastRequestConferenceActive(ForegroundService.GetInstance(), "")
            return
        }

        val conf = owner.mAvailableConferenceData
        LogCS.d(TAG, "processExistingMeetingActivity(). AvailableConferenceData: $conf")

        var callName = model?.callName ?: ""
        // The avatar comes from whichever model type is passed. A null or other model gets an
        // empty AvatarModel.
        val avatar: AvatarModel = if (model is UserModel) model.avatar else if (model is RoomModel) model.avatar else if (model is PhoneModel) model.avatar else AvatarModel()

        // Counts users whose status equals 1. A null user list gives 0. The same count and name
        // fill both the call data and the initiator entries.
        val usersCount = conf.users?.count { it.status == 1 } ?: 0
        val info = ConferenceCallInfo(
            conf.mindConfId,
            ConferenceCallData(callName, usersCount, avatar, ConferenceCallInitiator(callName, usersCount, avatar)),
            conf.typeMedia,
            conf.typeUnion,
            conf.userID,
            conf.roomID,
            conf.groupID,
            conf.chatID,
            conf.created,
            conf.recording,
            conf.userInitiate,
            conf.callType,
            conf.isStreamingActive
            )

        // Hands the assembled info to whoever listens for ExistingConferenceAccept on RxBus. This
        // method does not start an activity itself.
        RxBus.getInstance().send(
            ExistingConferenceAccept(
                getNotNullString(existConfId),
                info
            )
        )
    }

    private fun processOutgoingMeetingActivity (
        context: Context,
        inputType: ConferenceInputType,
        model: CallToModel?,
        phone: String?,
        isPhoneCall: Boolean,
        isIncomingCall: Boolean,
        isExist: Boolean,
        callName: String,
        avatarUrl: String,
        data: ConferenceCallResponseModel,
        conf: CreateConferenceResponseData,
    ) {
        LogCS.d(TAG, "processOutgoingMeetingActivity(). inputType: $inputType. model: ${model?.callName}. phone: $phone.")

        // Collects the creation times of users whose created value is present. Null users and null
        // times are dropped.
        val usersCreated =
            data.users?.mapNotNull { it?.created?.toLong() } ?: emptyList<Long>()

        // Long.MAX_VALUE means the start time is unknown
        val startTime =
            (usersCreated.takeIf { it.isNotEmpty() }?.minOrNull()
                ?: data.created)
                .takeIf { it != Long.MAX_VALUE }
                ?: System.currentTimeMillis()

        val usersCount = data.info?.usersCount ?: 0
        // Ids of non-null users with non-null ids. The initiator id is then appended without
        // checking whether it is already in the list.
        val participants = data.users?.map { it?.id }?.filterNotNull()
        val participantIDList = participants?.let { ArrayList(participants) } ?: ArrayList<String>()
        participantIDList.add(data.userInitiate)

        // The video flag is set only for VideoAndAudio. typeUnion == 3 is passed as a separate
        // flag. startTime is given both to the receive-call model and to the intent itself.
        context.startActivity(
            MeetingActivity.newIntent(
                MainApp.appContext, getNotNullString(data.mindConfId),
                getNotNullString(conf.participantId), getNotNullString(conf.participantToken),
                inputType == ConferenceInputType.VideoAndAudio, getNotNullString(conf.confId)
                , avatarUrl
                , isPhoneCall, isIncomingCall, isExist, data.typeUnion == 3, usersCount
                ,
                conf.toReceiveCall(
                    callName
                    , data.typeMedia
                    , data.typeUnion
                    ,
                    getNotNullString(data.targetId)
                    ,
                    getNotNullString(data.roomID)
                    ,
                    getNotNullString(data.groupID)
                    ,
                    getNotNullString(data.chatID)
                    , startTime
                    , data.recording
                    , getNotNullString(data.userInitiate)   // string user initiate id
                    ,
                    getNotNullString(data.callType)  // string call type
                    , data.isStreamingActive
                )
                , startTime, participantIDList
            )
        )

        // After the meeting opens, the missed-call record for the model's callId is updated.
        // Nothing is updated when the model or its callId is null.
        model?.also {
            it.callId?.let { callId -> MissedCallsUtils.updateMissedCall(callId, it.roomType) }
        }
    }

    fun sendEventToForegroundService(action: ForegroundService.CallActions, confId: String?) {
        // With no confId given, it falls back to the conference id CallEngine currently holds.
        RxBus.getInstance().send(CallRequestEvent(action, confId ?: CallEngine.GetInstance().GetConferenceId()))
    }

    fun sendCancelCall(){
        // Sends nothing unless CallEngine reports an active call. The event carries the current
        // conference id and the logged-in user's id.
        if (CallEngine.GetInstance().IsActive())
            RxBus.getInstance().send(SendCancelCallEvent(CallEngine.GetInstance().GetConferenceId(), UserSingleton.getInstance().getUser()._id))
    }

    fun makeCall (
        context: Context,
        user: UserModel?,
        room: RoomModel?,
        isVideo: Boolean,
        isExist: Boolean,
        existConfId: String?,
        permissionChecker: PermissionChecker? = null
    ) {
        // A user takes precedence over a room. If both are null, nothing happens. Each branch
        // builds a new ConferenceUtils, but the debounce timestamp is still shared through the
        // companion object.
        user?.let {
            ConferenceUtils(context).processCall(
                context,
                if (isVideo) ConferenceInputType.VideoAndAudio else ConferenceInputType.Audio,
                it,
                null,
                isExist,
                existConfId,
                permissionChecker
            )
        } ?: run {
            room?.also {
                ConferenceUtils(context).processCall(
                    context,
                    if (isVideo) ConferenceInputType.VideoAndAudio else ConferenceInputType.Audio,
                    it,
                    null,
                    isExist,
                    existConfId,
                    permissionChecker
                )
            }
        }
    }

    fun acceptCall(context: Context, confId: String?, permissionChecker: PermissionChecker? = null) {
        CallPermissions.checkForCallPermissions(
            context,
            permissionChecker = permissionChecker
        ) { isGranted, _ ->
            if (isGranted) {
                // The answer is sent only when a SocketManager instance exists and its enterprise
                // socket is connected. Otherwise a connection-error toast is shown. If permission
                // is denied, nothing happens.
                SocketManager.getInstance()?.takeIf { it.isEnterpriseSocketConnect }
                    ?.let {
                        sendEventToForegroundService(ForegroundService.CallActions.AudioAnswer, confId)
                    } ?: run {
                    Toast.makeText(
                        context,
                        context.getString(R.string.error_server_connecting),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun getCallPermissions() : List<String>{
        return listOf(Manifest.permission.RECORD_AUDIO)
    }

    enum class CallToType {
        User, Room, Phone
    }
}
