/*
 * Wraps one LinkMetaDataModel and parcels it only through that model. writeToParcel writes just
 * data, and CREATOR reads it back with LinkMetaDataModel.CREATOR, so the wrapper adds no bytes of
 * its own.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class GetLinkMetaDataModel(
    val data: LinkMetaDataModel
): BaseModel(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        data.writeToParcel(p0, p1)

    }

    companion object CREATOR : Parcelable.Creator<GetLinkMetaDataModel> {
        override fun createFromParcel(parcel: Parcel): GetLinkMetaDataModel {
            return GetLinkMetaDataModel(
                LinkMetaDataModel.CREATOR.createFromParcel(parcel)

            )
        }

        override fun newArray(size: Int): Array<GetLinkMetaDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
