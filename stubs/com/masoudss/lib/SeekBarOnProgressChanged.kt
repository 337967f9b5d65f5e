// Stand-in for com.masoudss.lib.SeekBarOnProgressChanged (WaveformSeekBar library, not served by
// the registry this build uses).
package com.masoudss.lib

interface SeekBarOnProgressChanged {
    /** The progress changed; fromUser is true when the user dragged or tapped the bar. */
    fun onProgressChanged(waveformSeekBar: WaveformSeekBar, progress: Float, fromUser: Boolean)
}
