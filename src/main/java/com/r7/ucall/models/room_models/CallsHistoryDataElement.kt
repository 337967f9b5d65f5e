/*
 * One row of the calls_history Room table, filled from JSON through the Gson key names and passed
 * between Android components as a Parcelable. writeToParcel writes the eleven fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR is the hook
 * Android uses to rebuild an instance from a parcel. equals and hashCode both cover the same
 * eleven fields, so elements that are equal also hash alike.
 */
package com.r7.ucall.models.room_models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.calls_history_models.LastHistoryConference

@Entity(tableName = "calls_history")
class CallsHistoryDataElement() : Parcelable {

	/**
	 * Room primary key. It defaults to an empty string, so it is never null. The parcel
	 * constructor depends on this when it asserts the value read back with !!.
	 */
	@PrimaryKey
	@SerializedName("_id")
	var _id = ""

	@SerializedName("userId")
	var userId : String? = null

	@SerializedName("chatId")
	var chatId : String? = null

	/**
	 * Starts at 0 rather than null when the no-arg constructor runs, but an explicit null can
	 * still be assigned.
	 */
	@SerializedName("missedCount")
	var missedCount : Int? = 0

	@SerializedName("lastUpdate")
	var lastUpdate : Long? = null

	@SerializedName("chatType")
	var chatType : Int? = null

	/**
	 * The Kotlin name differs from the JSON key "isMuted", so look for the key when matching
	 * server payloads.
	 */
	@SerializedName("isMuted")
	var chatIsMuted : Int? = null

	@SerializedName("lastConference")
	var lastConference : LastHistoryConference? = null

	@SerializedName("user")
	var user : UserModel? = null

	@SerializedName("room")
	var room : RoomModel? = null

	@SerializedName("roomID")
	var roomID : String? = null

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side
	 * misaligns every later field. Boxed numbers use readValue, which can restore null, and the
	 * `as?` cast yields null instead of throwing on a type mismatch.
	 */
	constructor(parcel: Parcel) : this() {
		_id = parcel.readString()!!
		userId = parcel.readString()
		chatId = parcel.readString()
		missedCount = parcel.readValue(Int::class.java.classLoader) as? Int
		lastUpdate = parcel.readValue(Long::class.java.classLoader) as? Long
		chatType = parcel.readValue(Int::class.java.classLoader) as? Int
		chatIsMuted = parcel.readValue(Int::class.java.classLoader) as? Int
		// Each nested Parcelable is read with its own class's loader. A null written by
		// writeParcelable comes back as null.
		lastConference = parcel.readParcelable(LastHistoryConference::class.java.classLoader)
		user = parcel.readParcelable(UserModel::class.java.classLoader)
		room = parcel.readParcelable(RoomModel::class.java.classLoader)
		roomID = parcel.readString()
	}

	/**
	 * Returns 0 because the parcel carries no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Uses writeValue for the nullable numbers so that null stays distinct from 0 when read back.
	 * Keep the order in step with the Parcel constructor.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(_id)
		parcel.writeString(userId)
		parcel.writeString(chatId)
		parcel.writeValue(missedCount)
		parcel.writeValue(lastUpdate)
		parcel.writeValue(chatType)
		parcel.writeValue(chatIsMuted)
		parcel.writeParcelable(lastConference, flags)
		parcel.writeParcelable(user, flags)
		parcel.writeParcelable(room, flags)
		parcel.writeString(roomID)
	}

	override fun toString(): String {
		return "CallsHistoryDataElement(_id='$_id', userId=$userId, chatId=$chatId, missedCount=$missedCount, lastUpdate=$lastUpdate, chatType=$chatType, chatIsMuted=$chatIsMuted, lastConference=$lastConference, user=$user, room=$room, roomID=$roomID)"
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a base instance.
	 * It then compares every field with the null-safe ==.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as CallsHistoryDataElement

		if (_id != other._id) return false
		if (userId != other.userId) return false
		if (chatId != other.chatId) return false
		if (missedCount != other.missedCount) return false
		if (lastUpdate != other.lastUpdate) return false
		if (chatType != other.chatType) return false
		if (chatIsMuted != other.chatIsMuted) return false
		if (lastConference != other.lastConference) return false
		if (user != other.user) return false
		if (room != other.room) return false
		if (roomID != other.roomID) return false

		return true
	}

	/**
	 * Folds the same fields equals checks, in a different order that doesn't matter for
	 * consistency. Int fields add their raw value and nulls add 0. If _id hashes to h and every
	 * other field is null, the result is h multiplied by 31 ten times, with Int overflow wrapping.
	 */
	override fun hashCode(): Int {
		var result = _id.hashCode()
		result = 31 * result + (userId?.hashCode() ?: 0)
		result = 31 * result + (chatId?.hashCode() ?: 0)
		result = 31 * result + (roomID?.hashCode() ?: 0)
		result = 31 * result + (missedCount ?: 0)
		result = 31 * result + (lastUpdate?.hashCode() ?: 0)
		result = 31 * result + (chatType ?: 0)
		result = 31 * result + (chatIsMuted ?: 0)
		result = 31 * result + (lastConference?.hashCode() ?: 0)
		result = 31 * result + (user?.hashCode() ?: 0)
		result = 31 * result + (room?.hashCode() ?: 0)
		return result
	}

	/**
	 * The companion object is named CREATOR so Android's Parcelable lookup finds it. newArray
	 * returns a null-filled array of the requested size.
	 */
	companion object CREATOR : Parcelable.Creator<CallsHistoryDataElement> {
		override fun createFromParcel(parcel: Parcel): CallsHistoryDataElement {
			return CallsHistoryDataElement(parcel)
		}

		override fun newArray(size: Int): Array<CallsHistoryDataElement?> {
			return arrayOfNulls(size)
		}
	}


}
