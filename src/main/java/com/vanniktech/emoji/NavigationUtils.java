/*
 * Reports whether the device is a Samsung by manufacturer or brand with gesture navigation on, and
 * returns false for a null context. The gesture test first reads the framework integer resource
 * config_navBarInteractionMode, then falls back to a secure setting. Any exception in either step
 * is swallowed and passes on to the next step.
 */
package com.vanniktech.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

public final class NavigationUtils {

    private static final String ANDROID_PACKAGE = "android";
    private static final String INTEGER = "integer";
    private static final String SAMSUNG_MANUFACTURER = "samsung";

    private static final String RES_NAV_BAR_MODE = "config_navBarInteractionMode";
    private static final String SEC_SWIPE_UP_GESTURE_ENABLED = "swipe_up_gesture_enabled";

    private NavigationUtils() {
    }

    public static boolean isSamsungWithGestureNav(final Context context) {
        if (context == null) {
            return false;
        }

        if (!isSamsung()) {
            return false;
        }

        return isGestureNavEnabled(context);
    }

    private static boolean isSamsung() {
        return SAMSUNG_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER)
                || SAMSUNG_MANUFACTURER.equalsIgnoreCase(Build.BRAND);
    }

    private static boolean isGestureNavEnabled(final Context context) {
        try {
            final Resources resources = context.getResources();
            final int id = resources
                    .getIdentifier(RES_NAV_BAR_MODE, INTEGER, ANDROID_PACKAGE);
            // getIdentifier returns 0 when the name is not found, so true needs a positive id and
            // the exact value 2.
            if (id > 0 && resources.getInteger(id) == 2) {
                return true;
            }
        } catch (final Throwable ignored) {
        }

        try {
            // A missing setting reads as the default 0, so only a stored 1 counts as enabled.
            final int enabled = Settings.Secure.getInt(
                    context.getContentResolver(),
                    SEC_SWIPE_UP_GESTURE_ENABLED,
                    0
            );
            return enabled == 1;
        } catch (final Throwable ignored) {
        }

        return false;
    }
}
