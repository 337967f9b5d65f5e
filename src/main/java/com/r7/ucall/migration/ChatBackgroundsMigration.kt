/*
 * Moves a user's chat background choice from old preference keys into ChatBackgroundManager.
 * execute reads and deletes the stored selection first, and only when one existed are the old
 * custom photo paths copied through ChatBackgroundManager, with the copy of the selected path
 * reselected. The old photo-set key is then removed, and built-in names are mapped to type
 * strings.
 */
package com.r7.ucall.migration

import android.content.Context
import android.net.Uri
import com.r7.ucall.MainApp
import com.r7.ucall.utils.chat_background.ChatBackgroundManager
import java.io.File

class ChatBackgroundsMigration(private val context: Context) {

    fun execute(){
        // The key is removed as it is read, so a second execute finds nothing and changes nothing.
        val alreadySelectedBg = getAlreadySelectedBackground()
        if (alreadySelectedBg != null) {
            saveOldUserBackgrounds(context, alreadySelectedBg)
        }
    }

    private fun saveOldUserBackgrounds(context: Context, alreadySelected: String) {
        with(MainApp.enterpriseSharedPreferences) {
            if (hasPreferences(OLD_BACKGROUND_PHOTOS_PREFERENCE)) {
                val files = getCustomStringSet(OLD_BACKGROUND_PHOTOS_PREFERENCE)!!
                files.forEach { filePath ->
                    val file = File(filePath)
                    // Paths that no longer point to a regular file are skipped without any
                    // message.
                    if (file.exists() && file.isFile) {
                        val uri = Uri.fromFile(file)
                        val savedFile = ChatBackgroundManager.saveBackgroundImage(context, uri)
                        if (savedFile != null) {
                            // The stored choice is an old file path, so a custom photo is
                            // reselected under the path of its new copy; a copy that returns null
                            // leaves no selection for it.
                            if (filePath == alreadySelected)
                                ChatBackgroundManager.selectBackground(context, savedFile.path)
                        }

                    }
                }
                // The set is removed after the loop, even if some copies failed.
                removePreference(OLD_BACKGROUND_PHOTOS_PREFERENCE)
            }

            // Only these three names match; any other value, such as a custom file path, was
            // handled above. For example, "chat_bg2" selects "TYPE_CHAT_BG_2".
            when (alreadySelected) {
                "chat_bg1" -> {
                    ChatBackgroundManager.selectBackground(context, "TYPE_CHAT_BG_1")
                }
                "chat_bg2" -> {
                    ChatBackgroundManager.selectBackground(context, "TYPE_CHAT_BG_2")
                }
                "default" -> {
                    ChatBackgroundManager.selectBackground(context, "TYPE_DEFAULT")
                }
            }
        }
    }

    /**
     * Returns the stored choice and deletes it, or returns null when the key is absent.
     */
    private fun getAlreadySelectedBackground() : String? {
        with(MainApp.enterpriseSharedPreferences) {
            if (hasPreferences(INTERFACE_SETTINGS_CHAT_BACKGROUND)) {
                val bg = getCustomString(INTERFACE_SETTINGS_CHAT_BACKGROUND)
                removePreference(INTERFACE_SETTINGS_CHAT_BACKGROUND)
                return bg
            }
        }
        return null
    }

    companion object {
        private const val INTERFACE_SETTINGS_CHAT_BACKGROUND = "INTERFACE_SETTINGS_CHAT_BACKGROUND"
        private const val OLD_BACKGROUND_PHOTOS_PREFERENCE =
            "INTERFACE_SETTINGS_CHAT_BACKGROUND_PHOTOS"
    }
}
