/*
 * Describes one chat background option; selected and alpha can change after creation.
 */
package com.r7.ucall.models.ui

data class ChatBackgroundModel (
    val type: Int,
    var selected: Boolean = false,
    val path : String? = null,
    var alpha: Float = 1.0f // float from 0.0 to 1.0
)
