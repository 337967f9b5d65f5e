/*
 * Declares one callback, updateExpand, that passes implementers an expanded or collapsed flag.
 */
package com.r7.ucall.ui.base

interface ExpandableButtonFragment {
    fun updateExpand(expanded: Boolean)
}
