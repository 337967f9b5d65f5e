/*
 * Callback contract that takes a search query string for debounced handling.
 */
package com.r7.ucall.ui.call.call.participants_management

interface SearchListener {
    fun updateQueryDebounced(query: String)
}
