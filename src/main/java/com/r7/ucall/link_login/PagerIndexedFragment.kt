package com.r7.ucall.link_login

/**
 * A page of the sign-in pager that knows its own position, to tell whether it is the page shown.
 */
interface PagerIndexedFragment {

    /** The page's position in the pager; -1 until the pager assigns it. */
    var pageIndex: Int

    fun isVisibleFragment(): Boolean

    /**
     * How the pager assigns the position. Takes Int? so that its JVM signature differs from the
     * pageIndex setter; null means "no position" (-1).
     */
    fun setPageIndex(index: Int?) {
        pageIndex = index ?: -1
    }
}
