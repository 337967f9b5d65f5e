package com.r7.ucall.models.calls_history_models

import com.r7.ucall.models.BaseModel

/**
 * Response of the calls history list: the calls and the number of missed ones.
 */
class CallsHistory : BaseModel() {
    var data: CallsHistoryData? = null

    override fun toString(): String {
        return "CallsHistory{code=$code, data=$data}"
    }
}
