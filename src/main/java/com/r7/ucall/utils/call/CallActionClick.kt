/*
 * Sealed set of call actions a click can trigger, so a when expression over CallActionClick can
 * handle the accept, make and start cases exhaustively.
 */
package com.r7.ucall.utils.call

import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.CallsHistoryDataElement

sealed class CallActionClick {
    data class AcceptCall(val confId: String?): CallActionClick()
    data class MakeCall(
        val user: UserModel?,
        val room: RoomModel?,
        val isVideo: Boolean,
        val isExist: Boolean,
        val existConfId: String?
    ): CallActionClick()
    data class StartCall(val element: CallsHistoryDataElement): CallActionClick()
}
