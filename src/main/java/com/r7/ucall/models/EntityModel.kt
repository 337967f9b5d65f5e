package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A formatted or linked range of a message text: offset and length count characters of the text,
 * type is one of [Type] values. url belongs to links (and carries the tag of a hashtag), userId and
 * roomID to user mentions. Sent to the server under the same names.
 */
data class EntityModel(
    @SerializedName("type")
    var type: Int,
    @SerializedName("offset")
    var offset: Int,
    @SerializedName("length")
    var length: Int,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("roomID")
    var roomID: String? = null
) : Parcelable {

    enum class Type(val value: Int) {
        NO(0),
        BOLD_TEXT(1),
        ITALIC_TEXT(2),
        UNDERLINED_TEXT(3),
        STRIKETHROUGH_TEXT(4),
        IN_TEXT_URL(5),
        SMART_LINK(6),
        USER_MENTION(7),
        HASHTAG(8)
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(offset)
        parcel.writeInt(length)
        parcel.writeString(url)
        parcel.writeString(userId)
        parcel.writeString(roomID)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android and Java callers find the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<EntityModel> {
        override fun createFromParcel(parcel: Parcel): EntityModel {
            return EntityModel(parcel)
        }

        override fun newArray(size: Int): Array<EntityModel?> {
            return arrayOfNulls(size)
        }
    }
}
