/*
 * Carries an image message with its position, total count and the ids of the next and previous
 * image messages.
 */
package com.r7.ucall.models

import com.r7.ucall.models.room_models.Message

data class MediaImageDetails(val message: Message, val totalCount: Int, val position: Int, val nextImageMessageId: String, val prevImageMessageId: String)
