/*
 * Two outcomes, Confirm and Error, each carrying the room IDs and the isArchive flag of one
 * request.
 */
package com.r7.ucall.ui.home.recent.archive

sealed class ArchiveStateEvent {
    data class Confirm(val roomIds: List<String>, val isArchive: Boolean) : ArchiveStateEvent()
    data class Error(val roomIds: List<String>, val isArchive: Boolean) : ArchiveStateEvent()
}
