/*
 * Keeps the photo editor screen's state as LiveData: the current filter, the crop flag, the brush
 * size, opacity and colour, and an integer event that tells observers which panel or mode to show.
 * Click handlers post EVENT_ codes. Filters go through a preview, apply or drop cycle, where
 * applyFilter commits a filter and dropFilter restores the last committed one. Every write uses
 * setValue, so these methods must run on the main thread.
 */
package com.r7.ucall.ui.photo_editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.r7.ucall.models.photo_editor.ImageFilter
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.home.settings.mood_status.StatusViewModel
import ja.burhanrashid52.photoeditor.PhotoFilter

class PhotoEditorViewModel : BaseViewModel<StatusViewModel>() {

    /**
     * Codes carried by event; showMainUi, onCancelActionClick, onSaveActionClick, dropFilter and
     * applyFilter all return to EVENT_SHOW_MAIN_UI.
     */
    companion object {
        const val EVENT_SHOW_MAIN_UI = 0
        const val EVENT_SHOW_FILTERS = 1
        const val EVENT_SHOW_DRAWING_ACTIONS = 2
        const val EVENT_SHOW_DRAWING_MODE = 3
        const val EVENT_ADD_TEXT_MODE = 4
        const val EVENT_ADD_SHAPE_MODE = 5
        const val EVENT_IMAGE_CROP = 6
    }

    private val _isCropped = MutableLiveData(false)
    val isCropped: LiveData<Boolean> get() = _isCropped

    private val _imageFilter = MutableLiveData<ImageFilter?>(null)
    val imageFilter: LiveData<ImageFilter?> get() = _imageFilter

    /**
     * Last committed filter. It starts as a PhotoFilter.NONE entry, so calling dropFilter before
     * any applyFilter resets to no filter.
     */
    private var previousFilter: ImageFilter = ImageFilter("", PhotoFilter.NONE, "")

    private val _brushSize = MutableLiveData<Int?>(null)
    val brushSize: LiveData<Int?> get() = _brushSize

    private val _brushOpacity = MutableLiveData<Int?>(null)
    val brushOpacity: LiveData<Int?> get() = _brushOpacity

    private val _brushColor = MutableLiveData<Int?>(null)
    val brushColor: LiveData<Int?> get() = _brushColor

    val event: MutableLiveData<Int> = MutableLiveData()

    fun setCropped(isCropped: Boolean) {
        _isCropped.value = isCropped
    }

    fun setBrushSize(brushSize: Int) {
        _brushSize.value = brushSize
    }

    fun setBrushOpacity(opacity: Int) {
        _brushOpacity.value = opacity
    }

    fun setBrushColor(color: Int) {
        _brushColor.value = color
    }

    fun showMainUi() {
        event.setValue(EVENT_SHOW_MAIN_UI)
    }

    fun onActionFiltersClick() {
        event.setValue(EVENT_SHOW_FILTERS)
    }

    fun onActionDrawingClick() {
        event.setValue(EVENT_SHOW_DRAWING_ACTIONS)
    }

    fun onCancelActionClick() {
        event.value = EVENT_SHOW_MAIN_UI
    }

    fun onBrushActionClick() {
        event.setValue(EVENT_SHOW_DRAWING_MODE)
    }

    fun onActionCropClick() {
        // Skips the write when crop is already showing, since setValue would otherwise notify
        // observers again with the same code.
        if(event.value != EVENT_IMAGE_CROP)
        event.setValue(EVENT_IMAGE_CROP)
    }

    fun onSaveActionClick() {
        event.setValue(EVENT_SHOW_MAIN_UI)
    }

    fun onAddTextActionClick() {
        event.setValue(EVENT_ADD_TEXT_MODE)
    }

    fun setFilter(filter: ImageFilter) {
        _imageFilter.value = filter
    }

    fun dropFilter() {
        _imageFilter.value = previousFilter
        event.setValue(EVENT_SHOW_MAIN_UI)
    }

    fun applyFilter(it: ImageFilter) {
        previousFilter = it
        _imageFilter.value = it
        event.setValue(EVENT_SHOW_MAIN_UI)
    }

}
