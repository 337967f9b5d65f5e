/*
 * Packs the targets and content of a forward (room models, messages, forward entries and a user)
 * into one Parcelable. writeToParcel emits each list as a presence flag, a size and then its
 * elements, and writes the user last. The parcel constructor reads the same sequence back, so both
 * sides must change together. CREATOR rebuilds instances through that constructor.
 */
package com.r7.ucall.models.contracts

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.MessageToForwardVO
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.UserRoomModel
import com.r7.ucall.models.room_models.Message

data class ForwardTo(
    val userRoomModelList: List<UserRoomModel>? = null,
    val messages: ArrayList<Message>? = null,
    val forwardMessages: ArrayList<MessageToForwardVO>? = null,
    val userModel: UserModel? = null
):Parcelable {
    /**
     * Each list is rebuilt as an ArrayList. A null list round-trips as null and an empty one as
     * empty, because an empty list writes 1 then 0.
     */
    constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = arrayListOf<UserRoomModel>()
            for(i in 0 until size){
                // Elements are read with CREATOR directly because writeToParcel below writes them
                // without a class header, unlike messages.
                list.add(UserRoomModel.CREATOR.createFromParcel(parcel))
            }
            list
        },
        if(parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = arrayListOf<Message>()
            for(i in 0 until size){
                // Messages are written with writeParcelable, so they are read with readParcelable
                // and this class's loader, and each entry must come back non-null.
                list.add(parcel.readParcelable<Message>(ForwardTo::class.java.classLoader)!!)
            }
            list
        },
        if(parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = arrayListOf<MessageToForwardVO>()
            for(i in 0 until size){
                list.add(MessageToForwardVO.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.readParcelable<UserModel>(ForwardTo::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(userRoomModelList == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userRoomModelList.size)
            userRoomModelList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if(messages == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(messages.size)
            messages.forEach {
                parcel.writeParcelable(it, flags)
            }
        }

        if(forwardMessages == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(forwardMessages.size)
            forwardMessages.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // writeParcelable records a null marker when userModel is null, and readParcelable in the
        // constructor turns that marker back into null.
        parcel.writeParcelable(userModel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ForwardTo> {
        override fun createFromParcel(parcel: Parcel): ForwardTo {
            return ForwardTo(parcel)
        }

        override fun newArray(size: Int): Array<ForwardTo?> {
            return arrayOfNulls(size)
        }
    }
}
