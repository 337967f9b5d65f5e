package com.r7.ucall.models

/**
 * The socket's "logout" event: the user whose sessions end.
 */
data class LogoutModel(
    val userId: String? = null
)
