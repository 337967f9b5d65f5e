/*
 * Wraps SearchRoomModel entries; @JvmSuppressWildcards keeps the Java-side type as
 * List<SearchRoomModel> with no wildcards.
 */
package com.r7.ucall.models.response_models

import com.r7.ucall.models.SearchRoomModel

data class SearchGroupsList(
    val list: List<@JvmSuppressWildcards SearchRoomModel>
)
