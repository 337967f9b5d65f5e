/*
 * Pairs a user with a Long time and two flags, seenMessage and owner.
 */
package com.r7.ucall.models

data class MessageReaderModel(val user: UserModel,
                              val at: Long,
                              val seenMessage: Boolean,
                              val owner: Boolean)
