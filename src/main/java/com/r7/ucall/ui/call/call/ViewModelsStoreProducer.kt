/*
 * Returns the activity's ViewModelStore each time it is invoked, for view model lookup.
 */
package com.r7.ucall.ui.call.call

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelsStoreProducer(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
