/*
 * Keeps the messages picked for forwarding along with their display settings. setForwardMessages
 * replaces the list and resets the settings to defaults. The switch methods flip flags whose
 * setters keep both from being on at once.
 */
package com.r7.ucall.models.chat.forwarded_messages

import com.r7.ucall.models.MessageToForwardVO

class ForwardMessagesData {
    var forwardMessagesList: List<MessageToForwardVO> = mutableListOf()
    var settings = ForwardedMessagesSettingsData()

    fun setForwardMessages(messages: List<MessageToForwardVO>) {
        forwardMessagesList = messages
        settings = ForwardedMessagesSettingsData()
    }

    fun switchForwardMessagesUserName() {
        settings.showUser = !settings.showUser
    }

    fun switchForwardMessagesAttach() {
        settings.onlyAttach = !settings.onlyAttach
    }

    fun shouldShowHideText(): Boolean {
        forwardMessagesList.forEach {
            // Stops at the first message that has both text and a file. An empty list returns
            // false.
            if (it.message.isNotEmpty() && it.fileModel != null) {
                return true
            }
        }
        return false
    }
}
