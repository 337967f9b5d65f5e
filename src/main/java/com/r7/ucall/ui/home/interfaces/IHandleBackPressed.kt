/*
 * Lets a component respond to a back press and report a Boolean result.
 */
package com.r7.ucall.ui.home.interfaces

interface IHandleBackPressed {

    fun handleBackPressed(): Boolean
}
