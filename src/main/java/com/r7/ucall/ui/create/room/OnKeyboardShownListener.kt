/*
 * A pair of callbacks a fragment implements to hear keyboard visibility changes.
 */
package com.r7.ucall.ui.create.room

interface OnKeyboardShownListener {
    fun onKeyboardShown()
    fun onKeyboardHidden()
}
