/*
 * Response carrying only a room ID; toString is overridden to print it.
 */
package com.r7.ucall.models

data class DeleteSavedMessagesResponse(val roomID: String) : BaseModel() {
    override fun toString(): String {
        return "DeleteSavedMessagesResponse(roomID=$roomID)"
    }
}
