/*
 * An alias for the loader signature that BasePagingSource takes by page number.
 */
package com.r7.ucall.paging

typealias PageLoaderItem<T> = suspend (page: Int, limit: Int) -> List<T>
