/*
 * Holds one list of UserModel entries alongside a separate count value.
 */
package com.r7.ucall.models

import java.util.ArrayList

data class UserListModel(
    val list: ArrayList<UserModel>,
    val count: Int
)
