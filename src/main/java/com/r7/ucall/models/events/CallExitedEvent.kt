/*
 * Holds non-null conference and user ids; instances are equal only when both match.
 */
package com.r7.ucall.models.events

data class CallExitedEvent(val confId: String, val userId: String)
