/*
 * Records microphone audio as one m4a fragment in cacheDir per startRecording or resumeRecording
 * call. pauseRecording and stopRecording close the current fragment; when several fragments exist,
 * they merge them through AudioUtils.mergeM4aFiles and pass the result to onCompleteProcess. The
 * shared Timer feeds onTick with amplitude and elapsed time and raises onDurationLimitExceeded at
 * the five minute mark. The usual order is startRecording, then pause and resume pairs, then
 * stopRecording; the public methods lock on the instance.
 */
package com.r7.ucall.ui.chat.voice_messages

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import androidx.media3.transformer.Transformer
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.audio.AudioUtils
import java.io.File
import java.io.IOException

class VoiceMessageRecorder(private val context: Context, private val intervalMs: Long = 100) :
    AudioRecorder {

    /**
     * Runs on the Timer thread, and any exception thrown by a callback is swallowed. The limit
     * fires only on the first tick at or past 300000 ms; that tick skips onTick, and later ticks
     * call onTick again.
     */
    private val timer: Timer = Timer(intervalMs) { millisElapsed ->
        try {
            // Recording is limited to 5 minutes
            if (millisElapsed >= 300000L && !isLimitExceeded) {
                isLimitExceeded = true
                onDurationLimitExceeded.invoke()
            } else {
                // The recorder's maxAmplitude gives the peak since the previous call; 0 is passed
                // while no recorder exists.
                onTick.invoke(mediaRecorder?.maxAmplitude ?: 0, millisElapsed)
            }
        } catch (ex: Exception) {
            // do nothing
        }
    }

    private var mediaRecorder: android.media.MediaRecorder? = null
    private var mergeTransformer: Transformer? = null
    var isRecording = false
        private set

    private var isLimitExceeded = false
    var onTick: (amplitude: Int, millisElapsed: Long) -> Unit = { _, _ -> }
    var onDurationLimitExceeded: () -> Unit = {}

    /**
     * Kept in recording order. After a pause merge, the merged file sits at index 0 ahead of any
     * newer fragments.
     */
    private var fileFragments: MutableList<File> = mutableListOf()

    override fun startRecording() = synchronized(this) {
        LogCS.d(TAG, "Start recording")
        val file = File(
            /* parent = */ context.cacheDir,
            /* child = */ "voice_fragment_${System.currentTimeMillis()}.m4a"
        )
        fileFragments.add(file)

        // The constructor that takes a Context exists from API 31; older devices use the
        // no-argument one.
        mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            android.media.MediaRecorder(context)
        } else {
            android.media.MediaRecorder()
        }
        // MediaRecorder needs this order: source, then format, then encoder and output file, all
        // before prepare.
        mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder?.setAudioSamplingRate(44100)
        mediaRecorder?.setAudioEncodingBitRate(192000)
        mediaRecorder?.setOutputFile(file.absolutePath)

        try {
            mediaRecorder?.prepare()
            mediaRecorder?.start()
            isRecording = true
            // Continues from any total a previous pause left in the timer; only stop or reset
            // brings it back to zero.
            timer.start()
            LogCS.d(TAG, "Media recorder has been started!")
        } catch (e: IOException) {
            LogCS.e(TAG, "Failed to start recorder")
            // Dropping the file keeps a fragment that never recorded out of any later merge.
            fileFragments.remove(file)
            mediaRecorder?.release()
            mediaRecorder = null
        }
    }

    @Synchronized
    fun clear() {
        // Resets only the flags and the fragment list; the recorder, the timer and the files in
        // cacheDir are not touched.
        isRecording = false
        isLimitExceeded = false
        fileFragments.clear()
    }

    override fun stopRecording(
        onCompleteProcess: (File) -> Unit,
        onError: () -> Unit
    ): Unit = synchronized(this) {
        LogCS.d(TAG, "Stop recording")
        try {
            // stop clears the elapsed total. The recorder is stopped only when isRecording is
            // true, because stopping a recorder that never started throws.
            timer.stop()
            if (isRecording) {
                mediaRecorder?.stop()
                mediaRecorder?.release()
                LogCS.d(TAG, "Media recorder has been stopped!")
            }
        } catch (exception: java.lang.Exception) {
            LogCS.e(TAG, "Failed to stop recorder")
            this.mediaRecorder?.release()
            this.mediaRecorder = null
            isRecording = false
            onError.invoke()
            return
        }

        this.mediaRecorder = null
        isRecording = false

        // No fragments means an error; one fragment is returned as is; two or more are merged.
        if (fileFragments.isEmpty()) {
            onError.invoke()
        } else if (fileFragments.size == 1) {
            LogCS.d(TAG, "Stop. No fragments.")
            onCompleteProcess.invoke(fileFragments.first())
        } else {
            // Cancels a merge that may still be running from an earlier pause.
            mergeTransformer?.cancel()
            mergeTransformer = AudioUtils.mergeM4aFiles(
                context,
                fileFragments,
                { resultFile ->
                    fileFragments.clear()
                    // Leaves only the merged file, so a later call returns it without merging
                    // again.
                    fileFragments.add(resultFile)
                    onCompleteProcess.invoke(resultFile)
                },
                {
                    fileFragments.clear()
                    onError.invoke()
                }
            )
        }
    }

    override fun pauseRecording(
        onCompleteProcess: (File) -> Unit,
        onError: () -> Unit
    ): Unit = synchronized(this) {
        LogCS.d(TAG, "Pause recording")
        try {
            // pause keeps the elapsed total, so resumeRecording continues the count.
            timer.pause()
            if (isRecording) {
                mediaRecorder?.stop()
                mediaRecorder?.release()
                LogCS.d(TAG, "Media recorder has been paused!")
            }
        } catch (exception: java.lang.Exception) {
            LogCS.d(TAG, "Failed to pause recorder!")
            this.mediaRecorder?.release()
            this.mediaRecorder = null
            isRecording = false
            onError.invoke()
            return
        }

        this.mediaRecorder = null
        isRecording = false

        if (fileFragments.isEmpty()) {
            onError.invoke()
        } else if (fileFragments.size == 1) {
            LogCS.d(TAG, "Pause. No fragments.")
            onCompleteProcess.invoke(fileFragments.first())
        } else {
            // Copied because a resume can add new fragments while the merge runs. On success only
            // the copied files are replaced by the result at the front; for example, [a, b]
            // merging while c records becomes [ab, c].
            val merging = fileFragments.toMutableList()
            mergeTransformer?.cancel()
            mergeTransformer = AudioUtils.mergeM4aFiles(
                context,
                merging,
                { resultFile ->
                    fileFragments.removeAll(merging)
                    fileFragments.add(0, resultFile)
                    onCompleteProcess.invoke(resultFile)
                },
                {
                    // On failure every fragment is dropped, including ones recorded after the
                    // merge began.
                    fileFragments.clear()
                    onError.invoke()
                }
            )
        }
    }

    fun resumeRecording(): Unit = synchronized(this) {
        LogCS.d(TAG, "Resume recording")

        // Once the limit has been reached, resuming records nothing and fires the limit callback
        // again.
        if (isLimitExceeded) {
            onDurationLimitExceeded.invoke()
            return
        }

        val file = File(
            /* parent = */ context.cacheDir,
            /* child = */ "voice_fragment_${System.currentTimeMillis()}.m4a"
        )

        fileFragments.add(file)

        mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            android.media.MediaRecorder(context)
        } else {
            android.media.MediaRecorder()
        }
        mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder?.setAudioSamplingRate(44100)
        mediaRecorder?.setAudioEncodingBitRate(192000)
        mediaRecorder?.setOutputFile(file.absolutePath)

        try {
            mediaRecorder?.prepare()
            mediaRecorder?.start()
            isRecording = true
            // resume continues from the total saved at pause.
            timer.resume()
            LogCS.d(TAG, "Media recorder has been started!")
        } catch (e: IOException) {
            LogCS.e(TAG, "Failed to start recorder")
            mediaRecorder?.release()
            mediaRecorder = null
            // Removed so the failed fragment is not merged later.
            fileFragments.remove(file)
        }
    }

    companion object {
        private const val TAG = "[VoiceMessageRecorder]"
    }
}
