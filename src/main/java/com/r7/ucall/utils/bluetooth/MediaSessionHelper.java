/*
 * Keeps an active media session so media-button presses reach the app, and rebroadcasts each press
 * locally as MEDIA_BUTTON_EVENT carrying the KeyEvent. Create registers a system media-button
 * receiver and a local receiver for AudioOutputHelper.SELECT_AUDIO_OUTPUT_EVENT, then builds the
 * session. Each output-selection event rebuilds the session through InitializeMediaSession.
 * Presses flow from the session callback to SendBroadcastMediaButton. Destroy releases the session
 * and unregisters both receivers.
 */
package com.r7.ucall.utils.bluetooth;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.session.MediaButtonReceiver;

import com.r7.ucall.utils.LogCS;

public class MediaSessionHelper
{
    public static String MEDIA_BUTTON_EVENT = "com.r7.ucall.MEDIA_BUTTON_EVENT";

    public static final int NOTIFY_MEDIA_BUTTON_EVENT_ID = 700;

    private static final String TAG = "[MediaSessionHelper]";

    /**
     * Request code of the media-button PendingIntent: 700 + 1 = 701.
     */
    public static final int NOTIFY_MEDIA_BUTTON_EVENT_REQUEST = NOTIFY_MEDIA_BUTTON_EVENT_ID+1;

    private static MediaSessionHelper mInstance = null;
    private MediaSessionCompat mMediaSession = null;
    /**
     * Typed as the library base class; the subclass only logs what it receives.
     */
    private final MediaButtonReceiver mMediaButtonReceiver = new MediaSessionButtonReceiver();
    private final SelectAudioOutputReceiver mSelectAudioOutput = new SelectAudioOutputReceiver();
    private Context mContext;
    private AudioManager mAudioManager;

    public static MediaSessionHelper GetInstance()
    {
        if(mInstance == null) {
            mInstance = new MediaSessionHelper();
            LogCS.d(TAG, "GetInstance() is null. "+mInstance);
        }
        return mInstance;
    }

    public void Create(Context vContext)
    {
        mContext = vContext;
        mAudioManager = (AudioManager) vContext.getSystemService(Context.AUDIO_SERVICE);
        IntentFilter vIntentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        // 1000 is the top of the range allowed for filter priorities.
        vIntentFilter.setPriority(1000);
        // From Android 13 the export flag is passed; RECEIVER_NOT_EXPORTED limits delivery to the
        // system and the app's own package.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mMediaButtonReceiver, vIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mMediaButtonReceiver, vIntentFilter);
        }
        // Registered with the local manager, so only in-process SELECT_AUDIO_OUTPUT_EVENT
        // broadcasts reach it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSelectAudioOutput, new IntentFilter(AudioOutputHelper.SELECT_AUDIO_OUTPUT_EVENT));
        InitializeMediaSession();
    }

    public void Destroy()
    {
        if(mMediaSession != null) {
            mMediaSession.release();
            mMediaSession = null;
        }
        // Both unregistrations share one try; an exception from the first skips the second.
        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSelectAudioOutput);
            mContext.unregisterReceiver(mMediaButtonReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Runs from Create and on each output-selection event. It returns early until Create has set
     * the context. Any earlier session is deactivated and released first, so at most one session
     * created here is live.
     */
    public void InitializeMediaSession()
    {
        LogCS.d(TAG, "InitializeMediaSession()");

        if(mContext == null) {
            LogCS.d(TAG, "InitializeMediaSession() -- > FAILED. mContext == null");
            return;
        }

        if(mMediaSession != null) {
            mMediaSession.setActive(false);
            mMediaSession.release();
            mMediaSession = null;
        }

        mMediaSession = new MediaSessionCompat(mContext, "MediaSessionHelper");

        MediaSessionCompat.Callback vMediaSetionCallback = new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent vIntent)
            {
                LogCS.d(TAG, "onMediaButtonEvent(): "+vIntent);
                // The base handling runs first and its result is ignored; returning true reports
                // every event as handled.
                super.onMediaButtonEvent(vIntent);
                final KeyEvent vKeyEvent = vIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if(vKeyEvent != null) {
                    LogCS.d(TAG, "MEDIA_BUTTON. nKeyCode = "+vKeyEvent.getKeyCode()+". nAction: "+vKeyEvent.getAction());
                }
                SendBroadcastMediaButton(vIntent);
                return true;
            }
        };
        mMediaSession.setCallback(vMediaSetionCallback);
        // Explicit intent aimed at MediaSessionButtonReceiver. FLAG_IMMUTABLE is required for
        // PendingIntents from Android 12.
        Intent vMediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null, mContext, MediaSessionButtonReceiver.class);
        PendingIntent vMediaButtonPendingIntent = PendingIntent.getBroadcast(mContext, NOTIFY_MEDIA_BUTTON_EVENT_REQUEST, vMediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
        mMediaSession.setMediaButtonReceiver(vMediaButtonPendingIntent);

        // Action mask 0x43FFFF
        final PlaybackStateCompat.Builder vPlaybackStateBuilder = new PlaybackStateCompat.Builder()
                .setActions(4456447L)
                .setState(PlaybackStateCompat.STATE_NONE, 0L, 1.0f);

        // The state is STATE_NONE at position 0 with speed 1.0, and it is set before the session
        // is activated.
        final PlaybackStateCompat vMediaPlaybackState = vPlaybackStateBuilder.build();
        mMediaSession.setPlaybackState(vMediaPlaybackState);
        // Activation makes this session a candidate for receiving media-button events.
        mMediaSession.setActive(true);
    }

    private void UpdateMediaMetadata()
    {
        LogCS.d(TAG, "UpdateMediaMetadata()");

        final MediaMetadataCompat.Builder vMetadataBuilder = new MediaMetadataCompat.Builder();
        vMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Название трека");
        vMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Исполнитель");
        vMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, "Альбом");
        vMetadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 180000);
        vMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Жанр");
        vMetadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, 1);
        vMetadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 10);

        mMediaSession.setMetadata(vMetadataBuilder.build());

        final PlaybackStateCompat.Builder vPlaybackStateBuilder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .setState(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f);

        mMediaSession.setPlaybackState(vPlaybackStateBuilder.build());
    }

    /**
     * Only the KeyEvent is copied into the new intent; other extras are dropped, and a missing key
     * event is passed on as null.
     */
    private void SendBroadcastMediaButton(Intent vMediaButtonIntent)
    {
        KeyEvent vKeyEvent = vMediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        Intent vIntent = new Intent(MEDIA_BUTTON_EVENT);
        vIntent.putExtra(Intent.EXTRA_KEY_EVENT, vKeyEvent);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(vIntent);
    }

    static class SelectAudioOutputReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogCS.d(TAG, "SelectAudioOutputReceiver.onReceive(): "+intent);
            String szAction = intent.getAction();
            // The null check skips intents without an action; a match rebuilds the session through
            // the shared instance.
            if(szAction != null && szAction.equals(AudioOutputHelper.SELECT_AUDIO_OUTPUT_EVENT)) {
                GetInstance().InitializeMediaSession();
            }
        }
    }
}
