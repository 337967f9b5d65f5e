// Stand-in for the dp() extension of com.visualizer.amplitude (AudioVisualizer library, not served
// by the registry this build uses): density-independent pixels to pixels on this screen.
package com.visualizer.amplitude

import android.content.res.Resources

fun Int.dp(): Float = this * Resources.getSystem().displayMetrics.density
