/*
 * Generic page of items with the total count, page number and page size.
 */
package com.r7.ucall.models

data class PagedListResponse<T>(
    val list: List<T>,
    val totalCount: Int,
    val page: Int,
    val size: Int
)
