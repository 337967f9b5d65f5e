/*
 * Holds the mood-status choices and the selected position, which is kept in SavedStateHandle.
 * initData must run first, because it loads the variants and sets selectedStatus, and selectItem
 * indexes into that list.
 */
package com.r7.ucall.ui.home.settings.mood_status

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.r7.ucall.models.user_mood_status_models.MoodStatusVariant
import com.r7.ucall.ui.base.BaseViewModel
import org.kodein.di.generic.instance

class StatusViewModel(
    private val savedState: SavedStateHandle
) : BaseViewModel<StatusViewModel>() {

    companion object {
        private const val TAG = "[StatusViewModel]"
        private const val KEY_SELECTED_INDEX = "KEY_SELECTED_INDEX"
    }

    private val getStatusVariantsUseCase: GetStatusVariantsUseCase by instance()

    private val mStatusList = MutableLiveData<MutableList<MoodStatusVariant>>(mutableListOf())
    /**
     * Defaults to position 0 when nothing was saved.
     */
    private val mSelectedIndex: MutableLiveData<Int> = savedState.getLiveData(KEY_SELECTED_INDEX, 0)

    val statusList: LiveData<MutableList<MoodStatusVariant>>
        get() = mStatusList

    lateinit var selectedStatus: MoodStatusVariant
        private set

    fun initData() {
        mStatusList.value = getStatusVariantsUseCase.execute().toMutableList()
        selectedStatus = mStatusList.value!![mSelectedIndex.value!!]
    }

    fun selectItem(position: Int) {
        // Items are copied so observers receive new objects, and the selected flag moves from the
        // old position to the new one on the copies only.
        val copy = mStatusList.value!!.map { it.copy() }
        copy[mSelectedIndex.value!!].selected = false
        copy[position].selected = true
        mSelectedIndex.value = position
        selectedStatus = copy[position]
        mStatusList.value = copy.toMutableList()
    }

    fun initSelection(type: Int?) {
        type ?: return
        // An unknown type makes indexOfFirst return -1, which falls back to position 0; a null
        // type leaves the current selection as it is.
        val selectedIndex = mStatusList.value?.indexOfFirst { it.type == type }?.takeIf { it >= 0 } ?: 0
        selectItem(selectedIndex)
    }

    fun saveState() {
        savedState[KEY_SELECTED_INDEX] = mSelectedIndex.value
    }
}
