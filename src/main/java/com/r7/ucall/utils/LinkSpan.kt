/*
 * Only recolours its text; the link string is kept for callers to read.
 */
package com.r7.ucall.utils

import android.text.TextPaint
import android.text.style.CharacterStyle

class LinkSpan(val link: String, val color: Int) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.color = color
    }
}
