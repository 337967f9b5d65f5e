/*
 * Stores a frame's height and width and parcels them by hand as two ints.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class FrameModel(var height: Int, var width: Int) : Parcelable {
    /**
     * Reads height before width to match the write order in writeToParcel; swapping either side
     * would exchange the dimensions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(height)
        parcel.writeInt(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FrameModel> {
        override fun createFromParcel(parcel: Parcel): FrameModel {
            return FrameModel(parcel)
        }

        override fun newArray(size: Int): Array<FrameModel?> {
            return arrayOfNulls(size)
        }
    }
}
