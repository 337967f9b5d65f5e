/*
 * When invoked, returns the activity's ViewModelStore, read at call time rather than at
 * construction.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.voice_record

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultViewModelStoreProvider(private val activity: ComponentActivity) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
