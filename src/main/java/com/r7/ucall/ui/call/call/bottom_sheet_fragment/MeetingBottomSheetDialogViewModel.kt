/*
 * Holds the current button parameters in LiveData for the bottom sheet to observe, with
 * updateParameters as the way to replace them.
 */
package com.r7.ucall.ui.call.call.bottom_sheet_fragment

import androidx.lifecycle.MutableLiveData

import com.r7.ucall.ui.base.BaseViewModel

class MeetingBottomSheetDialogViewModel : BaseViewModel<MeetingBottomSheetDialogViewModel>() {
    private val _buttonParameters = MutableLiveData<MeetingBottomSheetDialogParameters>()
    val buttonParameters: MutableLiveData<MeetingBottomSheetDialogParameters> get() = _buttonParameters

    fun updateParameters(params: MeetingBottomSheetDialogParameters) {
        // postValue lets callers use any thread; if several posts arrive before delivery, only the
        // last is delivered.
        _buttonParameters.postValue(params)
    }
}
