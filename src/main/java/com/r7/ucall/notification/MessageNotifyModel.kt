/*
 * Holds one message notification's fields; body and urlImage can be reassigned after construction,
 * and isCanRead defaults to true.
 */
package com.r7.ucall.notification

data class MessageNotifyModel(
 val roomID : String,
 val senderId : String,
 val senderName : String,
 val roomName : String,
 val roomAvatar : String,
 val senderAvatar: String,
 val messageId: String,
 var body : String,
 val isChannel : Int,
 val silent: Boolean,
 val fwdMsgCount: Int,
 val fileName: String,
 val originalName: String,
 var urlImage: String,
 val isCanRead : Boolean = true
)
