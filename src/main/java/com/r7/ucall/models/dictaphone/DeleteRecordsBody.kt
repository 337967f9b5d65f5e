/*
 * Request body listing the ids of the records to delete.
 */
package com.r7.ucall.models.dictaphone

data class DeleteRecordsBody(
    val ids: List<Long>
)
