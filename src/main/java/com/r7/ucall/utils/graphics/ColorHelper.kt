/*
 * Turns a "0x"-prefixed color string of 8 to 10 characters into "#" form, for example "0xFF00FF"
 * into "#FF00FF"; anything else yields null.
 */
package com.r7.ucall.utils.graphics

object ColorHelper {

    fun toHexFormat(color: String?): String? {
        if (color.isNullOrBlank()) return null
        if (!color.startsWith("0x")) return null
        if (color.length < 8 || color.length > 10) return null
        return "#${color.substring(2)}"
    }
}
