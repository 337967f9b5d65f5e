/*
 * Swipe actions by ordinal; fromId returns ARCHIVE for any index outside the entries.
 */
package com.r7.ucall.utils.interface_settings

enum class SwipeActionEnum {
    ARCHIVE,
    PIN,
    NOTIFICATIONS,
    DELETE,
    NONE,
    ;

    companion object {
        fun fromId(id: Int): SwipeActionEnum {
            return entries.getOrElse(id, { ARCHIVE })
        }
    }
}
