/*
 * Immutable holder for one non-null conference id, compared by that id.
 */
package com.r7.ucall.models.events

data class CallCancelMine(val confId: String)
