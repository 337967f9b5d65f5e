/*
 * Supplies creation extras for building a view model by preferring a given producer and otherwise
 * using the activity's defaults.
 */
package com.r7.ucall.ui.call.call.add_call_participant

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class DefaultViewModelExtrasProducer(
    private val extrasProducer: Function0<CreationExtras>?,
    private val activity: ComponentActivity
) :
    Function0<CreationExtras> {
    /**
     * The activity's defaults are used only when extrasProducer is null.
     */
    override fun invoke() =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
