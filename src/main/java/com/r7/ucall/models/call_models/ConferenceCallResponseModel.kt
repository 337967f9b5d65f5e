/*
 * Holds one conference record returned by the server so it can travel between Android components
 * as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel
 * reads them back in that same order, so the two must change together. Values with no direct
 * parcel form get a small encoding: the nullable end time is preceded by a 0/1 marker, the user
 * list by its size, and the streaming flag is stored as an int.
 */
package com.r7.ucall.models.call_models

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.models.BaseModel
import com.r7.ucall.models.ConfUserInfo
import com.r7.ucall.models.conference.ConferenceDataInfo

/**
 * Ответ сервера с данными конференции.
 */
@Suppress("PropertyName")
data class ConferenceCallResponseModel(
    /** ID конференции */
    var _id: String = "",
    
    /** MindConf ID конференции */
    var mindConfId: String = "",
    
    /** ID пользователя-инициатора конференции */
    var userInitiate: String = "",
    
    /** ID цели */
    var targetId: String = "",
    
    /** ID чата */
    var chatID: String = "",
    
    /** Тип медиа */
    var typeMedia: Int = 0,
    
    /** Тип объединения */
    var typeUnion: Int = 0,
    
    /** ID комнаты */
    var roomID: String = "",
    
    /** ID группы */
    var groupID: String = "",
    
    /** ID пользователя */
    var userID: String = "",
    
    /** Timestamp создания конференции */
    var created: Long = 0,
    
    /** Timestamp завершения конференции или null */
    var ended: Long? = null,
    
    /** Флаг записи */
    var recording: Int = 0,
    
    /** Тип вызова */
    var callType: String = "",
    
    /** Флаг тихого уведомления */
    var silentNotification: Int = 0,
    
    /** Дополнительная информация о конференции */
    var info: ConferenceDataInfo? = null,
    
    /** Участники конференции */
    var users: List<ConfUserInfo> = emptyList(),
    
    /** Флаг активного стриминга */
    var isStreamingActive: Boolean = false
) : BaseModel(), Parcelable {
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here is matched one-for-one by a read in createFromParcel, so inserting a field
     * in only one of them shifts every later read onto the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(mindConfId)
        parcel.writeString(userInitiate)
        parcel.writeString(targetId)
        parcel.writeString(chatID)
        parcel.writeInt(typeMedia)
        parcel.writeInt(typeUnion)
        parcel.writeString(roomID)
        parcel.writeString(groupID)
        parcel.writeString(userID)
        parcel.writeLong(created)
        // A parcel has no null long, so a marker goes first: null writes only 0, while a value
        // writes 1 and then the long.
        if (ended == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(ended!!)
        }
        parcel.writeInt(recording)
        parcel.writeString(callType)
        parcel.writeInt(silentNotification)
        // info may be null, and readParcelable on the reading side then gives null again.
        parcel.writeParcelable(info, flags)
        // The size tells the reader how many elements follow, so an empty list writes just 0.
        parcel.writeInt(users.size)
        users.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(if (isStreamingActive) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ConferenceCallResponseModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ConferenceCallResponseModel {
            // Arguments are read by position in the write order, and the string reads use !!
            // because every string was written from a non-null property.
            return ConferenceCallResponseModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                if(parcel.readInt()==0)null else parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readParcelable(ConferenceCallResponseModel::class.java.classLoader),
                mutableListOf<ConfUserInfo?>().apply {
                    // Reads exactly the count written before the users and collects nullable
                    // elements, then casts the list to List<ConfUserInfo> without a check, which
                    // is why the unchecked warning is suppressed.
                    repeat(parcel.readInt()) {
                        add(parcel.readParcelable(ConferenceCallResponseModel::class.java.classLoader))
                    }
                } as List<ConfUserInfo>,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ConferenceCallResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
