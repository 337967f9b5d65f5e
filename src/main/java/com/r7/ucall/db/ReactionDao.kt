package com.r7.ucall.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.r7.ucall.models.reactions.ReactionEntity

/**
 * Reactions are read back a page at a time.
 */
@Dao
interface ReactionDao {
    /**
     * Returns the rowId of the inserted or replaced row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: ReactionEntity): Long
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<ReactionEntity>): MutableList<Long?>
    /**
     * page is zero-based. With page 2 and pageSize 20 it skips 40 rows and returns rows 41–60 in
     * descending created order.
     */
    @Query("SELECT * FROM reaction ORDER BY created DESC LIMIT :pageSize OFFSET (:pageSize * :page)")
    fun getPagedReactions(page: Int, pageSize: Int): MutableList<ReactionEntity?>
}
