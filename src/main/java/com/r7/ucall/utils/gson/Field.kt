/*
 * Models an optional value: Value carries a read value, possibly null, and Missing carries none.
 */
package com.r7.ucall.utils.gson

sealed class Field<out T> {
    data class Value<out T>(val value: T) : Field<T>()
    object Missing : Field<Nothing>()
}
