/*
 * Describes one user's participation in a conference statistic and parcels it by hand in
 * declaration order. The nullable avatar is written as a nested Parcelable, and the isOpen flag is
 * written as an int. ConnectionType maps the numeric type codes to named kinds.
 */
package com.r7.ucall.models.calls_history_models.call_statistic

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.AvatarModel

data class ConferenceStatisticUser(
    val _id: String,
    val avatar: AvatarModel?,
    val name: String,
    val type: Int,
    val startedAt: Long,
    val endedAt: Long,
    val duration: Long,
    val color: String,
    var isOpen: Boolean = false
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(_id)
            writeParcelable(avatar, flags)
            writeString(name)
            writeInt(type)
            writeLong(startedAt)
            writeLong(endedAt)
            writeLong(duration)
            writeString(color)
            // Booleans are stored as 1 or 0; createFromParcel turns any nonzero int back into
            // true.
            writeInt(if (isOpen) 1 else 0)
        }

    }

    enum class ConnectionType(val type: Int) {
        INTERNAL_USER(1),
        PHONE_1(2),
        PHONE_2(3),
        GUEST(4);

        companion object {
            /**
             * Linear search over entries; fromInt(3) gives PHONE_2, while an unknown code such as
             * 5 gives null.
             */
            fun fromInt(value: Int) = entries.firstOrNull { it.type == value }
        }
    }

    class Creator : Parcelable.Creator<ConferenceStatisticUser> {
        /**
         * Reads in exactly the writeToParcel order. The avatar uses this class's loader to resolve
         * its Parcelable class, and a null avatar reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): ConferenceStatisticUser {
            return ConferenceStatisticUser(
                parcel.readString()!!,
                parcel.readParcelable(ConferenceStatisticUser::class.java.classLoader),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ConferenceStatisticUser?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConferenceStatisticUser> = Creator()
    }
}
