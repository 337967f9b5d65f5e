/*
 * Holds a service message's action type, text, times, users, call and chat ids and a nested
 * Message, and copies it to and from an Android Parcel. writeToParcel and the Parcel constructor
 * walk the fields in one fixed order, so adding, removing or moving a field means changing both
 * together. CREATOR is how Android rebuilds instances.
 */
package com.r7.ucall.models.service_message_models

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.room_models.Message

data class ServiceMessage(var actionType: Int,
                          var text: String?,
                          var beginTime: Long?,
                          var endTime: Long?,
                          var users: List<UserFrom>? = null,
                          var userFrom: UserFrom? = null,
                          var userCount: Int? = null,
                          var maxConferenceDuration: Int? = null,
                          var unionType: Int? = null,
                          var callId: String? = null,
                          var userFor: UserFor? = null,
                          var chatId: String? = null,
                          var ids: List<String>? = null,
                          var message: Message? = null): Parcelable {
    /**
     * Reads back exactly what writeToParcel wrote, in the same order. Each nullable number comes
     * after an int flag, where 0 means null, so its value is read only when the flag is non-zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else {
            // users are written one by one with writeParcelable, so they are read back the same way
            val size = parcel.readInt()
            // The capacity comes from the count written before the elements, so a size of 0 gives
            // an empty list rather than null.
            val list = ArrayList<UserFrom?>(size)
            for (i in 0 until size) {
                list.add(parcel.readParcelable(ServiceMessage::class.java.classLoader))
            }
            list as List<UserFrom>
        },
        parcel.readParcelable(ServiceMessage::class.java.classLoader),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
           // UserFor is read straight through its creator, with no class name. This mirrors the
           // direct writeToParcel call in the writer, so only a UserFor can sit in this slot.
           UserFor.createFromParcel(parcel)
        } else null,
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readParcelable(ServiceMessage::class.java.classLoader)
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: beginTime = 1500 writes 1 and then 1500, while a null beginTime writes only 0, and
     * the reader then skips readLong.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(actionType)
        parcel.writeString(text)
        // The local copies let Kotlin smart-cast the mutable properties to non-null inside each
        // branch.
        val beginTime = this.beginTime
        if (beginTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(beginTime)
        }
        val endTime = this.endTime
        if (endTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(endTime)
        }

        val users = this.users
        if (users == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count goes before the elements so the reader knows how many readParcelable calls
            // to make.
            parcel.writeInt(users.size)
            users.forEach {
                parcel.writeParcelable(it, flags)
            }
        }

        // writeParcelable records the class name, or a null marker, which is why the reader passes
        // a class loader.
        parcel.writeParcelable(userFrom, flags)

        val userCount = this.userCount
        if (userCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userCount)
        }

        val maxConferenceDuration = this.maxConferenceDuration
        if (maxConferenceDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxConferenceDuration)
        }

        val unionType = this.unionType
        if (unionType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(unionType)
        }

        parcel.writeString(callId)

        val userFor = this.userFor
        if (userFor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // UserFor is written inline after its flag, with no class name, and must stay matched
            // with UserFor.createFromParcel in the constructor.
            userFor.writeToParcel(parcel, flags)
        }

        parcel.writeString(chatId)

        // writeStringList writes -1 for a null list, so createStringArrayList gives back null
        // rather than an empty list.
        parcel.writeStringList(ids)

        parcel.writeParcelable(message, flags)
    }

    /**
     * Android finds the creator through a static CREATOR field, which naming the companion CREATOR
     * supplies. newArray returns an array of nulls to be filled.
     */
    companion object CREATOR : Parcelable.Creator<ServiceMessage> {
        override fun createFromParcel(parcel: Parcel): ServiceMessage {
            return ServiceMessage(parcel)
        }

        override fun newArray(size: Int): Array<ServiceMessage?> {
            return arrayOfNulls(size)
        }
    }
}
