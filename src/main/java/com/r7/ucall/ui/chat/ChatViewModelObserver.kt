package com.r7.ucall.ui.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a Kotlin function as a LiveData Observer; equality follows the wrapped function.
internal class ChatViewModelObserver<T> (
	private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
	/**
	 * Two separate wrappers around one function compare equal.
	 */
	override fun equals(other: Any?): Boolean {
		return if (other is Observer<*> && other is FunctionAdapter) {
			functionDelegate == other.functionDelegate
		} else false
	}

	override fun getFunctionDelegate(): Function<*>
		= function

	/**
	 * Hash from the same delegate as equals, so equal wrappers hash alike.
	 */
	override fun hashCode(): Int = functionDelegate.hashCode()
	override fun onChanged(t: T) = function(t)
}
