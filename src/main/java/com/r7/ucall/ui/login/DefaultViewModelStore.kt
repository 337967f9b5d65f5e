/*
 * Returns the activity's view model store on each call, as a zero-argument function.
 */
package com.r7.ucall.ui.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultViewModelStore(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
