/*
 * A BaseModel subclass that carries a CountData payload in its data field.
 */
package com.r7.ucall.models

data class UsersCount(
    val data: CountData

) : BaseModel()
