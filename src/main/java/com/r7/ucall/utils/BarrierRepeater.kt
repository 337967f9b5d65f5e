/*
 * Runs a caller-supplied action in a bounded loop and caps how many times that loop may be
 * started, using a mutex-guarded counter that clearRepeats resets.
 */
package com.r7.ucall.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BarrierRepeater(
    private val maxRepeats: Int,
    private val action: (Int) -> Boolean,
    private val onFinish: (() -> Unit)? = null
) {
    companion object {
        private const val TAG = "[BarrierRepeater]"
    }

    private var repeats = 0
    private val mutex = Mutex()

    suspend fun repeat(delayTime: Long = 0) {
        // Only this counter check is locked, so with maxRepeats 3 the fourth call returns here
        // without running action or onFinish, until clearRepeats sets the count back to zero.
        mutex.withLock {
            repeats++
            if (repeats > maxRepeats)
                return
        }

        var isOk = true
        // Delays before each attempt, passes the 1-based attempt number, keeps going while action
        // returns true and stops after the first false; onFinish then runs either way.
        for (i in 0 until maxRepeats) {
            if (!isOk)
                break

            delay(delayTime)
            isOk = action(i + 1)
        }

        onFinish?.invoke()
    }

    suspend fun clearRepeats(delayTime: Long = 0) {
        delay(delayTime)
        mutex.withLock {
            repeats = 0
        }
    }
}
