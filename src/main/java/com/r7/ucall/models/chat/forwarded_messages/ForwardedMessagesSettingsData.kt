/*
 * Holds two display flags: show user starts on and attachments only starts off. Turning either
 * flag on turns the other off, while turning one off leaves the other as it is.
 */
package com.r7.ucall.models.chat.forwarded_messages

class ForwardedMessagesSettingsData {
    private var mShowUser = true
    private var mOnlyAttach = false

    var showUser: Boolean
        get() = mShowUser
        set(value) {
            mShowUser = value
            if (value) mOnlyAttach = false
        }
    var onlyAttach: Boolean
        get() = mOnlyAttach
        set(value) {
            mOnlyAttach = value
            if (value) mShowUser = false
        }
}
