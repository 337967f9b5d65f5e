/*
 * Gives ViewModelProvider a new DrawingParamsViewModel holding the given color-list use case when
 * the requested class is that type or a supertype of it. Any other class throws
 * IllegalArgumentException.
 */
package com.r7.ucall.ui.photo_editor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds DrawingParamsViewModel with its use case.
 */
class DrawingParamsViewModelFactory(
    private val getColorListUseCase: GetColorListUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DrawingParamsViewModel::class.java)) {
            return DrawingParamsViewModel(getColorListUseCase) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
