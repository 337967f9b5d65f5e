/*
 * Holds the parameters for creating a conference; either participant list may be null.
 */
package com.r7.ucall.models.conference

data class ConferenceCreateData(
    var callType: String,
    var target: String,
    var type: Int,
    var selectedParticipants: List<String>?,
    var excludedParticipants: List<String>?
)
