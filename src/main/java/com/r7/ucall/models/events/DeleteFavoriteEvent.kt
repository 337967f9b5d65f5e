/*
 * Carries one userId, a list of userIds and a favoriteContactsCount integer together.
 */
package com.r7.ucall.models.events

data class DeleteFavoriteEvent(
    val userId: String,
    val userIds: List<String>,
    val favoriteContactsCount: Int
)
