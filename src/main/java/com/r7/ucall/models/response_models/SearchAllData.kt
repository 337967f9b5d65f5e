/*
 * Combines search results, where favorites is the only list that may be null.
 */
package com.r7.ucall.models.response_models

data class SearchAllData(
    val groups: SearchGroupsList,
    val users: SearchUsersList,
    val messages: SearchMessagesList,
    val favorites: SearchFavoritesList?
)
