/*
 * Holds a color int with a mutable selection flag that starts unselected.
 */
package com.r7.ucall.models.photo_editor

data class CircleColor(
    val color: Int,
    var selected: Boolean = false
)
