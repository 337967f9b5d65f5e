/*
 * One page of HandRaisingModel entries, with the total count, page number and page size.
 */
package com.r7.ucall.models.raised_hand

data class HandsRaising(
    val list: List<HandRaisingModel>,
    val totalCount: Int,
    val page: Int,
    val size: Int
)
