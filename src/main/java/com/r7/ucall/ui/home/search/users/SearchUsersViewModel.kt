/*
 * Produces a paged, cached stream of users who match the current search text. updateQuery pushes
 * the text into searchBy, and transformLatest drops the previous query's stream and collects a new
 * one from UsersRepository. Each page is filtered against UserSingleton, and cachedIn keeps the
 * result in viewModelScope so new collectors share the loaded pages.
 */
package com.r7.ucall.ui.home.search.users

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter

import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseSearchViewModel
import com.r7.ucall.ui.home.search.users.data.UsersRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class SearchUsersViewModel : BaseSearchViewModel<SearchUsersViewModel>() {

    private val searchBy = MutableLiveData("")

    val usersFlow: Flow<PagingData<UserModel>> = searchBy
        .asFlow()
        .transformLatest { query ->
            emitAll(UsersRepository().getPagedDataByQuery(query))
        }
        .map {
            // Leave the current user out of the search results
            it.filter { user ->
                UserSingleton.getInstance().user._id != user._id
            }
        }
        .cachedIn(viewModelScope)

    override fun updateQuery(query: String) {
        super.updateQuery(query)

        // Only a changed query is stored, since each stored value restarts paging from the first
        // page.
        if (searchBy.value != query) {
            searchBy.value = query
        }
    }
}
