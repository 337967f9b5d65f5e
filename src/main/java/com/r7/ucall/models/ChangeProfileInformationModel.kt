package com.r7.ucall.models

/**
 * Body of a profile change. Only the fields that are set are sent: the display name, the "about
 * me" text and whether the in-call status is shown to others (1) or not (0).
 */
data class ChangeProfileInformationModel(
    var name: String? = null,
    var description: String? = null,
    var showCallStatus: Int? = null
)
