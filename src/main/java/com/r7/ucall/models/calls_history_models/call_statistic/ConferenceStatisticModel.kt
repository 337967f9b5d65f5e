/*
 * Describes one conference's statistics and makes it Parcelable by hand. writeToParcel writes the
 * twelve constructor values in declaration order. Creator, exposed as the static CREATOR field
 * that Android looks up, rebuilds the object by reading those values back in the same order.
 */
package com.r7.ucall.models.calls_history_models.call_statistic

import android.os.Parcel
import android.os.Parcelable

data class ConferenceStatisticModel(
    val _id: String,
    val callType: String,
    val connectedUsersCount: Int,
    val created: Long,
    val duration: Int,
    val ended: Long,
    val notConnectedUsersCount: Int,
    val roomID: String,
    val targetId: String,
    val typeUnion: Int,
    val userInitiate: String,
    val usersCount: Int
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(_id)
            writeString(callType)
            writeInt(connectedUsersCount)
            writeLong(created)
            writeInt(duration)
            writeLong(ended)
            writeInt(notConnectedUsersCount)
            writeString(roomID)
            writeString(targetId)
            writeInt(typeUnion)
            writeString(userInitiate)
            writeInt(usersCount)
        }
    }

    /**
     * Every string is read with a non-null assertion, so each string slot in the parcel must hold
     * a non-null value, as writeToParcel produces from the non-null properties.
     */
    class Creator : Parcelable.Creator<ConferenceStatisticModel> {
        override fun createFromParcel(parcel: Parcel): ConferenceStatisticModel {
            return ConferenceStatisticModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ConferenceStatisticModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a real static field, which is how the Parcelable machinery finds
         * the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ConferenceStatisticModel> = Creator()
    }
}
