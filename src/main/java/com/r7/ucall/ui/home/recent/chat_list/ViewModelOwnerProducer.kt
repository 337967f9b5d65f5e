/*
 * Wraps an owner-producing lambda as a Function0 that calls the lambda again on every invoke.
 */
package com.r7.ucall.ui.home.recent.chat_list

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer<out T : ViewModelStoreOwner>(
    private val ownerProducer: () -> T
) : Function0<T> {
    override fun invoke(): T = ownerProducer()
}
