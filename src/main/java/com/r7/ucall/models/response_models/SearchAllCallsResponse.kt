/*
 * Wraps the call search results together with the response code.
 */
package com.r7.ucall.models.response_models

data class SearchAllCallsResponse(
    val code: Int,
    val data: SearchAllCallsData
)
