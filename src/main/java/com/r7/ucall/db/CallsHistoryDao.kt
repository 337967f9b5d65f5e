/*
 * Room DAO over three call-history tables: calls_history rows as CallsHistoryDataElement,
 * calls_user_history and calls_group_history. Every insert uses REPLACE, so writing an element
 * whose primary key already exists overwrites that row instead of failing, and the bulk inserts
 * return one row id per element. Reads come as a LiveData stream of calls_history ordered newest
 * first, as RxJava Singles that load a whole table, or as a blocking lookup by room id; the two
 * deletes touch only calls_history.
 */
package com.r7.ucall.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.r7.ucall.models.room_models.CallsHistoryDataElement
import com.r7.ucall.models.room_models.CallsHistoryGroupElement
import com.r7.ucall.models.room_models.CallsHistoryUserElement
import io.reactivex.Single

@Dao
interface CallsHistoryDao {
    /**
     * REPLACE removes the conflicting row and inserts the new one, so fields left unset in the new
     * element are lost rather than merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(callsHistoryElement: CallsHistoryDataElement)

    /**
     * Writes into calls_user_history, the table allUsers reads, with the same
     * overwrite-on-conflict rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(callsHistoryElement: CallsHistoryUserElement)

    /**
     * Room re-runs this query and re-emits whenever calls_history changes. Newest first.
     */
    @Query("SELECT * FROM calls_history order by lastUpdate desc")
    fun callHistoryLiveData(): LiveData<List<CallsHistoryDataElement?>?>?

    @Query("SELECT * FROM calls_history")
    fun all(): Single<List<CallsHistoryDataElement?>?>?


    @Query("SELECT * FROM calls_history WHERE roomID=:roomId")
    fun getByRoomId(roomId: String?): CallsHistoryDataElement?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(callsHistoryList: MutableList<CallsHistoryDataElement>): LongArray?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllUsers(callsHistoryList: MutableList<CallsHistoryUserElement>): LongArray?

    @Query("SELECT * FROM calls_user_history")
    fun allUsers(): Single<List<CallsHistoryUserElement?>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroup(callsHistoryGroupElement: CallsHistoryGroupElement)

    /**
     * Returns the row ids in list order; an empty list inserts nothing and gives an empty array.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllGroups(callsHistoryGroupList: MutableList<CallsHistoryGroupElement>): LongArray?

    @Query("SELECT * FROM calls_group_history")
    fun allGroups(): Single<List<CallsHistoryGroupElement?>?>?

    @Query("DELETE FROM calls_history")
    fun clearCallHistory()

    /**
     * `_id = NULL` is never true in SQL, so a null id deletes nothing.
     */
    @Query("DELETE FROM calls_history WHERE _id=:id")
    fun deleteCallHistoryItem(id: String?)
}
