/*
 * Wraps a mutable list of calls history detail elements under conferences.
 */
package com.r7.ucall.models.calls_history_models

import com.r7.ucall.models.room_models.CallsHistoryDetailDataElement
import java.util.ArrayList

class CallsHistoryDetailData {
    var conferences = ArrayList<CallsHistoryDetailDataElement>()
}
