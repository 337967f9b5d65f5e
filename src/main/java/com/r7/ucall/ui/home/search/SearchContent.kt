/*
 * Callbacks reporting, per content type string, whether search content was found, plus a reset.
 */
package com.r7.ucall.ui.home.search

interface SearchContent {
    fun contentWasFound(contentType: String)
    fun contentNotFound(contentType: String)
    fun clear()
}
