/*
 * Colors mention text while carrying the mentioned user and chat ids.
 */
package com.r7.ucall.utils.spans

import android.text.style.ForegroundColorSpan

class MentionSpan(
    val userId: String?,
    val chatId: String?,
    val color: Int
) : ForegroundColorSpan(color) {

}
