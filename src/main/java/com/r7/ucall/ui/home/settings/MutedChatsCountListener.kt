/*
 * Exposes a count of muted chats through a single getter.
 */
package com.r7.ucall.ui.home.settings

interface MutedChatsCountListener {
    fun getMutedChatsCount(): Int
}
