/*
 * Wraps one integer do-not-disturb state value as a request body.
 */
package com.r7.ucall.models.request_body

data class UserDoNotDisturbRequestBody(
    val state: Int
)
