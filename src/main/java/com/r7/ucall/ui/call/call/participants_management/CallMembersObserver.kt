/*
 * Wraps a Kotlin function as an Observer that forwards each changed value to it.
 */
package com.r7.ucall.ui.call.call.participants_management

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class CallMembersObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equality depends only on the wrapped function, so a new wrapper around the same lambda
     * matches one already registered.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter)
            return false

        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Hashes the wrapped function to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
