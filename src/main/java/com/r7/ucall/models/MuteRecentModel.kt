/*
 * Groups an action, a target string and an integer type.
 */
package com.r7.ucall.models

data class MuteRecentModel(
    val action: String, val target: String, val type: Int
)
