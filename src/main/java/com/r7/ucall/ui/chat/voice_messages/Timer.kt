/*
 * Counts elapsed time across pauses and reports it to onTick every intervalMillis on a background
 * java.util.Timer thread, not the main thread. start and resume schedule ticks, pause cancels the
 * thread and saves the running total, and reset or stop clear the totals so the next start counts
 * from zero.
 */
package com.r7.ucall.ui.chat.voice_messages

import java.util.TimerTask

class Timer(private val intervalMillis: Long, private val onTick: (millisElapsed: Long) -> Unit) {

    private var timer: java.util.Timer? = null
    private var timerTask: TimerTask? = null
    private var startTime: Long = 0
    private var millisElapsedBeforePause: Long = 0
    private var isRunning: Boolean = false
    private var millisElapsed: Long = 0


    fun start() {
        if (!isRunning) {
            isRunning = true
            timer = java.util.Timer()
            // Moving startTime back by the saved total keeps the count going. For example, start
            // at 1000 and pause at 4000 saves 3000; a restart at 10000 sets startTime to 7000, so
            // a tick at 10500 reports 3500.
            startTime = System.currentTimeMillis() - millisElapsedBeforePause
            timerTask = object : TimerTask() {
                override fun run() {
                    millisElapsed = System.currentTimeMillis() - startTime
                    onTick(millisElapsed)
                }
            }
            // A delay of 0 fires the first tick at once; later ticks follow at fixed delays of
            // intervalMillis.
            timer?.schedule(timerTask, 0, intervalMillis)
        }
    }

    fun pause() {
        if (!isRunning) return
        timerTask?.cancel()
        timer?.cancel()
        timer = null
        isRunning = false
        // Saved so a later start or resume continues from here instead of from zero.
        millisElapsedBeforePause = System.currentTimeMillis() - startTime
    }

    fun resume() {
        if (!isRunning) {
            isRunning = true
            timer = java.util.Timer()
            startTime = System.currentTimeMillis() - millisElapsedBeforePause
            timerTask = object : TimerTask() {
                override fun run() {
                    millisElapsed = System.currentTimeMillis() - startTime
                    onTick(millisElapsed)
                }
            }
            timer?.schedule(timerTask, 0, intervalMillis)
        }
    }

    fun reset() {
        pause()
        millisElapsed = 0
        startTime = 0
        millisElapsedBeforePause = 0
    }

    fun stop() {
        pause()
        millisElapsed = 0
        startTime = 0
        millisElapsedBeforePause = 0
    }
}
