/*
 * Supplies CreationExtras for a view model lookup, using the given producer when present and
 * otherwise the activity's default extras.
 */
package com.r7.ucall.ui.call.call

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelsExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
): Function0<CreationExtras> {
    override fun invoke() =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
