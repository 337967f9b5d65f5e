/*
 * Callback with a single no-argument method that is called when something is dismissed.
 */
package com.r7.ucall.ui.chat.attach.video

interface OnDismissListener {
    fun onDismiss()
}
