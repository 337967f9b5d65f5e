/*
 * Wraps a function as a LiveData Observer that passes each changed value straight to it.
 */
package com.r7.ucall.ui.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ChatActivityObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        // Equal only to another observer adapter wrapping an equal function, so wrappers of one
        // lambda match; hashCode follows the same function.
        val isEqual = other is Observer<*> && other is FunctionAdapter
        return if (isEqual) (getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()) else false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
