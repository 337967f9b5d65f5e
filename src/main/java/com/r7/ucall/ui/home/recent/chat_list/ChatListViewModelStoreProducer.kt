/*
 * Yields the view model store of the lazily resolved owner; the first invocation forces the Lazy.
 */
package com.r7.ucall.ui.home.recent.chat_list

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ChatListViewModelStoreProducer(private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>) :
    kotlin.jvm.functions.Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
