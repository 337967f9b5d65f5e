/*
 * Wraps an owner producer, calling it afresh each time an owner is asked for.
 */
package com.r7.ucall.ui.home.recent

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerSupplier(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override operator fun invoke() = ownerProducer()
}
