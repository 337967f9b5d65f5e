/*
 * Talks to the room API for one chat: it pages through the chat's member list, fetches user
 * details, and adds, removes or changes the roles of members. A preference flag, read lazily,
 * chooses between two server paths. When the flag is set, role changes, removals and additions
 * each use their own endpoint. Otherwise all three go through one combined update model, whose
 * numeric result code is checked. Every request strips the room type prefix from chatId and sends
 * the stored user token, and the shared isLoading field stops overlapping getRoomMembers calls.
 */
package com.r7.ucall.ui.members

import com.r7.ucall.MainApp
import com.r7.ucall.models.ChangeRoomMembersModel
import com.r7.ucall.models.RoomNewUserModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.post_models.AddRoomMembersModel
import com.r7.ucall.models.post_models.ChangeRoomRolesModel
import com.r7.ucall.models.room_models.RoomUserInfoModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.mappers.getCode
import com.r7.ucall.utils.mappers.toNetworkResponseSuspend

class RoomMembersRepository(
    private val chatId: String
) {
    companion object {
        private const val TAG = "[RoomMembersRepository]"
    }

    /**
     * Set while a member page request is in flight. While it is true, getRoomMembers returns an
     * empty list instead of waiting, so a caller cannot tell a skipped call from an empty page.
     */
    var isLoading = false

    /**
     * Read from preferences on first access and then kept for the life of this object, so a later
     * change to the preference is not seen here.
     */
    val isSupportNewRoomMembersProcessing by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_ROOM_MEMBERS_PROCESSING")
    }

    suspend fun getRoomMembers(
        page: Int,
        query: String?,
        pageSize: Int = 20
    ): List<UserModel> {
        return if (isLoading) {
            emptyList()
        } else {
            isLoading = true
            // The trailing also clears isLoading on both branches, because the catch absorbs every
            // Throwable and both branches yield a list.
            try {
                val response = UserSingleton.GetRoomRetroApiInterface().getRoomMembersSuspend(
                    Utils.removeRoomTypePrefix(this.chatId),
                    page,
                    LoginSettings.GetUserToken(),
                    UserSingleton.getUUID(),
                    pageSize,
                    query
                )
                val list = response.data?.list ?: emptyList()
                LogCS.i(TAG, "getRoomMembers -> success (page=$page, query=$query, size=${list.size})")
                list
            } catch (e: Throwable) {
                LogCS.i(TAG, "getRoomMembers -> error (page=$page, query=$query) = $e")
                emptyList()
            }.also { isLoading = false }
        }
    }

    suspend fun getUsersByIds(ids: List<String>): List<UserModel> {
        // An empty id list returns at once without sending a request.
        return if (ids.isEmpty()) {
            emptyList()
        } else {
            UserSingleton.GetUsersRetroApiInterface().getUsersDetailSuspend(
                ids,
                LoginSettings.GetUserToken()
            ).data
        }
    }

    /**
     * Throws a NullPointerException when the response carries no data, instead of returning null.
     */
    suspend fun getRoomUserInfo(userId: String): RoomUserInfoModel {
        return UserSingleton.GetRoomRetroApiInterface().getRoomUserInfo(
            Utils.removeRoomTypePrefix(this.chatId),
            userId,
            LoginSettings.GetUserToken()
        ).data!!
    }

    /**
     * Returns the response's success flag rather than a result code, unlike the add and legacy
     * helpers below.
     */
    private suspend fun newUpdateRoomMembers(changeRoomMembersModel: ChangeRoomRolesModel): Boolean {
        return UserSingleton.GetRoomRetroApiInterface().updateRolesRoomMembers(
            Utils.removeRoomTypePrefix(this.chatId),
            changeRoomMembersModel,
            LoginSettings.GetUserToken()
        ).isSuccessful
    }

    private suspend fun newDeleteRoomMembers(ids: List<String>): Boolean {
        return UserSingleton.GetRoomRetroApiInterface().deleteRoomMembers(
            Utils.removeRoomTypePrefix(this.chatId),
            ids,
            LoginSettings.GetUserToken()
        ).isSuccessful
    }

    /**
     * Returns the code that getCode extracts from the wrapped response, and addParticipantsToRoom
     * passes it on unchanged.
     */
    private suspend fun newAddRoomMembers(model: AddRoomMembersModel): Int {
        return getCode(toNetworkResponseSuspend(UserSingleton.GetRoomRetroApiInterface().addMembersInRoom(
            Utils.removeRoomTypePrefix(this.chatId),
            model,
            LoginSettings.GetUserToken()
        )))
    }

    private suspend fun newPhoneAddRoomMembers(model: AddRoomMembersModel): Int {
        return getCode(toNetworkResponseSuspend(UserSingleton.GetRoomRetroApiInterface().addPhoneMembersInRoom(
            Utils.removeRoomTypePrefix(this.chatId),
            model,
            LoginSettings.GetUserToken()
        )))
    }

    private suspend fun oldUpdateRoomMembers(model: ChangeRoomMembersModel): Int {
        return getCode(toNetworkResponseSuspend(UserSingleton.GetRoomRetroApiInterface().updateRoomMembersSuspend(
            Utils.removeRoomTypePrefix(this.chatId),
            model,
            LoginSettings.GetUserToken()
        )))
    }

    suspend fun updateRoomUserRights(list: List<RoomUserModel>): Boolean {
        if (isSupportNewRoomMembersProcessing) {
            return newUpdateRoomMembers(ChangeRoomRolesModel(list))
        }
        val code = oldUpdateRoomMembers(ChangeRoomMembersModel(list))
        // The legacy path counts as a success only when the code is 1 or 200, so a code such as 0
        // or 500 gives false.
        return code == 1 || code == 200
    }

    suspend fun removeUserFromRoom(ids: List<String>): Boolean {
        if (isSupportNewRoomMembersProcessing) {
            return newDeleteRoomMembers(ids)
        }
        // On the legacy path, removal reuses the combined update with the ids in the second slot
        // and no role list.
        val code = oldUpdateRoomMembers(ChangeRoomMembersModel(null, ids))
        return code == 1 || code == 200
    }

    suspend fun addParticipantsToRoom(list: ArrayList<UserModel>): Int {
        val users = ArrayList<RoomNewUserModel>()
        val phones = ArrayList<RoomNewUserModel>()
        list.forEach {
            // Type 2 entries are added by phone with every non-digit stripped, so "+1 (555)
            // 010-2000" becomes "15550102000". Every other type is added by id with status 0.
            when (it.type) {
                2 -> {
                    phones.add(
                        RoomNewUserModel(
                            name = it.name,
                            phone = it.phoneNumber.filter { c -> c.isDigit() }
                        )
                    )
                }
                else -> {
                    users.add(
                        RoomNewUserModel(
                            id = it._id,
                            status = 0
                        )
                    )
                }
            }
        }
        if (isSupportNewRoomMembersProcessing) {
            // When both kinds are present, only the id-based users are sent in this call. When
            // neither is present, 0 is returned and no request is made.
            if (users.isNotEmpty()) {
                return newAddRoomMembers(AddRoomMembersModel(users = users))
            } else if (phones.isNotEmpty()) {
                return newPhoneAddRoomMembers(AddRoomMembersModel(phoneUsers = phones))
            }
            return 0
        }
        // The legacy path sends id and phone entries together in one list, id entries first, in
        // the model's third slot.
        val members = ArrayList<RoomNewUserModel>().apply {
            addAll(users)
            addAll(phones)
        }
        return oldUpdateRoomMembers(ChangeRoomMembersModel(null, null, members))
    }
}
