/*
 * Carries a summarization record and implements Parcelable by hand. writeToParcel and
 * createFromParcel must handle the fields in the same order and types: Long, String, Int, nullable
 * String, String.
 */
package com.r7.ucall.models.dictaphone

import android.os.Parcel
import android.os.Parcelable

data class SummarizationDto(
    val id: Long,
    val status: String,
    val typeId: Int,
    val content: String?,
    val createdAt: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SummarizationDto> = Creator()
    }

    class Creator : Parcelable.Creator<SummarizationDto> {
        override fun createFromParcel(parcel: Parcel) = SummarizationDto(
            id = parcel.readLong(),
            status = parcel.readString()!!,
            typeId = parcel.readInt(),
            content = parcel.readString(),
            createdAt = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<SummarizationDto?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(status)
        dest.writeInt(typeId)
        dest.writeString(content)
        dest.writeString(createdAt)
    }
}
