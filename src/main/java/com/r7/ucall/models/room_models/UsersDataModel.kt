package com.r7.ucall.models.room_models

import com.r7.ucall.models.BaseModel
import com.r7.ucall.models.UserModel

/**
 * Response carrying a list of users, e.g. their details or current statuses.
 */
data class UsersDataModel(
    val data: List<UserModel> = emptyList()
) : BaseModel()
