/*
 * Holds three string identifiers and writes them to an Android Parcel in a fixed order, so the
 * object can be passed between components and rebuilt later.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class SavedMessagesModel(
    var id: String,
    var chatId: String,
    var roomId: String
) : BaseModel(), Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(chatId)
        dest.writeString(roomId)
    }

    companion object CREATOR : Parcelable.Creator<SavedMessagesModel> {
        override fun createFromParcel(parcel: Parcel): SavedMessagesModel {
            // Reads the fields in the same order writeToParcel wrote them; a null string in the
            // parcel throws a NullPointerException at the !! operator.
            return SavedMessagesModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SavedMessagesModel?> {
            return arrayOfNulls(size)
        }
    }
}
