/*
 * Base view model that gets its Kodein container after construction: init assigns it, fires the
 * trigger and returns itself cast to T.
 */
package com.r7.ucall.ui.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger

abstract class BaseViewModel<T> : ViewModel(), KodeinAware {
    override lateinit var kodein: Kodein
    override val kodeinTrigger: KodeinTrigger = KodeinTrigger()

    protected var disposables: CompositeDisposable = CompositeDisposable()

    fun init(kodein: Kodein) = this.apply {
        this.kodein = kodein
        kodeinTrigger.trigger()
    } as T

    open fun destroy() {
        // clear() keeps the container reusable, unlike dispose().
        disposables.clear()
    }
}
