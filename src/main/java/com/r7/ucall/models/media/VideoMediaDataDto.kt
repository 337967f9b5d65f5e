/*
 * Holds one video message with the total count, its position and the neighbouring video message
 * ids, and writes these to an Android Parcel and reads them back in a fixed field order.
 */
package com.r7.ucall.models.media

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.room_models.Message

data class VideoMediaDataDto(
    val message: Message,
    val totalCount: Int,
    val position: Int,
    val prevVideoMessageId: String?,
    val nextVideoMessageId: String?,
) : Parcelable
{
    // The write order here must match the read order in createFromParcel, and a null neighbour id
    // is written as a null string.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(message, flags)
        parcel.writeInt(totalCount)
        parcel.writeInt(position)
        parcel.writeString(this.prevVideoMessageId)
        parcel.writeString(this.nextVideoMessageId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoMediaDataDto> {
        override fun createFromParcel(parcel: Parcel): VideoMediaDataDto {
            // The message is read with !!, so a parcel holding a null message throws here.
            return VideoMediaDataDto(
                parcel.readParcelable(VideoMediaDataDto::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<VideoMediaDataDto?> {
            return arrayOfNulls(size)
        }
    }
}
