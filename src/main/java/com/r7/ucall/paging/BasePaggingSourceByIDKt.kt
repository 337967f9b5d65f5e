/*
 * A shorter alias for the id-bearing item interface used by id-based paging.
 */
package com.r7.ucall.paging

typealias PageLoaderItemByIdAsc = BasePaggingSourceByID.PageLoaderItem
