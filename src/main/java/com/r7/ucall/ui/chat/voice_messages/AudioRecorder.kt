package com.r7.ucall.ui.chat.voice_messages

import java.io.File

/**
 * Interface defining methods to control audio recording functionality.
 */
interface AudioRecorder {

    /**
     * Starts audio recording.
     */
    fun startRecording()

    /**
     * Pauses ongoing audio recording.
     * @param onCompleteProcess Callback function invoked with the recorded audio file upon completion.
     * @param onError Callback function invoked when an error occurs during pausing the recording.
     */
    fun pauseRecording(onCompleteProcess: (File) -> Unit, onError: () -> Unit)

    /**
     * Stops audio recording.
     * @param onCompleteProcess Callback function invoked with the recorded audio file upon completion.
     * @param onError Callback function invoked when an error occurs during stopping the recording.
     */
    fun stopRecording(onCompleteProcess: (File) -> Unit, onError: () -> Unit)
}
