/*
 * Pairs a Status with an optional message; the private constructor leaves LOADED, LOADING and
 * error(msg) as the only values.
 */
package com.r7.ucall.ui.home.groups.data

data class NetworkState private constructor(
    val status: Status,
    val message: String?
) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS, null)
        val LOADING = NetworkState(Status.RUNNING, null)

        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
    }
}
