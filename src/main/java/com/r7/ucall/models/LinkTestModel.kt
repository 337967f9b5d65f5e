/*
 * Wraps a LinkTestData as a BaseModel that can be parcelled. It writes no fields of its own, so
 * its parcel layout is exactly that of LinkTestData.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class LinkTestModel(val data: LinkTestData) : BaseModel(), Parcelable {
    companion object CREATOR : Parcelable.Creator<LinkTestModel> {
        override fun createFromParcel(parcel: Parcel): LinkTestModel {
            // Reading must go through LinkTestData's own creator so the read order matches what
            // data.writeToParcel wrote.
            return LinkTestModel(LinkTestData.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<LinkTestModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        data.writeToParcel(dest, flags)
    }

}
