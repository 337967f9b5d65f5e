/*
 * Adapts a Kotlin function to a LiveData Observer, handing each value straight to it.
 */
package com.r7.ucall.ui.home.recent

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver<T>(
    private val function: (t: T?) -> Unit
) : Observer<T?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun hashCode() = functionDelegate.hashCode()
    override fun onChanged(value: T?) = function(value)
    /**
     * Equality and hashCode both follow the wrapped function, so two adapters around the same
     * function count as one.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            return this.functionDelegate == other.functionDelegate
        } else false
    }
}
