/*
 * Holds six nullable string fields describing a link, plus an optional list of ImageModel, and
 * parcels them by hand. The strings are written in declaration order. After them come a 0/1 flag
 * for images and, when the list is present, its size followed by each ImageModel written through
 * its own writeToParcel. createFromParcel reads the values in the same order and builds each image
 * with the creator that parcelableCreator returns.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class OgModel(
    val site_name: String?,
    val url: String?,
    val title: String?,
    val image: String?,
    val description: String?,
    val type: String?,
    val images: List<ImageModel>?
) : Parcelable {
        override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        p0.writeString(this.site_name)
        p0.writeString(this.url)
        p0.writeString(this.title)
        p0.writeString(this.image)
        p0.writeString(this.description)
        p0.writeString(this.type)
        // A null list writes only the flag 0. An empty list writes 1 and then a size of 0, so it
        // comes back as an empty list, not as null.
        if (images == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            p0.writeInt(images.size)
            for (i in images) {
                i.writeToParcel(p0, p1)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<OgModel> {
        override fun createFromParcel(parcel: Parcel): OgModel {
            return OgModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // With a flag of 1 and a size of 2, exactly two ImageModels are read
                    // immediately after the size.
                    val size = parcel.readInt()
                    ArrayList<ImageModel>(size).apply {
                        for (i in 0 until size) {
                            // Writing uses ImageModel.writeToParcel and reading uses this creator,
                            // so both must agree on ImageModel's layout or the values that follow
                            // will be read out of alignment.
                            this.add(parcelableCreator<ImageModel>().createFromParcel(parcel))
                        }
                    }
                }

            )
        }

        override fun newArray(size: Int): Array<OgModel?> {
            return arrayOfNulls(size)
        }
    }
}
