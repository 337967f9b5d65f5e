package com.r7.ucall.models.session

/**
 * Represents a user session.
 *
 * @property userId The ID of the user associated with this session.
 * @property orgId The organization ID associated with this session.
 * @property sid The unique session ID.
 * @property userAgent The user agent string of the client's device.
 * @property appVersion The version of the application (optional).
 * @property os The operating system type (optional).
 * @property ipAddress The IP address of the client's device.
 * @property createdAt The timestamp when the session was created.
 * @property updatedAt The timestamp when the session was last updated.
 * @property currentSession Indicates if this is the current session.
 * @property osVersion The version of the operating system (optional).
 * @property deviceName The name of the device (optional).
 * @property clientType The type of client application (optional).
 */
data class UserSession(
    val userId: String,
    val orgId: Int,
    val sid: String,
    val userAgent: String,
    val appVersion: String?,
    val os: OsType?,
    val ipAddress: String,
    val createdAt: String,
    val updatedAt: String,
    val currentSession: Boolean,
    val osVersion: String?,
    val deviceName: String?,
    val clientType: ClientType?
) {
    /**
     * Represents the type of client application.
     */
    enum class ClientType(val value: String) {
        /**
         * Values are lowercase here, while OsType values are capitalised, so matching a string
         * must use each enum's own casing.
         */
        WEB("web"),
        DESKTOP("desktop"),
        MOBILE("mobile"),
        UNKNOWN("unknown")
    }

    /**
     * Represents the operating system type.
     */
    enum class OsType(val value: String) {
        /**
         * Values keep mixed casing, such as "iOS", so none equals its uppercase constant name.
         */
        ANDROID("Android"),
        IOS("iOS"),
        WINDOWS("Windows"),
        /**
         * "Mac OS" contains a space, so convert by value rather than by constant name.
         */
        MAC_OS("Mac OS"),
        LINUX("Linux"),
        UNKNOWN("Unknown")
    }
}
