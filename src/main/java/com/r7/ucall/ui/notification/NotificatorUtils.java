package com.r7.ucall.ui.notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Questions about whether the app may show notifications.
 */
public class NotificatorUtils {

    /**
     * False when the user has turned the app's notifications off in the system settings (from
     * Android 13 also while the notification permission is not granted).
     */
    public static boolean isNotificationAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
