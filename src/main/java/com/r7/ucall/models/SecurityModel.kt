/*
 * Carries a code, a timestamp and a list of per-organization settings. It flattens them into a
 * Parcel as a count followed by each SettingInfo's own fields.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable

data class SecurityModel(
    val code: Int,
    val time: Long,
    val data: List<SettingInfo>
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeLong(time)
        // The size is written first so that createFromParcel knows how many SettingInfo entries to
        // read back.
        dest.writeInt(data.size)
        for (item in data) {
            item.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<SecurityModel> {
        override fun createFromParcel(parcel: Parcel): SecurityModel {
            val code = parcel.readInt()
            val time = parcel.readLong()
            val dataSize = parcel.readInt()
            val data = ArrayList<SettingInfo>(dataSize)
            // Reads exactly dataSize entries, in the order writeToParcel wrote them; with a size
            // of zero the list stays empty.
            for (i in 0 until dataSize) {
                data.add(SettingInfo.CREATOR.createFromParcel(parcel))
            }
            return SecurityModel(
                code,
                time,
                data
            )
        }

        override fun newArray(size: Int): Array<SecurityModel?> {
            return arrayOfNulls(size)
        }
    }
}
