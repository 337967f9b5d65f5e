/*
 * Phases a NetworkState can report: in progress, succeeded, or failed.
 */
package com.r7.ucall.ui.create.room.participants.data

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
