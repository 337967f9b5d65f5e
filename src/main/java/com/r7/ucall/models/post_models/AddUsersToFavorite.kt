/*
 * Wraps a required list of user id strings in one immutable value.
 */
package com.r7.ucall.models.post_models

data class AddUsersToFavorite(val userIds: List<String>)
