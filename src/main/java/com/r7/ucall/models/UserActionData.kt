/*
 * A mutable holder for an action, a command and a room ID.
 */
package com.r7.ucall.models

data class UserActionData(
    var action: String,
    var command: String,
    var roomID: String,
)
