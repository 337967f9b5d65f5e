/*
 * Carries a single non-null conference id, with generated equals, hashCode and copy.
 */
package com.r7.ucall.models.events

data class CallMineExitedEvent(val confId: String)
