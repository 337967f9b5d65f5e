/*
 * Switches the clear-text end icon on or off, and shows errors by replacing the hint and setting
 * the error text. The two showError overloads differ only in taking a string resource or a String.
 */
package com.r7.ucall.utils.extensions

import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.showClearButton(iconRes: Int) {
    endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
    setEndIconDrawable(iconRes)
}

fun TextInputLayout.hideClearButton() {
    endIconMode = TextInputLayout.END_ICON_NONE
    endIconDrawable = null
}

fun TextInputLayout.showError(errorHint: Int, requestFocus: Boolean = false, errorString: String = "e") {
    if (requestFocus) requestFocus()
    setHint(errorHint)
    error = errorString
}

fun TextInputLayout.showError(errorHint: String, requestFocus: Boolean = false, errorString: String = "e") {
    if (requestFocus) requestFocus()
    hint = errorHint
    error = errorString
}
