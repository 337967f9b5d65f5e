/*
 * Holds the color palette and the index of the selected entry; each selection publishes a new list
 * of copies with one flag moved.
 */
package com.r7.ucall.ui.photo_editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.r7.ucall.models.photo_editor.CircleColor

class AddTextToImageViewModel(private val getColorListUseCase: GetColorListUseCase): ViewModel() {

    private val _colors = MutableLiveData(emptyList<CircleColor>())
    var selectedIndex = 0
    val colors: LiveData<List<CircleColor>>
        get() = _colors

    init {
        _colors.value = getColorListUseCase.execute()
    }

    fun selectColor(index: Int) {
        // Copies the entries so that the items in the list already published are never changed.
        // For example, with selectedIndex 0 and index 3, entry 0 is cleared and entry 3 is set.
        val temp = _colors.value!!.map { it.copy() }.toMutableList()
        temp[selectedIndex].selected = false
        temp[index].selected = true
        selectedIndex = index
        _colors.value = temp.toMutableList()
    }

    // Falls back to the first color when the code is not in the list
    fun selectColorCode(color: Int) {
        val index = _colors.value!!.indexOfFirst { it.color == color }
        if(index >= 0) {
            selectColor(index)
        } else selectColor(0)
    }
}
