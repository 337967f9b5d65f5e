/*
 * Supplies CreationExtras for a ViewModel scoped to the activity.
 */
package com.r7.ucall.ui.call.call.participants_management

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ParticipantExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The activity's default extras are used when no producer is given or when the producer
        // returns null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
