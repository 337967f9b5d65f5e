/*
 * Draws URL spans without an underline. A click is handled only in a TextView whose movement
 * method is LinkMovementClass. If ignoreSpannableClick is set, the flag is cleared and that one
 * click is dropped.
 */
package com.r7.ucall.utils

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

class UrlSpanNoUnderline(src: URLSpan) : URLSpan(src.url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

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
