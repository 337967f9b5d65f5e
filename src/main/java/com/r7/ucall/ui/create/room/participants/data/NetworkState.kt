/*
 * Immutable load state for paged user lists: loaded, loading, or failed with an optional message.
 */
package com.r7.ucall.ui.create.room.participants.data

data class NetworkState private constructor(
    val status: Status,
    val message: String? = null
) {

    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        fun error(msg : String?) = NetworkState(Status.FAILED, msg)
    }
}
