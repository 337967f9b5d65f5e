/*
 * Returns the activity's view model store on each call, so view models are kept in that activity's
 * store.
 */
package com.r7.ucall.ui.call.call.add_call_participant

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class DefaultViewModelStoreProducer(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke() =
        activity.viewModelStore
}
