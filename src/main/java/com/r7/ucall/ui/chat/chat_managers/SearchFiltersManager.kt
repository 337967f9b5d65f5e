/*
 * Holds the optional sender filter and date range for a message search. hasFilter is true when
 * either is set, and clearAll drops both.
 */
package com.r7.ucall.ui.chat.chat_managers

import com.r7.ucall.models.UserModel

class SearchFiltersManager {

    private var userFilter: UserModel? = null
    private var dateSearchRange: Pair<Long?, Long?>? = null

    fun getUserFilter(): UserModel? = userFilter

    fun setUserFilter(user: UserModel?) {
        userFilter = user
    }

    fun clearUserFilter() {
        userFilter = null
    }

    fun hasUserFilter(): Boolean = userFilter != null

    fun setDateRange(start: Long?, end: Long?) {
        // Either end may be null, but any call marks a range as set, so hasDateRange is true even
        // for null to null.
        dateSearchRange = start to end
    }

    fun clearDateRange() {
        dateSearchRange = null
    }

    fun hasDateRange(): Boolean = dateSearchRange != null

    fun getDateRange(): Pair<Long?, Long?>? = dateSearchRange

    fun hasFilter(): Boolean = hasUserFilter() || hasDateRange()

    fun clearAll() {
        userFilter = null
        dateSearchRange = null
    }
}
