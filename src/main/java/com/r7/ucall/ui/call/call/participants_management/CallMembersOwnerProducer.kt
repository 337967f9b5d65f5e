/*
 * Calls the given owner producer on every invocation and returns its result without caching it.
 */
package com.r7.ucall.ui.call.call.participants_management

import androidx.lifecycle.ViewModelStoreOwner

internal class CallMembersOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
