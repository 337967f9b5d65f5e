/*
 * BaseModel response carrying an optional page of messages under data.
 */
package com.r7.ucall.models.room_models

import com.r7.ucall.models.BaseModel

data class GetMessagesListResponse(
    var data: GetMessagesList? = null
) : BaseModel()
