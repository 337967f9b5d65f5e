/*
 * Supplies the creation extras for building a view model: a caller-given producer wins, and
 * otherwise the extras come from the store owner, or are empty if it offers no defaults.
 */
package com.r7.ucall.ui.home.recent

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

private class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // A missing producer and a producer returning null both fall through to the owner.
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else CreationExtras.Empty
    }
}
