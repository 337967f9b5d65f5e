/*
 * Returns the ViewModelStore of the lazily resolved owner, so the first invoke triggers creation
 * of that owner.
 */
package com.r7.ucall.ui.home.recent.chat_list

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer<out T : ViewModelStoreOwner>(
    private val ownerDelegate: Lazy<T>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
