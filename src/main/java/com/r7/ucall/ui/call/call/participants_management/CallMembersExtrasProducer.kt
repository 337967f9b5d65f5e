/*
 * Supplies CreationExtras for a ViewModel lookup. It prefers the optional caller producer and
 * otherwise falls back to the lazily resolved store owner. The owner is only resolved when that
 * producer is absent or returns null.
 */
package com.r7.ucall.ui.call.call.participants_management

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CallMembersExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A missing producer and a producer that returns null lead to the same fallback.
        val extras = extrasProducer?.invoke()
        if (extras != null)
            return extras
        // Fall back to the owner's default extras, or empty extras if it has none
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
