package com.r7.ucall.utils

import android.os.Handler
import android.os.Message
import android.os.SystemClock

/**
 * Wrapper around [Handler] to provide a counting up of time
 */
abstract class CountUpTimer(private val interval: Long, base: Long = 0L) {

    companion object {
        private const val MSG = 1
    }

    // handles counting up until stopped.
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // calculate time elapsed, and then tick with that value
            val duration = SystemClock.elapsedRealtime() - this@CountUpTimer.base
            onTick(duration)

            // send the message so we loop around again
            sendMessageDelayed(obtainMessage(MSG), interval)
        }
    }

    var base: Long = 0

    init {
        this.base = base
    }

    // Sets elapsed time for the base timer
    fun setTime(time: Long) {
        base = SystemClock.elapsedRealtime() - time
    }

    /**
     * Start counting up
     */
    fun start() {
        // if we don't have a base start time, initialize it
        if (base == 0L) {
            base = SystemClock.elapsedRealtime()
        }
        handler.sendMessage(handler.obtainMessage(MSG))
    }

    /**
     * Stop counting up
     */
    fun stop() {
        handler.removeMessages(MSG)
    }

    /**
     * reset the timer so calling start() will start from 0
     */
    fun reset() {
        base = SystemClock.elapsedRealtime()
    }

    /**
     * Tick at a regular interval until the stop() has been called
     * @param elapsedTime the elapsed time counting up from 0
     */
    abstract fun onTick(elapsedTime: Long)
}
