/*
 * Wraps SeekBar's three-method listener so callers pass one lambda that receives every progress
 * change, whether from the user or from code. It ignores touch start and stop, and it replaces any
 * listener set earlier.
 */
package com.r7.ucall.utils.extensions

import android.widget.SeekBar

fun SeekBar.setOnProgressChangedListener(onProgressChangedEvent: (progress: Int) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar?,
            progress: Int,
            fromUser: Boolean
        ) {
            onProgressChangedEvent(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    })
}
