package com.r7.ucall.models

// How a message is processed when it is sent
enum class MessageProcessingType(val value: Int) {
    /**
     * The codes are explicit, so reordering entries does not change any value.
     */
    Send(0),
    SendWithUuid(1),
    UploadFile(2)
}
