/*
 * Carries one chat id string as an immutable value with value-based equality.
 */
package com.r7.ucall.models.pin

data class UnpinnedAllMessagesEvent(
  val chatId:String
)
