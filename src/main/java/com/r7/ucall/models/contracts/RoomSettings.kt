/*
 * Holds the settings of a group room, each with a default, and copies them to and from a Parcel so
 * they can pass between Android components. The private Parcel constructor and writeToParcel must
 * list the same fields in the same order: three strings, the avatar file, the call type, the
 * duration, then twelve flags.
 */
package com.r7.ucall.models.contracts

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class RoomSettings(
    var _id: String? = null,
    var groupName: String? = null,
    var groupDescription: String = "",
    var avatarFile: File? = null,
    var callType: String = "regular_call",
    var linkDuration: Long = 0,
    var isReadOnly: Boolean = false,
    var extensionNumber: Boolean = true,
    var allowReactions: Boolean = true,
    var raiseHandEnabled: Boolean = false,
    var joinRequestsEnabled: Boolean = false,
    var useOneTimePassword: Boolean = false,
    var safeChat: Boolean = false,
    var mobileOnlyMessageAccess: Boolean = false,
    var guestMessageAccessForbidden: Boolean = true,
    var showCallStatisticsAdminsOnly: Boolean = false,
    var enableThreads: Boolean = true,
    var enableCallReactions: Boolean = true
) : Parcelable {
    /**
     * Named CREATOR, as Android requires, so the platform can rebuild single instances and arrays
     * of them from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RoomSettings> {
        override fun createFromParcel(parcel: Parcel): RoomSettings {
            return RoomSettings(parcel)
        }

        override fun newArray(size: Int): Array<RoomSettings?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * groupDescription and callType are non-null fields written as strings, so the !! reads expect
     * a parcel produced by writeToParcel. The avatar File comes back through Java serialization,
     * and each flag is true for any nonzero int.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readSerializable() as File?,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flags go out as 1 or 0; for example, isReadOnly = true writes 1, which the constructor reads
     * back as 1 != 0, giving true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(_id)
            writeString(groupName)
            writeString(groupDescription)
            writeSerializable(avatarFile)
            writeString(callType)
            writeLong(linkDuration)
            writeInt(if (isReadOnly) 1 else 0)
            writeInt(if (extensionNumber) 1 else 0)
            writeInt(if (allowReactions) 1 else 0)
            writeInt(if (raiseHandEnabled) 1 else 0)
            writeInt(if (joinRequestsEnabled) 1 else 0)
            writeInt(if (useOneTimePassword) 1 else 0)
            writeInt(if (safeChat) 1 else 0)
            writeInt(if (mobileOnlyMessageAccess) 1 else 0)
            writeInt(if (guestMessageAccessForbidden) 1 else 0)
            writeInt(if (showCallStatisticsAdminsOnly) 1 else 0)
            writeInt(if (enableThreads) 1 else 0)
            writeInt(if (enableCallReactions) 1 else 0)
        }
    }
}
