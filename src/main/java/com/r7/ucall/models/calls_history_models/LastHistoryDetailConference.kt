/*
 * Plain holder of one detail conference entry, with a selection flag isSelect that toString leaves
 * out.
 */
package com.r7.ucall.models.calls_history_models

class LastHistoryDetailConference {
    var id: String? = null
    var started: Long? = null
    var ended: Long? = null
    var typeDirection: Int? = null
    var status: Int? = null
    var isSelect: Boolean = false


    override fun toString(): String {
        return "LastHistoryDetailConference(id=$id started=$started, ended=$ended, typeDirection=$typeDirection, status=$status)"
    }
}
