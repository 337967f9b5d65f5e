/*
 * Carries the ids of deleted conferences across Android components: the list is written as a
 * string list and rebuilt as an ArrayList, so order and duplicates are kept.
 */
package com.r7.ucall.models.call_models

import android.os.Parcel
import android.os.Parcelable

/**
 * Событие удаления конференции.
 * Содержит список ID конференций которые были удалены.
 */
class ConferenceDeleteEvent(
    /** Список ID удалённых конференций */
    val ids: List<String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(ids)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConferenceDeleteEvent> {
        override fun createFromParcel(parcel: Parcel): ConferenceDeleteEvent {
            // The !! holds because ids is never null when it is written.
            return ConferenceDeleteEvent(parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<ConferenceDeleteEvent?> {
            return arrayOfNulls(size)
        }
    }
}
