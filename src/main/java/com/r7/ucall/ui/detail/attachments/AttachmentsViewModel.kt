/*
 * Backs a chat's attachment screen. It loads messages of one attachment kind from the room API,
 * groups them under month separator items and publishes the result through messagesLiveData.
 * getMessages drives page-number paging and, on a network error, falls back to messages read
 * through messageDao. applyAttachmentsPage merges each page, skips ids already shown, adds the
 * parent message after the last page and starts link preview fetches, whose results come back
 * through updatedMessageLiveData. addMessage and deleteMessageById edit the same published list.
 * Downloads, deletions and progress requests go out as RxBus events, and replies and document
 * links are handed to MessageSender.
 */
package com.r7.ucall.ui.detail.attachments

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.r7.ucall.api.retrofit.MessageRetroApiInterface
import com.r7.ucall.api.retrofit.RoomRetroApiInterface
import com.r7.ucall.db.MessageDao
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.LinkMetaDataModelV2
import com.r7.ucall.models.MediaImageDetails
import com.r7.ucall.models.chat.FileAttachment
import com.r7.ucall.models.events.AttachmentCounterEvent
import com.r7.ucall.models.events.DeleteMessagesEvent
import com.r7.ucall.models.events.DownloadCancelEvent
import com.r7.ucall.models.events.DownloadFileEvent
import com.r7.ucall.models.events.MessageProcessingProgressEvent
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.MessageSender
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.chat.ChatViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.SingleLiveEvent
import com.r7.ucall.utils.formatMonthYear
import com.r7.ucall.utils.getFirstLinkFromString
import com.r7.ucall.utils.extensions.models.isAudioFile
import com.r7.ucall.utils.extensions.models.isFile
import com.r7.ucall.utils.extensions.models.isImageFile
import com.r7.ucall.utils.extensions.models.isLink
import com.r7.ucall.utils.extensions.models.isVideoFile
import com.r7.ucall.utils.extensions.models.isVoiceMessage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.launch

import org.kodein.di.generic.instance

class AttachmentsViewModel : BaseViewModel<AttachmentsViewModel>(), LifecycleObserver {

    /**
     * Injected through Kodein and used for the local fallback queries and the parent message
     * lookup.
     */
    private val messageDao: MessageDao by instance()

    /**
     * Filled by getParentMessage. Once the last page is reached, applyAttachmentsPage appends it
     * if it matches the requested type.
     */
    var parentMessage: Message? = null
    val messagesLiveData: MutableLiveData<List<Message>> = MutableLiveData()
    val updatedMessageLiveData: MutableLiveData<Message> = MutableLiveData()
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val errorMessageLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Passed inside the download and processing events, so whoever handles those events can post
     * progress into this same LiveData.
     */
    val progressLiveData: MutableLiveData<ArrayList<ChatViewModel.ProgressPair>> = MutableLiveData()
    /**
     * Written with postValue in setDeleteMessageEvent, so it may be set from a background thread.
     */
    val deleteMessageEvent: SingleLiveEvent<String> = SingleLiveEvent()
    /**
     * Set to true whenever applyAttachmentsPage appends the parent message to a page.
     */
    val addParentMessageLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val pageSize = 20
    /**
     * The page number to request next. It stays on the current page once hasNextPage turns false.
     */
    var nextPage = 1
        private set
    var hasNextPage = true
        private set

    /**
     * Emitted only on the error path of getMessages, carrying the type and the number of
     * non-separator items in the list.
     */
    val attachmentCounterEvent: SingleLiveEvent<AttachmentCounterEvent> = SingleLiveEvent()

    /**
     * Returns a fresh LiveData at once, and a coroutine on viewModelScope fills it later. Any
     * exception leaves it set to null. Each call gets its own LiveData, so observers of one call
     * never see another call's result.
     */
    fun getMediaDetails(messageId: String): MutableLiveData<MediaImageDetails> {
        val mediaImageDetailsLiveData: MutableLiveData<MediaImageDetails> = MutableLiveData()

        viewModelScope.launch {
            try {
                val roomApi: RoomRetroApiInterface = UserSingleton.GetRoomRetroApiInterface()
                val myToken: String = LoginSettings.GetUserToken()
                val response = roomApi.getMediaDetails(myToken, messageId)
                mediaImageDetailsLiveData.value = response.data
            } catch (e: Exception) {
                e.printStackTrace()
                mediaImageDetailsLiveData.value = null
            }
        }
        return mediaImageDetailsLiveData
    }

    /**
     * Cursor paging by the last message id in the "old" direction. It appends to the list, never
     * touches nextPage and only logs errors.
     */
    fun getMessagesOld(chatId: String, lastMessageId: String, type: String) {
        // Blocks overlapping requests. loadingLiveData turns true in doOnSubscribe and false in
        // doFinally, whatever the outcome.
        if (loadingLiveData.value == true) {
            return
        }

        val roomApi: RoomRetroApiInterface = UserSingleton.GetRoomRetroApiInterface()
        val myToken: String = LoginSettings.GetUserToken()

        roomApi.getMessagesByType(myToken, chatId, lastMessageId, "old", type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loadingLiveData.value = true
            }
            .doFinally { loadingLiveData.value = false }
            .subscribeBy(onError = {

                LogCS.d(TAG, "getMessages($chatId, $type). Error: $it")
            }, onSuccess = {

                LogCS.d(TAG, "getMessages($chatId, $type). it: $it")
                if (it.code == 1) {
                    // When code is 1, the data is assumed to be present.
                    val messages = it.data!!.messages
                    if (messages.isEmpty()) {
                        hasNextPage = false
                        return@subscribeBy
                    }
                    val updatedList = ArrayList<Message>()
                    // The month of the last header shown, found as the last month separator item.
                    var lastMonth = messagesLiveData.value?.lastOrNull { message -> message.type == -111 }?.message
                        ?: ""
                    for (msg in messages) {
                        val currentSortData = formatMonthYear(msg.created)
                        // For messages from March, March and April, with a last shown header of
                        // February, this produces: March header, msg1, msg2, April header, msg3.
                        if (lastMonth != currentSortData) {
                            val customSort = Message()
                            customSort.message = currentSortData
                            // month separator item
                            customSort.type = -111
                            updatedList.add(customSort)
                            lastMonth = currentSortData
                        }
                        updatedList.add(msg)
                    }
                    // The list is copied and reassigned rather than mutated, so observers receive
                    // a new list value.
                    val prevMessagesList = messagesLiveData.value?.toMutableList() ?: ArrayList()
                    prevMessagesList.addAll(updatedList)
                    messagesLiveData.value = prevMessagesList
                }
            })
    }

    /**
     * Page-number paging with pageSize items per request. hasNextPage and nextPage are updated
     * only from a successful response.
     */
    fun getMessages(chatId: String, page: Int, type: String) {
        if (loadingLiveData.value == true) {
            return
        }

        val roomApi: RoomRetroApiInterface = UserSingleton.GetRoomRetroApiInterface()
        val myToken: String = LoginSettings.GetUserToken()

        roomApi.getMessagesByTypeNew(myToken, chatId, type, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                loadingLiveData.value = true
            }
            .doFinally { loadingLiveData.value = false }
            .subscribeBy(onError = {

                LogCS.d(TAG, "getMessages($chatId, $type). Error: $it")
                val visibleCount = applyAttachmentsPage(getAttachmentsMessage(type, chatId), type)
                attachmentCounterEvent.value =
                    AttachmentCounterEvent(
                        type,
                        visibleCount
                    )
            }, onSuccess = {

                LogCS.d(TAG, "getMessages($chatId, $type). it: $it")
                if (it.code == 1) {
                    val messages = it.data!!.list
                    // With 20 items, hasNextPage is true and nextPage becomes page + 1. With 7
                    // items or none, hasNextPage is false and nextPage stays at page.
                    hasNextPage = messages.isNotEmpty() && messages.size >= pageSize
                    nextPage = if (hasNextPage) page + 1 else page
                    applyAttachmentsPage(messages, type)
                }
            })
    }

    /**
     * Merges loaded messages into the published list and returns how many non-separator items the
     * list then holds.
     */
    private fun applyAttachmentsPage(messages: List<Message>, type: String): Int {
        val parentMessage = this.parentMessage
        // On the error path hasNextPage keeps its earlier value, so the parent is added there only
        // if an earlier page already ended the list.
        val loadedMessages = if (parentMessage != null &&
            !hasNextPage &&
            isCorrectFileType(parentMessage, type)
        ) {
            addParentMessageLiveData.value = true
            // The parent goes at the end. If it is already shown, the id check below skips it, yet
            // addParentMessageLiveData is still set.
            messages + parentMessage
        } else {
            messages
        }

        if (loadedMessages.isEmpty()) {
            return 0
        }

        val prevMessagesList = messagesLiveData.value?.toMutableList() ?: ArrayList()
        val existingIds = messagesLiveData.value?.map { it._id }?.toSet() ?: emptySet()
        val updatedList = ArrayList<Message>()
        // The month to continue from is taken from the last item with no file, document or
        // entities, which is how a separator item is recognised here.
        var lastMonth = messagesLiveData.value?.lastOrNull {
            it.file == null && it.r7Document == null && it.entities == null
        }?.message ?: ""

        for (msg in loadedMessages) {
            if (msg._id in existingIds) continue

            val currentSortData = formatMonthYear(msg.created)
            if (lastMonth != currentSortData) {
                val customSort = Message()
                customSort.message = currentSortData
                customSort.type = -111
                updatedList.add(customSort)
                lastMonth = currentSortData
            }
            // The preview request starts before the list is published. Its result arrives later
            // through updatedMessageLiveData.
            loadLinkMetaDataIfNeed(msg)
            updatedList.add(msg)
        }

        prevMessagesList.addAll(updatedList)
        messagesLiveData.value = prevMessagesList

        // For a list of 2 headers and 5 messages, this returns 5.
        return prevMessagesList.count {
            it.type != -111
        }
    }


    /**
     * Prefers the URL of a smart link entity over the first link found in the decrypted text. It
     * changes the message object in place, then signals the change.
     */
    fun loadLinkMetaDataIfNeed(message: Message) {
        val smartLinkEntity = message.entities?.firstOrNull {
            it.type == EntityModel.Type.SMART_LINK.value
        }

        // Nothing to fetch when there is neither decrypted text nor a smart link entity.
        if (message.decryptedMessage == null && smartLinkEntity == null) return

        val url = if (smartLinkEntity != null) {
            smartLinkEntity.url
        } else {
            message.decryptedMessage.getFirstLinkFromString()
        }
        if (!url.isNullOrEmpty()) {


            val messageApi: MessageRetroApiInterface = UserSingleton.GetMessageRetroApiInterface()
            // This request uses the application token, not the user token that the room calls use.
            messageApi.getLinkPreviewDataV2(LoginSettings.GetApplicationToken(), url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {

                    LogCS.d(TAG, "loadLinkMetaDataIfNeed error: $it")
                    it.printStackTrace()

                    message.linkMetaData = null
                    message.needUpdateLinkMetaData = true
                    updateMessageInLiveData(message)
                }, onSuccess = {

                    LogCS.d(TAG, "loadLinkMetaDataIfNeed success: $it")
                    message.linkMetaData = if (it.data.isEmptyOrNullMetaData()) {
                        // An empty preview is replaced by one that carries only the request URL.
                        LinkMetaDataModelV2(requestUrl = url)
                    } else {
                        it.data
                    }
                    message.needUpdateLinkMetaData = false

                    updateMessageInLiveData(message)
                })
        }
    }

    /**
     * Emits the message only if it is still in the list, matched by _id or localID. The list
     * itself is not rebuilt, because the caller has already changed the message object in place.
     */
    private fun updateMessageInLiveData(updatedMessage: Message) {
        // The copy is used only for the search. With no list yet there is nothing to update.
        val messages = messagesLiveData.value?.toMutableList() ?: return
        if (messages.any { it._id == updatedMessage._id || it.localID == updatedMessage.localID }) {
            updatedMessageLiveData.value = updatedMessage
        }
    }

    /**
     * Puts a new message at the top of the list. Messages with neither a file nor entities are
     * ignored.
     */
    fun addMessage(message: Message) {
        LogCS.d(TAG, "addMessage(): $message")

        if (message.file == null && message.entities == null) {
            return
        }

        val prevMessagesList = messagesLiveData.value?.toMutableList() ?: ArrayList()
        val updatedList = ArrayList<Message>()
        // The first item without a file is taken as the leading separator, which holds the newest
        // month shown.
        var lastMonth = prevMessagesList.firstOrNull { it.file == null }?.message ?: ""
        val currentSortData = formatMonthYear(message.created)
        if (lastMonth != currentSortData) {
            val customSort = Message()
            customSort.message = currentSortData
            customSort.type = -111
            updatedList.add(customSort)
            // On a month change, a new header and the message are placed before the whole previous
            // list.
            updatedList.add(message)
            updatedList.addAll(prevMessagesList)
        } else {
            loadLinkMetaDataIfNeed(message)
            // Index 1 puts the message just after the leading header, so this branch relies on the
            // list starting with that header.
            prevMessagesList.add(1, message)
            updatedList.addAll(prevMessagesList)
        }

        // Set at once (the caller, the fragment's bus handler, runs on the main thread), so the next
        // event builds on this list.
        messagesLiveData.value = updatedList
    }

    /**
     * Returns true when the list size changed. For example, deleting msg from [header, msg] leaves
     * only the header, which is then removed too, giving size 0 against 2.
     */
    fun deleteMessageById(messageId: String): Boolean {
        val prevMessagesList =
            messagesLiveData.value?.toMutableList() ?: java.util.ArrayList<Message>()
        val size = prevMessagesList.size
        val updatedMessagesList = prevMessagesList.filter { it._id != messageId }.toMutableList()

        // A single remaining item without a file is taken as a leftover header.
        if (updatedMessagesList.size == 1 && updatedMessagesList.first().file == null) {
            // if only sort message left - remove it
            updatedMessagesList.removeAt(0)
        }

        messagesLiveData.value = updatedMessagesList

        return updatedMessagesList.size != size
    }

    /**
     * Expects message.file to be set, since the log line reads it directly. The event carries
     * progressLiveData so the handler can report progress into it.
     */
    fun downloadFile(message: Message) {

        LogCS.d(TAG, "downloadFile(): ${message.file.file.originalName}")
        val saveFile: DownloadFileEvent = DownloadFileEvent(message, progressLiveData)
        RxBus.getInstance().send(saveFile)
    }

    fun downloadCancel(message: Message) {
        LogCS.d(TAG, "downloadCancel(): ${message.file.file.originalName}")
        val downloadCancel: DownloadCancelEvent = DownloadCancelEvent(message)
        RxBus.getInstance().send(downloadCancel)
    }

    /**
     * Only sends the bus event. messagesLiveData is not changed here.
     */
    fun deleteMessage(message: Message, deleteForAll: Boolean) {
        RxBus.getInstance().send(DeleteMessagesEvent(listOf(message), deleteForAll))
    }

    fun sendProcessingProgressEvent() {
        RxBus.getInstance().send(MessageProcessingProgressEvent(progressLiveData))
    }

    /**
     * Delegates to MessageSender and returns its LiveData unchanged.
     */
    fun getR7DocumentLocationLink(message: Message): MutableLiveData<String?> {
        return MessageSender.getR7DocumentLocationLink(message)
    }

    /**
     * Delegates to MessageSender and returns its LiveData unchanged.
     */
    fun getR7DocumentLink(message: Message): MutableLiveData<String?> {
        return MessageSender.getR7DocumentLink(message)
    }

    /**
     * Passes every argument through to MessageSender.replyMessage unchanged.
     */
    fun replyR7Message(
        chatId: String, recentId: String, replyMessageId: String, messageText: String,
        messageEntities: MutableList<EntityModel>?, repliedMessageName: String,
        repliedMessageMessage: String, repliedMessageTime: String, silent: Boolean,
        fileAttachment: FileAttachment?
    ) {
        MessageSender.replyMessage(
            chatId, recentId, replyMessageId, messageText, messageEntities,
            repliedMessageName, repliedMessageMessage, repliedMessageTime, silent, fileAttachment
        )
    }

    fun setDeleteMessageEvent(messageID: String) {
        deleteMessageEvent.postValue(messageID)
    }

    /**
     * Type "2" counts only files that are not images, audio or video. An unknown type gives false,
     * so the parent message is then never appended.
     */
    fun isCorrectFileType(message: Message, type: String): Boolean {
        return when (type) {
            "1" -> message.isImageFile()
            "2" -> message.isFile() && !message.isImageFile() && !message.isAudioFile() && !message.isVideoFile()
            "3" -> message.isAudioFile()
            "4" -> message.isVideoFile()
            "5" -> message.r7Document != null
            "6" -> message.isLink()
            "7" -> message.isVoiceMessage()
            else -> false
        }
    }

    /**
     * A synchronous DAO read on the calling thread. It must finish before pages are applied, or
     * the parent message cannot be appended.
     */
    fun getParentMessage(parentMessageId: String) {
        parentMessage = messageDao.getMessageById(parentMessageId)
    }

    /**
     * Uses the same type codes as isCorrectFileType and reverses the order the DAO returns. An
     * unknown type yields an empty list.
     */
    fun getAttachmentsMessage(type: String, roomId: String): List<Message> {
        return when (type) {
            "1" -> messageDao.getImageMessages(roomId)
            "2" -> messageDao.getFileMessages(roomId)
            "3" -> messageDao.getAudioMessages(roomId)
            "4" -> messageDao.getVideoMessages(roomId)
            "5" -> messageDao.getR7DocumentMessages(roomId)
            "6" -> messageDao.getLinkMessages(roomId)
            "7" -> messageDao.getVoiceMessages(roomId)
            else -> emptyList()
        }.reversed()
    }


    companion object {
        private const val TAG = "[AttachmentsViewModel]"
    }
}
