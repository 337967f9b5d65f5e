/*
 * The three phases a load can be in, carried by NetworkState.
 */
package com.r7.ucall.ui.home.groups.data

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
