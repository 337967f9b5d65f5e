/*
 * Response carrying an id and room ID; toString is overridden to print both.
 */
package com.r7.ucall.models

data class DeleteRoomResponse(val id: String, val roomID: String) : BaseModel() {
    override fun toString(): String {
        return "DeleteRoomResponse(id=$id, roomID=$roomID)"
    }
}
