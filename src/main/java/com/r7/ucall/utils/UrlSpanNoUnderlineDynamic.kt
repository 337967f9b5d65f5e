/*
 * Draws URL spans whose underline ThemeHelper decides from isMyMessage, with click handling gated
 * by ignoreSpannableClick.
 */
package com.r7.ucall.utils

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.r7.ucall.utils.themes.ThemeHelper

class UrlSpanNoUnderlineDynamic(
    private val src: URLSpan,
    private val isMyMessage: Boolean
) : URLSpan(src.url) {
    
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = ThemeHelper.shouldLinkUnderline(isMyMessage)
    }

    /**
     * Clicks in any other view, or in a TextView with another movement method, do nothing. A set
     * ignoreSpannableClick swallows exactly one click and then clears itself.
     */
    override fun onClick(widget: View) {
        if (widget is TextView && widget.movementMethod is LinkMovementClass) {
            val lmc = widget.movementMethod as LinkMovementClass
            if (lmc.ignoreSpannableClick) {
                lmc.ignoreSpannableClick = false
                return
            }
            super.onClick(widget)
        }
    }
}
