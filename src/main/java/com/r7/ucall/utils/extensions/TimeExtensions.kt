/*
 * Converts minutes to milliseconds: 5 gives 300000.
 */
package com.r7.ucall.utils.extensions

fun Long.minutesToMs() = this * 60 * 1000
