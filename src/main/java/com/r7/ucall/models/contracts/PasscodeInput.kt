/*
 * Holds two ints, a Boolean and a list of int flags as a Parcelable, written and read in the same
 * order.
 */
package com.r7.ucall.models.contracts

import android.os.Parcel
import android.os.Parcelable

data class PasscodeInput(val openType: Int, val nextActivity: Int = 0, val enablingPinVerification: Boolean = true, val flags: List<Int> = listOf()): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(openType)
        parcel.writeInt(nextActivity)
        parcel.writeInt(if (enablingPinVerification) 1 else 0)
        // The writeToParcel parameter named flags hides the property, so this.flags is needed
        // here; the list is size-prefixed, so flags [3, 5] writes 2, 3, 5.
        parcel.writeInt(this.flags.size)
        this.flags.forEach { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PasscodeInput> {
        override fun createFromParcel(parcel: Parcel): PasscodeInput {
            return PasscodeInput(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                mutableListOf<Int>().let {
                    // The count tells repeat how many ints belong to the list; an empty list gives
                    // 0 and nothing more is read.
                    val size = parcel.readInt()
                    repeat(size) { _ ->
                        it.add(parcel.readInt())
                    }
                    it
                }
            )
        }

        override fun newArray(size: Int): Array<PasscodeInput?> {
            return arrayOfNulls(size)
        }
    }
}
