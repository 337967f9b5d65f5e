/*
 * Counts down from the given milliseconds, passing the remaining time to tickAction about once a
 * second and calling finishAction when the time runs out.
 */
package com.r7.ucall.ui.login

import android.os.CountDownTimer

internal class LoginCountDownTimer(
    millis: Long,
    private val tickAction: (millisUntilFinished: Long) -> Unit,
    private val finishAction: () -> Unit
) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        tickAction.invoke(millisUntilFinished)
    }

    override fun onFinish() {
        finishAction.invoke()
    }
}
