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
     * Only the 15 most recently updated rows. Further pages are not served by this DAO.
     */
    @get:Query("SELECT * FROM recent ORDER BY lastUpdated DESC LIMIT 15")
    val firstPage: Single<List<RecentModel>>

    @Query("SELECT * FROM recent ORDER BY lastUpdated DESC")
    fun getRecentsLiveData(): LiveData<List<RecentModel>>

    /**
     * Completes empty when no row has this id.
     */
    @Query("SELECT * FROM recent WHERE id = :id")
    fun getById(id: String): Maybe<RecentModel>

    @Query("SELECT * FROM recent WHERE roomId = :roomId")
    fun getRecentModel(roomId: String): Single<RecentModel>

    /**
     * This is a blocking call that returns null when no row has this roomId. The Single variant
     * above errors instead.
     */
    @Query("SELECT * FROM recent WHERE roomId = :roomId")
    fun getRecentModelByRoomId(roomId: String): RecentModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<RecentModel>)

    /**
     * With REPLACE, a row with the same key is deleted and re-inserted, so any column left unset
     * in the new model loses its old value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: RecentModel)

    /**
     * Returns the number of rows deleted, which is 0 when the id is unknown.
     */
    @Query("DELETE FROM recent WHERE id = :id")
    fun deleteRecent(id: String): Int

    @Query("DELETE FROM recent WHERE roomId = :id")
    fun deleteRecentByRoomId(id: String): Int

    @Transaction
    @Query("DELETE FROM recent WHERE id = :id")
    fun deleteRecentByChatId(id: String)


    /**
     * Every listed column is overwritten, so passing null clears that column. The overload below
     * also writes preLastMessage.
     */
    @Query("UPDATE recent SET lastUpdateUser = :lastUpdateUser, lastMessage = :lastMessage, lastUpdated = :lastUpdate, unreadCount = :unreadCount, unseenByOtherCount = :unseenByOtherCount, draftMsg = :draftMessage WHERE id = :id")
    fun updateLastMessage(
        lastUpdateUser: UserModel?,
        lastMessage: LastMessageModel?,
        lastUpdate: Long,
        unreadCount: Int,
        unseenByOtherCount: Int,
        id: String,
        draftMessage: DraftMessageDetails?
    )

    @Query("UPDATE recent SET lastUpdateUser = :lastUpdateUser, lastMessage = :lastMessage, lastUpdated = :lastUpdate, unreadCount = :unreadCount, unseenByOtherCount = :unseenByOtherCount, draftMsg = :draftMessage, preLastMessage = :preLastMessage WHERE id = :id")
    fun updateLastMessage(
        lastUpdateUser: UserModel?,
        lastMessage: LastMessageModel?,
        lastUpdate: Long,
        unreadCount: Int,
        unseenByOtherCount: Int,
        id: String,
        draftMessage: DraftMessageDetails?,
        preLastMessage: LastMessageModel?
    )

    @Query("UPDATE recent SET draftMsg = :draftMessage, lastUpdated = :lastUpdated WHERE id = :chatId")
    fun updateRecentDraftMessage(chatId: String, draftMessage: DraftMessageDetails?, lastUpdated: Long)

    /**
     * Resets both counters to zero. The next method does the same but matches on id instead of
     * roomId.
     */
    @Query("UPDATE recent SET unreadCount = 0, unseenByOtherCount = 0 WHERE roomId = :roomId")
    fun makeRecentModelSeenByMeWithRoomId(roomId: String)

    @Query("UPDATE recent SET unreadCount = 0, unseenByOtherCount = 0 WHERE id = :id")
    fun makeRecentModelSeenWithId(id: String)

    @Query("UPDATE recent SET notifyMode = :isMuted WHERE roomId = :roomId")
    fun changeMuted(roomId: String, isMuted: Int)

    @Query("UPDATE recent SET lastUpdateUser = :user WHERE roomId = :id")
    fun updateUser(id: String, user: UserModel?)

    /**
     * isPinned holds the time the chat was pinned, and null means unpinned. Ascending order
     * therefore lists the earliest-pinned chat first.
     */
    @Query("SELECT * FROM recent WHERE isPinned IS NOT NULL ORDER BY isPinned ASC")
    fun getAllPinnedRecents(): List<RecentModel>

    @Query("SELECT isPinned FROM recent WHERE roomId = :roomId")
    fun getPinnedByRoomId(roomId: String): Long?

    @Query("UPDATE recent SET isPinned = :pinnedTime WHERE roomId = :chatId")
    fun updatePinState(pinnedTime: Long?, chatId: String)

    @Query("UPDATE recent SET lastOutgoingMessageSeenBy = :lastOutgoingMessageSeenBy, unreadCount = :unreadCount WHERE id = :id")
    fun updateLastOutgoingMessageSeenBy(id: String, lastOutgoingMessageSeenBy: Int, unreadCount: Int)

}
