/*
 * When invoked, returns the activity's default ViewModelProvider.Factory, read at call time rather
 * than at construction.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.voice_record

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : (()  -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
