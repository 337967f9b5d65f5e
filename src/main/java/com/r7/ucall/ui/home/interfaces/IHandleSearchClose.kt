/*
 * Lets a component be told to close its open search.
 */
package com.r7.ucall.ui.home.interfaces

interface IHandleSearchClose {

    fun closeSearch()
}
