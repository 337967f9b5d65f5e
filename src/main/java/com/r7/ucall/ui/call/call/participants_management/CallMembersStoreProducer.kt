/*
 * Returns the ViewModelStore of the lazily resolved owner. The first call triggers resolution, and
 * later calls reuse that owner.
 */
package com.r7.ucall.ui.call.call.participants_management

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class CallMembersStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
