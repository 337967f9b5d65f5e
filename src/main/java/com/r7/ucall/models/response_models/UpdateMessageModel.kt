package com.r7.ucall.models.response_models

import com.r7.ucall.models.BaseModel

/**
 * Answer to editing a message: the edited message's id, creation time and author.
 */
class UpdateMessageModel : BaseModel() {
    var data: MessageUpdateResponse? = null

    override fun toString(): String {
        return "UpdateMessageModel{code=$code, data=$data}"
    }
}
