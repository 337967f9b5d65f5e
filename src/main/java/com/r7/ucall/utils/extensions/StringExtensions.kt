/*
 * String and Resources helpers for plural text, HTML, single-line text, phone checks, UTF-8 byte
 * limits and hex colors.
 */
package com.r7.ucall.utils.extensions

import android.content.res.Resources
import android.graphics.Color
import android.text.Html
import android.text.Spanned
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

fun Resources.getQuantityStringZero(
    @PluralsRes pluralResId: Int,
    @StringRes zeroResId: Int,
    quantity: Int
): String {
    // Zero gets its own string. Other quantities are also passed as the format argument, so the
    // plural text can print the number.
    return if (quantity == 0) {
        getString(zeroResId)
    } else {
        getQuantityString(pluralResId, quantity, quantity)
    }
}

fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

/**
 * Drops blank lines and joins the rest with one space: "Hi\n\n there" gives "Hi  there", because
 * spaces inside a line are kept.
 */
fun String.formatForLine(): String {
    return lines()
        .filterNot { it.isBlank() }
        .joinToString(separator = " ")
}

fun String?.isValidPhoneNumber(): Boolean {
    // Null, empty and digit-free strings give false; one digit anywhere is enough.
    return this?.any { it.isDigit() } == true
}

fun String.takeUtf8Bytes(maxBytes: Int): String {
    if (maxBytes <= 0) return ""

    var count = 0
    var index = 0
    while (index < this.length) {
        // Counts UTF-8 bytes per code point and never cuts one in half, so an emoji's surrogate
        // pair counts its 4 bytes. Example: "aé" with maxBytes 2 gives "a".
        val charByteLength = this.substring(index, this.offsetByCodePoints(index, 1)).toByteArray(Charsets.UTF_8).size
        if (count + charByteLength > maxBytes) {
            break
        }
        count += charByteLength
        index = this.offsetByCodePoints(index, 1)
    }

    return this.substring(0, index)
}

fun String.hexColorToInt(): Int? {
    return try {
        // Example: "0xFF0000" becomes "#FF0000"; any text that parseColor rejects gives null.
        Color.parseColor("#" + this.removePrefix("0x"))
    } catch (e: Exception) {
        null
    }
}
