/*
 * Holds a calls history list together with a total missed-call counter.
 */
package com.r7.ucall.models.calls_history_models

import com.r7.ucall.models.room_models.CallsHistoryDataElement
import java.util.ArrayList

class CallsHistoryData {
    var totalMissedCount = 0
    var list = ArrayList<CallsHistoryDataElement>()
}
