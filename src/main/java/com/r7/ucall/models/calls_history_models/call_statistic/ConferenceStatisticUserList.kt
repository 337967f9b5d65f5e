package com.r7.ucall.models.calls_history_models.call_statistic

/**
 * One page of the participants of a finished conference with their statistics.
 */
class ConferenceStatisticUserList {
    var list: ArrayList<ConferenceStatisticUser> = ArrayList()

    override fun toString(): String {
        return "ConferenceStatisticUserList{list=$list}"
    }
}
