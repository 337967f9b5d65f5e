package com.r7.ucall.ui.detail.room

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Reusable function object that calls printStackTrace on a throwable, e.g. as an error callback.
 */
internal object PrintStackTraceFunction : FunctionReferenceImpl(1, Throwable::class.java, "printStackTrace", "printStackTrace()V", 0),
    Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
