/*
 * Groups server and socket URLs with the application id and token; the phone number, stun and turn
 * may be null.
 */
package com.r7.ucall.models

data class MainApplicationInfo (
    val url: String,
    val applicationId: String,
    val applicationToken: String,
    val socketUrl: String,
    val applicationPhoneNumber: String?,
    val stun: String?,
    val turn: String?,
)
