package com.r7.ucall.utils.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.transform
import kotlin.time.Duration

/**
 * Passes the elements on one at a time with at least the given pause after each, so a burst of
 * elements is spread out in time instead of arriving at once.
 */
fun <T> Flow<T>.delayQueue(delay: Duration): Flow<T> = transform { value ->
    emit(value)
    delay(delay)
}

/**
 * The view's text: the current text at once, then every change, while collected.
 */
fun TextView.textChanges(): Flow<CharSequence?> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            trySend(s?.toString())
        }

        override fun afterTextChanged(s: Editable?) {}
    }
    trySend(text?.toString())
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}
