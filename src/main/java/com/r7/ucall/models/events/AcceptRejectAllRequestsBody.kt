/*
 * Data class holding the list of string IDs named excludeIds, compared by value.
 */
package com.r7.ucall.models.events

data class AcceptRejectAllRequestsBody(
    val excludeIds: List<String>,
)
