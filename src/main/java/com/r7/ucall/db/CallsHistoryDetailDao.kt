/*
 * Room DAO for CALLSHISTORYDETAILTABLE: single and bulk inserts that overwrite rows with an
 * existing key, and an RxJava Single that loads the whole table.
 */
package com.r7.ucall.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.r7.ucall.models.room_models.CallsHistoryDetailDataElement
import io.reactivex.Single

@Dao
interface CallsHistoryDetailDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(callsHistoryDetailElement: CallsHistoryDetailDataElement)

    /**
     * No ORDER BY, so rows come in whatever order SQLite returns.
     */
    @Query("SELECT * FROM CALLSHISTORYDETAILTABLE")
    fun all(): Single<List<CallsHistoryDetailDataElement?>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(roomsList: MutableList<CallsHistoryDetailDataElement>): LongArray?
}
