// Stand-in for com.redmadrobot.inputmask.model.CaretString (input-mask-android library, not served
// by the registry this build uses). A text and the position of the caret in it.
package com.redmadrobot.inputmask.model

data class CaretString(
    val string: String,
    val caretPosition: Int
)
