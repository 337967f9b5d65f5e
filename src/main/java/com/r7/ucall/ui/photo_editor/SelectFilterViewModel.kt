/*
 * Keeps the filter list and the selected position, and publishes a fresh list on each selection
 * change so observers receive it.
 */
package com.r7.ucall.ui.photo_editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.r7.ucall.models.photo_editor.ImageFilter

class SelectFilterViewModel(
    private val getImageFiltersUseCase: GetImageFiltersUseCase,
) : ViewModel() {

    private val _filters = MutableLiveData<List<ImageFilter>>(emptyList())
    val filters: LiveData<List<ImageFilter>> = _filters

    var selectedIndex = 0

    fun selectFilter(index: Int) {
        // Copies the items so the old list is left unchanged; e.g. choosing 2 while 0 is selected
        // clears item 0 and marks item 2.
        val newFilters = _filters.value!!.map { it.copy() }
        newFilters[selectedIndex].selected = false
        newFilters[index].selected = true

        selectedIndex = index
        _filters.value = newFilters
    }

    init {
        _filters.value = getImageFiltersUseCase.execute()
    }
}
