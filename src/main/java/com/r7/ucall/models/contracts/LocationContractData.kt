/*
 * Holds an address, a Location, a chat id, a safeChat int and an isSilent flag as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order: address,
 * latLng, chatId, safeChat, isSilent. Strings carry null through writeString and readString. Each
 * nullable non-string field is preceded by an int marker, 0 for null and 1 for present, so the
 * reader knows whether a value follows.
 */
package com.r7.ucall.models.contracts

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.ui.chat.attach.location.Location

data class LocationContractData(val address: String? = null,
                                val latLng: Location? = null,
                                val chatId: String? = null,
                                val safeChat: Int? = 0,
                                val isSilent: Boolean? = false
) : Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        // For null only the marker is written, so on read no Location fields are consumed after
        // the 0.
        if(latLng == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            latLng.writeToParcel(parcel, flags)
        }
        parcel.writeString(chatId)
        if(safeChat == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(safeChat)
        }
        if(isSilent == null){
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            // For example, isSilent = true writes 1 then 1, false writes 1 then 0, and null writes
            // a single 0.
            parcel.writeInt(if (isSilent) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationContractData> {
        override fun createFromParcel(parcel: Parcel): LocationContractData {
            val address = parcel.readString()
            val latLng =
                if (parcel.readInt() == 0) null else Location.createFromParcel(parcel)
            val chatId = parcel.readString()
            val safeChat =
                if (parcel.readInt() == 0) null else parcel.readInt()
            val isSilent = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return LocationContractData(address, latLng, chatId, safeChat, isSilent)
        }

        override fun newArray(size: Int): Array<LocationContractData?> {
            return arrayOfNulls(size)
        }
    }
}
