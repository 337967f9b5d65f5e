package com.r7.ucall.models.calls_history_models

import com.r7.ucall.models.BaseModel

/**
 * Response of the call history of one chat: its conferences, one per call.
 */
class CallsHistoryDetail : BaseModel() {
    var data: CallsHistoryDetailData = CallsHistoryDetailData()

    override fun toString(): String {
        return "CallsHistoryDetail{code=$code, conferences=${data.conferences.size}}"
    }
}
