/*
 * Default methods that assemble the parts of a chat-message notification: a base builder, a group
 * summary builder, a MessagingStyle for the local user and a long-lived conversation shortcut
 * builder. buildNotification then joins a builder, a style, a click intent and already-built
 * shortcuts under one group key. For the summary to head the message notifications in a bundle, it
 * must be given the same groupKey as those messages. Implementers supply only
 * getMainActivityIntent; every other member has a body here.
 */
package com.r7.ucall.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.utils.LogCS

interface CustomNotification {
    /**
     * Create an instance of builder, that will be prepared to show messages.
     */
    fun createNotifyBuilder(context: Context, channelId: String): NotificationCompat.Builder {
        LogCS.i(TAG, "createNotifyBuilder")

        return NotificationCompat.Builder(context, channelId).apply {
            setCategory(NotificationCompat.CATEGORY_MESSAGE)
            setSmallIcon(R.mipmap.ic_small_notification_icon)
            setContentTitle(context.getString(R.string.app_name))
            // On Android 8 and later the channel's importance decides how intrusive the
            // notification is, so this priority matters mainly on older versions.
            priority = NotificationCompat.PRIORITY_DEFAULT
            setDefaults(NotificationCompat.DEFAULT_ALL)
            // Private visibility hides the message content on a secure lock screen and shows only
            // a generic entry there.
            setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            setAutoCancel(true)
        }
    }

    /**
     * Create a push messages group header
     */
    fun createSummaryNotifyBuilder(
        context: Context,
        channelId: String,
        summaryText: String,
        groupKey: String,
    ): NotificationCompat.Builder {
        LogCS.i(TAG, "createSummaryNotifyBuilder")

        return NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.mipmap.ic_small_notification_icon)
            setContentTitle(context.getString(R.string.app_name))
            setContentText(summaryText)
            setStyle(NotificationCompat.InboxStyle()
                .setBigContentTitle(context.getString(R.string.app_name))
                .setSummaryText(summaryText))
            // The badge count is read from MainApp.unreadMessages when this builder is created, so
            // a later change in the count needs a rebuilt summary.
            setNumber(MainApp.unreadMessages)
            setGroup(groupKey)
            // Marks this notification as the group header; it only gathers notifications built
            // with the same groupKey.
            setGroupSummary(true)
            setAutoCancel(true)
            setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        }
    }

    /**
     * Creates a chat style for the current user ("you" as a [Person]),
     * titled with [title] or the app name when no title is given.
     */
    fun createMessagingStyle(
        context: Context,
        isGroup: Boolean = false,
        title: String?,
    ): NotificationCompat.MessagingStyle {
        LogCS.i(TAG, "createMessagingStyle")

        val person = Person.Builder()
            .setName(context.getString(R.string.you))
            .build()

        // The local user is passed as the style's own Person; a null title falls back to the app
        // name, so passing title = null gives the conversation the app's name.
        return NotificationCompat.MessagingStyle(person)
            .setGroupConversation(isGroup)
            .setConversationTitle(title
                ?: context.getString(R.string.app_name))
    }

    /**
     * Applies the [style], click intent, group and, on Android 10+, the first of the [shortcuts]
     * to the [builder].
     */
    fun buildNotification(
        builder: NotificationCompat.Builder,
        style: NotificationCompat.MessagingStyle,
        clickIntent: PendingIntent,
        shortcuts: List<ShortcutInfo>,
        groupKey: String,
    ) = builder.apply {
        LogCS.i(TAG, "buildNotification")

        setStyle(style)
        setContentIntent(clickIntent)

        // Shortcuts are used only from Android 10 (Q). The shortcut is published before its id is
        // set, so the notification refers to a shortcut that already exists. An empty list
        // publishes nothing and sets no shortcut id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            addDynamicShortcut(shortcuts)
            if (shortcuts.isNotEmpty()) {
                // Only the first shortcut is linked to this notification, even when the list holds
                // more.
                setShortcutId(shortcuts.first().id)
            }
        }
        setGroup(groupKey)
    }

    private fun addDynamicShortcut(shortcuts: List<ShortcutInfo>) {
        if (shortcuts.isEmpty()) return
        // On Android 11 and later only the first shortcut is pushed, which adds or updates it. On
        // Android 10 setDynamicShortcuts replaces the app's whole set of dynamic shortcuts with
        // this list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MainApp.shortcutManager.pushDynamicShortcut(shortcuts.first())
        } else {
            @Suppress("DEPRECATION")
            MainApp.shortcutManager.setDynamicShortcuts(shortcuts)
        }
    }

    /**
     * Creates a long-lived "dynamic shortcut", bound to a person profile.
     */
    fun createDynamicShortcut(
        context: Context,
        id: String,
        sender: String,
        icon: IconCompat,
        person: Person,
    ): ShortcutInfoCompat.Builder {
        LogCS.i(TAG, "createDynamicShortcut")

        return ShortcutInfoCompat.Builder(context, id).apply {
            // Conversation notifications need a long-lived shortcut for the system to treat them
            // as conversations.
            setLongLived(true)
            // An empty sender falls back to DEFAULT_SHORTCUT_LABEL for both labels, because
            // building a ShortcutInfoCompat with an empty short label throws.
            if(sender.isEmpty()) {
                setShortLabel(DEFAULT_SHORTCUT_LABEL)
                setLongLabel(DEFAULT_SHORTCUT_LABEL)
            } else {
                setShortLabel(sender)
                setLongLabel(sender)
            }
            setIcon(icon)
            setPerson(person)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Intents
    ///////////////////////////////////////////////////////////////////////////

    fun getMainActivityIntent(context: Context, extra: String, pushType: String = "", action: () -> Unit): Intent

    companion object {
        private const val TAG = "[Notification]"

        private const val DEFAULT_SHORTCUT_LABEL = "Shortcut"
    }
}
