/*
 * Uploads a file from a content Uri with the tus resumable-upload protocol and reports progress,
 * stop, success or failure through UploadCallbacks. startUpload builds the TusClient and then runs
 * uploadFile on the calling thread; uploadFile needs that client to exist first. Upload URLs are
 * kept in the uploader_urls preferences, so an interrupted upload can resume. On a
 * ProtocolException the token is refreshed, the headers are rebuilt and the upload is retried.
 */
package com.r7.ucall.api.tus

import android.content.Context
import android.net.Uri

import com.r7.ucall.api.interceptor.HeadersInterceptor
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.use_case.RefreshTokenUseCase
import com.r7.ucall.utils.LogCS

import io.tus.java.client.ProtocolException
import io.tus.java.client.TusClient
import io.tus.java.client.TusUpload
import io.tus.java.client.TusUploader

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

class TusFileUploader(private val context: Context, private val listener: UploadCallbacks?) {
    /**
     * Null until startUpload sets it; uploadFile and its retries reuse it.
     */
    private var client: TusClient? = null

    interface UploadCallbacks {
        fun onProgressUpdate(percentage: Int)
        fun uploadedSuccess(url: String)
        fun onError(e: Exception)
        fun onUploadStop()
        fun isUploadStop(): Boolean
    }

    companion object {
        const val TAG = "[TusFileUploader]"
    }

    /**
     * Failures while building the client, such as a malformed server URL, go to onError;
     * uploadFile reports its own errors.
     */
    fun startUpload(token: String, fileUri: Uri) {
        try {
            client = createTusClient(token)
            uploadFile(fileUri)
        } catch (e: Exception) {
            listener?.onError(e)
        }
    }

    @Throws(MalformedURLException::class)
    private fun createTusClient(token: String): TusClient {
        val preferences = context.getSharedPreferences("uploader_urls", 0)
        val client = TusClient()

        // Plain concatenation, so the server URL must end with a slash to form .../api/upload.
        val uploadUrl = LoginSettings.GetServerUrl() + "api/upload"
        client.uploadCreationURL = URL(uploadUrl)
        // Stores each upload URL by fingerprint, which lets resumeOrCreateUpload continue a partly
        // sent file.
        client.enableResuming(TusPreferencesURLStore(preferences))
        client.headers = mapOf(
            "access-token" to LoginSettings.GetUserToken(),
            "Authorization" to LoginSettings.getBearerToken(),
            "user-agent" to HeadersInterceptor.getUserAgent(),
            "X-Team-Session" to LoginSettings.GetTeamSession()
        )

        return client
    }

    /**
     * retries counts the remaining protocol-error retries, and each recursion passes one less, so
     * the default allows four attempts in total.
     */
    fun uploadFile(fileUri: Uri, retries: Int = 3) {
        LogCS.d(TAG, "uploadFile(), retries=$retries")
        listener?.onProgressUpdate(0)
        // Declared outside the try so the catch can close the stream of an upload that failed
        // partway.
        var openedUpload: TusUpload? = null
        try {
            val upload = TusAndroidUpload(fileUri, context)
            openedUpload = upload
            val uploader = client?.let { createUploader(it, upload) }
                ?: throw IllegalStateException("TusClient is not initialized")

            val totalBytes = upload.size
            uploader.chunkSize = 1 * 1024 * 1024

            while (uploader.uploadChunk() > 0) {
                // The stop flag is checked only after a chunk has been sent, so a stop takes
                // effect at chunk boundaries.
                if (listener?.isUploadStop() == true) break
                val uploadedBytes = uploader.offset
                // The multiply happens before the divide on Long values; for example, 3145728
                // bytes of 12582912 gives 25.
                listener?.onProgressUpdate((uploadedBytes * 100 / totalBytes).toInt())
            }
            uploader.finish()
            if (listener != null && listener.isUploadStop()) {
                listener.onUploadStop()
            } else {
                // The last path segment of the tus upload URL becomes the file id, so
                // .../api/upload/abc123 yields /webdav/files/abc123.
                val fileId = uploader.uploadURL.path.substringAfterLast("/")
                val fileUrl = String.format("/webdav/files/%s", fileId)
                LogCS.d(TAG, "uploadFile() fileId = $fileId fileUrl = $fileUrl")
                listener?.uploadedSuccess(fileUrl)
            }
        } catch (e: Exception) {
            LogCS.d(TAG, "Protocol exception " + e.toString())
            try {
                openedUpload?.inputStream?.close()
            } catch (ignored: IOException) {
            }
            if (e is ProtocolException && retries > 0) {
                RefreshTokenUseCase.execute();
                // The client still holds the old header map with the stale token, so the map is
                // rebuilt before retrying.
                client?.headers = mapOf(
                    "access-token" to LoginSettings.GetUserToken(),
                    "Authorization" to LoginSettings.getBearerToken(),
                    "user-agent" to HeadersInterceptor.getUserAgent(),
                    "X-Team-Session" to LoginSettings.GetTeamSession()
                )
                uploadFile(fileUri, retries - 1)
            } else {
                listener?.onError(e)
            }
        }
    }

    @Throws(IOException::class, ProtocolException::class)
    private fun createUploader(client: TusClient, upload: TusUpload): TusUploader {
        return try {
            // Tries to resume from a stored URL first, and creates a new upload if that raises a
            // ProtocolException.
            client.resumeOrCreateUpload(upload)
        } catch (e: ProtocolException) {
            client.createUpload(upload)
        }
    }
}
