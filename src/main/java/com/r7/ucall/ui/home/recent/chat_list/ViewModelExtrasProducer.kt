/*
 * Supplies the CreationExtras used when a view model is created.
 */
package com.r7.ucall.ui.home.recent.chat_list

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer<out T : ViewModelStoreOwner>(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<T>
) : Function0<CreationExtras> {
    /**
     * An explicit producer's extras come first. Next come the owner's default extras, if the owner
     * has a default factory, and then CreationExtras.Empty. The lazy owner is resolved only when
     * this fallback is reached.
     */
    override fun invoke(): CreationExtras = extrasProducer
        ?.invoke()
        ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
