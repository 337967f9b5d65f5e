/*
 * Response model that extends BaseModel and carries nullable PinnedMessageListData.
 */
package com.r7.ucall.models.pin

import com.r7.ucall.models.BaseModel

class PinnedMessageListResponse: BaseModel() {
    var data: PinnedMessageListData? = null

    /**
     * The output shows only data and leaves out any fields inherited from BaseModel.
     */
    override fun toString(): String {
        return "PinnedMessageListResponse{" +
                "data=" + data +
                '}'
    }
}
