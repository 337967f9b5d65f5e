/*
 * Callback a fragment's host implements to learn its view was created.
 */
package com.r7.ucall.ui.call.call.interfaces

interface OnViewCreatedHandler {
    fun onFragmentViewCreated()
}
