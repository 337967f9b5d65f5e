/*
 * Reads and writes chat messages in the message table through Room: queries return RxJava Single
 * or Maybe, LiveData or plain values, and the default methods combine several of them inside one
 * @Transaction. Incoming messages pass through insert or insertAll, which carry over any pending
 * reactionAction already stored for the row, so that the REPLACE insert does not drop it. Reaction
 * edits, upload results and border changes follow the same pattern. Each loads the stored row,
 * changes the loaded object in memory and writes the changed column back. Attachment lists run one
 * SQL query for candidates and then filter them in Kotlin with the message extension checks.
 */
package com.r7.ucall.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.FileModel
import com.r7.ucall.models.SeenByModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.MessageReaction
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.reactions.ReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.ReactionAction
import com.r7.ucall.models.service_message_models.ServiceMessage
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.BorderFlags
import com.r7.ucall.utils.extensions.models.isAudioFile
import com.r7.ucall.utils.extensions.models.isFile
import com.r7.ucall.utils.extensions.models.isImageFile
import com.r7.ucall.utils.extensions.models.isLink
import com.r7.ucall.utils.extensions.models.isVideoFile
import com.r7.ucall.utils.extensions.models.isVoiceMessage
import com.r7.ucall.utils.extensions.updateItemByPredicate
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface MessageDao {

    @Query("SELECT * FROM message")
    fun getAll(): Single<List<Message>>

    /**
     * Messages marked for deletion (for the user or for everyone) that are still stored.
     */
    @get:Query("SELECT * FROM message WHERE deleting_for_all = 1 AND deleted_at = 0")
    val messagesForDelete: Single<List<Message>>

    /**
     * Unlike messagesForDelete, this does not test deleted_at, so rows already marked as deleted
     * are returned too.
     */
    @Query("SELECT * FROM message WHERE room_id = :id AND deleting_for_all = 1")
    fun getChatMessagesForDelete(id: String): Single<List<Message>>

    /**
     * Messages that wait to be sent, in any chat.
     */
    @get:Query("SELECT * FROM message WHERE need_send = 1")
    val messagesForSending: Single<List<Message>>

    /**
     * A row whose deleting_for_all is NULL also fails the != 1 test in SQL and is left out, just
     * like a row marked for deletion.
     */
    @Query("SELECT * FROM message WHERE room_id = :id AND need_send = 1 AND deleting_for_all != 1")
    fun getChatMessagesForSending(id: String): Single<List<Message>>

    @Query("SELECT * FROM message WHERE room_id = :id AND deleted_at = 0")
    fun getChatMessages(id: String): Single<List<Message>>

    /**
     * Room re-runs this query and emits a new list whenever the message table changes.
     */
    @Query("SELECT * FROM message WHERE room_id = :id AND deleted_at = 0")
    fun getMessagesLiveData(id: String): LiveData<List<Message>>

    /**
     * Newest first.
     */
    @Query("SELECT * FROM message WHERE room_id = :id AND need_send = 1 AND deleted_at = 0 ORDER BY created DESC")
    fun getUnsendedChatMessages(id: String): Single<List<Message>>

    /**
     * Blocking lookup that returns null when no row has this id; insert, insertAll and the
     * reaction methods rely on it.
     */
    @Query("SELECT * FROM message WHERE _id = :id LIMIT 1")
    fun getMessageById(id: String): Message?

    @Query("SELECT * FROM message WHERE localID = :localId LIMIT 1")
    fun getMessageByLocalID(localId: String): Maybe<Message>

    @Query("SELECT * FROM message WHERE replied_message_id = :repliedMessageId")
    fun getMessagesWithRepliedId(repliedMessageId: String): List<Message>

    /**
     * With REPLACE, a conflicting row is replaced as a whole, so any column not set on message is
     * lost; insert and insertMessageWithBorder call this only after copying reactionAction over.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(message: Message)

    /**
     * Returns one row id per item, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllItems(list: List<Message>): LongArray

    /**
     * Gives the row found by its local id the id passed in and empties localID, so lookups and
     * updates keyed on localID stop matching it; returns the number of rows changed.
     */
    @Query("UPDATE message SET _id = :id, localID = '' WHERE localID = :localId")
    fun update(id: String, localId: String): Int

    /**
     * A null lastUpdated stores NULL in edited_at, which MAX in getLastUpdate skips.
     */
    @Query("UPDATE message SET created=:created, message=:message, user_model=:userModel, edited_at=:lastUpdated, updateReactions=:reactions WHERE _id=:id")
    fun  update(id: String, created: Long, message: String, lastUpdated: Long?, userModel: UserModel,  reactions: List<MessageReactionDto>): Int

    /**
     * Same as the overload above, but it also overwrites entities.
     */
    @Query("UPDATE message SET created=:created, message=:message, user_model=:userModel, edited_at=:lastUpdated, updateReactions=:reactions, entities=:entities WHERE _id=:id")
    fun  update(id: String, created: Long, message: String, lastUpdated: Long?, userModel: UserModel, entities: ArrayList<EntityModel>, reactions: List<MessageReactionDto>): Int

    /**
     * Writes user_id instead of user_model.
     */
    @Query("UPDATE message SET created=:created, message=:message, edited_at=:lastUpdated, updateReactions=:reactions, user_id=:userID WHERE _id=:id")
    fun  update(id: String, created: Long, message: String, lastUpdated: Long?, userID: String, reactions: List<MessageReactionDto>): Int

    /**
     * Passing null removes the quoted reply from the message.
     */
    @Query("UPDATE message SET replied_message=:message WHERE _id=:id")
    fun updateReplied(id: String, message: String?): Int

    /**
     * Removes only this row; deleteMessage also clears the replies that quote it.
     */
    @Query("DELETE FROM message WHERE _id = :id")
    fun deleteMessageById(id: String)

    @Query("UPDATE message SET seen_by_count = :seenByCount WHERE _id = :id")
    fun updateSeenByCount(id: String, seenByCount: Int): Int

    @Query("DELETE FROM message WHERE localID = :localId")
    fun deleteMessageByLocalId(localId: String)

    /**
     * Returns the number of rows deleted.
     */
    @Query("DELETE FROM message WHERE room_id = :id")
    fun deleteMessagesInRoom(id: String): Int

    @Query("UPDATE message SET pin_for_all = :pinnedForAll, pin_for_self = :pinnedForSelf WHERE _id = :id")
    fun setPinned(id: String, pinnedForAll: Double, pinnedForSelf: Double): Int

    /**
     * Both pin columns are reset to 0 for every message of the chat.
     */
    @Query("UPDATE message SET pin_for_all = 0, pin_for_self = 0 WHERE room_id = :chatId")
    fun unpinAllMessages(chatId: String): Int

    @Transaction
    fun insert(message: Message) {
        // The stored row's reactionAction is read before the REPLACE. When no row exists yet it
        // becomes null.
        message.reactionAction = getMessageById(message._id)?.reactionAction
        insertItem(message)
    }

    @Transaction
    fun insertAll(list: List<Message>): LongArray {
        // Each element is changed in place, so the caller's objects end up with the stored
        // reactionAction. For three messages this runs three lookups, then one batch insert.
        return list.map {
            it.reactionAction = getMessageById(it._id)?.reactionAction
            it
        }.run { insertAllItems(this) }
    }

    /**
     * Room's Single fails with an error rather than emitting when the room has no messages.
     */
    @Query("SELECT * FROM message WHERE room_id = :id ORDER BY created DESC LIMIT 1")
    fun getLastMessageByDate(id: String): Single<Message>

    @Transaction
    fun changeMessageReactions(event: MessageReaction) {
        // Does nothing when the message is not stored.
        getMessageById(event.messageId)?.let { message ->
            val list = message.reactions!!
            event.reactions.forEach { updatedReaction ->
                if (updatedReaction.count > 0) {
                    val currentReaction = list.find { it.id == updatedReaction.id }
                    if (currentReaction == null)
                        // A new entry is marked as the user's own only when the current user's id
                        // is in add.
                        list.add(
                            MessageReactionDto(
                                updatedReaction.id,
                                updatedReaction.emoji?: "",
                                updatedReaction.type,
                                updatedReaction.path,
                                updatedReaction.count,
                                updatedReaction.add?.contains(UserSingleton.getInstance().user._id) == true)
                        )
                    else list.updateItemByPredicate(
                        { it.id == updatedReaction.id },
                        {
                            // For an existing entry, add that holds the user sets the flag and del
                            // that holds the user clears it; otherwise the old flag stays. For
                            // example, like with count 3 that is mine, plus an event with count 2
                            // whose del holds me, gives like with count 2 that is not mine.
                            MessageReactionDto(
                                updatedReaction.id,
                                updatedReaction.emoji?: "",
                                updatedReaction.type,
                                updatedReaction.path,
                                updatedReaction.count, when {
                                    updatedReaction.add?.contains(UserSingleton.getInstance().user._id) == true -> true
                                    updatedReaction.del?.contains(UserSingleton.getInstance().user._id) == true -> false
                                    else -> it.myReaction
                                },
                            )
                        }
                    )
                } else list.removeIf { updatedReaction.id == it.id }
            }
            setMessageReactions(message._id, list)
        }
    }

    /**
     * Overwrites the whole reactions column with the list given.
     */
    @Query("UPDATE message SET updateReactions = :reactions WHERE _id = :id")
    fun setMessageReactions(id: String, reactions: List<MessageReactionDto>)

    /**
     * Passing null clears the pending action.
     */
    @Query("UPDATE message SET reactionAction = :reactionAction WHERE _id = :id")
    fun setReactionAction(id: String, reactionAction: ReactionAction?)

    @Transaction
    fun addReaction(messageId: String, reaction: ReactionDto) {
        val message = getMessageById(messageId)
        message?.let { msg ->
            val list = msg.reactions!!
            // First the user's current reaction is withdrawn: the entry flagged myReaction loses
            // its flag and one count, so the user ends up with one reaction at a time.
            list.updateItemByPredicate( { it.myReaction }, { it.copy(myReaction = false, count = it.count - 1) } )
            val updatedReaction = list.find { it.id == reaction.id }
            // The count is read after that withdrawal. For like (2, mine) plus heart (1), adding
            // heart gives like (1) and heart (2, mine). Adding like again instead gives like (2,
            // mine), so the count is unchanged.
            val count = updatedReaction?.count ?: 0
            val item = MessageReactionDto(
                reaction.id, reaction.emoji?: "", reaction.type, reaction.path, count + 1, true)
            if (list.find { it.id == reaction.id } == null) list.add(item)
            else list.updateItemByPredicate({it.id == reaction.id }, { item } )
            // Entries that fell to zero are dropped, such as a reaction that only the user had
            // given.
            list.removeAll { it.count < 1 }
            // action type 1: reaction added
            setReactionAction(messageId, ReactionAction(MessageReactionDto(reaction.id, reaction.emoji?: "", reaction.type, reaction.path, 1, true), 1))
            setMessageReactions(msg._id, list)
        }
    }

    @Transaction
    fun deleteReaction(messageId: String, reaction: ReactionDto) {
        val message = getMessageById(messageId)
        message?.let { msg ->
            val list = msg.reactions!!
            // The entry lowered is the one flagged myReaction; reaction is used only to build the
            // pending action.
            list.updateItemByPredicate( { it.myReaction }, { it.copy(myReaction = false, count = it.count - 1) } )
            list.removeAll { it.count < 1 }
            // action type 2: reaction removed
            setReactionAction(messageId, ReactionAction(MessageReactionDto(reaction.id, reaction.emoji?: "", reaction.type, reaction.path, 1, true), 2))
            setMessageReactions(msg._id, list)
        }
    }

    /**
     * Rows that still hold a pending reaction action to send.
     */
    @Query("SELECT * FROM message WHERE reactionAction IS NOT NULL")
    fun getUnsentReactions(): Single<List<Message>>

    /**
     * Any row that matches either condition gets not_sent set, including rows that are not waiting
     * to be sent.
     */
    @Query("UPDATE message SET not_sent = 1 WHERE need_send = 1 OR hideOnError = 0")
    fun makeErrorIfNotSent()

    @Query("UPDATE Message SET service_message = :serviceMessage WHERE _id = :id")
    fun updateServiceMessage(id: String, serviceMessage: ServiceMessage): Int

    @Query("UPDATE message SET thread_count = :threadSize WHERE _id = :messageId")
    fun updateThreadSize(messageId: String, threadSize: Int)

    /**
     * Returns at most 1000 rows, oldest first.
     */
    @Query("SELECT * FROM message WHERE room_id = :szRoomId AND user_model <> :szRoomId AND not_seen_by_user = 1 ORDER BY created LIMIT 1000")
    fun getMessagesUnseen(szRoomId: String): Single<List<Message>>

    @Query("UPDATE message SET seen_by = :seenBy WHERE _id = :id")
    fun updateSeenBy(id: String, seenBy: List<SeenByModel>?)

    /**
     * Stores the link preview data and whether it still needs refreshing; returns the number of
     * rows changed.
     */
    @Query("UPDATE message SET link_metadata = :linkMetaData, need_update_link_metadata = :needUpdateLinkMetaData WHERE _id = :id")
    fun updateLinkMetaData(id: String, linkMetaData: String?, needUpdateLinkMetaData: Boolean): Int

    @Transaction
    fun deleteMessage(id: String) {
        // Quotes are cleared before the delete and inside the same transaction, so no stored reply
        // is left holding a copy of a deleted message.
        getMessagesWithRepliedId(id).forEach {
            updateReplied(it._id, null)
        }
        deleteMessageById(id)
    }

    /**
     * Returns the newest edit time stored; NULL edited_at values are ignored by MAX.
     */
    @Query("SELECT MAX(edited_at) FROM message")
    fun getLastUpdate(): Maybe<Long>

    /**
     * A plain substring match: % and _ inside query act as wildcards, and SQLite's LIKE ignores
     * case only for ASCII letters.
     */
    @Query("SELECT * FROM message WHERE message LIKE '%' || :query || '%'")
    fun searchMessage(query: String): Single<List<Message>>

    @Query("UPDATE message SET downloading_file = :downloadingFile WHERE _id = :id")
    fun updateDownloadingFile(id: String, downloadingFile: Boolean): Int

    /**
     * The stored messages of a room that may hold an attachment of some kind (a file, an R7
     * document, a voice message or text entities), oldest first.
     */
    @Query("SELECT * FROM message WHERE room_id = :roomId AND deleted_at = 0 AND (file IS NOT NULL OR r7Document IS NOT NULL OR type = 8 OR entities IS NOT NULL) ORDER BY created")
    fun getAttachmentCandidates(roomId: String): List<Message>

    /**
     * The stored attachments of a room by kind, oldest first. The kinds follow the same rules as
     * the attachments screen.
     */
    fun getImageMessages(roomId: String): List<Message> =
        getAttachmentCandidates(roomId).filter { it.isImageFile() }

    /**
     * Images, audio and video are excluded, so a file listed here does not appear in those lists.
     */
    fun getFileMessages(roomId: String): List<Message> =
        getAttachmentCandidates(roomId).filter {
            it.isFile() && !it.isImageFile() && !it.isAudioFile() && !it.isVideoFile()
        }

    fun getAudioMessages(roomId: String): List<Message> =
        getAttachmentCandidates(roomId).filter { it.isAudioFile() }

    fun getVideoMessages(roomId: String): List<Message> =
        getAttachmentCandidates(roomId).filter { it.isVideoFile() }

    /**
     * Selected only by the presence of r7Document, without any extension check.
     */
    fun getR7DocumentMessages(roomId: String): List<Message> =
        getAttachmentCandidates(roomId).filter { it.r7Document != null }

    fun getLinkMessages(roomId: String): List<Message> =
        getAttachmentCandidates(roomId).filter { it.isLink() }

    fun getVoiceMessages(roomId: String): List<Message> =
        getAttachmentCandidates(roomId).filter { it.isVoiceMessage() }

    /**
     * Whether the device holds any attachment of the room, of any kind.
     */
    fun hasLocalAttachments(roomId: String): Boolean =
        getAttachmentCandidates(roomId).any {
            // Loads every candidate first, then stops at the first match.
            it.isFile() || it.r7Document != null || it.isLink() || it.isVoiceMessage()
        }

    /**
     * The stored message of the room just before the given time, if any.
     */
    @Query("SELECT * FROM message WHERE room_id = :roomId AND created < :created AND deleted_at = 0 ORDER BY created DESC LIMIT 1")
    fun getPreviousMessage(roomId: String?, created: Long): Message?

    @Query("UPDATE message SET borderType = :borderType WHERE _id = :id")
    fun updateBorderType(id: String, borderType: Int)

    /**
     * Stores the message with its bubble borders: a message that follows one of the same author
     * continues that group, so it loses its upper border and the previous one its lower border.
     * Like insert, a pending reaction action stored for the message is kept.
     */
    @Transaction
    fun insertMessageWithBorder(message: Message) {
        // Starts from a bubble closed on every side; only the upper border can be removed below.
        message.borderType = BorderFlags.ALL_SIDES
        // The neighbour is the newest stored, undeleted message of the room created strictly
        // before this one.
        val previous = getPreviousMessage(message.roomID, message.created)
        // The groups join only when the author is the same, the row is not the message itself (as
        // in a re-insert) and neither of the two is a service message.
        if (previous != null && previous._id != message._id && previous.userID == message.userID &&
            previous.serviceMessage == null && message.serviceMessage == null
        ) {
            message.borderType = message.borderType and BorderFlags.UPPER.inv()
            // The previous message is changed in memory and then saved right away. Only that
            // message is touched: a stored message created after this one keeps its borders.
            BorderFlags.removeLowerBorders(previous)
            updateBorderType(previous._id, previous.borderType)
        }
        insert(message)
    }

    @Query("UPDATE message SET status = :status WHERE localID = :localId")
    fun updateStatus(localId: String, status: Int)

    @Query("UPDATE message SET file = :file WHERE _id = :messageId")
    fun updateFileModel(messageId: String, file: FileModel?)

    /**
     * Marks the stored message as not sent (and failed), so it is sent again later.
     */
    @Query("UPDATE message SET not_sent = 1, sendError = 1, need_send = CASE WHEN markedAsDeleted = 0 THEN 1 ELSE 0 END WHERE localID = :localId")
    fun makeErrorByLocalId(localId: String)

    /**
     * A message that could not be sent. After a failed upload the file as it stands (with its
     * upload state) is stored too.
     */
    @Transaction
    fun makeError(message: Message, isUploadError: Boolean = false) {
        // A message without a localID leaves the stored row as it is.
        message.localID?.let { makeErrorByLocalId(it) }
        if (isUploadError) {
            val id = message._id
            val file = message.file
            // The file is written by _id, and only when both the id and the file are present.
            if (id != null && file != null) updateFileModel(id, file)
        }
    }

    /**
     * Stores that the message is marked for deletion: 1 for the user only, 2 for everyone.
     */
    @Query("UPDATE message SET markedAsDeleted = :markedAsDeleted, deleting_for_all = CASE WHEN :markedAsDeleted != 0 THEN 1 ELSE 0 END, need_send = 0 WHERE _id = :id")
    fun setMarkedAsDeleted(id: String, markedAsDeleted: Int)

    fun markedAsDeletedMessage(message: Message) {
        // Takes the mark from the message object, not from the stored row.
        setMarkedAsDeleted(message._id, message.markedAsDeleted)
    }

    /**
     * Matches the id anywhere in the stored file column, so it can also return rows where the text
     * appears in another field; callers compare the exact id afterwards.
     */
    @Query("SELECT * FROM message WHERE file LIKE '%' || :fileId || '%'")
    fun getMessagesMentioningFile(fileId: String): List<Message>

    /**
     * After an upload: the stored file whose id (the local path) is fileId gets its new id (the
     * server's, when newFileId is given) and its upload state.
     */
    @Transaction
    fun updateFileIdAndFileUploadStatus(fileId: String?, newFileId: String?, uploadFileSuccess: Boolean) {
        // A null id changes nothing.
        fileId ?: return
        getMessagesMentioningFile(fileId).forEach { message ->
            val details = message.file?.file
            // Only a row whose file id equals fileId exactly is updated, so the broad LIKE matches
            // are filtered out here.
            if (details != null && details.id == fileId) {
                // With a null newFileId the old id is kept and only the upload state changes.
                if (newFileId != null) details.id = newFileId
                details.uploadFileSuccess = uploadFileSuccess
                // The whole file model is written back, including the thumbnail and metadata as
                // loaded.
                updateFileModel(message._id, message.file)
            }
        }
    }

    /**
     * Same for the thumbnail of a file.
     */
    @Transaction
    fun updateThumbUploadStatus(thumbId: String?, newThumbId: String?, uploadFileSuccess: Boolean) {
        thumbId ?: return
        getMessagesMentioningFile(thumbId).forEach { message ->
            val thumb = message.file?.thumb
            if (thumb != null && thumb.id == thumbId) {
                // Only the thumbnail's id and state change; the rest of the file model is written
                // back as it was loaded.
                if (newThumbId != null) thumb.id = newThumbId
                thumb.uploadFileSuccess = uploadFileSuccess
                updateFileModel(message._id, message.file)
            }
        }
    }

    /**
     * After the preview of a video is uploaded: its address on the server and its upload state.
     */
    @Transaction
    fun updateMetadata(videoPreviewUri: String?, uploadFileSuccess: Boolean, messageId: String) {
        // Returns silently when the message or its file metadata is missing.
        val message = getMessageById(messageId) ?: return
        val metaData = message.file?.metaData ?: return
        // A null address keeps the stored one; the upload state is always written.
        if (videoPreviewUri != null) metaData.videoPreviewUri = videoPreviewUri
        metaData.uploadFileSuccess = uploadFileSuccess
        updateFileModel(messageId, message.file)
    }
}
