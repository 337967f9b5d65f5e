/*
 * Runs a dictaphone screen on top of a foreground recording service. The screen starts and binds
 * the service, then registers itself as its listener to get ticks, limit events and audio-focus
 * failures. Most user actions only set the view model's recorder state (None, Recording, Resumed,
 * Paused), and the LiveData observer turns each state into the matching service call and UI
 * change. A state set before the service connects therefore reaches no service. On connection, the
 * service's current snapshot restores the duration, the waveform and the state, so reopening the
 * screen continues an active session.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.recorder

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityVoiceRecorderBinding
import com.r7.ucall.databinding.DialogInputViewBinding
import com.r7.ucall.ui.mini_apps.dictaphone.base.DictaphoneThemedActivity
import com.r7.ucall.ui.mini_apps.dictaphone.record_list.VoiceRecordsActivity
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.formatCurrentTimeDictaphone
import com.r7.ucall.utils.formatDurationWithMs
import com.r7.ucall.utils.storage.StorageManager

/**
 * Acts as the recorder service's listener; the callbacks below may arrive off the main thread.
 */
class VoiceRecorderActivity : DictaphoneThemedActivity(), VoiceRecorderListener {

    private val viewModel: VoiceRecorderViewModel by viewModels()

    private lateinit var binding: ActivityVoiceRecorderBinding

    /**
     * Stays null until onServiceConnected runs, so every service call here is null-safe and does
     * nothing before binding.
     */
    private var service: VoiceRecorderService? = null

    private var binder: VoiceRecorderService.RecorderBinder? = null

    /**
     * Set by startService and consumed once on connection; it delays the Recording state until a
     * service exists to receive startRecording.
     */
    private var shouldStartRecord = false

    private var serviceBound = false

    /**
     * Held so that each new limit dialog first dismisses the previous one rather than stacking a
     * second one on top.
     */
    private var durationLimitExceededDialog: AlertDialog? = null

    /**
     * Resamples or pads the amplitudes to exactly targetSize values. With 10 amplitudes and a
     * target of 4, step is 2.5 and the picked indices are 0, 2, 5 and 7. With 3 amplitudes and a
     * target of 5, the result is two zeros followed by the three values. A target of 0 gives an
     * empty list, and an empty input with a positive target gives all zeros.
     */
    fun normalizeAmplitudes2(
        amplitudes: List<Int>,
        targetSize: Int,
    ): List<Float> {
        return when {
            amplitudes.size >= targetSize -> {
                // Step is at least 1 in this branch, and (targetSize - 1) * step stays below
                // amplitudes.size, so the index stays in range.
                val step = amplitudes.size.toFloat() / targetSize
                (0 until targetSize).map { i ->
                    amplitudes[(i * step).toInt()].toFloat()
                }
            }

            else -> {
                // Pad the beginning with zeros up to the target size
                val paddingSize = targetSize - amplitudes.size
                // Padding goes in front, so the newest samples stay at the end of the waveform.
                val padding = List(paddingSize) { 0f }
                padding + amplitudes.map { it.toFloat() }
            }
        }
    }

    private val recorderServiceConnection: ServiceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(
                name: ComponentName?,
                serviceBinder: IBinder?,
            ) {
                binder = serviceBinder as VoiceRecorderService.RecorderBinder
                service = binder?.service
                binder?.apply {
                    // Registration is what makes onTick, the limit callback and the focus callback
                    // reach this activity; it is undone in onDestroy.
                    addListener(this@VoiceRecorderActivity)
                }
                // Posted to the waveform view's queue, so this block runs on the main thread after
                // the synchronous steps below. Its state choice can therefore override the ones
                // made here.
                service?.currentState?.let { state ->
                    binding.viewAudioRecord.post {
                        onTick(state.amplitudes, state.durationMillis)
                        if (state.isRecording) {
                            viewModel.setState(VoiceRecorderState.Resumed)
                        } else {
                            // A stopped service with zero duration leaves the state untouched, so
                            // a fresh screen stays in None.
                            if (state.durationMillis > 0) {
                                viewModel.setState(VoiceRecorderState.Paused)
                            }

                            // Restores the limit dialog when the limit was already hit while this
                            // screen was away.
                            if (state.isLimitExceeded) {
                                durationLimitExceededDialog?.dismiss()
                                durationLimitExceededDialog =
                                    MaterialAlertDialogBuilder(this@VoiceRecorderActivity)
                                        .setTitle(R.string.dictaphone_voice_record_limit_exceeded_title)
                                        .setMessage(R.string.dictaphone_voice_record_limit_exceeded_desc)
                                        .setPositiveButton(R.string.close, null)
                                        .setCancelable(false)
                                        .create()
                                durationLimitExceededDialog?.show()
                            }
                        }
                    }
                }

                // Setting Recording makes the observer create a new output file and call
                // startRecording on the now-available service.
                if (shouldStartRecord) {
                    viewModel.setState(VoiceRecorderState.Recording)
                    shouldStartRecord = false
                }

                if (service?.isRecording == true) {
                    viewModel.setState(VoiceRecorderState.Resumed)
                }

                // Only this flag is cleared on disconnect; service and binder keep their old
                // references.
                serviceBound = true
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                serviceBound = false
            }
        }

    /**
     * Starts the service with ACTION_START and then binds with flags 0. Binding does not create
     * the service itself, so the start call must come first.
     */
    private fun startService(shouldStartRecording: Boolean = true) {
        shouldStartRecord = shouldStartRecording
        Intent(this, VoiceRecorderService::class.java).apply {
            action = "ACTION_START"
            // From Android O onward, a service started to run in the foreground goes through
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(this)
            } else {
                startService(this)
            }

            bindService(this, recorderServiceConnection, 0)
        }
    }

    /**
     * Sends the stop as a start command with ACTION_STOP rather than calling stopService; the
     * service's command handling decides what happens.
     */
    private fun stopService() {
        Intent(this, VoiceRecorderService::class.java).apply {
            action = "ACTION_STOP"
            startService(this)
        }
    }

    /**
     * The bar count is one per 100 ms of duration. At 2,350 ms the target is 23: 50 amplitudes are
     * sampled with a step of about 2.17, while 10 amplitudes get 13 leading zeros.
     */
    override fun onTick(amplitudes: List<Int>, durationMillis: Long) {
        runOnUiThread {
            binding.tvDuration.text = durationMillis.formatDurationWithMs(false)

            val normalized = normalizeAmplitudes2(amplitudes, (durationMillis / 100.0).toInt())

            binding.viewAudioRecord.invalidateAmplitudes(normalized, durationMillis)
        }
    }

    /**
     * Setting Paused makes the observer call pauseRecording before the dialog is shown.
     */
    override fun onDurationLiitExceeded() {
        runOnUiThread {
            viewModel.setState(VoiceRecorderState.Paused)
            durationLimitExceededDialog?.dismiss()
            durationLimitExceededDialog =
                MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.dictaphone_voice_record_limit_exceeded_title)
                    .setMessage(R.string.dictaphone_voice_record_limit_exceeded_desc)
                    .setPositiveButton(R.string.close, null)
                    .setCancelable(false)
                    .create()
            durationLimitExceededDialog?.show()
        }
    }

    /**
     * Stops the service, opens the records list and closes this screen, without saving a record
     * here.
     */
    override fun onStopRecording() {
        stopService()
        startActivity(VoiceRecordsActivity.newIntent(this))
        finish()
    }

    /**
     * None resets the screen to its idle look before the service is told to stop.
     */
    override fun onAudioFocusFailed() {
        viewModel.setState(VoiceRecorderState.None)
        stopService()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoiceRecorderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.init(kodein)

        val backPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Any state other than None means audio may exist, so the user must confirm a
                    // reset; Reset discards without saving.
                    if (viewModel.recorderState.value != VoiceRecorderState.None) {
                        MaterialAlertDialogBuilder(this@VoiceRecorderActivity)
                            .setTitle(getString(R.string.dictaphone_reset_voice_recording_title))
                            .setMessage(getString(R.string.dictaphone_reset_voice_recording_desc))
                            .setPositiveButton(R.string.reset) { dialog, i ->
                                stopService()
                                startActivity(VoiceRecordsActivity.newIntent(this@VoiceRecorderActivity))
                                finish()
                            }
                            .setNegativeButton(R.string.dictaphone_continue_voice_recording, null)
                            .setCancelable(false)
                            .create()
                            .show()
                    } else {
                        stopService()
                        startActivity(VoiceRecordsActivity.newIntent(this@VoiceRecorderActivity))
                        finish()
                    }
                }
            }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Pausing first keeps audio from being captured while the title dialog is open.
        binding.tvSave.setOnClickListener {
            viewModel.setState(VoiceRecorderState.Paused)
            // show enter record title
            DialogInputViewBinding.inflate(layoutInflater).apply {
                val defaultRecordTitle =
                    getString(
                        R.string.dictaphone_voice_record_title_template,
                        formatCurrentTimeDictaphone(),
                    )
                etInput.setText(defaultRecordTitle)

                val dialog =
                    MaterialAlertDialogBuilder(this@VoiceRecorderActivity)
                        .setTitle(getString(R.string.dictaphone_save_voice_record))
                        .setView(root)
                        .setPositiveButton(R.string.save, null)
                        .setNegativeButton(R.string.cancel, null)
                        .create()

                dialog.show()
                // The listener is attached after show(), because getButton has no button before
                // then. It replaces the default dismiss, so a blank title keeps the dialog open.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    val title = etInput.text.toString()
                    if (title.isBlank().not()) {
                        // If getOutputFile returns null, the dialog only closes; the service keeps
                        // running and this screen stays open.
                        service?.stopRecording()
                        service?.getOutputFile()?.let { path ->
                            stopService()
                            viewModel.createVoiceRecord(title, path)
                            startActivity(VoiceRecordsActivity.newIntent(this@VoiceRecorderActivity))
                            finish()
                        }
                        dialog.dismiss()
                    } else {
                        // A blank or whitespace-only title shows the error and is not saved.
                        tilInput.isErrorEnabled = true
                        tilInput.error = getString(R.string.error)
                    }
                }
            }
        }

        binding.ibRecordStartStop.setOnClickListener {
            when (viewModel.recorderState.value) {
                VoiceRecorderState.None -> {
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        // If the service's static flag says it is already recording, the screen
                        // only binds, and the connection restores Resumed instead of starting a
                        // new file.
                        startService(VoiceRecorderService.isRecording.not())
                    } else {
                        // Request code 100; nothing starts here when the permission is missing, so
                        // a later tap is needed.
                        ActivityCompat.requestPermissions(
                            this@VoiceRecorderActivity,
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            100,
                        )
                    }
                }

                // Once the service reports the limit as exceeded, resuming is refused and the
                // limit dialog is shown again.
                VoiceRecorderState.Paused ->
                    if (service?.isLimitExceeded() == true) {
                        durationLimitExceededDialog?.dismiss()
                        durationLimitExceededDialog =
                            MaterialAlertDialogBuilder(this@VoiceRecorderActivity)
                                .setTitle(R.string.dictaphone_voice_record_limit_exceeded_title)
                                .setMessage(R.string.dictaphone_voice_record_limit_exceeded_desc)
                                .setPositiveButton(R.string.close, null)
                                .setCancelable(false)
                                .create()

                        durationLimitExceededDialog?.show()
                    } else {
                        viewModel.setState(VoiceRecorderState.Resumed)
                    }

                VoiceRecorderState.Recording -> viewModel.setState(VoiceRecorderState.Paused)
                VoiceRecorderState.Resumed -> viewModel.setState(VoiceRecorderState.Paused)
                null -> Unit
            }
        }

        // This observer is the one place where a state becomes a service call, a screen-on flag
        // and a button icon.
        viewModel.recorderState.observe(
            this,
            Observer { state ->
                if (state != null) {
                    LogCS.d(TAG, "RecorderState $state")
                }
                when (state) {
                    VoiceRecorderState.None -> {
                        // The idle state lets the screen turn off, resets the duration text and
                        // hides Save.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        binding.tvDuration.text = 0L.formatDurationWithMs(false)
                        binding.tvSave.isVisible = false
                        binding.ibRecordStartStop.setImageResource(R.drawable.ic_record_voice_paused)
                    }
                    VoiceRecorderState.Recording -> {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        binding.tvSave.isVisible = true
                        // Each Recording state gets a new file named with the current millisecond
                        // time, created together with its parent directories before the service
                        // writes to it.
                        val outputFile =
                            StorageManager.getSavedVoiceRecordFile(
                                this,
                                "voice_record_${System.currentTimeMillis()}",
                                true,
                            ).apply {
                                if (exists().not()) {
                                    parentFile?.mkdirs()
                                    createNewFile()
                                }
                            }
                        // With no bound service this call does nothing, but the button still shows
                        // the recording icon.
                        service?.startRecording(outputFile)
                        binding.ibRecordStartStop.setImageResource(R.drawable.ic_record_voice_playing)
                    }
                    VoiceRecorderState.Resumed -> {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        binding.tvSave.isVisible = true
                        // Resumed continues the existing file, unlike Recording, which starts a
                        // new one.
                        service?.resumeRecording()
                        binding.ibRecordStartStop.setImageResource(R.drawable.ic_record_voice_playing)
                    }
                    VoiceRecorderState.Paused -> {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        binding.tvSave.isVisible = true
                        service?.pauseRecording()
                        binding.ibRecordStartStop.setImageResource(R.drawable.ic_record_voice_paused)
                    }
                    null -> Unit
                }
            },
        )

        // Starts a new recording only when the service is not already running; otherwise it
        // rebinds and restores the running session.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            startService(VoiceRecorderService.isServiceRunning.not())
        }
    }

    override fun onPause() {
        super.onPause()
        LogCS.d(TAG, "onPause")

        // Leaving the foreground always pauses an active session. The pause is applied directly,
        // and setState also records it.
        if (viewModel.recorderState.value != VoiceRecorderState.None) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            binding.tvSave.isVisible = true
            service?.pauseRecording()
            binding.ibRecordStartStop.setImageResource(R.drawable.ic_record_voice_paused)
            viewModel.setState(VoiceRecorderState.Paused)
        }
    }

    /**
     * Only logs; binding and recording state are left as they are.
     */
    override fun onStop() {
        super.onStop()
        LogCS.d(TAG, "onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogCS.d(TAG, "onDestroy")

        // The listener is removed before unbinding so the service stops calling into this
        // destroyed activity. The service itself is not stopped here.
        if (serviceBound || binder != null) {
            binder?.removeListener(this)
            unbindService(recorderServiceConnection)
            serviceBound = false
        }
    }

    companion object {
        /**
         * Log tag used by LogCS in the lifecycle methods and the state observer.
         */
        const val TAG = "[VoiceRecorderActivity]"
    }
}
