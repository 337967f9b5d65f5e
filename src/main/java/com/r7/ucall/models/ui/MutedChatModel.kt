/*
 * Builds one flat chat entry from any of four sources: a muted-list item, a user, a room or a
 * group. Each from overload copies id, name, avatar and color, then sets type. Users get 1, groups
 * 2 and rooms 3, while muted items derive the type from their room id.
 */
package com.r7.ucall.models.ui

import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.GroupModel
import com.r7.ucall.models.MutedListItem
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.UserModel

data class MutedChatModel (
        val _id: String,
        val type: Int,
        val name: String,
        val avatar: AvatarModel?,
        val color: String?,
        val readOnly: Int? = null
) {
        companion object {
                /**
                 * The type comes from the room id's first character, so an id starting with '3'
                 * gives 3. An empty id or a non-digit first character gives 0.
                 */
                fun from(model: MutedListItem): MutedChatModel {
                        return MutedChatModel(
                                model.id,
                                // the chat type is the first digit of the room id
                                model.roomID.firstOrNull()?.digitToIntOrNull() ?: 0,
                                model.name,
                                model.avatar,
                                model.color,
                                model.isReadOnly
                        )
                }

                /**
                 * Users pass no read-only value, so readOnly stays null.
                 */
                fun from(model: UserModel): MutedChatModel {
                        return MutedChatModel(
                                model._id,
                                1,
                                model.name,
                                model.avatar,
                                model.color
                        )
                }

                /**
                 * Only this overload and the muted-item one pass a read-only value.
                 */
                fun from(model: RoomModel): MutedChatModel {
                        return MutedChatModel(
                                model._id,
                                3,
                                model.name,
                                model.avatar,
                                model.color,
                                model.readOnly
                        )
                }

                /**
                 * Groups also leave readOnly at its null default.
                 */
                fun from(model: GroupModel): MutedChatModel {
                        return MutedChatModel(
                                model._id,
                                2,
                                model.name,
                                model.avatar,
                                model.color
                        )
                }
        }
}
