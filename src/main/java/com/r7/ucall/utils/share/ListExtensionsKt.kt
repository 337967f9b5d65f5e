package com.r7.ucall.utils.share

import com.r7.ucall.models.UserModel

/**
 * A null list stays null and an unmatched id returns the same list; otherwise a copy is returned
 * with the first match replaced by builder's result.
 */
fun List<UserModel>?.replaceById( id: String, builder: (UserModel) -> UserModel): List<UserModel>? {
    if (this == null) return null
    val index = indexOfFirst { member -> member._id == id }
    if (index < 0) return this
    return toMutableList().apply { this[index] = builder(this[index]) }
}
