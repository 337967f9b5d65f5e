/*
 * Holds a search response: an integer code, a Long time value and a SearchAllData payload.
 */
package com.r7.ucall.models.response_models

data class SearchAllResponse(
    val code: Int,
    val time: Long,
    val data: SearchAllData
)
