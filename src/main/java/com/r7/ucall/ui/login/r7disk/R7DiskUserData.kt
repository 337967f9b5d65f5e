/*
 * Carries a login's access and refresh tokens, optional team session, user model and expiry
 * through an Android Parcel. writeToParcel and createFromParcel must handle the fields in the same
 * order.
 */
package com.r7.ucall.ui.login.r7disk

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.UserModel

data class R7DiskUserData(
    val accessToken: String,
    val refreshToken: String,
    val teamSession: String?,
    val userModel: UserModel,
    val expiresIn: Long
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(refreshToken)
        parcel.writeString(teamSession)
        parcel.writeParcelable(userModel, flags)
        parcel.writeLong(expiresIn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<R7DiskUserData> {
        override fun createFromParcel(parcel: Parcel): R7DiskUserData {
            // Reads the fields back in the order writeToParcel wrote them. Both tokens and the
            // user model are asserted non-null with !!, so a null in any of them throws here. Only
            // teamSession may come back null.
            return R7DiskUserData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readParcelable<UserModel>(R7DiskUserData::class.java.classLoader)!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<R7DiskUserData?> {
            return arrayOfNulls(size)
        }
    }
}
