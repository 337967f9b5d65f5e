/*
 * Carries room settings as mutable properties that all start as null, so a caller sets only the
 * ones it has.
 */
package com.r7.ucall.models.socket_models

class ChangeRoomInfoModel {
    var name: String? = null
    var description: String? = null
    /**
     * Switch-like settings here are nullable Int values, not Boolean.
     */
    var readOnly: Int? = null
    var supportedCallTypes: List<String>? = null
    var extensionNumber: Int? = null
    var link: LinkModelDto? = null
    var showHandRaisedUsersToAll: Int? = null
    var allowReactions: Int? = null
    var safeChat: Int? = null
    var mobileOnlyMessageAccess: Int? = null
    var guestMessageAccessForbidden: Int? = null
    var showCallStatisticsAdminsOnly: Int? = null
    var enableThreads: Int? = null
    var enableCallReactions: Int? = null
}
