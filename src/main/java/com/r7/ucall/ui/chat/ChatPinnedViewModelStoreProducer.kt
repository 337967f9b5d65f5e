/*
 * Returns the activity's ViewModelStore on each call, which scopes the ViewModels created through
 * it to that activity.
 */
package com.r7.ucall.ui.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.functions.Function0

class ChatPinnedViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
