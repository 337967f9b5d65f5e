/*
 * Supplies the view model factory, preferring the owner's default factory over the fragment's.
 */
package com.r7.ucall.ui.home.recent.chat_list

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProducer<out T : ViewModelStoreOwner>(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<T>
) : Function0<ViewModelProvider.Factory> {
    /**
     * Reading ownerDelegate.value resolves the lazy owner here. An owner that lacks
     * HasDefaultViewModelProviderFactory falls back to the fragment's default factory.
     */
    override fun invoke(): ViewModelProvider.Factory = (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}
