/*
 * Wraps a Kotlin lambda as a lifecycle Observer, forwarding each value to it.
 */
package com.r7.ucall.ui.home.search

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Two observers are equal when they wrap the same function.
internal class SearchFragmentObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Matches any Observer that also implements FunctionAdapter, not only this class.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Hashes the delegate, consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
