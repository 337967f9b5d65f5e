/*
 * Runs a suspend action at most maxRepeats times, one call per repeat() after an optional delay,
 * with a mutex serializing callers.
 */
package com.r7.ucall.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ManualRepeater(
    private val maxRepeats: Int,
    private val action: suspend (Int) -> Boolean,
) {

    private var repeats = 0
    private val mutex = Mutex()

    suspend fun repeat(delayTime: Long = 0) {
        mutex.withLock {
            delay(delayTime)
            // The counter keeps growing past the limit, so with maxRepeats 2 the third call only
            // logs.
            repeats++
            if (repeats <= maxRepeats) {
                LogCS.d(TAG, "Repeat #$repeats")
                action(repeats)
            } else {
                LogCS.d(TAG, "Repeat limit was reached")
            }
        }
    }

    companion object {
        private const val TAG = "[ManualRepeater]"
    }
}
