/*
 * Pairs a menu type and Int icon and title with a fragment.
 */
package com.r7.ucall.ui.home.adapter

import androidx.fragment.app.Fragment

data class BottomMenuItem(
    val type: MenuItemType,
    val icon: Int,
    val title: Int,
    val fragment: Fragment
)
