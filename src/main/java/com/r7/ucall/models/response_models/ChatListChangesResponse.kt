/*
 * Wraps an optional ChatChangesData payload in a response that extends BaseModel.
 */
package com.r7.ucall.models.response_models

import com.r7.ucall.models.BaseModel

class ChatListChangesResponse(
    val data: ChatChangesData?
) : BaseModel()
