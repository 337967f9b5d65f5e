/*
 * Describes a call participant by id, name, token and role.
 */
package com.r7.ucall.models

import com.dallevan.api.sdk.ParticipantRole

data class ParticipantDto(
    val id: String,
    val name: String,
    val token: String,
    val role: ParticipantRole,
) {
    /**
     * The secondary constructors fill a missing id or token with an empty string.
     */
    constructor(name: String, role: ParticipantRole) : this("", name, "", role)
    constructor(name: String, token: String, role: ParticipantRole) : this("", name, token, role)
}
