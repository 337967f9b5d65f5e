/*
 * Packs the state of each meeting bottom sheet button into a Parcelable value so it can travel in
 * a Bundle between components. writeToParcel writes the dialog type, then the nullable title, then
 * every Visibility field as its enum name. CREATOR rebuilds the object by reading strings back in
 * that same order, so the two lists must change together or later fields will shift. Each
 * Visibility field defaults to Hide.
 */
package com.r7.ucall.ui.call.call.bottom_sheet_fragment

import android.os.Parcel
import android.os.Parcelable

data class MeetingBottomSheetDialogParameters(
    var type: MeetingBottomSheetDialogType = MeetingBottomSheetDialogType.Default,
    var title: String? = null,
    var isEnableRecord: Visibility = Visibility.Hide,
    var isEnabledDemonstration: Visibility = Visibility.Hide,
    var isHandRaised: Visibility = Visibility.Hide,
    var isOnlySound: Visibility = Visibility.Hide,
    var isStreaming: Visibility = Visibility.Hide,
    var isReactionsAvalible: Visibility = Visibility.Hide,
    var turnOffAllEnabled: Visibility = Visibility.Hide,
    var isAddParticipiantAvalible: Visibility = Visibility.Hide,
    var settings: Visibility = Visibility.Hide,
    var connectionQuality: Visibility = Visibility.Hide,
    var goToChat: Visibility = Visibility.Hide,
    ) : Parcelable {
    /**
     * Stored in the parcel by constant name, so the name written must still be one that valueOf
     * accepts on the reading side.
     */
    enum class Visibility {
        Enable,
        Active,
        Hide;
    }

    /**
     * Zero because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        // Title is the only field that may be null; writeString accepts null and readString
        // returns it unchanged.
        dest.writeString(title)
        dest.writeString(isEnableRecord.name)
        dest.writeString(isEnabledDemonstration.name)
        dest.writeString(isHandRaised.name)
        dest.writeString(isOnlySound.name)
        dest.writeString(isStreaming.name)
        dest.writeString(isReactionsAvalible.name)
        dest.writeString(turnOffAllEnabled.name)
        dest.writeString(isAddParticipiantAvalible.name)
        dest.writeString(settings.name)
        dest.writeString(connectionQuality.name)
        dest.writeString(goToChat.name)
    }

    companion object CREATOR : Parcelable.Creator<MeetingBottomSheetDialogParameters> {
        override fun createFromParcel(parcel: Parcel): MeetingBottomSheetDialogParameters {
            // Every enum read uses !! and valueOf, so a null or unrecognized name throws instead
            // of falling back to the default.
            return MeetingBottomSheetDialogParameters(
                type = MeetingBottomSheetDialogType.valueOf(parcel.readString()!!),
                title = parcel.readString(),
                isEnableRecord = Visibility.valueOf(parcel.readString()!!),
                isEnabledDemonstration = Visibility.valueOf(parcel.readString()!!),
                isHandRaised = Visibility.valueOf(parcel.readString()!!),
                isOnlySound = Visibility.valueOf(parcel.readString()!!),
                isStreaming = Visibility.valueOf(parcel.readString()!!),
                isReactionsAvalible = Visibility.valueOf(parcel.readString()!!),
                turnOffAllEnabled = Visibility.valueOf(parcel.readString()!!),
                isAddParticipiantAvalible = Visibility.valueOf(parcel.readString()!!),
                settings = Visibility.valueOf(parcel.readString()!!),
                connectionQuality = Visibility.valueOf(parcel.readString()!!),
                goToChat = Visibility.valueOf(parcel.readString()!!)
            )
        }

        /**
         * Required by Parcelable.Creator for arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<MeetingBottomSheetDialogParameters?> {
            return arrayOfNulls(size)
        }
    }
}
