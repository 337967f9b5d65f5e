/*
 * Passes a participants response through unchanged, for places that expect a mapping function but
 * need no transformation.
 */
package com.r7.ucall.ui.call.call.add_call_participant

import com.r7.ucall.models.BaseResponse
import com.r7.ucall.models.conference.ConferenceCallParticipants

internal object ConferenceParticipantsIdentity :
    Function1<BaseResponse<ConferenceCallParticipants>, BaseResponse<ConferenceCallParticipants>> {
    /**
     * Returns the same instance it receives, without copying or checking it.
     */
    override fun invoke(x: BaseResponse<ConferenceCallParticipants>) =
        x
}
