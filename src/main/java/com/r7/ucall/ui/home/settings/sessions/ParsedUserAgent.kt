/*
 * Holds a session's device name, optional client version and client type.
 */
package com.r7.ucall.ui.home.settings.sessions

import com.r7.ucall.models.session.UserSession

data class ParsedUserAgent(
    val deviceName: String?,
    val clientVersion: String?,
    val clientType: UserSession.ClientType
)
