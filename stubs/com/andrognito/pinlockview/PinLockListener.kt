// Stand-in for com.andrognito.pinlockview.PinLockListener (PinLockView library, not served by the
// registry this build uses). What PinLockView tells about the PIN being typed.
package com.andrognito.pinlockview

interface PinLockListener {
    /** All digits of the PIN are in. */
    fun onComplete(pin: String)

    /** The last digit was deleted. */
    fun onEmpty()

    /** A digit was added or deleted and the PIN is not complete. */
    fun onPinChange(pinLength: Int, intermediatePin: String?)
}
