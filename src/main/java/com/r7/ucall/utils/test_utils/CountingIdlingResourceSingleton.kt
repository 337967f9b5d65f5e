package com.r7.ucall.utils.test_utils

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * One counter of the work the screens start in the background (loading lists, checking the
 * server), so that UI tests can wait until it is done: idle while the count is zero.
 */
object CountingIdlingResourceSingleton {

    private const val RESOURCE = "GLOBAL"

    @JvmField
    val countingIdlingResource = CountingIdlingResource(RESOURCE)

    @JvmStatic
    fun increment() {
        countingIdlingResource.increment()
    }

    /** Counts one piece of work as done; never goes below zero. */
    @JvmStatic
    fun decrement() {
        if (!countingIdlingResource.isIdleNow) {
            countingIdlingResource.decrement()
        }
    }
}
