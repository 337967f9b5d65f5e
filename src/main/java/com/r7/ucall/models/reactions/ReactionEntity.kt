/*
 * Room row in the reaction table, keyed by id. Unlike ReactionDto, emoji is non-null here.
 */
package com.r7.ucall.models.reactions

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reaction")
data class ReactionEntity(
    @PrimaryKey
    val id: String,
    val emoji: String,
    val type: String,
    val path: String?,
    val created: Long
)
