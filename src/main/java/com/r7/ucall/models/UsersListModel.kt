/*
 * Wraps an unparsed Gson JsonElement that holds a users list.
 */
package com.r7.ucall.models

import com.google.gson.JsonElement

data class UsersListModel(
    val list: JsonElement
)
