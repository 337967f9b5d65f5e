/*
 * Holds a diarization's id, status and optional summarization, and moves them through a Parcel. An
 * int marker records whether a summarization follows.
 */
package com.r7.ucall.models.dictaphone

import android.os.Parcel
import android.os.Parcelable

data class DiarizationDto(
    val id: Long,
    val status: String,
    val summarization: SummarizationDto?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        if (parcel.readInt() != 0) SummarizationDto.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(status)
        val flagNullSummarization = if (summarization == null) 0 else 1
        parcel.writeInt(flagNullSummarization)
        summarization?.writeToParcel(parcel, flags)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiarizationDto> =
            object : Parcelable.Creator<DiarizationDto> {
                override fun createFromParcel(parcel: Parcel) = DiarizationDto(parcel)

                override fun newArray(size: Int): Array<DiarizationDto?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
