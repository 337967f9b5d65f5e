/*
 * Lets a Kotlin function act as a LiveData Observer by forwarding every changed value to it.
 * Through FunctionAdapter, equality and hashing follow the wrapped function, so separate wrappers
 * of one lambda are treated as the same observer.
 */
package com.r7.ucall.ui.chat

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

class ChatSearchActivitySamObserver<T>(
    private val function: Function1<@ParameterName(name = "t") T, Unit>
) : Observer<T>,
    FunctionAdapter {
    public override fun getFunctionDelegate():
            Function<*> = function

    public override fun onChanged(t: T) {
        function.invoke(t)
    }

    public override fun equals(other: Any?): Boolean {
        val thisFunction = functionDelegate
        // A match is possible only when the other object is both an Observer and a
        // FunctionAdapter.
        val thatFunction = if (other is Observer<*> && other is FunctionAdapter) {
            other.functionDelegate
        } else {
            return false
        }
        return thisFunction == thatFunction
    }

    public override fun hashCode(): Int = functionDelegate.hashCode()
}
