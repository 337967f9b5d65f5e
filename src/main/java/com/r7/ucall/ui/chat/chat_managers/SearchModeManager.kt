/*
 * Switches between plain and tag search through a LiveData flag. postValue delivers later on the
 * main thread, so back-to-back calls may deliver only the last value.
 */
package com.r7.ucall.ui.chat.chat_managers

import androidx.lifecycle.MutableLiveData

class SearchModeManager {

    private val mIsTagSearch = MutableLiveData(false)
    var shouldShowKeyboard: Boolean = false

    fun isTagSearch(): MutableLiveData<Boolean> = mIsTagSearch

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
}
