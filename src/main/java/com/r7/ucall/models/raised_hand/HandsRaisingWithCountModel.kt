/*
 * Mutable holder for a hand-raising list with nullable total and search counts.
 */
package com.r7.ucall.models.raised_hand

data class HandsRaisingWithCountModel(
    var list: MutableList<HandRaisingModel>?,
    var totalCount: Int?,
    var searchCount: Int?
)
