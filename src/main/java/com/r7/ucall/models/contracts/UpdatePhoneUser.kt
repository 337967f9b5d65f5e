/*
 * Packs an index and a list of users into a Parcel and rebuilds it. The list is written as a count
 * followed by each user, so the reader knows how many to read back.
 */
package com.r7.ucall.models.contracts

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.UserModel

data class UpdatePhoneUser(
    val index: Int,
    val users: ArrayList<UserModel>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().let { size ->
            ArrayList<UserModel>(size).also { users ->
                repeat(size) {
                    users.add(parcel.readParcelable(UpdatePhoneUser::class.java.classLoader)!!)
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeInt(users.size)
        users.forEach { user ->
            parcel.writeParcelable(user, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdatePhoneUser> =
            object : Parcelable.Creator<UpdatePhoneUser> {

                override fun createFromParcel(parcel: Parcel): UpdatePhoneUser {
                    return UpdatePhoneUser(parcel)
                }

                override fun newArray(size: Int): Array<UpdatePhoneUser?> {
                    return arrayOfNulls(size)
                }

            }
    }
}
