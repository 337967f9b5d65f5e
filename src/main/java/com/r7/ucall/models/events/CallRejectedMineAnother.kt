/*
 * Holds a conference id and an integer failedType, with no user id field.
 */
package com.r7.ucall.models.events

data class CallRejectedMineAnother(
    val confId: String,
    val failedType: Int
)
