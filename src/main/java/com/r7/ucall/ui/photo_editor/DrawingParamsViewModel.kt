/*
 * Holds the color palette loaded once from the use case and the index of the selected entry. Each
 * selection publishes a new list in which the selected flag has moved.
 */
package com.r7.ucall.ui.photo_editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.r7.ucall.models.photo_editor.CircleColor

class DrawingParamsViewModel(private val getColorListUseCase: GetColorListUseCase): ViewModel() {

    private val _colors = MutableLiveData<List<CircleColor>>(emptyList())
    val colors: LiveData<List<CircleColor>>
        get() = _colors
    var selectedIndex = 0

    init {
        _colors.value = getColorListUseCase.execute()
    }

    fun selectColorCode(color: Int) {
        val newIndex = _colors.value!!.indexOfFirst { it.color == color }
        // A color that is not found (-1) falls back to index 0.
        selectColor(if (newIndex >= 0) newIndex else 0)
    }

    fun selectColor(index: Int) {
        // The list is rebuilt from copy() of each item, so the flags of the previously published
        // items stay unchanged.
        val newList = _colors.value!!.map { it.copy() }.toMutableList()
        newList[selectedIndex].selected = false
        newList[index].selected = true
        selectedIndex = index
        _colors.value = newList
    }
}
