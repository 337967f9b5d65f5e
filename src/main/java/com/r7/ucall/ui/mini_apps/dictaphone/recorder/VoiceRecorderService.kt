/*
 * Runs dictaphone recording as a bound foreground service that wraps a VoiceRecorder, relays its
 * tick and limit callbacks to registered listeners and keeps an ongoing notification posted.
 * Clients bind, take the RecorderBinder to add listeners, then call startRecording, pause, resume
 * or stop directly. Intents with an action constant arrive through onStartCommand. The service
 * keeps a list of amplitude samples, one per 100 ms of recorded time, and the current file, and
 * mirrors its state into static flags that can be read without binding. startRecording is what
 * first promotes the service to the foreground.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.recorder

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.db.AppDatabase
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.formatCurrentTimeDictaphone
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VoiceRecorderService : Service() {

    companion object {
        const val TAG = "[VoiceRecorderService]"
        const val NOTIFICATION_ID = 1800
        const val CHANNEL_ID = "RECORD_VOICE"

        /**
         * Set in onCreate and cleared in onDestroy, so callers can check for a live service
         * without binding.
         */
        var isServiceRunning = false
            private set

        const val ACTION_START = "ACTION_START"
        const val ACTION_STOP = "ACTION_STOP"
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val ACTION_RESUME = "ACTION_RESUME"
        const val ACTION_SAVE = "ACTION_SAVE"

        /**
         * Mirrors the recorder's flow through the init collector, and is assigned once more in
         * onDestroy.
         */
        var isRecording = false
            private set
    }

    inner class RecorderBinder : Binder() {
        val service: VoiceRecorderService
            get() = this@VoiceRecorderService

        fun addListener(listener: VoiceRecorderListener) {
            listeners.add(listener)
        }

        fun removeListener(listener: VoiceRecorderListener) {
            listeners.remove(listener)
        }
    }

    /**
     * A set, so registering the same listener twice keeps a single entry and one removal drops it.
     */
    private var listeners = mutableSetOf<VoiceRecorderListener>()

    private val mediaRecorder: VoiceRecorder by lazy {
        VoiceRecorder(this, 100)
    }

    private var file: File? = null

    private val binder = RecorderBinder()

    /**
     * Waveform samples. The list is cleared on each startRecording, and onTick appends at most one
     * per tick.
     */
    private val amplitudes = mutableListOf<Int>()

    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        // Keeps the static recording flag in sync with the recorder
        serviceScope.launch {
            // Touching mediaRecorder here builds the lazy recorder while the service object is
            // being constructed.
            mediaRecorder.isRecording.collectLatest { Companion.isRecording = it }
        }
    }

    val isRecordingFlow = mediaRecorder.isRecording

    /**
     * amplitudes.toList() copies the list, so the snapshot does not change as later ticks add
     * samples.
     */
    val currentState get() = VoiceRecorderServiceState(mediaRecorder.durationMillis, amplitudes.toList(), mediaRecorder.isLimitExceeded, mediaRecorder.isRecording.value)

    val isRecording get() = mediaRecorder.isRecording.value

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        isServiceRunning = true
        mediaRecorder.onTick = { amplitude, millis ->
            if ((millis / 100.0).toInt() > amplitudes.size) {
                amplitudes.add(amplitude)
            }

            notifyListeners { it.onTick(amplitudes, millis) }
        }

        // On the duration limit it stops the recorder, reposts the notification and then tells
        // listeners, in that order.
        mediaRecorder.onDurationLimitExceeded = {
            mediaRecorder.stopRecording { }
            sendNotification()
            notifyListeners { it.onDurationLiitExceeded() }
        }
    }

    @SuppressLint("InlinedApi")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // After a sticky restart the intent can be null, so no branch runs and the method just
        // returns START_STICKY.
        when (intent?.action) {
            ACTION_START -> {
            }
            ACTION_PAUSE -> {
                pauseRecording()
            }
            ACTION_RESUME -> {
                resumeRecording()
            }
            // Stops recording, removes the notification and ends the service without calling any
            // listener.
            ACTION_STOP -> {
                LogCS.d(TAG, "ACTION_STOP")

                mediaRecorder.stopRecording { }

                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
            ACTION_SAVE -> {
                // This runs on a fresh IO scope rather than serviceScope, so onDestroy's cancel
                // does not reach it. Listeners are called from an IO thread here.
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                    val dao = (AppDatabase.getAppDatabase(this@VoiceRecorderService).voiceRecordsDao())
                    val baseName = getString(R.string.dictaphone_voice_record_title_template, formatCurrentTimeDictaphone())
                    // Teardown and onStopRecording happen only if startRecording has set a file.
                    // Otherwise the action does nothing.
                    if (file != null) {
                        mediaRecorder.stopRecording { }

                        stopForeground(STOP_FOREGROUND_REMOVE)
                        stopSelf()

                        notifyListeners { it.onStopRecording() }
                    }
                }
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, which is when a
        // null intent can arrive.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        LogCS.d(TAG, "onDestroy()")
        isServiceRunning = false
        mediaRecorder.stopRecording { }
        // The flag is copied directly because the collector that normally keeps it in sync is
        // cancelled on the next line.
        Companion.isRecording = mediaRecorder.isRecording.value
        serviceScope.cancel()
    }

    /**
     * Stores the file and resets the samples before starting. The callback passed to the recorder
     * is forwarded to listeners as onAudioFocusFailed. The notification then puts the service in
     * the foreground.
     */
    fun startRecording(file: File) {
        LogCS.d(TAG, "startRecording()")
        this.file = file
        amplitudes.clear()
        mediaRecorder.startRecording(file) {
            notifyListeners { it.onAudioFocusFailed() }
        }
        sendNotification()
    }

    /**
     * Each state change reposts the notification so its title follows isRecording.
     */
    fun resumeRecording() {
        LogCS.d(TAG, "resumeRecording()")
        mediaRecorder.resumeRecording()
        sendNotification()
    }

    fun pauseRecording() {
        LogCS.d(TAG, "pauseRecording()")
        mediaRecorder.pauseRecording { }
        sendNotification()
    }

    fun stopRecording() {
        LogCS.d(TAG, "stopRecording()")
        mediaRecorder.stopRecording { }
        sendNotification()
    }

    fun isLimitExceeded() = mediaRecorder.isLimitExceeded

    fun getOutputFile() = mediaRecorder.outputFile

    /**
     * Rebuilds the notification on every call and passes it to startForeground under the same
     * NOTIFICATION_ID, so it replaces the previous one rather than stacking. Tapping it opens
     * VoiceRecorderActivity. On API 30 and above the microphone foreground type is declared.
     */
    @SuppressLint("InlinedApi")
    private fun sendNotification() {
        createNotificationChannel()

        val mainActivityIntent = Intent(this, VoiceRecorderActivity::class.java)
        mainActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val pendingMainActivityIntent =
            PendingIntent.getActivity(this, 0, mainActivityIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val pauseIntent = Intent(this, VoiceRecorderService::class.java).apply {
            action = ACTION_PAUSE
        }
        val pendingPauseIntent =
            PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val resumeIntent = Intent(this, VoiceRecorderService::class.java).apply {
            action = ACTION_RESUME
        }
        val pendingResumeIntent =
            PendingIntent.getService(this, 0, resumeIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val saveIntent = Intent(this, VoiceRecorderService::class.java).apply {
            action = ACTION_SAVE
        }
        val pendingSaveIntent =
            PendingIntent.getService(this, 0, saveIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(
                if(isRecording) getString(R.string.dictaphone_notification_recording)
                else getString(R.string.dictaphone_notification_paused)
            )
            .setSmallIcon(R.drawable.ic_start_voice_record)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOngoing(true)
            .setContentIntent(pendingMainActivityIntent)
            .setSilent(false)
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)

        val notification = builder.build()

        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
        else
            startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * Runs on every notification post. Android treats re-creating an existing channel as a no-op,
     * and below API 26 no channel is needed.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                MainApp.appContextLocale.getString(R.string.notification_channel_record_voice),
                NotificationManager.IMPORTANCE_LOW
            )

            notificationChannel.description =
                MainApp.appContextLocale.getString(R.string.notification_channel_record_voice_description)

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Iterates the listener set directly and calls each listener in turn.
     */
    private fun notifyListeners(event: (VoiceRecorderListener) -> Unit) {
        listeners.forEach { listener -> event(listener) }
    }
}
