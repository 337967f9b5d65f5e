/*
 * Passes results delivered to this ResultReceiver on to a listener that can be attached and
 * detached.
 */
package com.r7.ucall.utils

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

class DetachableResultReceiver(handler: Handler) :
    ResultReceiver(handler) {
    private var receiver: Receiver? = null

    fun clearReceiver() {
        receiver = null
    }

    fun setReceiver(receiver: Receiver) {
        this.receiver = receiver
    }

    interface Receiver {
        fun onReceiveResult(resultCode: Int, resultData: Bundle)
    }

    /**
     * Runs on the Handler given to the constructor; with no receiver set, the result is dropped
     * rather than queued.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
        receiver?.let {
            it.onReceiveResult(resultCode, resultData)
        }
    }
}
