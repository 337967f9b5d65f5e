/*
 * Bit flags kept in Message.borderType, with helpers that test single bits or clear the lower
 * pair.
 */
package com.r7.ucall.utils

import com.r7.ucall.models.room_models.Message

// Можно попробовать переделать через вызов методов изнутри
object BorderFlags {
    const val NONE = 0b0000
    const val UPPER = 0b0001
    const val LOWER = 0b0010
    /**
     * Covers only the two plain bits; the ABS bits are separate and isIsolated ignores them.
     */
    const val ALL_SIDES = 0b0011 // UPPER | LOWER
    const val ABS_UPPER = 0b0100
    const val ABS_LOWER = 0b1000

    fun removeLowerBorders(message: Message) {
        // Clears LOWER and ABS_LOWER while keeping UPPER and ABS_UPPER, e.g. 0b1011 becomes
        // 0b0001.
        message.borderType = message.borderType and LOWER.inv() // Убираем LOWER
        message.borderType = message.borderType and ABS_LOWER.inv() // Убираем ABS_LOWER
    }

    fun hasAbsLower(flags: Int): Boolean {
        return flags and ABS_LOWER != 0
    }

    fun hasAbsUpper(flags: Int): Boolean {
        return flags and ABS_UPPER != 0
    }

    fun hasLower(flags: Int): Boolean {
        return flags and LOWER != 0
    }

    fun hasUpper(flags: Int): Boolean {
        return flags and UPPER != 0
    }

    fun isNone(flags: Int): Boolean {
        // Exact comparison, so a value with only ABS bits set, such as 0b0100, is not none.
        return flags == NONE
    }

    fun isIsolated(flags: Int): Boolean {
        // True only when both UPPER and LOWER are set: 0b0111 passes, 0b0001 does not.
        return flags and ALL_SIDES == ALL_SIDES
    }
}
