/*
 * Passes a conference initiator's name, user count and avatar through a Parcel, with the
 * constructor reading fields in the order writeToParcel writes them.
 */
package com.r7.ucall.models.conference

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.AvatarModel

data class ConferenceCallInitiator(var name: String, var usersCount: Int, var avatar: AvatarModel) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readParcelable(ConferenceCallInitiator::class.java.classLoader)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(usersCount)
        parcel.writeParcelable(avatar, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConferenceCallInitiator> {
        override fun createFromParcel(parcel: Parcel): ConferenceCallInitiator {
            return ConferenceCallInitiator(parcel)
        }

        override fun newArray(size: Int): Array<ConferenceCallInitiator?> {
            return arrayOfNulls(size)
        }
    }
}
