/*
 * Wraps a single content string so it can be passed through a Parcel.
 */
package com.r7.ucall.models.dictaphone

import android.os.Parcel
import android.os.Parcelable

data class DiarizationContentDto(
    val content: String
) : Parcelable {
    /**
     * Reads back the one string that writeToParcel wrote. A null string in the parcel throws here
     * rather than yielding an instance, so content is never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiarizationContentDto> =
            object : Parcelable.Creator<DiarizationContentDto> {
                override fun createFromParcel(parcel: Parcel) = DiarizationContentDto(parcel)

                override fun newArray(size: Int): Array<DiarizationContentDto?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
