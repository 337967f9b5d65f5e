/*
 * Gives ViewModelProvider a new SelectFilterViewModel holding the given image-filter use case when
 * the requested class is that type or a supertype of it. Any other class throws
 * IllegalArgumentException.
 */
package com.r7.ucall.ui.photo_editor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds SelectFilterViewModel with its use case.
 */
class SelectFilterViewModelFactory(
    private val getImageFiltersUseCase: GetImageFiltersUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SelectFilterViewModel::class.java)) {
            return SelectFilterViewModel(getImageFiltersUseCase) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
