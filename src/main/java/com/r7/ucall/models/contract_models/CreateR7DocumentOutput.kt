/*
 * Carries a document's name and type as a Parcelable result. Both are written as two strings, and
 * the parcel constructor, which CREATOR calls, reads them back in the same order.
 */
package com.r7.ucall.models.contract_models

import android.os.Parcel
import android.os.Parcelable

data class CreateR7DocumentOutput(val documentName:String, val documentType:String):Parcelable{
    /**
     * Both reads use !!, so the parcel must hold two non-null strings in name-then-type order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(documentName)
            writeString(documentType)
        }
    }

    override fun describeContents(): Int = 0
    companion object CREATOR : Parcelable.Creator<CreateR7DocumentOutput> {
        override fun createFromParcel(parcel: Parcel): CreateR7DocumentOutput {
            return CreateR7DocumentOutput(parcel)
        }

        override fun newArray(size: Int): Array<CreateR7DocumentOutput?> {
            return arrayOfNulls(size)
        }
    }
}
