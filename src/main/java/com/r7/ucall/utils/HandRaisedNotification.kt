/*
 * Posts and cancels high-priority call notifications about raised hands. Each raised hand gets its
 * own notification ID, stored per user so it can be cancelled later. Lowering a hand and giving
 * the floor share one fixed ID, so each replaces the previous one. Every post goes through
 * showNotification, which registers the channel first.
 */
package com.r7.ucall.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.r7.ucall.MainApp
import com.r7.ucall.R

import java.util.UUID

class HandRaisedNotification (private val context: Context) {
    /**
     * Maps each user ID to the notification ID posted for that user's raised hand.
     */
    private  val usersId: MutableMap<String, Int> = mutableMapOf()
    private lateinit var notificationBuilder: NotificationCompat.Builder
    companion object {
        private const val NOTIFICATION_HAND_RAISED_ID = 103
        private const val CHANNEL_ID = "NOTIFICATION_HAND_RAISED"
    }
    fun handRaisedNotification(name: String, userId: String) {
        val randomUuid = UUID.randomUUID()
        // The ID is the low 32 bits of a random UUID; a repeat raise by the same user overwrites
        // the stored ID.
        val id = randomUuid.leastSignificantBits.toInt()
        usersId[userId] = id
        val messageTxt = MainApp.appContextLocale.getString(R.string.notification_title, name)
        showNotification(messageTxt, id)
    }
    fun handLowerNotification(){
        val messageTxt = MainApp.appContextLocale.getString(R.string.notification_lower_hand)
        showNotification(messageTxt, NOTIFICATION_HAND_RAISED_ID)

    }
    fun deleteNotification(userId: String) {
        // Users with no stored ID are ignored; otherwise the notification is cancelled and the
        // entry removed.
        if (usersId[userId]!=null){
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val id = usersId[userId]
            notificationManager.cancel(id!!)
            usersId.remove(userId)
        }
    }
    fun giveTheFloor() {
        val messageTxt = MainApp.appContextLocale.getString(R.string.notification_give_the_floor)
        showNotification(messageTxt, NOTIFICATION_HAND_RAISED_ID)
    }
    private fun showNotification(title: String, notifyId: Int) {
        // On API 26 and up a notification needs an existing channel, so the channel is registered
        // before each post; registering the same channel ID again keeps a single channel.
        createNotificationChannel()
        notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.mipmap.ic_small_notification_icon).setPriority(NotificationCompat.PRIORITY_HIGH).setContentTitle(title)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notifyId, notificationBuilder.build())
    }
    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = MainApp.appContextLocale.getString(R.string.notification_channel_hand_raising)
            val descriptionText = MainApp.appContextLocale.getString(R.string.notification_channel_hand_raising_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText }
            // Register the channel with the system
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Cancels every per-user hand notification but keeps the map entries and the shared fixed-ID
     * notification.
     */
    fun deleteAllHandsRaisingNotifications() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        usersId.forEach {
            notificationManager.cancel(it.value)
        }
    }

    fun deleteAllNotifications() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        usersId.forEach {
            notificationManager.cancel(it.value)
        }
        // Also removes the lowered-hand or give-the-floor notification that shares the fixed ID.
        notificationManager.cancel(NOTIFICATION_HAND_RAISED_ID)
    }
}
