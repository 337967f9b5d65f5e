/*
 * Reports, for one room id, whether guests are present.
 */
package com.r7.ucall.models.events

data class GuestsDetectedEvent(val roomID: String, val hasGuests: Boolean)
