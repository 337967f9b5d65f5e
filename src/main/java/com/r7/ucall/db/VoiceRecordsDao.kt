package com.r7.ucall.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.r7.ucall.models.dictaphone.DiarizationDto
import com.r7.ucall.models.entity.VoiceRecordEntity
import kotlinx.coroutines.flow.Flow

/**
 * The dictaphone's records on this device: the records of the cloud (id is the server's) and the
 * local ones still being converted or uploaded (id 0). localId names a row and its files.
 */
@Dao
interface VoiceRecordsDao {

    /**
     * REPLACE overwrites a record with the same localId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: VoiceRecordEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<VoiceRecordEntity>)

    @Update
    fun update(item: VoiceRecordEntity)

    /**
     * Records whose title contains the query (all of them for an empty query), newest first. The
     * flow emits again whenever the records change.
     */
    @Query("SELECT * FROM voice_records WHERE title LIKE '%' || :query || '%' ORDER BY createdDate DESC")
    fun searchFlow(query: String): Flow<List<VoiceRecordEntity>>

    @Query("SELECT * FROM voice_records WHERE localId = :localId")
    fun observeRecordByLocalId(localId: String): LiveData<VoiceRecordEntity>

    @Query("SELECT * FROM voice_records WHERE id = :id LIMIT 1")
    fun getRecordById(id: Long): VoiceRecordEntity

    @Query("SELECT * FROM voice_records WHERE localId = :localId")
    fun getRecordByLocalId(localId: String): VoiceRecordEntity?

    @Query("SELECT * FROM voice_records WHERE localId = :localId")
    fun getByLocalId(localId: String): VoiceRecordEntity?

    @Query("SELECT * FROM voice_records WHERE id IN (:ids)")
    fun getRecordsByIds(ids: List<Long>): List<VoiceRecordEntity>

    /**
     * Local records whose conversion or upload was under way when the app stopped.
     */
    @Query("SELECT * FROM voice_records WHERE status IN ('LOCAL_PROCESSING', 'UPLOADING')")
    fun getProcessingItems(): List<VoiceRecordEntity>

    @Query("UPDATE voice_records SET title = :title WHERE localId = :localId")
    fun updateLocalTitle(localId: String, title: String)

    @Query("UPDATE voice_records SET currentPosition = :currentPosition WHERE id = :id")
    fun updateCurrentPosition(id: Long, currentPosition: Long)

    @Query("UPDATE voice_records SET diarization = :diarization WHERE id = :id")
    fun updateDiarization(id: Long, diarization: DiarizationDto?)

    @Query("UPDATE voice_records SET progress = :progress WHERE localId = :localId")
    fun updateProgressByLocalId(localId: String, progress: Int)

    @Query("UPDATE voice_records SET status = :status WHERE localId = :localId")
    fun updateStatusByLocalId(localId: String, status: String)

    @Query("UPDATE voice_records SET status = :status WHERE id = :id")
    fun updateStatusById(id: Long, status: String)

    @Query("DELETE FROM voice_records WHERE localId = :localId")
    fun deleteByLocalId(localId: String)

    /**
     * The uploaded record takes the place of the local one it was made from.
     */
    @Transaction
    fun replaceLocalRecord(localId: String, item: VoiceRecordEntity) {
        deleteByLocalId(localId)
        insert(item)
    }

    @Query("DELETE FROM voice_records WHERE localId IN (:localIds)")
    fun deleteLocalRecords(localIds: List<String>)

    @Query("DELETE FROM voice_records WHERE id IN (:ids)")
    fun deleteRecords(ids: List<Long>)

    @Query("DELETE FROM voice_records")
    fun deleteAllRecords()

    /**
     * Drops the cloud records (id not 0) that the server no longer lists among ids; local records
     * are kept.
     */
    @Query("DELETE FROM voice_records WHERE id != 0 AND id NOT IN (:ids)")
    fun syncOldItems(ids: List<Long>)
}
