/*
 * Copies room fields one by one between the search result model and the room model, in both
 * directions. The read-only flag is taken from one of two search-model fields, chosen by an
 * enterprise preference. User lists change shape on the way: plain ids on the search side,
 * RoomUserModel entries on the room side.
 */
package com.r7.ucall.utils.mappers

import com.r7.ucall.MainApp
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.SearchRoomModel

/**
 * Converts room search results to room models and back.
 */
class RoomModelMapper : Mapper<SearchRoomModel, RoomModel> {

    /**
     * Read from preferences once, on first use, and kept for the life of this mapper instance, so
     * a later change to the setting only takes effect in a new mapper.
     */
    private val isSupportNewSearchModelLazy: Boolean by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_SEARCH_MODEL")
    }

    private val isSupportNewSearchModel: Boolean
        get() = isSupportNewSearchModelLazy

    override fun mapFrom(fromList: List<SearchRoomModel>): List<RoomModel> {
        return fromList.map { mapFrom(it) }
    }

    override fun mapFrom(from: SearchRoomModel): RoomModel {
        return RoomModel().apply {
            _id = from._id
            name = from.name
            description = from.description
            owner = from.owner
            color = from.color
            created = from.created
            avatar = from.avatar
            // Each id becomes a RoomUserModel with 0 as its second argument; a null id throws on
            // the !!, and a null list gives an empty one.
            users = ArrayList<RoomUserModel>().apply {
                from.users?.forEach {
                    add(
                        RoomUserModel(
                            it!!,
                            0
                        )
                    )
                }
            }
            usersCount = from.usersCount
            userStatus = from.userStatus
            readOnly = if (isSupportNewSearchModel) from.readOnly else from.isReadOnly
            chatType = from.chatType
            supportedCallTypes = ArrayList<String>().apply {
                // Null entries are dropped, and a null list becomes an empty one.
                addAll(from.supportedCallTypes?.filterNotNull() ?: emptyList())
            }
            safeChat = from.safeChat
            mobileOnlyMessageAccess = from.mobileOnlyMessageAccess
            guestMessageAccessForbidden = from.guestMessageAccessForbidden
            hasGuests = from.hasGuests
        }
    }

    override fun mapTo(fromList: List<RoomModel>): List<SearchRoomModel> {
        return fromList.map { mapTo(it) }
    }

    override fun mapTo(from: RoomModel): SearchRoomModel {
        return SearchRoomModel().apply {
            _id = from._id
            name = from.name
            description = from.description
            owner = from.owner
            color = from.color
            created = from.created
            avatar = from.avatar
            // Only each user's id is carried over, so the second value set by mapFrom does not
            // come back.
            users = ArrayList<String>().apply {
                from.users?.forEach {
                    add(it.id)
                }
            }
            usersCount = from.usersCount
            userStatus = from.userStatus
            // Both read-only fields are filled, so the result reads the same whichever field the
            // preference selects.
            isReadOnly = from.readOnly
            readOnly = from.readOnly
            chatType = from.chatType
            supportedCallTypes = ArrayList<String>().apply {
                // Unlike in mapFrom, a null entry here throws instead of being skipped.
                from.supportedCallTypes?.forEach { add(it!!) }
            }
            safeChat = from.safeChat
            mobileOnlyMessageAccess = from.mobileOnlyMessageAccess
            guestMessageAccessForbidden = from.guestMessageAccessForbidden
            hasGuests = from.hasGuests
        }
    }


}
