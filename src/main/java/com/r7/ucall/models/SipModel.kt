/*
 * Holds a user's SIP URI and short phone number with two nullable ids, and makes them Parcelable.
 * The Parcel constructor must read fields in the same order that writeToParcel writes them.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class SipModel(
    val id:              Int?,
    val userIdFk:        Int?,
    /** Full SIP URI of the user */
    val sipUri      :    String?,
    /** Short internal phone number */
    val shortPhone: String?

) : Parcelable {

    /**
     * Reads id, userIdFk, sipUri and shortPhone in write order, so swapping a line on either side
     * puts values in the wrong fields. The `as? Int` cast keeps a null, and turns any non-Int
     * value into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    )


    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            // writeValue is used for the Int ids so that a null id survives the round trip, which
            // writeInt could not carry.
            writeValue(id)
            writeValue(userIdFk)
            writeString(sipUri)
            writeString(shortPhone)

        }
    }



    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances, and it delegates to the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<SipModel> {
        override fun createFromParcel(parcel: Parcel): SipModel {
            return SipModel(parcel)
        }

        override fun newArray(size: Int): Array<SipModel?> {
            return arrayOfNulls(size)
        }
    }


}
