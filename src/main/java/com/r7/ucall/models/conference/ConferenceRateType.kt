/*
 * ConferenceRateModel parcels these values by name, so renaming one breaks reading.
 */
package com.r7.ucall.models.conference

enum class ConferenceRateType {
    UNKNOWN,
    CONF_DURATION_LIMITED,
    PACKET_LIMITED
}
