/*
 * Contract for components that react to a back press and report a Boolean result.
 */
package com.r7.ucall.ui.home.search

interface IOnBackPressed {
    fun onBackPressed(): Boolean
}
