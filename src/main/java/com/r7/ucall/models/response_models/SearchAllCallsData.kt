/*
 * Groups call search results into contacts, groups and phone numbers.
 */
package com.r7.ucall.models.response_models

data class SearchAllCallsData(
    val contacts: SearchCallsUsersList,
    val groups: SearchCallsGroupsList,
    val phones: SearchCallsPhonesList
)
