/*
 * Pairs a CountToHandRaising payload with whatever fields BaseModel supplies.
 */
package com.r7.ucall.models.raised_hand

import com.r7.ucall.models.BaseModel

data class CountToHandRaisingResponse(
    val data: CountToHandRaising,
) : BaseModel()
