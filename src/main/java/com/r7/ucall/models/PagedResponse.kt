/*
 * Generic envelope pairing a status code and a time value with one page.
 */
package com.r7.ucall.models

data class PagedResponse<T>(
    val code: Int,
    val time: Long,
    val data: PagedListResponse<T>
)
