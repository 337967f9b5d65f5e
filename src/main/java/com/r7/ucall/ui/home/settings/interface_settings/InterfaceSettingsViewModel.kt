/*
 * Holds the list of chat background choices and which one is selected, and publishes each change
 * through backgroundVariants. init must run first, because every other method reads the LiveData
 * value with a non-null assertion. init builds four fixed entries followed by one entry per
 * user-saved image. It then marks the entry whose path matches the stored selection. Each change
 * is written to ChatBackgroundManager and then applied to a fresh list of item copies, which
 * becomes the new value. The selected flags, alpha values and selectedBackgroundIndex must stay in
 * step with one another.
 */
package com.r7.ucall.ui.home.settings.interface_settings

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.r7.ucall.MainApp
import com.r7.ucall.models.ui.ChatBackgroundModel
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.chat_background.ChatBackgroundManager

class InterfaceSettingsViewModel : ViewModel() {
    private val _backgroundVariants = MutableLiveData<List<ChatBackgroundModel>>(emptyList())
    val backgroundVariants : LiveData<List<ChatBackgroundModel>> get() = _backgroundVariants

    /**
     * -1 means no entry is selected; currentBackground and changeSelectedBackgroundOpacity both
     * treat it that way.
     */
    var selectedBackgroundIndex : Int = -1

    val currentBackground: ChatBackgroundModel?
        get() {
            if (selectedBackgroundIndex > -1 && selectedBackgroundIndex < _backgroundVariants.value!!.size) {
                return _backgroundVariants.value!![selectedBackgroundIndex]
            } else {
                return null
            }
        }

    fun init() {
        val variants = mutableListOf<ChatBackgroundModel>()
        // The fixed entries always occupy positions 0 to 3. removeBackground depends on position 1
        // being the "TYPE_DEFAULT" entry.
        variants.add(ChatBackgroundModel(1,false,""))
        variants.add(ChatBackgroundModel(2,false,"TYPE_DEFAULT"))
        variants.add(ChatBackgroundModel(3,false,"TYPE_CHAT_BG_1"));
        variants.add(ChatBackgroundModel(4,false,"TYPE_CHAT_BG_2"));

        // User-added backgrounds
        ChatBackgroundManager.getAllUserBackgrounds(MainApp.appContext).forEach { file ->
            variants.add(ChatBackgroundModel(5,false,file.path))
        }

        // If no path matches the stored selection, index is -1, nothing is marked and the index
        // stays -1.
        val index = variants.indexOfFirst { it.path == ChatBackgroundManager.getCurrentSelectedBackground(
            MainApp.appContext)
        }
        selectedBackgroundIndex = index
        if (index > -1) {
            variants[selectedBackgroundIndex].selected = true
            variants[selectedBackgroundIndex].alpha = ApplicationSettings.GetChatBackgroundAlpha()
        }
        _backgroundVariants.value = variants
    }

    fun selectBackground(context:Context, backgroundHolderModel: ChatBackgroundModel) {
        ChatBackgroundManager.selectBackground(context, backgroundHolderModel.path)

        // Each item is copied, so the list published earlier is not changed by the flag updates
        // below.
        val updatedList = _backgroundVariants.value!!.map { item ->
            item.copy()
        }.toMutableList()

        val newIndex = updatedList.indexOf(backgroundHolderModel)

        // The previous entry is cleared and its alpha reset to 1f only when it differs from the
        // new one, so reselecting the same entry keeps its alpha.
        if (selectedBackgroundIndex != -1 && selectedBackgroundIndex != newIndex) {
            updatedList[selectedBackgroundIndex].selected = false
            updatedList[selectedBackgroundIndex].alpha = 1f
        }
        updatedList[newIndex].selected = true
        selectedBackgroundIndex = newIndex

        _backgroundVariants.value = updatedList;
    }

    fun addBackground(context:Context,uri: Uri) {
        // When saving returns null, nothing is added or selected.
        ChatBackgroundManager.saveBackgroundImage(context,uri)?.let { file ->
            val model = ChatBackgroundModel(5,false,file.path)
            // Adding first puts the model in the list, so selectBackground's indexOf can find it.
            addBackground(model)
            selectBackground(context, model)
        }
    }

    private fun addBackground(chatBackgroundModel: ChatBackgroundModel) {
        val list = _backgroundVariants.value!!.map { item ->
            item.copy()
        }.toMutableList()
        list.add(chatBackgroundModel)
        _backgroundVariants.value = list
    }

    fun removeBackground(context:Context, background: ChatBackgroundModel) {
        background.path?.let { path ->
            ChatBackgroundManager.deleteBackgroundImage(context,path)
        }

        val list = _backgroundVariants.value!!.map { item ->
            item.copy()
        }.toMutableList()
        list.remove(background)

        // Removing the selected entry falls back to position 1. Removed user entries sit after the
        // four fixed ones, so position 1 does not shift.
        if (background.selected) {
            // Fall back to the default background
            selectedBackgroundIndex = 1
            list[1].selected = true
        } else {
            // Recomputed because the removal can shift the position of the selected entry.
            selectedBackgroundIndex = list.indexOfFirst { it.selected }
        }

        _backgroundVariants.value = list
    }

    fun changeSelectedBackgroundOpacity(alpha:Float) {
        val list = _backgroundVariants.value!!.map { item ->
            item.copy()
        }.toMutableList()

        // With no selection, the alpha is ignored, but the unchanged copy is still published.
        if (selectedBackgroundIndex > -1) {
            list[selectedBackgroundIndex].alpha = alpha
        }

        _backgroundVariants.value = list
    }

}
