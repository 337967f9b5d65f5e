/*
 * Wraps a list of UserModel entries in a single immutable holder.
 */
package com.r7.ucall.models.response_models

import com.r7.ucall.models.UserModel

data class SearchUsersList(
    val list: List<UserModel>
)
