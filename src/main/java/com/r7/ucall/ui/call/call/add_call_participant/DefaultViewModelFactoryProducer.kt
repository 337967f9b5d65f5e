/*
 * Returns the activity's default view model factory, reading it from the activity each time this
 * is invoked.
 */
package com.r7.ucall.ui.call.call.add_call_participant

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProducer(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() =
        activity.defaultViewModelProviderFactory
}
