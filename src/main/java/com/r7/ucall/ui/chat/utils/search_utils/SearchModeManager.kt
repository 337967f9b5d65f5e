/*
 * Holds whether search is in tag mode as observable live data, starting false; entering plain
 * search also flags that the keyboard should be shown.
 */
package com.r7.ucall.ui.chat.utils.search_utils

import androidx.lifecycle.MutableLiveData

class SearchModeManager {

    private val mIsTagSearch = MutableLiveData(false)
    var shouldShowKeyboard = false


    fun searchMode() {
        mIsTagSearch.postValue(false)
        shouldShowKeyboard = true
    }

    fun completeSearchMode() {
        mIsTagSearch.postValue(false)
    }

    fun setTagSearchMode() {
        mIsTagSearch.postValue(true)
    }

    fun isTagSearch() = mIsTagSearch
}
