package com.r7.ucall.ui.home.calls

import com.r7.ucall.utils.LogCS
import kotlin.Unit

internal object RxBusErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        // Only logs the failure; the event stream of the calls screen has ended.
        LogCS.e("[CallsFragment]", "observeRxBusEvents() --> $e")
    }
}
