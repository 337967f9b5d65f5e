/*
 * Returns an edited image's path, its original name and an optional index as a Parcelable.
 * writeToParcel serializes the fields and the parcel constructor, reached through CREATOR, reads
 * them back in the same order.
 */
package com.r7.ucall.models.contract_models

import android.os.Parcel
import android.os.Parcelable

data class PhotoEditorOutput(
    val imagePath: String,
    val originalName: String,
    val index: Int? = null
) : Parcelable {

    /**
     * The first int is the presence flag written below; only a non-zero flag triggers the second
     * read, so a null index round-trips as a single 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imagePath)
        parcel.writeString(originalName)
        // presence flag, then the value itself
        if (index == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(index)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhotoEditorOutput> {
        override fun createFromParcel(parcel: Parcel): PhotoEditorOutput {
            return PhotoEditorOutput(parcel)
        }

        override fun newArray(size: Int): Array<PhotoEditorOutput?> {
            return arrayOfNulls(size)
        }
    }
}
