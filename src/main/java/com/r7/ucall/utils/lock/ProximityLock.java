/*
 * Wraps a proximity screen-off wake lock, which turns the screen off while something is near the
 * proximity sensor. When the device lacks that lock level the lock is null, and acquire and
 * release do nothing.
 */
package com.r7.ucall.utils.lock;

import android.os.PowerManager;

import com.r7.ucall.utils.LogCS;

public class ProximityLock {

    private static final String TAG = "[ProximityLock]";

    private final PowerManager.WakeLock proximityLock;

    public ProximityLock(PowerManager powerManager) {
        proximityLock = getProximityLock(powerManager);
    }

    private PowerManager.WakeLock getProximityLock(PowerManager powerManager) {
        if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            return powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "team:ProximityLock");
        } else {
            return null;
        }
    }

    public void acquire() {
        // The isHeld check keeps repeated calls from stacking counts on the reference-counted wake
        // lock.
        if (proximityLock != null && proximityLock.isHeld() == false) {
            proximityLock.acquire();
            LogCS.d("[ProximityLock]", "acquire(). Acquire proximity lock:" + proximityLock.isHeld());
        }
    }

    public void release() {
        if (proximityLock != null && proximityLock.isHeld()) {
            // Flag 1 is RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY: the screen stays off until nothing is
            // near the sensor.
            proximityLock.release(1);
            LogCS.d("[ProximityLock]", "release(). Released proximity lock:" + proximityLock.isHeld());
        }
    }
}
