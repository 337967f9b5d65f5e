/*
 * Holds one non-null room ID in an immutable data class that is compared by value.
 */
package com.r7.ucall.models.events

data class SubscribedToThread(
    val roomID: String
)
