/*
 * Data class pairing a user id with a UserUpdateModel of optional fields.
 */
package com.r7.ucall.models.events

data class UserUpdate(val _id: String, val user: UserUpdateModel)
