/*
 * Returns the activity's ViewModelStore at call time, so any ViewModels obtained through it share
 * the activity's scope.
 */
package com.r7.ucall.ui.call.call.participants_management

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ParticipantStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
