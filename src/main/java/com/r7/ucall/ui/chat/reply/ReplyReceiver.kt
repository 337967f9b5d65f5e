/*
 * Sends the text typed into a notification's inline reply as a chat message to the room named by
 * the intent's "roomId" extra. onReceive pulls out the reply, and sendTextMessage builds the
 * Message. When the text holds a link, sendTextMessage waits for the link metadata before sending.
 * sendMessageWithSocket then hands the message to MessageProcessor and clears that room's
 * notification.
 */
package com.r7.ucall.ui.chat.reply

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import com.r7.ucall.MainApp
import com.r7.ucall.db.MessageDao
import com.r7.ucall.models.Attributes
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.chat.MessageProcessor
import com.r7.ucall.utils.ParseUrlLinkMetadata
import com.r7.ucall.utils.Utils
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import retrofit2.Retrofit

class ReplyReceiver : BroadcastReceiver(), KodeinAware {
    override val kodein by closestKodein { MainApp.appContext }
    /**
     * With this trigger set, the injected properties below are resolved only when trigger() is
     * called, so onReceive calls it before anything reads them.
     */
    override val kodeinTrigger = KodeinTrigger()
    private val processor by instance<MessageProcessor>()
    private val messageDao by instance<MessageDao>()

    /**
     * Kept as a field because the metadata callback reads it later, both for the message and for
     * cancelling the notification.
     */
    private var roomID: String? = null
    private var sendMessage: String? = null
    lateinit var client: Retrofit

    override fun onReceive(context: Context?, intent: Intent?) {
        kodeinTrigger.trigger()
        roomID = intent?.getStringExtra("roomId")
        intent?.let { intent ->
            RemoteInput.getResultsFromIntent(intent)?.let { results ->
                sendMessage = results.getCharSequence("key_text_reply")!!.toString()
                sendTextMessage(sendMessage!!, context!!)
            }
        }
    }

    /**
     * Fills the message with the current user's id as sender and the room id in both room slots;
     * it is then sent either directly or from the metadata callbacks.
     */
    private fun sendTextMessage(messageText: String, context: Context) {
        val message = Message().apply {
            fillMessageForSend(
                UserSingleton.getInstance().user._id,
                messageText,
                1,
                null,
                null,
                roomID,
                roomID,
                false
            )
        }
        val link = Utils.checkForLink(messageText)
        if (link != null) {
            // Sent without link metadata when the page can't be loaded, so the reply is never lost.
            ParseUrlLinkMetadata(link, onFailed = { sendMessageWithSocket(message, context) }) { linkData ->
                message.attributes = Attributes().also { it.linkData = linkData }
                sendMessageWithSocket(message, context)
            }.execute()
        } else {
            sendMessageWithSocket(message, context)
        }
    }

    private fun sendMessageWithSocket(newMessage: Message, context: Context) {
        // The message is flagged as not sent and stamped with the local time before the processor
        // caches it, so the cached copy carries both.
        newMessage.notSent = 1
        newMessage.created = System.currentTimeMillis()
        processor.addMessageToProcessAndCache(newMessage, messageDao)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels the notification posted under the room id as tag and id 0, taking the reply
        // prompt away once the message is queued.
        notificationManager.cancel(roomID, 0)
    }
}
