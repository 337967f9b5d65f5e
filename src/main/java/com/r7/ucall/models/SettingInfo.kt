/*
 * Holds an organization id and a streaming-disabled flag and writes them to a Parcel.
 * SecurityModel uses this for each entry of its list.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class SettingInfo(
    val organizationId: String,
    val streamingDisabled: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(organizationId)
        // The Boolean is stored as an Int, 1 for true and 0 for false; reading treats any non-zero
        // value as true.
        dest.writeInt(if (streamingDisabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SettingInfo> {
        override fun createFromParcel(parcel: Parcel): SettingInfo {
            return SettingInfo(
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SettingInfo?> {
            return arrayOfNulls(size)
        }
    }
}
