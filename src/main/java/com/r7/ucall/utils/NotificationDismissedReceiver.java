/*
 * Handles a broadcast carrying a serialized NotificationModel under "PUSH_DATA" and removes the
 * enterprise preference keyed by its room id; without that extra nothing happens.
 */
package com.r7.ucall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.r7.ucall.MainApp;
import com.r7.ucall.models.NotificationModel;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String key;
        NotificationModel pushData;

        pushData = (NotificationModel) intent.getSerializableExtra("PUSH_DATA");

        if (pushData != null) {
            key = pushData.roomId;
            MainApp.Companion.getEnterpriseSharedPreferences().removePreference(key);
        }
    }
}
