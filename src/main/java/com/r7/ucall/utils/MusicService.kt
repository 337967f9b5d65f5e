/*
 * Plays locally saved audio messages in a bound Android service, keeping one MediaPlayer, a media
 * session and an ongoing foreground notification in step. A UI component binds through MusicBinder
 * and calls playOrPause with a message and itself as the MusicPlayable invoker. From then on that
 * invoker receives progress, time, completion and play/pause callbacks, and the same state is also
 * published through StateFlows. While playing, a 20 ms Timer drives progress reports, and most
 * state changes end in sendMusicNotification, which rebuilds the session state and calls
 * startForeground. The notification button returns through onStartCommand to toggle the same
 * player, and stopPlaybackAndRelease closes the file stream and stops the service.
 */
package com.r7.ucall.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.storage.StorageManager
import java.io.FileInputStream
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MusicService : Service() {
    /**
     * Bundles all five callback roles so that one invoker object can be stored in every listener
     * field at once, as playOrPause and updateInvoker do.
     */
    interface MusicPlayable :
        OnAnotherTrackSelectedListener,
        OnTrackCompletedListener,
        OnTrackProgressListener,
        OnTrackPlayTimeListener,
        NotificationButtonClickListener

    /**
     * Handed to every binding client; it returns this same service instance.
     */
    private val mBinder = MusicBinder()

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var playbackStateBuilder: PlaybackStateCompat.Builder

    //player variables
    private var player = MediaPlayer()
    /**
     * The message whose file is loaded, or null when none is; sendMusicNotification does nothing
     * while it is null.
     */
    private var audioMessage: Message? = null
    /**
     * Offset in milliseconds that initMediaPlayer seeks to after preparing; it also seeds the time
     * counter.
     */
    private var startPosition = 0
    /**
     * Milliseconds counted by the progress timer, 20 per tick, so it follows timer ticks rather
     * than the player's position. It is written from the timer thread, so writes lock on the
     * service.
     */
    private var millisPast: Long = 0
    /**
     * A cancelled Timer cannot be scheduled again, so initTimer creates a fresh one on every
     * resume.
     */
    private var progressTimer: Timer? = null
    /**
     * Index into Const.VoiceMessages.PLAYBACK_SPEED; 0 is the speed restored when playOrPause asks
     * for the default.
     */
    private var playbackSpeedIndex = 0
    private val playbackSpeed: Float
        get() = Const.VoiceMessages.PLAYBACK_SPEED[playbackSpeedIndex]
    /**
     * Kept open while the track plays because the player reads from its descriptor. It is null
     * after a failed load, which callers check before starting playback.
     */
    private var currentAudioStream: FileInputStream? = null

    // Flow objects
    private val _trackDuration = MutableStateFlow(0)
    /**
     * Duration is published in initTimer; position is published on every tick and on every seek.
     */
    val trackDuration = _trackDuration.asStateFlow()

    private val _trackPosition = MutableStateFlow(0)
    val trackPosition = _trackPosition.asStateFlow()

    private val _trackMessage = MutableStateFlow<Message?>(null)
    val trackMessage = _trackMessage.asStateFlow()

    private val _trackPlaybackSpeed = MutableStateFlow(1.0f)
    val trackPlaybackSpeed = _trackPlaybackSpeed.asStateFlow()

    private val _isTrackPlaying = MutableStateFlow(false)
    val isTrackPlaying = _isTrackPlaying.asStateFlow()

    //callbacks
    private var onTrackProgressListener: OnTrackProgressListener? = null
    private var onAnotherTrackSelectedListener: OnAnotherTrackSelectedListener? = null
    private var onTrackPlayTimeListener: OnTrackPlayTimeListener? = null
    /**
     * Besides receiving callbacks, a non-null value here tells playOrPause that some invoker has
     * already started a track, and it identifies which one.
     */
    private var onTrackCompletedListener: OnTrackCompletedListener? = null
    private var notificationButtonClickListener: NotificationButtonClickListener? = null

    // Service variables
    private val listeners = mutableListOf<MusicServiceListener>()

    override fun onBind(intent: Intent?): IBinder {
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()

        // Static flag that callers can read through the companion without binding.
        isServiceRunning = true

        // initializing media session and applying callbacks
        mediaSession = MediaSessionCompat(this, MEDIA_SESSION_TAG)

        // Reserves the skip slots in the system media controls; the skip callbacks below ignore
        // presses.
        val extras = Bundle()
        extras.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true)
        extras.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true)
        mediaSession.setExtras(extras)

        mediaSession.setCallback(object : MediaSessionCompat.Callback() {


            // Restores the chosen speed before starting. The listener gets false when playback
            // starts and true when it pauses.
            override fun onPlay() {
                LogCS.d(TAG, "mediaSession onPlay")

                if (!player.isPlaying) {
                    val lastPlaybackSpeed = playbackSpeed
                    player.playbackParams = player.playbackParams.setSpeed(lastPlaybackSpeed)

                    player.start()
                    _isTrackPlaying.value = true
                    notificationButtonClickListener?.onPlayPauseClicked(false)

                    //updating track duration handling the timer
                    initTimer()
                }
            }

            override fun onPause() {
                LogCS.d(TAG, "mediaSession onPause")

                if (player.isPlaying) {
                    player.pause()
                    _isTrackPlaying.value = false
                    notificationButtonClickListener?.onPlayPauseClicked(true)

                    //handling the millisPast variable handling the timer
                    pauseTimer()
                }
            }

            // Seek, skip and custom actions are accepted but change nothing; only play and pause
            // act on the player.
            override fun onSeekTo(pos: Long) {
                //do nothing
            }

            override fun onSkipToNext() {
                //do nothing
            }

            override fun onSkipToPrevious() {
                //do nothing
            }

            override fun onCustomAction(action: String, extras: Bundle?) {
                //do nothing
            }
        })

        // Reused by every sendMusicNotification call.
        playbackStateBuilder = PlaybackStateCompat.Builder()
    }

    /**
     * Reached through the notification's PendingIntent; only ACTION_PLAY_PAUSE is handled, with
     * the same toggle as the session callbacks.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.action?.let { action ->
            when (action) {
                ACTION_PLAY_PAUSE -> {
                    if (player.isPlaying) {
                        player.pause()
                        _isTrackPlaying.value = false

                        notificationButtonClickListener?.onPlayPauseClicked(true)

                        //handling the millisPast variable and the timer
                        pauseTimer()
                    } else {
                        val lastPlaybackSpeed = playbackSpeed
                        player.playbackParams = player.playbackParams.setSpeed(lastPlaybackSpeed)

                        player.start()
                        _isTrackPlaying.value = true

                        notificationButtonClickListener?.onPlayPauseClicked(false)

                        //updating track duration handling the timer
                        initTimer()
                    }
                }
            }
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        LogCS.d(TAG, "onDestroy()")

        isServiceRunning = false

        // Clears the player and stream first; the media session, which clearResources leaves
        // alone, is released last.
        clearResources()
        mediaSession.release()
    }

    override fun unbindService(conn: ServiceConnection) {
        super.unbindService(conn)
        LogCS.d(TAG, "unbindService")

        // Runs the same cleanup as onDestroy but keeps the media session.
        clearResources()
    }

    fun playOrPause(
        message: Message /* Audio Message */,
        invoker: MusicPlayable,
        startPosition: Int,
        shouldUseDefaultPlaybackSpeed: Boolean
    ) {
        this.startPosition = startPosition
        // Must run before audioMessage is overwritten, because it compares against the previously
        // loaded message.
        val isSameTrackLoaded = isCurrentAudioInPlayer(message)
        audioMessage = message
        _trackMessage.value = message

        if (shouldUseDefaultPlaybackSpeed) {
            playbackSpeedIndex = 0
            _trackPlaybackSpeed.value = playbackSpeed
        }

        when {
            //invoker changed
            onTrackCompletedListener != null && invoker != onTrackCompletedListener -> {
                // A different invoker takes over: the old one is told to stop its display, then
                // the player is stopped and reloaded. Invokers are compared with equals.
                onAnotherTrackSelectedListener?.stopTrack()

                player.stop()
                pauseTimer()

                initMediaPlayer(message, invoker)
                // A null stream means initMediaPlayer failed; returning here also skips the
                // listener reassignment below.
                if (currentAudioStream == null) return
                player.start()
                _isTrackPlaying.value = true

                //updating track duration handling the timer
                initTimer()
            }

            //playback stop
            player.isPlaying -> {
                // Same invoker while playing: pause and stop the timer; millisPast keeps its value
                // for resuming.
                player.pause()
                _isTrackPlaying.value = false
                pauseTimer()
            }

            //playback start
            !player.isPlaying -> {
                // No invoker has started a track yet, so this one is recorded and its track
                // loaded.
                if (onTrackCompletedListener == null) {
                    onTrackCompletedListener = invoker

                    initMediaPlayer(message, invoker)
                    if (currentAudioStream == null) return
                    player.start()
                    _isTrackPlaying.value = true
                } else {
                    // If the same message is still open, resume from the current position;
                    // reloading would jump back to startPosition.
                    if (isSameTrackLoaded) {
                        player.playbackParams =
                            player.playbackParams.setSpeed(playbackSpeed)
                    } else {
                        initMediaPlayer(message, invoker)
                        if (currentAudioStream == null) return
                    }

                    player.start()
                    _isTrackPlaying.value = true
                }

                //updating track duration handling the timer
                initTimer()
            }
        }

        // After any successful branch, the invoker becomes the target of every callback, and it is
        // sent the loaded duration.
        onTrackProgressListener = invoker
        onAnotherTrackSelectedListener = invoker
        onTrackPlayTimeListener = invoker
        onTrackCompletedListener = invoker
        notificationButtonClickListener = invoker

        onTrackProgressListener?.onChangeDuration(player.duration)
    }

    /**
     * Points every callback at a new invoker without touching playback. It returns the player
     * position and millisPast so the new invoker can restore its display.
     */
    fun updateInvoker(invoker: MusicPlayable): Pair<Int, Long> {
        onTrackProgressListener = invoker
        onAnotherTrackSelectedListener = invoker
        onTrackPlayTimeListener = invoker
        onTrackCompletedListener = invoker
        notificationButtonClickListener = invoker

        return Pair(player.currentPosition, millisPast)
    }

    fun isPlaying(messageId: String): Boolean {
        // False for a paused track even when the ids match.
        return audioMessage?._id == messageId && player.isPlaying
    }

    fun changeStartPosition(position: Int) {
        // The time counter jumps with the seek. For example, seeking to 30000 makes the next
        // onTime report 30000.
        synchronized(this) { millisPast = position.toLong() }
        player.seekTo(position)
        // Published immediately rather than on the next timer tick, which may never come while
        // paused.
        _trackPosition.value = position

        sendMusicNotification()
    }

    /**
     * The current completion listener is told first, then registered listeners; afterwards
     * onTrackCompletedListener becomes the given invoker, which may be null.
     */
    fun stopPlaybackAndRelease(invoker: MusicPlayable?) {
        if (player.isPlaying) {
            player.stop()
        }

        closeAudioStream()

        onTrackCompletedListener?.onTrackCompleted()

        audioMessage?.let { message ->
            notifyListeners { onTrackCompleted(message) }
        }
        progressTimer?.cancel()

        onTrackCompletedListener = invoker

        synchronized(this) { millisPast = 0 }
        audioMessage = null
        _trackMessage.value = null

        // The player itself is not released here; onDestroy does that.
        stopSelf()
    }

    private fun initMediaPlayer(audioMsg: Message, invoker: MusicPlayable) {
        val file = StorageManager.getSavedFile(this, audioMsg)
        // reset returns the player to idle, which setDataSource requires.
        player.reset()

        try {
            // The previous track's stream is closed before the new file is opened.
            currentAudioStream?.close()
            currentAudioStream = FileInputStream(file)
            player.setDataSource(currentAudioStream!!.fd)
            player.prepare()
            player.seekTo(startPosition)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            // Nulling the stream makes playOrPause return without starting.
            closeAudioStream()
            _isTrackPlaying.value = false
            return
        }

        // A speed the player refuses leaves the prepared track at its default speed.
        try {
//          this attr works only on api >= 23
//          set playback speed
            player.playbackParams = player.playbackParams.setSpeed(playbackSpeed)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Aligns the counter with the start offset. For example, startPosition 15000 makes the
        // counter start at 15000 and grow by 20 per tick.
        synchronized(this) { millisPast = startPosition.toLong() }

        //callback to playback completed
        player.setOnCompletionListener {
            onTrackCompletedListener?.onTrackCompleted()
            audioMessage?.let { message -> notifyListeners { onTrackCompleted(message) } }

            _isTrackPlaying.value = false

            progressTimer?.cancel()

            onTrackCompletedListener = invoker
            synchronized(this@MusicService) { millisPast = 0 }
            closeAudioStream()

            sendMusicNotification()
        }

        sendMusicNotification()
    }

    private fun closeAudioStream() {
        currentAudioStream?.close()
        currentAudioStream = null
    }

    fun getCurrentAudioTrack(): AudioTrack? {
        // Null when no message is loaded; otherwise it returns a snapshot read from the player at
        // call time.
        return audioMessage?.let {
            val audioDuration = this.player.duration
            val audioPlaybackSpeed = this.playbackSpeed
            val audioCurrentPosition = this.player.currentPosition
            val isAudioPlaying = this.player.isPlaying

            AudioTrack(
                audioDuration,
                it,
                audioPlaybackSpeed,
                audioCurrentPosition,
                isAudioPlaying
            )
        }
    }

    fun getDuration(): Int {
        return player.duration
    }

    /**
     * Copies the list under the lock so that callbacks run outside it and may add or remove
     * listeners without disturbing iteration.
     */
    private fun notifyListeners(action: MusicServiceListener.() -> Unit) {
        synchronized(this) {
            listeners.toList()
        }.forEach(action)
    }

    /**
     * Ticks run on the Timer's background thread, so progress callbacks and flow updates arrive
     * off the main thread.
     */
    @Synchronized
    private fun initTimer() {
        progressTimer = Timer()

        onTrackProgressListener?.onChangeDuration(player.duration)
        _trackDuration.value = player.duration // Flow usage

        // Delay 0 and period 20. After 50 ticks, about one second, millisPast has grown by 1000.
        progressTimer?.schedule(object : TimerTask() {
            override fun run() {
                try {
                    onTrackProgressListener?.onProgressIncreased(player.currentPosition)
                    _trackPosition.value = player.currentPosition // Flow usage

                    onTrackPlayTimeListener?.onTime(millisPast)
                    synchronized(this@MusicService) { millisPast += 20 }
                } catch (e: IllegalStateException) {
//                      suppressing
                }
            }
        }, 0, 20)

        sendMusicNotification()
    }

    private fun pauseTimer() {
        // millisPast is left as is, so the next initTimer continues counting from it.
        progressTimer?.cancel()

        sendMusicNotification()
    }

    private fun clearResources() {
        // The invoker is told that playback was suspended rather than completed.
        onTrackCompletedListener?.onTrackSuspended()

        player.release()
        progressTimer?.cancel()

        closeAudioStream()

        listeners.clear()
    }

    private fun sendMusicNotification() {
        //no notification without an audio message
        if (audioMessage == null) return

        createNotificationChannel()

        // The title falls back from the room name to the user name to "Title".
        val notificationTitle =
            audioMessage!!.room?.name ?: audioMessage!!.user?.name ?: "Title"
        // Type 8 shows the voice_message string; any other type shows the file's original name, or
        // "Audio".
        val notificationContent = when (audioMessage!!.type) {
            8 -> getString(R.string.voice_message)
            else -> audioMessage!!.file?.file?.originalName ?: "Audio"
        }

        mediaSession.setMetadata(
            MediaMetadataCompat.Builder()
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.duration.toLong())
                .build()
        )

        val state = if (player.isPlaying)
            PlaybackStateCompat.STATE_PLAYING
        else
            PlaybackStateCompat.STATE_PAUSED

        // This first setState only supplies the state; the next call re-sets that same state with
        // the player's current position, and that position is the one published.
        playbackStateBuilder.setState(state, startPosition.toLong(), playbackSpeed)
        // Only play/pause and play are advertised to the system controls.
        playbackStateBuilder.setActions(
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY
        )

        playbackStateBuilder.setState(
            playbackStateBuilder.build().state,
            player.currentPosition.toLong(), playbackSpeed
        )

        mediaSession.setPlaybackState(playbackStateBuilder.build())


        //setting notification intents for every button
        val playPauseIntent = Intent(this, MusicService::class.java)
        playPauseIntent.action = ACTION_PLAY_PAUSE
        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused across
        // rebuilds; FLAG_IMMUTABLE is required on newer Android releases.
        val playPauseAction = PendingIntent.getService(
            this,
            0,
            playPauseIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The compact view shows action 0, the only action added.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(notificationTitle)
            .setContentText(notificationContent)
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .addAction(
                if (player.isPlaying) R.drawable.ic_pause_audio else R.drawable.ic_play_audio,
                "PlayPause",
                playPauseAction
            )
            .setStyle(
                MediaStyle()
                    .setShowActionsInCompactView(0)
                    .setMediaSession(mediaSession.sessionToken)
            )
            .setSilent(true)
            .build()

        // An ongoing notification cannot be swiped away by the user.
        notification.flags = notification.flags.or(Notification.FLAG_ONGOING_EVENT)

        // Reusing the same id replaces the previous notification instead of adding another.
        startForeground(NOTIFICATION_ID, notification)
    }

    fun updatePlayPause(shouldStop: Boolean) {
        // shouldStop forces the pause branch even when the player is already paused.
        if (player.isPlaying || shouldStop) {
            player.pause()
            _isTrackPlaying.value = false

            notificationButtonClickListener?.onPlayPauseClicked(true)

            //handling the millisPast variable and the timer
            pauseTimer()
        } else {
            player.playbackParams = player.playbackParams.setSpeed(playbackSpeed)
            player.start()
            _isTrackPlaying.value = true

            notificationButtonClickListener?.onPlayPauseClicked(false)

            //updating track duration handling the timer
            initTimer()
        }

        sendMusicNotification()
    }

    private fun createNotificationChannel() {
        // Channels exist only from Android O; creating one again with the same id only updates its
        // name and description. Low importance keeps it silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                MainApp.appContextLocale.getString(R.string.notification_channel_music),
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description =
                MainApp.appContextLocale.getString(R.string.notification_channel_music_description)

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    //switchers
    fun setNextPlaybackSpeed() {
        //increase index of the array used for getting next playback speed
        playbackSpeedIndex = (playbackSpeedIndex + 1) % Const.VoiceMessages.PLAYBACK_SPEED.size
        // The index wraps around; with three speeds, index 2 goes back to 0.
        val isPlaying = player.isPlaying
        player.playbackParams = player.playbackParams.setSpeed(playbackSpeed)
        // Setting a non-zero speed on a paused MediaPlayer starts it, so a paused player is paused
        // again.
        if (!isPlaying) {
            player.pause()
            _isTrackPlaying.value = false
        }

        _trackPlaybackSpeed.value = playbackSpeed // flow usage

        sendMusicNotification()
    }

    fun isCurrentAudioInPlayer(message: Message): Boolean {
        // Requires an open stream as well as a matching id, so a completed or failed track counts
        // as not loaded.
        return audioMessage?._id == message._id && currentAudioStream != null
    }

    /**
     * Locks on the service, the same lock notifyListeners takes to copy the list.
     */
    @Synchronized
    fun addListener(listener: MusicServiceListener) {
        LogCS.d(TAG, "addListener $listener")
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: MusicServiceListener) {
        LogCS.d(TAG, "removeListener $listener")
        listeners.remove(listener)
    }

    companion object {
        private const val TAG = "[MusicService]"

        private const val CHANNEL_ID = "NOTIFICATION_PLAYER"
        private const val NOTIFICATION_ID = 101
        private const val ACTION_PLAY_PAUSE = "ACTION_PLAY_PAUSE"

        private const val MEDIA_SESSION_TAG = "MEDIA_SESION_TAG"

        /**
         * Process-wide; set in onCreate and cleared in onDestroy.
         */
        private var isServiceRunning = false

        fun isServiceRunning() = isServiceRunning
    }

    interface MusicServiceListener {
        fun onTrackCompleted(message: Message)
    }

    interface OnTrackProgressListener {
        fun onProgressIncreased(progress: Int)
        fun onChangeDuration(duration: Int)
    }

    interface OnTrackPlayTimeListener {
        fun onTime(millis: Long)
    }

    interface OnTrackCompletedListener {
        fun onTrackCompleted()
        fun onTrackSuspended()
    }

    interface OnAnotherTrackSelectedListener {
        fun stopTrack()
    }

    interface NotificationButtonClickListener {
        fun onPlayPauseClicked(isPlaying: Boolean)
    }

    /**
     * Read-only snapshot returned by getCurrentAudioTrack.
     */
    data class AudioTrack(
        val duration: Int,
        val audioMessage: Message,
        val playbackSpeed: Float,
        val currentPosition: Int,
        val isPlaying: Boolean
    )

    /**
     * Lets clients in the same process call the service's methods directly.
     */
    inner class MusicBinder : Binder() {
        fun getService(): MusicService {
            return this@MusicService
        }
    }
}
