/*
 * Turns incoming push payloads into app actions. processRemoteMessage decrypts the serialized
 * field with Cryptor and parses it as JSON. It then dispatches on the type field to call handling
 * through CallEngine and ForegroundService, to message notifications, to changes of existing
 * notifications, or to mail and calendar notifications. Chat message pushes either build a
 * MessageNotifyModel straight from the payload or, when the secure flag is 1, fetch the message
 * from the server on a single-thread coroutine scope. In both cases configureMessage then formats
 * the text, and it and the missed-call path consult chatIsActive before posting. After dispatch,
 * the launcher badge is refreshed from counters stored on MainApp, which only a newer timestamp
 * overwrites.
 */
package com.r7.ucall.notification

import android.content.Context
import android.text.TextUtils
import androidx.core.graphics.drawable.IconCompat
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.api.authentication.AppAuthenticator
import com.r7.ucall.api.interceptor.CheckRefreshInterceptor
import com.r7.ucall.api.interceptor.HeadersInterceptor
import com.r7.ucall.api.interceptor.LogInterceptor
import com.r7.ucall.api.retrofit.ProfileRetroApiInterface
import com.r7.ucall.models.post_models.JustPushTokenModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.cryptor.Cryptor
import com.r7.ucall.utils.storage.StorageManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import me.leolin.shortcutbadger.ShortcutBadger
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Suppress("Unused")
object PushListenerHandler {
    /**
     * Prefix passed as the tag of every log line written by this object.
     */
    private const val TAG = "[PushListenerHandler]"
    /**
     * Every coroutine launched in this scope runs on one dedicated thread rather than a pool. The
     * scope is never cancelled, so secure fetches started here outlive the caller that received
     * the push.
     */
    private val pushScope = CoroutineScope(newSingleThreadContext("PushListenerHandler"))

    /**
     * Builds the visible notification text for a chat message type and stores it back into
     * model.body. It then posts the notification unless chatIsActive reports that the chat is open
     * or in-app chat notifications are muted. For example, CHAT_MSG_IMAGE with an empty body
     * becomes the image emoji followed by a space and the push_image string.
     */
    fun configureMessage(
        context: Context,
        typeMessage: String,
        model: MessageNotifyModel,
        isSocketPush: Boolean
    ) {
        // Group status comes from the room id prefix. A socket push is always treated as a private
        // chat, but every call inside this object passes false.
        var isGroup = Utils.checkRoomTypePrefixIsGroup(model.roomID)
        if (isSocketPush) {
            isGroup = false
        }
        // Every branch of the when below assigns this, so the empty start only matters for the
        // emptiness check that follows it.
        var message = ""

        // A subject-less when compares the type against each constant in turn; any type not listed
        // falls through to the generic default text.
        when {
            typeMessage == Const.Firebase.PushType.CHAT_MSG_TEXT -> {
                message = "" + model.body
            }

            typeMessage == Const.Firebase.PushType.CHAT_MSG_FILE -> {
                // Character.toChars turns the code point constant into one or two UTF-16 chars, so
                // emoji outside the basic plane become proper surrogate pairs.
                val emojiFile = String(Character.toChars(Const.Firebase.Emoji.EMOJI_FILE))
                // A non-empty body, such as a caption, wins over the localized label. Both forms
                // start with a space so the emoji prepended below stays separated from the text.
                message = if (!TextUtils.isEmpty(model.body)) {
                    String.format(" %s", model.body)
                } else String.format(
                    " %s",
                    context.getString(R.string.file)
                )
                message = "" + emojiFile + message
            }

            typeMessage == Const.Firebase.PushType.CHAT_MSG_IMAGE -> {
                val emojiImage = String(Character.toChars(Const.Firebase.Emoji.EMOJI_IMAGE))
                message = if (!TextUtils.isEmpty(model.body)) {
                    String.format(" %s", model.body)
                } else {
                    // The preview URL is attached only for an image with no caption and only when
                    // message content may be shown. Otherwise urlImage keeps whatever the model
                    // already held.
                    if (ApplicationSettings.showMessageInNotification()) {
                        model.urlImage = StorageManager.getUrlFromName(model.fileName)
                    }
                    String.format(
                        " %s",
                        context.getString(R.string.push_image)
                    )
                }
                message = "" + emojiImage + message
            }

            typeMessage == Const.Firebase.PushType.CHAT_MSG_VIDEO -> {
                val emojiVideo = String(Character.toChars(Const.Firebase.Emoji.EMOJI_VIDEO))
                message = if (!TextUtils.isEmpty(model.body)) {
                    String.format(" %s", model.body)
                } else {
                    String.format(
                        " %s",
                      context.  getString(R.string.push_video)
                    )
                }
                message = "" + emojiVideo + message
            }

            typeMessage == Const.Firebase.PushType.CHAT_MSG_AUDIO -> {
                val emojiAudio = String(Character.toChars(Const.Firebase.Emoji.EMOJI_AUDIO))
                message = if (!TextUtils.isEmpty(model.body)) {
                    String.format(" %s", model.body)
                } else {
                    String.format(
                        " %s",
                       context. getString(R.string.push_audio)
                    )
                }
                message = "" + emojiAudio + message
            }

            typeMessage == Const.Firebase.PushType.CHAT_MSG_R7DOC -> {
                val r7Doc = String(Character.toChars(Const.Firebase.Emoji.EMOJI_R7_DOCUMENT))
                message = if (!TextUtils.isEmpty(model.body)) {
                    String.format(" %s", model.body)
                } else {
                    String.format(
                        " %s",
                       context. getString(R.string.r7_document_notification)
                    )
                }
                message = "" + r7Doc + message
            }

            typeMessage == Const.Firebase.PushType.CHAT_MSG_GEO -> {
                val emojiLocation = String(Character.toChars(Const.Firebase.Emoji.EMOJI_LOCATION))
                // Location, contact and sticker pushes ignore the body entirely and always show
                // emoji plus a fixed label.
                message =
                    String.format(" %s", context.getString(R.string.location))
                message = "" + emojiLocation + message
            }

            typeMessage == Const.Firebase.PushType.CHAT_MSG_CONTACT -> {
                val emojiContact = String(Character.toChars(Const.Firebase.Emoji.EMOJI_CONTACT))
                message =
                    String.format(" %s", context.getString(R.string.contact))
                message = "" + emojiContact + message
            }

            typeMessage == Const.Firebase.PushType.CHAT_MSG_STICKER -> {
                val emojiSticker = String(Character.toChars(Const.Firebase.Emoji.EMOJI_STICKER))
                message =
                    String.format(" %s", context.getString(R.string.sticker))
                message = "" + emojiSticker + message
            }

            typeMessage == Const.Firebase.PushType.CHAT_MSG_FWDS -> {
                // fwdMsgCount selects the plural form and also fills the number in it, so a count
                // of 3 yields the plural text for three forwarded messages. No emoji is added
                // here.
                message = "" + context.resources
                    .getQuantityString(
                        R.plurals.forwarded_message,
                        model.fwdMsgCount,
                        model.fwdMsgCount
                    )
            }

            typeMessage == Const.Firebase.PushType.CHAT_MSG_VOICE -> {
                val emojiVoice = String(Character.toChars(Const.Firebase.Emoji.EMOJI_VOICE))
                // Voice messages ignore any body and always use the fixed voice label.
                message = String.format(" %s", context.getString(R.string.push_voice))
                message = emojiVoice + message
            }

            else -> {
                // Reached for any type not matched above, including the empty string that
                // optString yields when the type key is missing.
                message = context.getString(R.string.push_default_message)
            }
        }
        // When the user has turned off message content in notifications, every type collapses to
        // the generic text, discarding captions and labels computed above.
        if (!ApplicationSettings.showMessageInNotification() || message != null && message.isEmpty()) {
            message = context.getString(R.string.push_default_message)
        }
        // The caller's model is mutated here, so after this call its body holds display text
        // rather than the original message text.
        model.body = message

        // A true result from chatIsActive suppresses the notification; the formatted body has
        // still been written to the model.
        if (!chatIsActive(isGroup, model.roomID, model.senderId)) {
            MessageNotification.notificationMessageRecieved(context, isGroup, model)
        }
    }

    /**
     * Chooses an icon for mail and calendar pushes and, for the three event types, replaces the
     * sender line with a localized event title. Mail types keep the original sender. The caller
     * only passes the five types tested here, so the launcher icon branch is a fallback.
     */
    private fun configureSuperAppNotify(
        context: Context,
        type: String,
        subject: String,
        subjectUrl: String,
        from: String,
        id: String
    ) {
        // Shadows the parameter so the event branches can replace it.
        var from = from
        val iconCompat: IconCompat
        if (type == Const.Firebase.PushType.IMPORTANT_EMAIL) {
            iconCompat = IconCompat.createWithResource(context, R.drawable.ic_important_mail)
        } else if (type == Const.Firebase.PushType.EMAIL) {
            iconCompat = IconCompat.createWithResource(context, R.drawable.ic_mail)
        } else if (type == Const.Firebase.PushType.EVENT_INVITATION) {
            from = context.getString(R.string.push_event_invitation)
            iconCompat = IconCompat.createWithResource(context, R.drawable.ic_calendar)
        } else if (type == Const.Firebase.PushType.EVENT_CHANGED) {
            from = context.getString(R.string.push_event_changed)
            iconCompat = IconCompat.createWithResource(context, R.drawable.ic_calendar)
        } else if (type == Const.Firebase.PushType.EVENT_CANCELLED) {
            from = context.getString(R.string.push_event_cancelled)
            iconCompat = IconCompat.createWithResource(context, R.drawable.ic_calendar)
        } else
            iconCompat = IconCompat.createWithResource(
                context,
                R.mipmap.ic_launcher_round
            )
        // Hands all fields through unchanged apart from the chosen icon and the possibly replaced
        // sender.
        SuperAppNotification.createNotify(
            context,
            subjectUrl,
            iconCompat,
            id,
            subject,
            from,
            type
        )
    }

    /**
     * Used for secure pushes, whose payload carries ids but not content. It fetches the full
     * message by id with the bearer token, decrypts its text, and builds the model before
     * delegating to configureMessage. If anything in the fetch, cast or field reads throws, a bare
     * model with only the room and message ids is shown instead. For CHAT_MSG_TEXT that empty body
     * ends up as the default text, while for an image it becomes emoji plus the image label.
     */
    private suspend fun getPushFromApi(
        context: Context,
        messageID: String,
        roomID: String,
        typeMessage: String,
        silent: Int,
        fwdMsgCount: Int
    ) {
        try {
            val response = UserSingleton.GetProfileRetroApiInterface()
                .getPushFromApi(LoginSettings.getBearerToken(), messageID, true)
            LogCS.i(TAG, response.data.toString())
            // A response of another type throws ClassCastException here, which lands in the
            // fallback below.
            val message: Message = response.data as Message
            val senderId: String = message.userID ?: ""
            val senderName: String = message.user.name ?: ""
            val nameRoom: String = message.senderChat.name ?: ""
            val roomImage: String = message.senderChat.avatar.picture.nameOnServer ?: ""
            val senderImage = message.user.avatar.picture.nameOnServer ?: ""
            // An undecryptable or null result becomes an empty body, which configureMessage then
            // replaces with a label or the default text.
            val body = Cryptor.getInstance().decryptString(message.message) ?: ""
            // The room's readOnly value goes into the same constructor position that the
            // non-secure path fills from the IS_CHANNEL field and the fallbacks fill with 0.
            val silentBetween = message.senderChat.readOnly
            // Only a silent value of exactly 1 marks the notification as silent; 0 or any other
            // number does not.
            val isSilent = silent == 1
            val fileName = message.file?.file?.name ?: ""
            val originalName = message.file?.file?.originalName ?: ""
            val model = MessageNotifyModel(
                roomID,
                senderId,
                senderName,
                nameRoom,
                roomImage,
                senderImage,
                messageID,
                body,
                silentBetween,
                isSilent,
                fwdMsgCount,
                fileName,
                originalName,
                ""
            )

            // Passing false for isSocketPush lets configureMessage decide group status from the
            // room id prefix.
            configureMessage(context, typeMessage, model, false)

        } catch (e: Exception) {
            // The exception is only printed; the user still gets a notification for the message,
            // just without sender details.
            e.printStackTrace()
            val model =
                MessageNotifyModel(
                    roomID,
                    "",
                    "",
                    "",
                    "",
                    "",
                    messageID,
                    "",
                    0,
                    silent == 1,
                    fwdMsgCount,
                    "",
                    "",
                    ""
                )
            configureMessage(context, typeMessage, model, false)
        }
    }

    /**
     * Reads the room id and the list of deleted message ids, then hands both to
     * MessageNotification.notificationChange. If the JSON is invalid or the message id array is
     * missing, the exception is printed and nothing is changed.
     */
    private fun onProcessDeleteMessage(context: Context, decryptedString: String?) {
        try {
            val jsonObject = JSONObject(decryptedString)
            val roomId = jsonObject.optString(Const.Firebase.FirebaseParams.ROOM_ID)
            val jsonArrayMsgIds = jsonObject.getJSONArray(Const.Firebase.FirebaseParams.MESSAGE_IDS)
            val messageIdList = ArrayList<String>()
            // Each array entry is read with optString, so non-string entries are passed on in
            // their string form.
            for (i in 0 until jsonArrayMsgIds.length()) {
                messageIdList.add(jsonArrayMsgIds.optString(i))
            }
            MessageNotification.notificationChange(context, roomId, messageIdList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fire-and-forget coroutine on the IO dispatcher, so the token lookup and the registration
     * request run off the caller's thread. Nothing awaits or cancels it.
     */
    fun startDevicePushToken(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            val pushToken: String =  MainApp.pushMobileService.getToken(context)

            LogCS.d(TAG, "startDevicePushToken(). Token: $pushToken")
            sendRegistrationToServer(pushToken)
        }
    }
    /**
     * The token is always saved to preferences first, even when no user is logged in. In that case
     * the method returns before any network call, so the server only hears about it once this runs
     * again with a login. A new Retrofit client with its interceptors and authenticator is built
     * on every call.
     */
    fun sendRegistrationToServer(pushToken: String) {
        MainApp.enterpriseSharedPreferences.pushToken = pushToken
        if (TextUtils.isEmpty(LoginSettings.GetUserToken()))
            return
        val singleton = UserSingleton.getInstance()
        // Scalars is registered before Gson, so Retrofit uses it for plain String and primitive
        // bodies and Gson for everything else.
        val retrofit = Retrofit.Builder()
            .baseUrl(singleton.baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(LogInterceptor())
                    .addInterceptor(HeadersInterceptor())
                    .addInterceptor(CheckRefreshInterceptor())
                    .authenticator(AppAuthenticator())
                    .build()
            )
            .build()

        val profileRetroApiInterface = retrofit.create(ProfileRetroApiInterface::class.java)
        // The request runs on the IO scheduler and its result is delivered on the main thread. The
        // returned Disposable is not kept, so the call cannot be cancelled once started.
        profileRetroApiInterface.saveNotificationToken(
            JustPushTokenModel(pushToken, MainApp.pushMobileService.getTypeService()),
            LoginSettings.GetUserToken(),
            UserSingleton.getUUID(MainApp.appContext)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { responseBody ->
                LogCS.i(TAG, "response.code(): " + responseBody.code())
                // Success needs both an HTTP 2xx and a body code of 1. A 2xx whose body carries
                // any other code logs nothing.
                if (responseBody.isSuccessful()) {
                    val model = responseBody.body()
                    model?.let {
                        if (model.code == 1)
                            LogCS.d(TAG, "sendRegistrationToServer()-> success")
                    } ?: LogCS.d(TAG, "sendRegistrationToServer()-> empty body")
                } else LogCS.d(TAG, "sendRegistrationToServer()-> server error: ${responseBody.code()}")
            },
                Consumer{ throwable ->
                    LogCS.d(TAG, "sendRegistrationToServer()-> failed")
                    // Supplying an error consumer keeps RxJava from routing failures to its global
                    // error handler. The failure is only logged.
                    throwable.printStackTrace()
                })
    }

    /**
     * Entry point for a received push data map. Badge counters and the timestamp are read from
     * plain top-level entries; everything else comes from the decrypted serialized entry. Dispatch
     * happens first, and the badge is updated after it on every path that does not throw.
     */
    fun processRemoteMessage(context: Context, data: Map<String, String>) {
        LogCS.d(TAG, "Message: $data")
        // A missing badge entry counts as 0, but a present non-numeric value makes toInt throw out
        // of this method before any dispatch.
        var unreadMessages = data[Const.Firebase.FirebaseParams.MESSAGE_BADGE]?.toInt() ?: 0
        val unreadHistory = data[Const.Firebase.FirebaseParams.HISTORY_BADGE]?.toInt() ?: 0
        val push_api_version = data[Const.Firebase.FirebaseParams.VERSION]?.toInt() ?: 0
        val secure = data[Const.Firebase.FirebaseParams.SECURE]?.toInt() ?: 0
        // A push without a serialized entry hands an empty string to the decryptor.
        val decryptedSerializable = Cryptor.getInstance().decryptString(data[Const.Firebase.FirebaseParams.SERIALIZED] ?: "")
        val timestamp = data[Const.Firebase.FirebaseParams.TIMESTAMP]?.toLong() ?: 0L
        LogCS.d(TAG, "decrypteSerialized: " + decryptedSerializable)

        // The JSONObject constructor throws on text that is not a JSON object. Nothing here
        // catches that, so such a push skips both dispatch and the badge update.
        val jsonObjectSerialized = JSONObject(decryptedSerializable)
        // optString returns an empty string and optInt returns 0 for missing keys. So an absent
        // silent flag means not silent, and an absent forward count means 0.
        val typeMessage = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.TYPE)
        val messageID = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.MESSAGE_ID)
        var roomID = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.ROOM_ID)
        val silent = jsonObjectSerialized.optInt(Const.Firebase.FirebaseParams.SILENT)
        val senderName = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.SENDER_NAME)
        val roomName = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.ROOM_NAME)
        val senderId = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.SENDER_ID)
        val senderAvatar =
            jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.SENDER_AVATAR)
        val roomAvatar = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.ROOM_AVATAR)
        val isGroupChat = jsonObjectSerialized.optInt(Const.Firebase.FirebaseParams.IS_CHANNEL)
        val body = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.BODY)
        val fileOriginalName = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.ORIGINAL_NAME)
        var fwdType = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.FWD_TYPE)
        val fwdMsgCount = jsonObjectSerialized.optInt(Const.Firebase.FirebaseParams.FWD_MSG_COUNT)
        val maxMsgId = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.MAX_MSG_ID)

        val previewPath = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.PREVIEW_PATH)
        val subject = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.SUBJECT)
        val subjectUrl = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.SUBJECT_URL)
        val from = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.FROM)
        val id = jsonObjectSerialized.optString(Const.Firebase.FirebaseParams.ID)

        when (typeMessage) {
            Const.Firebase.PushType.CALL_START -> onProcessCallStart(decryptedSerializable)
            Const.Firebase.PushType.CALL_END -> onProcessCallEnd(decryptedSerializable)
            Const.Firebase.PushType.CALL_MISSED -> onProcessCallMissed(context, decryptedSerializable, secure)
            Const.Firebase.PushType.DELETE_MESSAGES-> onProcessDeleteMessage(context, decryptedSerializable)
            // Read receipts pass maxMsgId, the highest message id covered by the receipt, instead
            // of a list of ids.
            Const.Firebase.PushType.READ_MESSAGES -> MessageNotification.notificationChange(context, roomID, maxMsgId)
            Const.Firebase.PushType.CHAT_MSG_TEXT,
            Const.Firebase.PushType.CHAT_MSG_FILE,
            Const.Firebase.PushType.CHAT_MSG_GEO,
            Const.Firebase.PushType.CHAT_MSG_CONTACT,
            Const.Firebase.PushType.CHAT_MSG_STICKER,
            Const.Firebase.PushType.CHAT_MSG_AUDIO,
            Const.Firebase.PushType.CHAT_MSG_IMAGE,
            Const.Firebase.PushType.CHAT_MSG_VIDEO,
            Const.Firebase.PushType.CHAT_MSG_R7DOC,
            Const.Firebase.PushType.CHAT_MSG_FWDS,
            Const.Firebase.PushType.CHAT_MSG_VOICE-> {
                // Secure pushes carry no readable content, so the message is fetched on pushScope
                // and the notification appears only after that request finishes.
                if (secure == 1) {
                    pushScope.launch {
                        //Для одного пересланного сообщения используем fwdType, иначе обычный тип пуша.
                        val push = if(fwdMsgCount>1 || fwdMsgCount==0) typeMessage else fwdType
                        getPushFromApi(
                            context,
                            messageID,
                            roomID,
                            push,
                            silent,
                            fwdMsgCount
                        )
                    }
                } else {
                    //Для одного пересланного сообщения используем fwdType, иначе обычный тип пуша.
                    val push = if(fwdMsgCount>1 || fwdMsgCount==0) typeMessage else fwdType
                    // The payload's previewPath goes into the file name slot that configureMessage
                    // turns into the image URL, and IS_CHANNEL fills the slot the secure path
                    // fills with readOnly.
                    val model =
                        MessageNotifyModel(
                            roomID,
                            senderId,
                            senderName,
                            roomName,
                            roomAvatar,
                            senderAvatar,
                            messageID,
                            body,
                            isGroupChat,
                            silent == 1,
                            fwdMsgCount,
                            previewPath,
                            fileOriginalName,
                            ""
                        )
                    configureMessage(context, push, model, false)
                }
            }
            // Mail and calendar pushes bypass chat handling and chatIsActive and use their own
            // subject, link, sender and id fields.
            Const.Firebase.PushType.IMPORTANT_EMAIL,
            Const.Firebase.PushType.EMAIL,
            Const.Firebase.PushType.EVENT_INVITATION,
            Const.Firebase.PushType.EVENT_CHANGED,
            Const.Firebase.PushType.EVENT_CANCELLED -> {
                configureSuperAppNotify(
                    context,
                    typeMessage,
                    subject,
                    subjectUrl,
                    from,
                    id
                )
            }
            // A badge-only push just removes the summary notification; the badge count itself is
            // still refreshed after the when.
            Const.Firebase.PushType.BADGE -> MessageNotification.summaryRemove()
            else -> {
                // Unrecognized types still produce a notification. They take configureMessage's
                // else branch, so the user sees the generic default text.
                val model =
                    MessageNotifyModel(
                        roomID,
                        "",
                        "",
                        "",
                        "",
                        "",
                        messageID,
                        "",
                        0,
                        silent == 1,
                        fwdMsgCount,
                        "",
                        "",
                        ""
                    )
                configureMessage(context, typeMessage, model, false)
            }

        }

        // Guards against out-of-order delivery. If the stored timestamp is 100 and a push stamped
        // 90 arrives with a badge of 5, the counters stay as they are and the badge is redrawn
        // from the stored count. A push without a timestamp reads as 0, so it never replaces
        // counters once a positive timestamp is stored.
        if (timestamp > MainApp.pushTimestamp) {
            MainApp.pushTimestamp = timestamp
            MainApp.unreadMessages = unreadMessages
            MainApp.unreadChats = unreadHistory
            updateBadge(context, MainApp.unreadMessages)
        } else
            updateBadge(context, MainApp.unreadMessages)
    }

    /**
     * Registers the conference as incoming and wakes the application, unless a call is already
     * active. A repeat push for the conference already pending as incoming is let through even
     * during an active call. Parse failures are printed and ignored.
     */
    private fun onProcessCallStart(decryptedSerializedString: String?) {
        try {
            val jsonObjectCall = JSONObject(decryptedSerializedString)
            val szConfId = jsonObjectCall.optString(Const.Firebase.FirebaseParams.CONFERENCE_ID)
            LogCS.d(
                TAG,
                "onProcessIncomingCallRequest(). szConfId: " + szConfId + ". name:" +
                        jsonObjectCall.optString(Const.Firebase.FirebaseParams.NAME) + ". "
            )

            if (!CallEngine.GetInstance()
                    .IsActive() || CallEngine.GetInstance().IsIncomingPendingConfId(szConfId)
            ) {
                CallEngine.GetInstance().SetConferenceIncoming(szConfId, null)

                ApplicationStateManager.SetApplicationWakeup()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the conference id and passes it to ForegroundService.ProcessCallComplete. The room id
     * is read only for the log line.
     */
    private fun onProcessCallEnd(decryptedSerializedString: String?) {
        try {
            val jsonObjectCallCancel = JSONObject(decryptedSerializedString)
            val szConfId = jsonObjectCallCancel.optString(Const.Firebase.FirebaseParams.CONFERENCE_ID)

            LogCS.d(
                TAG, "onProcessIncomingCallCancel(). szConfId: " + szConfId + ". roomID: " +
                        jsonObjectCallCancel.optString(Const.Firebase.FirebaseParams.ROOM_ID).toString() + ". "
            )

            ForegroundService.ProcessCallComplete(szConfId, true, false, false)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a missed call or missed meeting notification whose text is built locally, not taken
     * from the payload body. The sender is derived from the room id, and the notification is
     * skipped when chatIsActive is true. With secure set to 1, the name and avatar are taken from
     * the fetched message instead of the payload.
     */
    private fun onProcessCallMissed(context: Context, decryptedSerializable: String?, secure: Int) {
        try {
            val jsonObjectMissedCall = JSONObject(decryptedSerializable)
            val roomID = jsonObjectMissedCall.optString(Const.Firebase.FirebaseParams.ROOM_ID)
            var name = jsonObjectMissedCall.optString(Const.Firebase.FirebaseParams.NAME)
            var avatar = jsonObjectMissedCall.optString(Const.Firebase.FirebaseParams.AVATAR)
            var messageID = jsonObjectMissedCall.optString(Const.Firebase.FirebaseParams.MESSAGE_ID)
            val isGroup = Utils.checkRoomTypePrefixIsGroup(roomID)

            var message: String
            val messageEmoji =
                String(Character.toChars(Const.Firebase.Emoji.EMOJI_MISSED_CALL))

            message = if (isGroup)
                String.format(" %s", context.getString(R.string.missed_meeting))
            else
                String.format(" %s", context.getString(R.string.missed_call))

            message = "" + messageEmoji + message

            // Same rule as in configureMessage: with message content hidden, the missed call text
            // is replaced by the generic default.
            if (!ApplicationSettings.showMessageInNotification() || message != null && message.length == 0) {
                message = context.getString(R.string.push_default_message)
            }

            val otherUserIds: MutableList<String> = ArrayList<String>()

            // Room id segments are split on '-' and the current user's own id is dropped. For
            // example, "u1-u2" with current user u1 leaves [u2], and u2 becomes the sender.
            for (id in roomID.split("-")) {
                if (id != UserSingleton.getInstance().user._id)
                    otherUserIds.add(id)
            }

            // If every segment equals the current user's id, the list is empty and last() throws.
            // The outer catch then prints it and no notification is shown.
            val senderId  = otherUserIds.last()

            if (!chatIsActive(isGroup, roomID, senderId)) {
                // Errors inside the launched coroutine are not covered by the outer try, which has
                // already returned, so the coroutine has its own catch. If that fetch fails, no
                // missed call notification is shown.
                if (secure == 1) {
                    pushScope.launch {
                        try {
                            val response =
                                UserSingleton.GetProfileRetroApiInterface().getPushFromApi(
                                    LoginSettings.getBearerToken(), messageID, true
                                )
                            LogCS.i(TAG, response.data.toString())
                            val messageObj = response.data as Message
                            // When the fetched message has no sender chat, the name and avatar
                            // read from the push payload are kept.
                            if (messageObj.senderChat != null) {
                                name = messageObj.senderChat.name
                                avatar = messageObj.senderChat.avatar.picture.nameOnServer
                            }
                            // Only groups get a room avatar; the avatar is also passed in the
                            // sender avatar slot for both groups and private chats.
                            val roomAvatar = if (isGroup) avatar else ""
                            val model =
                                MessageNotifyModel(
                                    roomID,
                                    "",
                                    name,
                                    name,
                                    roomAvatar,
                                    avatar,
                                    messageID,
                                    message,
                                    0,
                                    false,
                                    0, "", "",
                                    "",
                                    false
                                )
                            MessageNotification.notificationMessageRecieved(context, isGroup, model)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                // Non-secure path: the same model as in the secure branch, built from the
                // payload's name and avatar.
                val roomAvatar = if (isGroup) avatar else ""
                val model =
                    MessageNotifyModel(
                        roomID,
                        "",
                        name,
                        name,
                        roomAvatar,
                        avatar,
                        messageID,
                        message,
                        0,
                        false,
                        0, "", "",
                        "",
                        false
                    )
                    MessageNotification.notificationMessageRecieved(context, isGroup, model)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when the caller should not post a notification. That happens only while the
     * application is active, and then either the chat on screen matches this message or in-app
     * chat notifications are turned off. When the application is not active it always returns
     * false, so the notification is posted.
     */
    private fun chatIsActive(isGroup: Boolean, roomID: String, senderId: String):Boolean{
        if (ApplicationStateManager.IsApplicationActive()) {
            val isMuted = !ApplicationSettings.GetNotificationsActiveApplChats()
            val chatActivity = ApplicationSettings.mChatActivity
            val foregroundActivity = ApplicationSettings.mForeground

            // Only counts the chat screen when it is also the foreground activity, so a chat
            // activity left in the back stack does not suppress notifications.
            if (chatActivity != null && chatActivity == foregroundActivity) {
                val recentId = chatActivity.recentId
                if (recentId != null) {
                    // For a group the chat id is the room id without its type prefix
                    val recordId = if (isGroup) {
                        // For a group the match uses the room id without its type prefix; for a
                        // private chat it uses the sender id. A room id without the group prefix
                        // yields an empty string, which matches only an empty recentId.
                        if (Utils.checkRoomTypePrefixIsGroup(roomID)) Utils.removeRoomTypePrefix(roomID) else ""
                    } else senderId
                    // The comparison ignores case, so a sender id "U1" matches an open chat whose
                    // recentId is "u1".
                    if (recordId.equals(recentId, ignoreCase = true)) {
                        return true
                    }
                }
            }
            // A message for another chat is still suppressed when in-app chat notifications are
            // turned off.
            return isMuted
        }
        return false
    }

    /**
     * A count of 0 removes the launcher badge, and any other count is applied as given. Any
     * Throwable from ShortcutBadger is printed and swallowed, so a badge failure cannot abort push
     * processing.
     */
    private fun updateBadge(context: Context, count: Int) {
        try {
            if (count == 0) {
                ShortcutBadger.removeCount(context)
                return
            }
            ShortcutBadger.applyCount(context, count)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
