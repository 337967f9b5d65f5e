/*
 * Pairs one message id with a flag; delForAll set to true marks the deletion as applying to
 * everyone.
 */
package com.r7.ucall.models.post_models

data class DeleteMessageModel(
  val messageID:String,
  val delForAll:Boolean
)
