/*
 * Recolors a MenuItem title by wrapping its text in a SpannableString with one ForegroundColorSpan
 * from 0 to its length. One version takes a color resource, the other a theme attribute.
 */
package com.r7.ucall.utils.extensions

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun MenuItem.setTitleColor(context: Context, @ColorRes colorRes: Int) {
    val spannableTitle = SpannableString(title)
    spannableTitle.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
        0,
        spannableTitle.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    title = spannableTitle
}

fun MenuItem.setTitleColorAttr(context: Context, @AttrRes attrResId: Int) {
    val spannableTitle = SpannableString(title)
    // The color comes from the context's theme through getColorAttribute, so it follows the active
    // theme.
    spannableTitle.setSpan(
        ForegroundColorSpan(context.getColorAttribute(attrResId)),
        0,
        spannableTitle.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    title = spannableTitle
}
