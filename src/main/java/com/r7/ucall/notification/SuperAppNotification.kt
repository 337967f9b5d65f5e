/*
 * Builds and posts a messaging-style notification for a push, then reposts a group summary under a
 * fixed id. Taps reach MainActivity in one of two ways, chosen by the overlay permission status.
 * If it is true, taps go as a broadcast back to this receiver. The receiver then lets the stored
 * main activity open the URL and restarts MainActivity. If it is false, a pending activity intent
 * launches MainActivity directly with the same extras.
 */
package com.r7.ucall.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS

class SuperAppNotification : BroadcastReceiver() {

    /**
     * Receives the ACTION_CLICK broadcast built in createClickIntent and carries its "subjectUrl"
     * and push-type extras into the activity launch.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        LogCS.d(TAG, "onReceive(). Action: ${intent?.action}")

        // A null or empty action is ignored, and so is any action other than ACTION_CLICK.
        if (intent?.action?.isNotEmpty() == true) {
            when (intent.action) {
                ACTION_CLICK -> {
                    // Missing extras become empty strings, so the launch intent always carries
                    // both keys.
                    val url = intent.getStringExtra("subjectUrl") ?: ""
                    val type = intent.getStringExtra(Const.Firebase.PushType.PUSH_TYPE) ?: ""

                    // The intent is built (and the action run) even without a context
                    val mainActivityIntent =
                        getMainActivityIntent(context ?: MainApp.appContext, url, type) {
                            // With no stored main activity the callback does nothing. Otherwise
                            // the tab opens before startActivity below, because
                            // getMainActivityIntent runs the callback while building.
                            ApplicationSettings.mMainActivity?.let {
                                ApplicationSettings.mMainActivity?.openCustomTabFromNotify(url, type)
                            }
                        }
                    // With a null context no activity is started, though the callback has already
                    // run.
                    context?.startActivity(mainActivityIntent)
                }
            }
        }
    }

    companion object : CustomNotification {
        const val TAG = "[SuperAppNotification]"

        private const val ACTION_CLICK = "com.r7.ucall.SuperAppNotification.ACTION_CLICK"
        private const val NOTIFICATION_ID = 0
        private const val GROUP_KEY = "com.r7.ucall.SuperAppNotification.GROUP_MAIL"
        private const val SUMMARY_NOTIFICATION_ID = 600

        /**
         * Runs action synchronously before the extras are added, then returns an intent that
         * relaunches MainActivity as the launcher entry in a fresh task.
         */
        override fun getMainActivityIntent(
            context: Context,
            extra: String,
            pushType: String,
            action: () -> Unit
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            // NEW_TASK lets a receiver or other non-activity context start it; CLEAR_TASK discards
            // the existing task first.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            action()
            intent.putExtra("subjectUrl", extra)
            intent.putExtra(Const.Firebase.PushType.PUSH_TYPE, pushType)
            return intent
        }

        private fun createClickIntent(
            context: Context,
            url: String,
            requestCode: Int,
            pushType: String
        ): PendingIntent {

            // The true branch routes the tap through this receiver, which can call the live
            // activity; the false branch opens MainActivity directly.
            return if (ApplicationSettings.OverlayPermissionsGetStatus()) {
                val intent = Intent(context, SuperAppNotification::class.java)
                    .setAction(ACTION_CLICK)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("subjectUrl", url)
                    .putExtra(Const.Firebase.PushType.PUSH_TYPE, pushType)
                    .setPackage(context.packageName)

                PendingIntent.getBroadcast(
                    context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    context, requestCode,
                    getMainActivityIntent(context, url, pushType) {},
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        fun createNotify(
            context: Context,
            subjectUrl: String,
            avatar: IconCompat,
            id: String,
            subject: String,
            name: String?,
            pushType: String
        ) {
            // The request code comes from the id's hash, so repeated pushes for one id share a
            // slot; for example, id "a" gives 97.
            val clickIntent = createClickIntent(context, subjectUrl, id.hashCode(), pushType)

            // Stays empty for push types other than the listed mail and calendar ones.
            var groupName: String = ""

            when (pushType){
                Const.Firebase.PushType.EMAIL,
                Const.Firebase.PushType.IMPORTANT_EMAIL ->
                    groupName = "com.r7.ucall.Mail"
                Const.Firebase.PushType.EVENT_CHANGED,
                Const.Firebase.PushType.EVENT_INVITATION,
                Const.Firebase.PushType.EVENT_CANCELLED ->
                    groupName = "com.r7.ucall.Calendar"
            }

            val builder = createNotifyBuilder(
                context,
                groupName
            )

            val style: NotificationCompat.MessagingStyle = createMessagingStyle(context, false, name)

            val person = Person.Builder().also {
                it.setIcon(avatar)
                // A null name falls back to the app name, both here and for the shortcut label.
                it.setName(name ?: context.getString(R.string.app_name))
                it.setImportant(true)
            }.build()

            val dynamicShortcuts: MutableList<ShortcutInfo> = ArrayList()
            // A shortcut is only created on API 29 and above; below that the list passed on stays
            // empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val shortcut = createDynamicShortcut(
                    context,
                    id,
                    name ?: context.getString(R.string.app_name),
                    avatar,
                    person
                )
                    .setIntent(
                        getMainActivityIntent(context, subjectUrl, pushType) {}
                    ).build()
                    .toShortcutInfo()
                dynamicShortcuts.add(shortcut)
            }

            style.addMessage(
                subject,
                System.currentTimeMillis(),
                person
            )

            val notification = buildNotification(builder, style, clickIntent, dynamicShortcuts, GROUP_KEY).build()
            // The tag includes the id and the numeric id is constant, so a later push with the
            // same id replaces this notification.
            MainApp.notifyManager.notify("$TAG$id", NOTIFICATION_ID, notification)

            val notificationChannel = context.getString(R.string.notification_channel_mail)
            // Whatever the push type, the summary uses the mail group name and mail channel and
            // shares GROUP_KEY with the notification above.
            val summaryNotify = createSummaryNotifyBuilder(context, "com.r7.ucall.Mail", notificationChannel, GROUP_KEY).build()
            MainApp.notifyManager.notify(SUMMARY_NOTIFICATION_ID, summaryNotify)


            // Drop the dynamic shortcuts once the notifications are posted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // Removes every dynamic shortcut of the app, not only the one created above.
                MainApp.shortcutManager.removeAllDynamicShortcuts()
            }
        }
    }
}
