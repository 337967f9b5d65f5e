/*
 * Returns the activity's default ViewModelProvider.Factory, read from the activity at call time
 * rather than at construction.
 */
package com.r7.ucall.ui.call.call.participants_management

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ParticipantFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
