package com.r7.ucall.ui.home.users

/**
 * Declares one operation for passing a search query string to an implementation.
 */
interface ContactsManager {
    fun setQuery(query: String)
}
