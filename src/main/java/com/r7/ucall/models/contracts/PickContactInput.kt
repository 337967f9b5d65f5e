/*
 * Holds two Boolean options, single pick and phone-only, as a Parcelable, each stored as an int 1
 * or 0.
 */
package com.r7.ucall.models.contracts

import android.os.Parcel
import android.os.Parcelable

data class PickContactInput(val isPickSingle: Boolean, val isPhoneOnly: Boolean): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isPickSingle) 1 else 0)
        parcel.writeInt(if (isPhoneOnly) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PickContactInput> {
        override fun createFromParcel(parcel: Parcel): PickContactInput {
            // Reads follow write order: the first int is isPickSingle, the second isPhoneOnly, and
            // any non-zero int reads as true.
            return PickContactInput(
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PickContactInput?> {
            return arrayOfNulls(size)
        }
    }
}
