/*
 * Holds the count of users who have seen a message as a state flow. The count starts at 0 and
 * setSeenByCount replaces it whole.
 */
package com.r7.ucall.ui.chat.details_of_reading

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DetailsOfReadingViewModel: ViewModel() {
    private val _seenByCount = MutableStateFlow(0)
    val seenByCount = _seenByCount.asStateFlow()
    fun setSeenByCount(len: Int) {
        _seenByCount.value = len
    }
}
