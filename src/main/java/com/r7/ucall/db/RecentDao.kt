package com.r7.ucall.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.r7.ucall.models.LastMessageModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.socket_models.DraftMessageDetails
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface RecentDao {

    @Query("SELECT * FROM recent")
    fun getAll(): Single<List<RecentModel>>

    /**
     * Only the 20 most recently updated rows. Further pages are not served by this DAO.
     */
    @get:Query("SELECT * FROM recent ORDER BY lastUpdate DESC LIMIT 20")
    val firstPage: Single<List<RecentModel>>

    /**
     * Every chat but the chats of type 6, newest first.
     */
    @Query("SELECT * FROM recent WHERE chatType != 6 ORDER BY lastUpdate DESC")
    fun getRecentsLiveData(): LiveData<List<RecentModel>>

    /**
     * Same, limited to the archived (isArchive 1) or the not archived (0) chats.
     */
    @Query(" SELECT * FROM recent WHERE chatType != 6 AND isArchive = :isArchive ORDER BY lastUpdate DESC")
    fun getRecentsLiveData(isArchive: Int): LiveData<List<RecentModel>>

    /**
     * Completes empty when no row has this id.
     */
    @Query("SELECT * FROM recent WHERE _id = :id")
    fun getById(id: String): Maybe<RecentModel>

    @Query("SELECT * FROM recent WHERE roomId = :roomId")
    fun getRecentModel(roomId: String): Single<RecentModel>

    /**
     * This is a blocking call that returns null when no row has this roomId. The Single variant
     * above errors instead.
     */
    @Query("SELECT * FROM recent WHERE roomId = :roomId")
    fun getRecentModelByRoomId(roomId: String): RecentModel?

    /**
     * The private chat (chatType 1) with this user, or null.
     */
    @Query("SELECT * FROM recent WHERE chatId = :userId AND chatType = 1 LIMIT 1")
    fun getRecentByUserId(userId: String): RecentModel?

    @Query("SELECT roomId FROM recent")
    fun getAllRoomId(): List<String>

    @Query("SELECT roomId FROM recent WHERE _id = :id LIMIT 1")
    fun getRoomIdById(id: String): String?

    @Query("SELECT roomId FROM recent WHERE chatId = :chatId LIMIT 1")
    fun getRoomIdByChatId(chatId: String): String?

    @Query("SELECT COUNT(*) FROM recent WHERE isArchive = :isArchive")
    fun getCount(isArchive: Int): Int

    /**
     * MAX yields NULL on an empty table.
     */
    @Query("SELECT MAX(lastUpdate) FROM recent")
    fun getMaxLastUpdate(): Long?

    /**
     * The user ids of all private chats (chatType 1).
     */
    @Query("SELECT chatId FROM recent WHERE chatType = 1")
    fun getAllPrivateChatIds(): List<String>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(models: List<RecentModel>)

    /**
     * With REPLACE, a row with the same key is deleted and re-inserted, so any column left unset
     * in the new model loses its old value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: RecentModel)

    /**
     * Returns the number of rows deleted, which is 0 when the id is unknown.
     */
    @Transaction
    fun deleteRecent(message_id: String): Int {
        return deleteRecentInternal(message_id)
    }

    @Transaction
    fun deleteRecentByChatId(chatId: String): Int {
        return deleteRecentByChatIdInternal(chatId)
    }

    @Transaction
    fun deleteRecentByRoomId(roomId: String): Int {
        return deleteRecentByRoomIdInternal(roomId)
    }

    @Query("DELETE FROM recent WHERE _id = :id")
    fun deleteRecentInternal(id: String): Int

    @Query("DELETE FROM recent WHERE chatId = :chatId")
    fun deleteRecentByChatIdInternal(chatId: String): Int

    @Query("DELETE FROM recent WHERE roomId = :roomId")
    fun deleteRecentByRoomIdInternal(roomId: String): Int

    @Query("DELETE FROM recent WHERE roomId = :roomId")
    fun deleteByRoomId(roomId: String)

    /**
     * Takes the statuses the server reports for users (online status, last seen, mood,
     * do-not-disturb, in-call) into the stored user of each private chat with them. Users with no
     * private chat here are skipped.
     */
    @Transaction
    fun updateUsersStatus(models: List<UserModel>) {
        models.forEach { status ->
            val userId = status._id ?: return@forEach
            val recent = getRecentByUserId(userId) ?: return@forEach
            val user = recent.user ?: status
            if (user !== status) {
                user.onlineStatus = status.onlineStatus
                user.lastSeen = status.lastSeen
                user.doNotDisturb = status.doNotDisturb
                user.inCall = status.inCall
                user.showCallStatus = status.showCallStatus
                if (status.mood != null) user.mood = status.mood
            }
            updateUser(recent._id, user)
        }
    }

    /**
     * Every listed column is overwritten, so passing null clears that column. The overload below
     * also writes preLastMessage and lastOutgoingMessageSeenBy.
     */
    @Query("UPDATE recent SET lastUpdateUser = :lastUpdateUser, lastMessage = :lastMessage, lastUpdate = :lastMsgTime, unreadCount = :unReadCount, unreadMentionsCount = :unreadMentionsCount, unseenByOtherCount = :unseenByOtherCount, draftMessage = :draftMessage WHERE _id = :id")
    fun updateLastMessage(
        lastUpdateUser: UserModel?,
        lastMessage: LastMessageModel?,
        lastMsgTime: Long,
        unReadCount: Int,
        unreadMentionsCount: Int,
        unseenByOtherCount: Int,
        id: String,
        draftMessage: DraftMessageDetails?
    )

    @Query("UPDATE recent SET lastUpdateUser = :lastUpdateUser, lastMessage = :lastMessage, lastUpdate = :lastMsgTime, unreadCount = :unReadCount, unseenByOtherCount = :unseenByOtherCount, draftMessage = :draftMessage, preLastMessage = :preLastMessage, unreadMentionsCount = :unreadMentionsCount, lastOutgoingMessageSeenBy = :lastOutgoingMessageSeenBy WHERE _id = :id")
    fun updateLastMessage(
        lastUpdateUser: UserModel?,
        lastMessage: LastMessageModel?,
        lastMsgTime: Long,
        unReadCount: Int,
        unseenByOtherCount: Int,
        id: String,
        draftMessage: DraftMessageDetails?,
        preLastMessage: LastMessageModel?,
        unreadMentionsCount: Int,
        lastOutgoingMessageSeenBy: Int
    )

    @Query("UPDATE recent SET lastMessage = :lastMessage WHERE _id = :id")
    fun updateLastMessageByRoomId(id: String, lastMessage: LastMessageModel?): Int

    @Query("UPDATE recent SET lastReadMessageId = :lastReadMessageId WHERE _id = :id")
    fun updatelastReadMessageIdByRoomId(id: String, lastReadMessageId: String?): Int

    @Query("UPDATE recent SET draftMessage = :draftMessage, lastUpdate = :timestampNow WHERE chatId = :chatId")
    fun updateRecentDraftMessage(chatId: String, draftMessage: DraftMessageDetails?, timestampNow: Long)

    /**
     * Resets the unread counter on every row with this chatId. Mentions stay counted.
     */
    @Query("UPDATE recent SET unreadCount = 0 WHERE chatId = :chatId")
    fun makeRecentModelSeenByMeWithRoomId(chatId: String)

    /**
     * Resets both the unread and the unread-mentions counters of one row.
     */
    @Query("UPDATE recent SET unreadCount = 0, unreadMentionsCount = 0 WHERE _id = :id")
    fun makeRecentModelSeenWithId(id: String)

    @Query("UPDATE recent SET isMuted = :isMuted WHERE roomId = :roomId")
    fun changeMuted(roomId: String, isMuted: Int)

    @Query("UPDATE recent SET user = :user WHERE _id = :id")
    fun updateUser(id: String, user: UserModel?)

    /**
     * pinned holds the time the chat was pinned, and null means unpinned.
     */
    @Query("SELECT * FROM recent WHERE pinned IS NOT NULL")
    fun getAllPinnedRecents(): List<RecentModel>

    @Query("SELECT pinned FROM recent WHERE roomId = :roomId")
    fun getPinnedByRoomId(roomId: String): Long?

    @Query("UPDATE recent SET pinned = :pinned WHERE _id = :chatId ")
    fun updatePinState(pinned: Long?, chatId: String)

    @Query("UPDATE recent SET lastOutgoingMessageSeenBy = :lastOutgoingMessageSeenBy, unreadCount = :unreadCount WHERE _id = :id")
    fun updateLastOutgoingMessageSeenBy(id: String, lastOutgoingMessageSeenBy: Int, unreadCount: Int)

}
