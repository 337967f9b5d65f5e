/*
 * Holds a created document's id, links, MIME type and name so it can be passed through an Android
 * Parcel. writeToParcel writes the id, the link count, each link, then the MIME type and name. The
 * Parcel constructor reads them back in exactly that order, so the two must change together.
 */
package com.r7.ucall.models.response_models

import android.os.Parcel
import android.os.Parcelable

data class R7DocumentCreatedResponse(
    val id: Int,
    val links: List<R7DocumentLinkCreatedResponse>,
    val mimeType: String,
    val name: String
): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            mutableListOf<R7DocumentLinkCreatedResponse>().apply {
                // Reads the link count written just before the links, then rebuilds each link with
                // its own creator.
                for(i in 0 until parcel.readInt()){
                    add(R7DocumentLinkCreatedResponse.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString()!!,
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The count goes first so that the reader knows how many links follow.
        parcel.writeInt(links.size)
        links.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(mimeType)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<R7DocumentCreatedResponse> {
        override fun createFromParcel(parcel: Parcel): R7DocumentCreatedResponse {
            return R7DocumentCreatedResponse(parcel)
        }

        override fun newArray(size: Int): Array<R7DocumentCreatedResponse?> {
            return arrayOfNulls(size)
        }
    }
}
