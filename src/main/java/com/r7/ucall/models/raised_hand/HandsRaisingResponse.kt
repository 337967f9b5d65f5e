/*
 * Pairs a HandsRaising page payload with whatever fields BaseModel supplies.
 */
package com.r7.ucall.models.raised_hand

import com.r7.ucall.models.BaseModel

data class HandsRaisingResponse(
    val data: HandsRaising,
) : BaseModel()
