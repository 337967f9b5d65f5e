/*
 * Returns the view model store of the lazily held owner, resolving that owner on first call.
 */
package com.r7.ucall.ui.home.recent

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

private class ViewModelStoreSupplier(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override operator fun invoke() = ownerDelegate.value.viewModelStore
}
