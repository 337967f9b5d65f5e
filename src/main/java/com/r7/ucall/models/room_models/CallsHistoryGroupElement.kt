/*
 * One row of the calls_group_history Room table, filled from JSON through the Gson key names. It
 * describes a group with its members, access flags and an embedded call-history entry in
 * callhistory_docs. hasGuests arrives untyped in hasGuestsAny, and getHasGuests turns it into a
 * Boolean. equals, hashCode and toString all use that converted value instead of the raw field. As
 * a result, a JSON true and a JSON 1 make otherwise identical groups equal.
 */
package com.r7.ucall.models.room_models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.r7.ucall.models.AvatarModel

@Entity(tableName = "calls_group_history")
class CallsHistoryGroupElement {

	@PrimaryKey
	@SerializedName("_id")
	var _id = ""

	@SerializedName("name")
	var name : String? = null

	@SerializedName("description")
	var description : String? = null

	@SerializedName("avatar")
	var avatar : AvatarModel? = null

	@SerializedName("owner")
	var owner : String? = null

	@SerializedName("roomID")
	var roomID : String? = null

	@SerializedName("color")
	var color : String? = null

	@SerializedName("userStatus")
	var userStatus : Int? = null

	@SerializedName("supportedCallTypes")
	var supportedCallTypes : MutableList<String>? = null

	/**
	 * Starts at 0L rather than null when the no-arg constructor runs.
	 */
	@SerializedName("created")
	var created : Long? = 0L

	@SerializedName("lastUpdate")
	var lastUpdate : Long? = null

	@SerializedName("usersCount")
	var usersCount : Int? = null

	@SerializedName("users")
	var users : List<String>? = null

	@SerializedName("safeChat")
	var safeChat : Int? = null

	/**
	 * Typed Any so parsing accepts either a JSON boolean or a number. Read it through getHasGuests
	 * rather than directly.
	 */
	@SerializedName("hasGuests")
	var hasGuestsAny: Any? = null

	/**
	 * The Kotlin name differs from the JSON key "isReadOnly".
	 */
	@SerializedName("isReadOnly")
	var readOnly: Int? = null

	@SerializedName("mobileOnlyMessageAccess")
	var mobileOnlyMessageAccess: Int? = null

	@SerializedName("guestMessageAccessForbidden")
	var guestMessageAccessForbidden: Int? = null


	/**
	 * Nested history entry, compared and hashed through CallsHistoryDataElement's own equals and
	 * hashCode.
	 */
	@SerializedName("callhistory_docs")
	var callhistory_docs: CallsHistoryDataElement? = null

	/**
	 * Resolves hasGuests as a Boolean regardless of whether the server
	 * sends it as a JSON boolean (true/false) or an integer (1/0).
	 */
	fun getHasGuests(): Boolean? {
		// The Number branch truncates through toInt, so 1 and 1.9 both give true, while 0, 2 and
		// -1 give false. Any other type, including a string or a missing value, gives null.
		return when (val value = hasGuestsAny) {
			is Boolean -> value
			is Number -> value.toInt() == 1
			else -> null
		}
	}

	/**
	 * Compares the converted getHasGuests values rather than hasGuestsAny. So true and 1 match,
	 * and an unrecognized value matches a missing one, since both become null.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as CallsHistoryGroupElement

		if (_id != other._id) return false
		if (name != other.name) return false
		if (description != other.description) return false
		if (avatar != other.avatar) return false
		if (created != other.created) return false
		if (owner != other.owner) return false
		if (roomID != other.roomID) return false
		if (color != other.color) return false
		if (users != other.users) return false
		if (userStatus != other.userStatus) return false
		if (usersCount != other.usersCount) return false
		if (readOnly != other.readOnly) return false
		if (supportedCallTypes != other.supportedCallTypes) return false
		if (lastUpdate != other.lastUpdate) return false
		if (callhistory_docs != other.callhistory_docs) return false
		if (safeChat != other.safeChat) return false
		if (mobileOnlyMessageAccess != other.mobileOnlyMessageAccess) return false
		if (guestMessageAccessForbidden != other.guestMessageAccessForbidden) return false
		if (getHasGuests() != other.getHasGuests()) return false

		return true
	}

	/**
	 * Folds the same fields equals checks, including the converted hasGuests, so equal groups hash
	 * alike. Int fields add their raw value and nulls add 0.
	 */
	override fun hashCode(): Int {
		var result = _id.hashCode()
		result = 31 * result + (name?.hashCode() ?: 0)
		result = 31 * result + (description?.hashCode() ?: 0)
		result = 31 * result + (avatar?.hashCode() ?: 0)
		result = 31 * result + (created?.hashCode() ?: 0)
		result = 31 * result + (owner?.hashCode() ?: 0)
		result = 31 * result + (roomID?.hashCode() ?: 0)
		result = 31 * result + (color?.hashCode() ?: 0)
		result = 31 * result + (users?.hashCode() ?: 0)
		result = 31 * result + (userStatus ?: 0)
		result = 31 * result + (usersCount ?: 0)
		result = 31 * result + (readOnly ?: 0)
		result = 31 * result + (supportedCallTypes?.hashCode() ?: 0)
		result = 31 * result + (lastUpdate?.hashCode() ?: 0)
		result = 31 * result + (callhistory_docs?.hashCode() ?: 0)
		result = 31 * result + (safeChat ?: 0)
		result = 31 * result + (mobileOnlyMessageAccess ?: 0)
		result = 31 * result + (guestMessageAccessForbidden ?: 0)
		result = 31 * result + (getHasGuests()?.hashCode() ?: 0)
		return result
	}

	/**
	 * Prints the converted hasGuests value, not the raw hasGuestsAny.
	 */
	override fun toString(): String {
		return "CallsHistoryGroupElement(" +
				"_id='$_id', " +
				"name=$name, " +
				"description=$description, " +
				"avatar=$avatar, " +
				"created=$created, " +
				"owner=$owner, " +
				"roomID=$roomID, " +
				"color=$color, " +
				"users=$users, " +
				"userStatus=$userStatus, " +
				"usersCount=$usersCount, " +
				"readOnly=$readOnly, " +
				"supportedCallTypes=$supportedCallTypes, " +
				"lastUpdate=$lastUpdate, " +
				"callhistory_docs=$callhistory_docs, " +
				"safeChat=$safeChat, " +
				"mobileOnlyMessageAccess=$mobileOnlyMessageAccess, " +
				"guestMessageAccessForbidden=$guestMessageAccessForbidden, " +
				"hasGuests=${getHasGuests()})"
	}
}
