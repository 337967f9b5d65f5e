/*
 * Wraps a list of items of any element type in one value object.
 */
package com.r7.ucall.models.paging

data class PagedList<T>(
    val list: List<T>
)
