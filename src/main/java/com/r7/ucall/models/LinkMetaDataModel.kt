/*
 * Holds the optional og and meta parts of a link's metadata and writes them by hand to a Parcel.
 * Each part is preceded by an int flag, 0 for null and 1 for present, followed by that part's own
 * fields. createFromParcel reads the values back in the same order, so the write and read orders
 * must stay matched.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class LinkMetaDataModel(
    val og: OgModel?,
    val meta: MetaModel?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        if (og == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            og.writeToParcel(p0, p1)
        }
        if (meta == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            meta.writeToParcel(p0, p1)
        }
    }


    companion object CREATOR : Parcelable.Creator<LinkMetaDataModel> {
        override fun createFromParcel(parcel: Parcel): LinkMetaDataModel {
            return LinkMetaDataModel(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    OgModel.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    MetaModel.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<LinkMetaDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
