/*
 * Data class pairing one userId with a list of userIds, compared by value.
 */
package com.r7.ucall.models.events

data class AddFavoriteEvent(val userId: String, val userIds: List<String>)
