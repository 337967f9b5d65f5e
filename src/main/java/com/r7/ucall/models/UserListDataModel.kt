/*
 * A generic BaseModel subclass that carries a payload of any type T.
 */
package com.r7.ucall.models

data class UserListDataModel<T>(
    val data: T
) : BaseModel()
