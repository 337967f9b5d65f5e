/*
 * Reduces any value to a 0 or 1 flag; null and unparsable text give 0.
 */
package com.r7.ucall.utils

object FlagConverterUtils {
    @JvmStatic
    public fun toIntFlag(v: Any?): Int {
        if (v == null) return 0
        when (v) {
            is Number -> return if (v.toInt() != 0) 1 else 0
            is Boolean -> return if (v) 1 else 0
        }
        val s = v.toString().trim { it <= ' ' }
        if ("true".equals(s, ignoreCase = true)) return 1
        if ("false".equals(s, ignoreCase = true)) return 0
        try {
            return if (s.toInt() != 0) 1 else 0
        } catch (e: Exception) { }
        try {
            // Decimal text is rounded, so "0.6" gives 1 and "0.4" gives 0, while a Number 0.6 is
            // truncated to 0.
            return if (Math.round(s.toDouble()).toInt() != 0) 1 else 0
        } catch (e: Exception) { }
        return 0
    }
}
