/*
 * Wraps a list of SearchRoomModel entries, which is the same element type that SearchGroupsList
 * uses.
 */
package com.r7.ucall.models.response_models

import com.r7.ucall.models.SearchRoomModel

data class SearchFavoritesList(
    val list: List<SearchRoomModel>
)
