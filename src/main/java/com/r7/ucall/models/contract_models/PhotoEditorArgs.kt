/*
 * Bundles a toolbar title, an image path and an optional index into a Parcelable. writeToParcel
 * and the parcel constructor must keep the same field order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.r7.ucall.models.contract_models

import android.os.Parcel
import android.os.Parcelable

data class PhotoEditorArgs(val toolbarTitle: String,
                           val imagePath: String,
                           val index: Int? = null): Parcelable {
    /**
     * Arguments are evaluated left to right, so the flag is read before the value: a written 1, 4
     * yields index 4, while a lone 0 yields null without a further read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toolbarTitle)
        parcel.writeString(imagePath)
        // presence flag, then the value itself
        if (index == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(index)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhotoEditorArgs> {
        override fun createFromParcel(parcel: Parcel): PhotoEditorArgs {
            return PhotoEditorArgs(parcel)
        }

        override fun newArray(size: Int): Array<PhotoEditorArgs?> {
            return arrayOfNulls(size)
        }
    }
}
