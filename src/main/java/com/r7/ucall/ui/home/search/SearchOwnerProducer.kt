/*
 * Casts the producer's result to ViewModelStoreOwner; a result that is not an owner throws
 * ClassCastException.
 */
package com.r7.ucall.ui.home.search

import androidx.lifecycle.ViewModelStoreOwner

class SearchOwnerProducer(private val ownerProducer: () -> Any) :
    kotlin.jvm.functions.Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
