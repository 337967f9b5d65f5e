/*
 * Pairs any value with a selected flag; both are read-only.
 */
package com.r7.ucall.models

data class SelectableItem<T>(
    val item: T,
    val isSelected: Boolean
)
