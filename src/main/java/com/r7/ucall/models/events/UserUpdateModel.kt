package com.r7.ucall.models.events

import com.r7.ucall.models.AvatarModel
import com.r7.ucall.models.Manager
import com.r7.ucall.models.UserAttributeModel
import com.r7.ucall.models.user_mood_status_models.MoodDto
import com.r7.ucall.utils.gson.Field

/**
 * Everything is optional: plain fields default to null, field wrappers default to Field.Missing.
 */
data class UserUpdateModel(
    val doNotDisturb: Boolean? = null,
    val avatar: AvatarModel? = null,
    val mood: MoodDto? = null,
    val description: String? = null,
    val showCallStatus: Int? = null,
    var attributes: Field<List<UserAttributeModel>> = Field.Missing,
    val manager: Field<Manager> = Field.Missing
)
