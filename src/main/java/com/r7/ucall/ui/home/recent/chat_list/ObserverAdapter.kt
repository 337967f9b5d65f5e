/*
 * Adapts a Kotlin lambda to a LiveData Observer. Equality and hashing come from the wrapped
 * lambda, so two adapters built over the same function compare equal, for example when an observer
 * is removed.
 */
package com.r7.ucall.ui.home.recent.chat_list

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(p0: T) = function(p0)

    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
