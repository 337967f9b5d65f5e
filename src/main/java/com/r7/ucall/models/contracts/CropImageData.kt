/*
 * Holds an optional source Uri, an optional cropped file path and an edit flag as a Parcelable,
 * read back by the parcel constructor in the order writeToParcel writes them.
 */
package com.r7.ucall.models.contracts

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class CropImageData(
    val sourceUri: Uri? = null,
    val croppedFilePath: String? = null,
    val isEdit: Boolean = false
): Parcelable {
    /**
     * The Uri and the path may come back null. The Boolean travels as an int, and any non-zero
     * value reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<Uri>(CropImageData::class.java.classLoader),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeParcelable(sourceUri, flags)
            writeString(croppedFilePath)
            writeInt(if(isEdit) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CropImageData> {
        override fun createFromParcel(parcel: Parcel): CropImageData {
            return CropImageData(parcel)
        }

        override fun newArray(size: Int): Array<CropImageData?> {
            return arrayOfNulls(size)
        }
    }
}
