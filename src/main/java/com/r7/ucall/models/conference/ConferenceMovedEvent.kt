/*
 * Immutable value holder for a single conference id string, compared by value.
 */
package com.r7.ucall.models.conference

data class ConferenceMovedEvent (
    val confId: String
)
