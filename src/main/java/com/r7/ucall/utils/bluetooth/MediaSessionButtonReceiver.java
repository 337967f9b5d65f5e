/*
 * Media-button receiver named in the session's PendingIntent. Its onReceive replaces the parent's
 * without calling super, so each intent arriving here is only logged.
 */
package com.r7.ucall.utils.bluetooth;

import android.content.Context;
import android.content.Intent;

import androidx.media.session.MediaButtonReceiver;

import com.r7.ucall.utils.LogCS;

public class MediaSessionButtonReceiver extends MediaButtonReceiver
{
    private static final String TAG = "[MediaSessionButtonReceiver]";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogCS.d(TAG, "MediaSessionButtonReceiver(): " + intent);
        String szAction = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(szAction))
        {
        }
    }
}
