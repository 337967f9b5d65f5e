package com.r7.ucall.models.response_models

import com.r7.ucall.models.BaseModel

/**
 * Answer to deleting call history entries: the ids of the entries the server removed.
 */
class DeleteHistoryItemResponse : BaseModel() {
    var data: DeletedIds? = null

    class DeletedIds {
        var ids: List<String>? = null

        override fun toString(): String = "DeletedIds(ids=$ids)"
    }

    override fun toString(): String {
        return "DeleteHistoryItemResponse{code=$code, data=$data}"
    }
}
