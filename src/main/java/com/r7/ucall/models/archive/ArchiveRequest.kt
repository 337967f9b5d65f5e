/*
 * Carries a list of room ID strings for an archive request.
 */
package com.r7.ucall.models.archive

data class ArchiveRequest(
    val roomIds: List<String>
)
