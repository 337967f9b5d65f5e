/*
 * Like the single-message form, but messageID holds a list of ids that share one delForAll flag.
 */
package com.r7.ucall.models.post_models

data class DeleteMessagesModel(
    val delForAll:Boolean,
    val messageID:List<String>
)
