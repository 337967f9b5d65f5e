package com.r7.ucall.api.retrofit_file

import android.os.Handler
import android.os.Looper
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * A file upload body that reports how much of the file has been written: percentage (0..100) and
 * bytes written. With callbackOnMainThread the callbacks are posted to the main thread (e.g. for
 * LiveData.value).
 */
class ProgressRequestBody(
    private val file: File,
    private val mimeType: String,
    private val callbackOnMainThread: Boolean,
    private val listener: UploadCallbacks
) : RequestBody() {

    interface UploadCallbacks {
        fun onProgressUpdate(percentage: Int, finished: Long)

        fun onError()
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 8192
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun contentType(): MediaType? = mimeType.toMediaTypeOrNull()

    override fun contentLength(): Long = file.length()

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val fileLength = file.length()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var uploaded = 0L
        var lastPercentage = -1
        try {
            FileInputStream(file).use { input ->
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    sink.write(buffer, 0, read)
                    uploaded += read
                    val percentage = if (fileLength > 0) (100 * uploaded / fileLength).toInt() else 100
                    // Only changes are reported, so a large file does not flood the receiver.
                    if (percentage != lastPercentage) {
                        lastPercentage = percentage
                        val finished = uploaded
                        report { listener.onProgressUpdate(percentage, finished) }
                    }
                }
            }
        } catch (e: IOException) {
            report { listener.onError() }
            throw e
        }
    }

    private fun report(action: () -> Unit) {
        if (callbackOnMainThread) mainHandler.post(action) else action()
    }
}
