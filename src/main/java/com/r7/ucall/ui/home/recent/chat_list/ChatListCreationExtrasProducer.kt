/*
 * Picks view model creation extras: the producer's non-null result, else the owner's default
 * extras, else CreationExtras.Empty.
 */
package com.r7.ucall.ui.home.recent.chat_list

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ChatListCreationExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>) :
    kotlin.jvm.functions.Function0<CreationExtras> {
    /**
     * The lazy owner is read only when the producer is absent or returns null.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
