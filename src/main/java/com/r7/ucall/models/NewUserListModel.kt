/*
 * One page of users with the total count, page number and page size.
 */
package com.r7.ucall.models

data class NewUserListModel(
    val list: List<UserModel>,
    val totalCount: Int,
    val page: Int,
    val size: Int
)
