/*
 * Five menu types, each carrying a fixed Int value from 0 to 4.
 */
package com.r7.ucall.ui.home.adapter

enum class MenuItemType(val value: Int) {
    Chat(0), Contacts(1), Applications(2), Calls(3), Settings(4)
}
