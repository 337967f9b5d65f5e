/*
 * Holds a single count, carried as the data of CountToHandRaisingResponse.
 */
package com.r7.ucall.models.raised_hand

data class CountToHandRaising(
    val count: Int
)
