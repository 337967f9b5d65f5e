/*
 * Holds the list of record ids reported as deleted.
 */
package com.r7.ucall.models.dictaphone

data class DeletedRecordsDto(
    val ids: List<Long>
)
