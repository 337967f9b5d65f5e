/*
 * Plays the app's call and notification sounds through one shared instance. Create stores the
 * context and builds one prepared MediaPlayer per sound. Each public play method first stops
 * whatever is sounding, then starts its own player; for ringback, cancel and busy it plays a
 * ToneGenerator tone instead when a generator is present. Incoming ringing, ringback and the
 * signal-lost sound loop until stopped, while the rest play once. Destroy stops and releases
 * everything and nulls the fields, so a later Create rebuilds them.
 */
package com.r7.ucall.utils.bluetooth;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;

import com.r7.ucall.R;
import com.r7.ucall.utils.LogCS;

public class RingtoneHelper{
    public static String TAG = "[RingtoneHelper]";

    private static RingtoneHelper mInstance = null;
    /**
     * Creates the shared instance lazily on the first call and returns the same object afterwards.
     * The instance has no players until Create is given a context, and play calls before that do
     * nothing because every player field is still null.
     */
    public static RingtoneHelper GetInstance()
    {
        if (mInstance == null)
        {
            mInstance = new RingtoneHelper();
            LogCS.d(TAG, "GetInstance() is null. " + mInstance);
        }
        return mInstance;
    }

    private Context mContext = null;
    private AudioManager mAudioManager = null;
    /**
     * The context is stored before SoundInitialize because every player load reads it. Calling
     * Create again only fills players that are still null, so players already built are kept;
     * after Destroy all of them are rebuilt.
     */
    public void Create(Context pContext)
    {
        mContext = pContext;
        mAudioManager = (AudioManager)pContext.getSystemService(Context.AUDIO_SERVICE);
        SoundInitialize();
    }
    /**
     * Stops any sound first, then releases every player and the tone generator. The fields are
     * nulled, so the object can be reused with another Create.
     */
    public void Destroy()
    {
        SoundStop();
        SoundDestroy();
    }

    /**
     * Builds a fresh attribute set for each player, marking playback as media music on the music
     * stream, so these sounds are governed by that stream's volume rather than the ringer's.
     */
    private AudioAttributes CreateAudioAttributes()
    {
        AudioAttributes.Builder lAudioBuilder = new AudioAttributes.Builder();
        lAudioBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
        lAudioBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        lAudioBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        return lAudioBuilder.build();
    }

    //region Sound Play Controls
    private MediaPlayer mRingtoneCallIncoming = null;
    private MediaPlayer mRingtoneCallOutgoing = null;
    private MediaPlayer mRingtoneCallAccept = null;
    private MediaPlayer mRingtoneCallComplete = null;
    private MediaPlayer mRingtoneCallCancel = null;
    private MediaPlayer mRingtoneCallBusy = null;
    private MediaPlayer mRingtoneSignalLost = null;
    private MediaPlayer mRingtoneNotification = null;
    /**
     * When non-null, outgoing ringback, cancel and busy play tones from this generator instead of
     * their files.
     */
    ToneGenerator mToneGenerator = null;
    final int mnToneDuration1sec = 1000;
    final int mnToneDuration2sec = 2000;
    final int mnToneDuration3sec = 3000;
    final int mnToneDuration5sec = 5000;
    /**
     * Durations are in milliseconds: 1000 * 60 = 60000 for a minute and 60000 * 60 = 3600000 for
     * an hour, well within int range.
     */
    final int mnToneDuration1min = mnToneDuration1sec * 60;
    final int mnToneDuration1hour = mnToneDuration1min * 60;

    /**
     * Builds each player only when its field is null, so repeated calls leave existing players
     * alone. Every block follows the same order: set the source, attach attributes, set looping,
     * then prepare synchronously, so a later start plays without a load delay.
     */
    private void SoundInitialize()
    {
        if(mRingtoneCallIncoming == null)
        {
            mRingtoneCallIncoming = new MediaPlayer();
            try
            {
                // Try the system default ringtone first
                Uri lRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(mContext,
                        RingtoneManager.TYPE_RINGTONE);
                mRingtoneCallIncoming.setDataSource(mContext, lRingtoneUri);
                mRingtoneCallIncoming.setAudioAttributes(CreateAudioAttributes());
                mRingtoneCallIncoming.setLooping(true);
                mRingtoneCallIncoming.prepare();
            }
            catch (Exception lExc)
            {
                LogCS.d(TAG, "mRingtoneCallIncoming: " + lExc.getMessage());
                LogCS.d(TAG, "SystemSoundInitialize() --> SWITCH to UserRingtone");
                // Releasing and nulling the failed player is what lets the next block run and load
                // the bundled file. A system ringtone that loaded leaves the field set, and the
                // fallback is skipped.
                mRingtoneCallIncoming.release();
                mRingtoneCallIncoming = null;
            }
        }
        // Fall back to the bundled ringtone
        if(mRingtoneCallIncoming == null)
        {
            mRingtoneCallIncoming = new MediaPlayer();
            try
            {
                AssetFileDescriptor lRingtoneRes = mContext.getResources().openRawResourceFd(R.raw.ringtone);
                // The resource descriptor covers a slice of the app package, so the start offset
                // and length pick out just this sound. The descriptor is closed once setDataSource
                // returns, since the player no longer needs it.
                mRingtoneCallIncoming.setDataSource(lRingtoneRes.getFileDescriptor(), lRingtoneRes.getStartOffset(), lRingtoneRes.getLength());
                lRingtoneRes.close();
                mRingtoneCallIncoming.setAudioAttributes(CreateAudioAttributes());
                mRingtoneCallIncoming.setLooping(true);
                mRingtoneCallIncoming.prepare();
            }
            catch (Exception lExc)
            {
                // Failure is only logged and the field keeps the player created above, so this
                // slot is not rebuilt by a later SoundInitialize.
                LogCS.d(TAG, "mRingtoneCallIncoming: " + lExc.getMessage());
            }
        }
        if(mRingtoneCallOutgoing == null)
        {
            mRingtoneCallOutgoing = new MediaPlayer();
            try
            {
                AssetFileDescriptor lRingtoneRes = mContext.getResources().openRawResourceFd(R.raw.ringback);
                mRingtoneCallOutgoing.setDataSource(lRingtoneRes.getFileDescriptor(), lRingtoneRes.getStartOffset(), lRingtoneRes.getLength());
                lRingtoneRes.close();
                mRingtoneCallOutgoing.setAudioAttributes(CreateAudioAttributes());
                // Ringback loops, so it keeps sounding until SoundStop pauses it.
                mRingtoneCallOutgoing.setLooping(true);
                mRingtoneCallOutgoing.prepare();
            }
            catch (Exception lExc)
            {
                LogCS.d(TAG, "mRingtoneCallOutgoing: " + lExc.getMessage());
            }
        }
        if(mRingtoneCallAccept == null)
        {
            mRingtoneCallAccept = new MediaPlayer();
            try
            {
                AssetFileDescriptor lRingtoneRes = mContext.getResources().openRawResourceFd(R.raw.start_call);
                mRingtoneCallAccept.setDataSource(lRingtoneRes.getFileDescriptor(), lRingtoneRes.getStartOffset(), lRingtoneRes.getLength());
                lRingtoneRes.close();
                mRingtoneCallAccept.setAudioAttributes(CreateAudioAttributes());
                // Accept, complete, cancel, busy and notification sounds play once; only incoming,
                // ringback and signal lost loop.
                mRingtoneCallAccept.setLooping(false);
                mRingtoneCallAccept.prepare();
            }
            catch (Exception lExc)
            {
                LogCS.d(TAG, "mRingtoneCallAccept: " + lExc.getMessage());
            }
        }
        if(mRingtoneCallComplete == null)
        {
            mRingtoneCallComplete = new MediaPlayer();
            try
            {
                AssetFileDescriptor lRingtoneRes = mContext.getResources().openRawResourceFd(R.raw.finish_call);
                mRingtoneCallComplete.setDataSource(lRingtoneRes.getFileDescriptor(), lRingtoneRes.getStartOffset(), lRingtoneRes.getLength());
                lRingtoneRes.close();
                mRingtoneCallComplete.setAudioAttributes(CreateAudioAttributes());
                mRingtoneCallComplete.setLooping(false);
                mRingtoneCallComplete.prepare();
            }
            catch (Exception lExc)
            {
                LogCS.d(TAG, "mRingtoneCallComplete: " + lExc.getMessage());
            }
        }
        if(mRingtoneCallCancel == null)
        {
            mRingtoneCallCancel = new MediaPlayer();
            try
            {
                AssetFileDescriptor lRingtoneRes = mContext.getResources().openRawResourceFd(R.raw.cancel_call);
                mRingtoneCallCancel.setDataSource(lRingtoneRes.getFileDescriptor(), lRingtoneRes.getStartOffset(), lRingtoneRes.getLength());
                lRingtoneRes.close();
                mRingtoneCallCancel.setAudioAttributes(CreateAudioAttributes());
                mRingtoneCallCancel.setLooping(false);
                mRingtoneCallCancel.prepare();
            }
            catch (Exception lExc)
            {
                LogCS.d(TAG, "mRingtoneCallCancel: " + lExc.getMessage());
            }
        }
        if(mRingtoneCallBusy == null)
        {
            mRingtoneCallBusy = new MediaPlayer();
            try
            {
                AssetFileDescriptor lRingtoneRes = mContext.getResources().openRawResourceFd(R.raw.busy_call);
                mRingtoneCallBusy.setDataSource(lRingtoneRes.getFileDescriptor(), lRingtoneRes.getStartOffset(), lRingtoneRes.getLength());
                lRingtoneRes.close();
                mRingtoneCallBusy.setAudioAttributes(CreateAudioAttributes());
                mRingtoneCallBusy.setLooping(false);
                mRingtoneCallBusy.prepare();
            }
            catch (Exception lExc)
            {
                LogCS.d(TAG, "mRingtoneCallBusy: " + lExc.getMessage());
            }
        }
        if(mRingtoneSignalLost == null)
        {
            mRingtoneSignalLost = new MediaPlayer();
            try
            {
                AssetFileDescriptor lRingtoneRes = mContext.getResources().openRawResourceFd(R.raw.signal_lost);
                mRingtoneSignalLost.setDataSource(lRingtoneRes.getFileDescriptor(), lRingtoneRes.getStartOffset(), lRingtoneRes.getLength());
                lRingtoneRes.close();
                mRingtoneSignalLost.setAudioAttributes(CreateAudioAttributes());
                // Signal lost loops, so it keeps sounding until another play call or SoundStop
                // pauses it.
                mRingtoneSignalLost.setLooping(true);
                mRingtoneSignalLost.prepare();
            }
            catch (Exception lExc)
            {
                LogCS.d(TAG, "mRingtoneSignalLost: " + lExc.getMessage());
            }
        }
        if(mRingtoneNotification == null)
        {
            mRingtoneNotification = new MediaPlayer();
            try
            {
                AssetFileDescriptor lRingtoneRes = mContext.getResources().openRawResourceFd(R.raw.notification);
                mRingtoneNotification.setDataSource(lRingtoneRes.getFileDescriptor(), lRingtoneRes.getStartOffset(), lRingtoneRes.getLength());
                lRingtoneRes.close();
                mRingtoneNotification.setAudioAttributes(CreateAudioAttributes());
                mRingtoneNotification.setLooping(false);
                mRingtoneNotification.prepare();
            }
            catch (Exception lExc)
            {
                LogCS.d(TAG, "mRingtoneNotification: " + lExc.getMessage());
            }
        }
        LogCS.d(TAG, "SoundInitialize() --> " + this.mRingtoneCallIncoming + ", " + this.mRingtoneCallOutgoing + ", "
            + this.mRingtoneCallAccept + ", " + this.mRingtoneCallComplete + ", "+ this.mRingtoneCallCancel + ", "
            + this.mRingtoneCallBusy + ", " + this.mRingtoneSignalLost + ", " + this.mRingtoneNotification + ", "
            + this.mToneGenerator);
    }
    /**
     * Each player is stopped and released, and its field is nulled right after. SoundStop and the
     * play methods then treat it as absent instead of touching a released player.
     */
    private void SoundDestroy()
    {
        LogCS.d(TAG, "SoundDestroy()");
        MediaPlayerRingtoneDestroy(mRingtoneCallIncoming);
        mRingtoneCallIncoming = null;
        MediaPlayerRingtoneDestroy(mRingtoneCallOutgoing);
        mRingtoneCallOutgoing = null;
        MediaPlayerRingtoneDestroy(mRingtoneCallAccept);
        mRingtoneCallAccept = null;
        MediaPlayerRingtoneDestroy(mRingtoneCallComplete);
        mRingtoneCallComplete = null;
        MediaPlayerRingtoneDestroy(mRingtoneCallCancel);
        mRingtoneCallCancel = null;
        MediaPlayerRingtoneDestroy(mRingtoneCallBusy);
        mRingtoneCallBusy = null;
        MediaPlayerRingtoneDestroy(mRingtoneSignalLost);
        mRingtoneSignalLost = null;
        MediaPlayerRingtoneDestroy(mRingtoneNotification);
        mRingtoneNotification = null;
        ToneGeneratorDestroy();
    }
    /**
     * Returns true when at least one player was actually playing. For example, with ringing and
     * signal lost both sounding, lRes reaches 2 and the result is true. The tone generator is
     * stopped too but does not count toward the result.
     */
    synchronized public boolean SoundStop()
    {
        LogCS.d(TAG, "SoundStop()");
        int lRes = 0;
        if(MediaPlayerRingtoneStop(mRingtoneCallIncoming)) lRes++;
        if(MediaPlayerRingtoneStop(mRingtoneCallOutgoing)) lRes++;
        if(MediaPlayerRingtoneStop(mRingtoneCallAccept)) lRes++;
        if(MediaPlayerRingtoneStop(mRingtoneCallComplete)) lRes++;
        if(MediaPlayerRingtoneStop(mRingtoneCallCancel)) lRes++;
        if(MediaPlayerRingtoneStop(mRingtoneCallBusy)) lRes++;
        if(MediaPlayerRingtoneStop(mRingtoneSignalLost)) lRes++;
        if(MediaPlayerRingtoneStop(mRingtoneNotification)) lRes++;
        ToneGeneratorStop();
        return(lRes > 0);
    }
    /**
     * Runs before every play, so only one sound is heard at a time. On releases before O, this
     * wait adds to the per-player pauses in MediaPlayerRingtoneStop: with two players sounding,
     * the call blocks for 200 + 200 + 200 = 600 ms while the public caller holds the instance
     * lock.
     */
    private void BeforePlayPrepare()
    {
        boolean lSoundClear = SoundStop();
        // Older releases need a short pause after stopping before a new sound starts
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O && lSoundClear)
        {
            try
            {
                Thread.sleep(200);
            }
            catch (Exception lExc){}
        }
    }
    /**
     * Incoming calls start the looping system or bundled ringtone. Outgoing calls play the
     * supervisory ringtone tone for 3600000 ms when a generator exists, otherwise the looping
     * ringback file. Either sound stays on until SoundStop or another play method runs.
     */
    synchronized public void CallRequestPlay(boolean fIncoming)
    {
        LogCS.d(TAG, "CallRequestPlay(). fIncoming: " + fIncoming);
        this.BeforePlayPrepare();
        if(fIncoming)
        {
            MediaPlayerRingtonePlay(mRingtoneCallIncoming);
        }
        else
        {
            if(mToneGenerator != null)
            {
                ToneGeneratorPlay(ToneGenerator.TONE_SUP_RINGTONE, this.mnToneDuration1hour);
            }
            else
            {
                MediaPlayerRingtonePlay(mRingtoneCallOutgoing);
            }
        }
    }
    /**
     * Plays the one-shot accept sound after stopping any ringing or ringback.
     */
    synchronized public void CallAcceptPlay(boolean fIncoming)
    {
        LogCS.d(TAG, "CallAcceptPlay(). fIncoming: " + fIncoming);
        this.BeforePlayPrepare();
        MediaPlayerRingtonePlay(mRingtoneCallAccept);
    }
    synchronized public void CallCompletePlay()
    {
        LogCS.d(TAG, "CallCompletePlay()");
        this.BeforePlayPrepare();
        MediaPlayerRingtonePlay(mRingtoneCallComplete);
    }
    /**
     * With a generator present this plays tone code 27 for 1000 ms; otherwise it plays the
     * one-shot cancel file.
     */
    synchronized public void CallCancelPlay()
    {
        LogCS.d(TAG, "CallCancelPlay()");
        this.BeforePlayPrepare();
        if(mToneGenerator!=null)
        {
            ToneGeneratorPlay(27, this.mnToneDuration1sec);
        }
        else
        {
            MediaPlayerRingtonePlay(mRingtoneCallCancel);
        }
    }
    /**
     * With a generator present this plays tone code 40 for 2000 ms; otherwise it plays the
     * one-shot busy file.
     */
    synchronized public void CallBusyPlay()
    {
        LogCS.d(TAG, "CallBusyPlay()");
        this.BeforePlayPrepare();
        if(mToneGenerator!=null)
        {
            ToneGeneratorPlay(40, this.mnToneDuration2sec);
        }
        else
        {
            MediaPlayerRingtonePlay(mRingtoneCallBusy);
        }
    }
    /**
     * Starts the looping signal-lost sound, which keeps playing until stopped.
     */
    synchronized public void SignalLostPlay()
    {
        LogCS.d(TAG, "SignalLostPlay()");
        this.BeforePlayPrepare();
        MediaPlayerRingtonePlay(mRingtoneSignalLost);
    }
    /**
     * A message sound also cuts off any ringing or call sound already playing, because
     * BeforePlayPrepare stops everything first.
     */
    synchronized public void MessageRecievedPlay()
    {
        LogCS.d(TAG, "MessageRecievedPlay()");
        this.BeforePlayPrepare();
        MediaPlayerRingtonePlay(mRingtoneNotification);
    }

    /**
     * Does nothing for a null player. Start plays from the current position, which is zero for a
     * freshly prepared player or after MediaPlayerRingtoneStop has rewound it.
     */
    private void MediaPlayerRingtonePlay(MediaPlayer pRingtone)
    {
        if(pRingtone != null)
        {
            pRingtone.start();
        }
    }
    /**
     * Pauses and rewinds instead of calling stop, which keeps the player prepared, so start can be
     * called again without another prepare; a stopped MediaPlayer would need preparing first.
     * Returns false for a null or idle player, so SoundStop counts only sounds that were really
     * playing.
     */
    private boolean MediaPlayerRingtoneStop(MediaPlayer pRingtone)
    {
        if(pRingtone != null && pRingtone.isPlaying())
        {
            pRingtone.pause();
            // On releases before O it waits 200 ms between pause and seek, and this runs inside
            // the caller's lock.
            if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
                try
                {
                    Thread.sleep(200);
                }
                catch (Exception lExc){}
            }
            pRingtone.seekTo(0);
            return true;
        }
        return false;
    }
    /**
     * Stops first, so a playing sound is paused before release frees the native player. The caller
     * nulls its field afterwards.
     */
    private void MediaPlayerRingtoneDestroy(MediaPlayer pRingtone)
    {
        if(pRingtone != null)
        {
            MediaPlayerRingtoneStop(pRingtone);
            pRingtone.release();
        }
    }
    /**
     * The tone generator takes its duration in milliseconds. The call is skipped when no generator
     * exists.
     */
    private void ToneGeneratorPlay(int nTone, int nDuration)
    {
        if(mToneGenerator != null)
        {
            mToneGenerator.startTone(nTone, nDuration);
        }
    }
    private void ToneGeneratorStop()
    {
        if(mToneGenerator != null)
        {
            mToneGenerator.stopTone();
        }
    }
    /**
     * The field is nulled even when it was already null, so later tone checks fall through to the
     * file players.
     */
    private void ToneGeneratorDestroy()
    {
        if(mToneGenerator != null)
        {
            mToneGenerator.stopTone();
            mToneGenerator.release();
        }
        mToneGenerator = null;
    }
    //endregion
}
