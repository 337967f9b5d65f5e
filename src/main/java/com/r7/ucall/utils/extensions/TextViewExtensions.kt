/*
 * Uses the view's paint and width. If the view is unmeasured or the text fits, it returns the text
 * unchanged; otherwise it trims characters until the text plus … fits.
 */
package com.r7.ucall.utils.extensions

import android.widget.TextView

fun TextView.ellipsizeFirstLine(text: String): String {
    val paint = this.paint
    val maxWidth = this.width.toFloat()

    if (maxWidth <= 0 || paint.measureText(text) <= maxWidth)
        return text

    var result = text
    while (result.isNotEmpty() && paint.measureText(result + "…") > maxWidth) {
        result = result.dropLast(1)
    }
    return "$result…"
}
