package com.r7.ucall.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.storage.FileLauncher
import com.r7.ucall.utils.storage.StorageManager

/**
 * Notifications in the system tray about the application's own work (downloads).
 */
object ShowTrayNotification {

    private const val TAG = "[ShowTrayNotification]"

    /**
     * "File downloaded" with the file's name; tapping it opens the file. Nothing is shown when
     * notifications are not allowed or the file is not on the device.
     */
    @JvmStatic
    fun showDownloadNotification(context: Context, message: Message) {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return

        val file = StorageManager.getSavedFile(context, message, false)
        if (!file.exists()) {
            LogCS.d(TAG, "showDownloadNotification() --> no file ${message._id}")
            return
        }
        val displayName = message.file?.file?.originalName ?: file.name

        val fileUri = FileLauncher.getFileUri(context, file, displayName)
        val openIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(fileUri, message.file?.file?.mimeType ?: context.contentResolver.getType(fileUri) ?: "*/*")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val notificationId = (message._id ?: message.localID ?: displayName).hashCode()
        val pendingIntent = PendingIntent.getActivity(
            context, notificationId, openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, MainApp.CHANNEL_MESSAGES_ID)
            .setSmallIcon(R.mipmap.ic_small_notification_icon)
            .setContentTitle(context.getString(R.string.file_downloaded))
            .setContentText(displayName)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .build()
        try {
            manager.notify(notificationId, notification)
        } catch (e: SecurityException) {
            LogCS.e(TAG, "showDownloadNotification(): ${e.message}")
        }
    }
}
