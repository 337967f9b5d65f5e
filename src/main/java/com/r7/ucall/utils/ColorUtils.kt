/*
 * Converts a packed ARGB int into an uppercase hex colour string.
 */
package com.r7.ucall.utils

object ColorUtils {
    fun colorIntToHex(color: Int, includeAlpha: Boolean = false): String {
        // Masking with 0xFF undoes the sign extension of shr, so 0xFF112233 gives alpha 255 and
        // "#112233", or "#FF112233" with alpha.
        val Alpha = (color shr 24) and 0xFF
        val Red = (color shr 16) and 0xFF
        val Green = (color shr 8) and 0xFF
        val Blue = color and 0xFF

        val hex = if (includeAlpha) {
            String.format("#%02X%02X%02X%02X", Alpha, Red, Green, Blue) // с альфа-каналом
        } else {
            String.format("#%02X%02X%02X", Red, Green, Blue) // только RGB
        }

        return hex
    }
}
