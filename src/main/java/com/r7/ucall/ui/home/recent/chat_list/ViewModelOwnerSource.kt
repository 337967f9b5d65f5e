/*
 * Wraps an owner lambda as a Function0; each invoke calls the lambda anew and caches nothing.
 */
package com.r7.ucall.ui.home.recent.chat_list

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerSource<out T : ViewModelStoreOwner>(
    private val ownerProducer: () -> T
) : Function0<T> {
    override fun invoke(): T = ownerProducer()
}
