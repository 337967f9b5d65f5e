package com.r7.ucall.utils.extensions

/**
 * Return 1 if true, 0 in other case.
 * @param invert [Boolean] - if true, return other value.
 */
fun Boolean.toInt(invert: Boolean = false) = if (this xor invert) 1 else 0

/**
 * Return "1" if true, "0" in other case.
 * @param invert [Boolean] - if true, return other.
 */
fun Boolean.toIntStr(invert: Boolean = false) = if (this xor invert) "1" else "0"
