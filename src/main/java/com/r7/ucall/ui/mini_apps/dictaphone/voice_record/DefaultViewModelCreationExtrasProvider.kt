/*
 * Supplies CreationExtras on demand: it returns the producer's result when a producer is given and
 * that result is non-null, otherwise the activity's default extras.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.voice_record

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultViewModelCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) :
    (()  -> CreationExtras) {
    override fun invoke(): CreationExtras {
        val extras: CreationExtras? = extrasProducer?.invoke()
        return extras ?: activity.defaultViewModelCreationExtras
    }

}
