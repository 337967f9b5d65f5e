/*
 * Builds the call notification for incoming, outgoing and conference calls, and handles the
 * broadcasts its buttons send back. The public factory methods prepare click, accept and cancel
 * PendingIntents. createNotify then builds either a platform CallStyle notification on Android 12+
 * or a compat notification with custom RemoteViews through buildNotification. Both paths load the
 * avatar with Glide and wait for it. Button taps reach onReceive, which hands the action to the
 * MeetingActivity or IncomingCallActivityNew held in ApplicationSettings. When neither is held,
 * onReceive posts a CancelCall event on RxBus or starts the incoming screen itself, then calls
 * removeNotification.
 */
package com.r7.ucall.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Person
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.events.CallRequestEvent
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.call.incoming.IncomingCallActivityNew
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Holds no state of its own. Every decision reads ApplicationSettings and CallEngine's received
 * conference call at the moment a broadcast is delivered.
 */
class MeetingNotification : BroadcastReceiver() {


    /**
     * A null or empty action, or one not listed below, does nothing. For cancel, end and accept, a
     * registered activity takes over. Only when none is registered does this receiver act itself,
     * and only in that branch is the notification cleared here.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        LogCS.d(TAG, "onReceive(). Action: ${intent?.action}")

        val action = intent?.action

        if(!action.isNullOrEmpty()) {
            when (action) {
                ACTION_OUTGOING_CANCEL -> {
                    // Outgoing cancel and conference end are handled identically. If the meeting
                    // screen is open, it sends the cancel. Otherwise a CancelCall event carrying
                    // the confId of CallEngine's received conference call is posted on RxBus.
                    if ( ApplicationSettings.mMeetingActivity != null ){
                        ApplicationSettings.mMeetingActivity?.sendCancelCall()
                    } else {
                        RxBus.getInstance()
                            .send(CallRequestEvent(ForegroundService.CallActions.CancelCall, CallEngine.GetInstance().GetConferenceCallReceived().confId))
                        removeNotification()
                    }
                }
                ACTION_INCOMING_ACCEPT -> {
                    if( ApplicationSettings.mIncomingCallActivity != null ){
                        ApplicationSettings.mIncomingCallActivity?.acceptCall()
                    } else {
                        // The receiver's context is nullable, so starting the activity falls back
                        // to MainApp.appContext.
                        val contextNew = context ?: MainApp.appContext
                        // Builds the same launch intent as the direct-activity branch of
                        // createAcceptIntent: the received conference call, 0, the current time
                        // and true.
                        val input = CallEngine.GetInstance().GetConferenceCallReceived()
                        val intent =
                                IncomingCallActivityNew.newIntent(
                                    contextNew, input, 0, System.currentTimeMillis(),true
                            )
                        IncomingCallActivityNew.performStartActivity(intent)
                        removeNotification()
                    }
                }
                ACTION_INCOMING_CANCEL -> {
                    if( ApplicationSettings.mIncomingCallActivity != null ){
                        ApplicationSettings.mIncomingCallActivity?.cancelCall()
                    } else {
                        RxBus.getInstance()
                            .send(CallRequestEvent(ForegroundService.CallActions.CancelCall, CallEngine.GetInstance().GetConferenceCallReceived().confId))
                        removeNotification()
                    }
                }
                ACTION_CONFERENCE_END -> {
                    if ( ApplicationSettings.mMeetingActivity != null ){
                        ApplicationSettings.mMeetingActivity?.sendCancelCall()
                    } else {
                        RxBus.getInstance()
                            .send(CallRequestEvent(ForegroundService.CallActions.CancelCall, CallEngine.GetInstance().GetConferenceCallReceived().confId))
                        removeNotification()
                    }
                }
                // Sent by createContentIntent. It only asks MeetingActivity to return to the call,
                // touching neither the call state nor the notification.
                ACTION_METTING_ACTIVITY -> {
                    MeetingActivity.returnToCall()
                }
                else -> {}
            }
        }

    }

    companion object {

        private const val TAG = "[MeetingNotification]"

        /**
         * The actions also tell the broadcasts apart. PendingIntents sharing a request code stay
         * distinct because Intent matching compares the action.
         */
        const val ACTION_OUTGOING_CANCEL =
            "com.r7.ucall.MeetingNotification.ACTION_OUTGOING_CANCEL"
        const val ACTION_INCOMING_CANCEL =
            "com.r7.ucall.MeetingNotification.ACTION_INCOMING_CANCEL"
        const val ACTION_INCOMING_ACCEPT =
            "com.r7.ucall.MeetingNotification.ACTION_INCOMING_ACCEPT"
        const val ACTION_CONFERENCE_END =
            "com.r7.ucall.MeetingNotification.ACTION_CONFERENCE_END"
        const val ACTION_METTING_ACTIVITY =
            "com.r7.ucall.MeetingNotification.ACTION_METTING_ACTIVITY"

        /**
         * Serves both as the notification id that removeNotification cancels and as the request
         * code of the accept activity PendingIntent.
         */
        const val NOTIFY_CALL_ID = 100

        /**
         * Request code shared by the cancel and accept broadcasts and by the click activity
         * intent. Broadcast and activity PendingIntents are separate kinds, and the broadcasts
         * differ by action, so none replaces another.
         */
        const val NOTIFY_CALL_REQUEST = 101


        /**
         * Compat builder for devices before Android 12. PRIORITY_MAX and DEFAULT_ALL only take
         * effect where notification channels do not exist; otherwise the channel's settings
         * decide. Ongoing plus no auto-cancel keeps the notification up until removeNotification
         * cancels it.
         */
        fun createNotifyBuilder(context: Context): NotificationCompat.Builder {

            val builder = NotificationCompat.Builder(context, "com.r7.ucall.Meeting")

            builder.setCategory(NotificationCompat.CATEGORY_CALL)
            builder.setSmallIcon(R.mipmap.ic_small_notification_icon)
            builder.setDefaults(Notification.DEFAULT_ALL)
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            builder.setOngoing(true)
            builder.setShowWhen(false)
            builder.priority = NotificationCompat.PRIORITY_MAX
            builder.setAutoCancel(false)
            return builder
        }

        /**
         * Platform builder using CallStyle. A non-null accept intent gives the incoming-call form
         * with decline and answer actions. A null one gives the ongoing-call form, with only a
         * hang-up action bound to cancelPendingIntent. The caller Person supplies the name and
         * icon shown and is also attached with addPerson.
         */
        @RequiresApi(Build.VERSION_CODES.S)
        fun createNewNotifyBuilder(
            context: Context,
            caller: Person,
            acceptPendingIntent: PendingIntent?,
            cancelPendingIntent: PendingIntent
        ): Notification.Builder{
            val builder = Notification.Builder(context, "com.r7.ucall.Meeting")
            builder.setSmallIcon(R.mipmap.ic_small_notification_icon)
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
                if( acceptPendingIntent != null ){
                    builder.style = Notification.CallStyle.forIncomingCall(caller, cancelPendingIntent, acceptPendingIntent)
                } else {
                    builder.style = Notification.CallStyle.forOngoingCall(caller, cancelPendingIntent)
                }
                builder.addPerson(caller)
            }
            builder.setOngoing(true)

            return builder
        }

        // Loads the avatar on a worker thread and blocks until it is ready
        private fun createIconBitmap(context: Context, avatarUrl: String?): Bitmap {
            // A fresh single-thread executor is made on every call, and the finally block shuts it
            // down once a result or failure is in.
            val myExecutor: ExecutorService = Executors.newSingleThreadExecutor()
            return try {
                // Inner fallback: when the Glide load throws, the launcher icon is rasterised at
                // the system app icon size in ARGB_8888. If even that drawable is null, error()
                // throws, and the exception reaches future.get() wrapped in an ExecutionException.
                val myCallable = Callable<Bitmap> {
                    try {
                        // submit().get() blocks the worker thread until Glide has decoded the
                        // circle-cropped bitmap.
                        Glide.with(context)
                            .asBitmap()
                            .circleCrop()
                            .load(avatarUrl)
                            .error(R.mipmap.ic_launcher)
                            .submit()
                            .get()
                    } catch (e: Exception) {
                        LogCS.e(TAG, e.message.toString())
                        AppCompatResources.getDrawable(context, R.mipmap.ic_launcher)
                            ?.toBitmap(
                                width = context.resources.getDimensionPixelSize(android.R.dimen.app_icon_size),
                                height = context.resources.getDimensionPixelSize(android.R.dimen.app_icon_size),
                                config = Bitmap.Config.ARGB_8888
                            )
                            ?: error("not found")
                    }
                }

                val future: Future<Bitmap> = myExecutor.submit(myCallable)

                // Blocks the calling thread until the worker returns. An exception thrown on the
                // worker, or an interruption, lands in the catch below.
                future.get()
            } catch (e: Exception) {
                LogCS.e(TAG, e.message.toString())
                AppCompatResources.getDrawable(context, R.mipmap.ic_launcher)
                    ?.toBitmap(
                        width = context.resources.getDimensionPixelSize(android.R.dimen.app_icon_size),
                        height = context.resources.getDimensionPixelSize(android.R.dimen.app_icon_size),
                        config = Bitmap.Config.ARGB_8888
                    )
                    ?: error("not found")
            } finally {
                myExecutor.shutdown()
            }
        }

        /**
         * Icon counterpart of createIconBitmap for the Android 12+ Person, with the same blocking
         * worker-thread load. Both fallbacks return an Icon that refers to the launcher resource,
         * with no drawable lookup at this point.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        fun createIcon(context: Context, url: String?): Icon {

            val myExecutor: ExecutorService = Executors.newSingleThreadExecutor()

            return try {
                val myCallable = Callable<Icon> {
                    try {
                        Icon.createWithBitmap(
                            Glide.with(context)
                                .asBitmap()
                                .circleCrop()
                                .load(url)
                                .error(R.mipmap.ic_launcher)
                                .submit()
                                .get()
                        )
                    } catch (e: Exception) {

                        e.printStackTrace()
                        Icon.createWithResource(context, R.mipmap.ic_launcher)
                    }
                }
                val future: Future<Icon> = myExecutor.submit(myCallable)
                future.get()
            } catch (e: Exception) {
                e.printStackTrace()
                Icon.createWithResource(context, R.mipmap.ic_launcher)
            } finally {
                myExecutor.shutdown()
            }
        }

        /**
         * Broadcasts back to this receiver with the given action. Without an update flag, an
         * existing matching PendingIntent is reused as it is. FLAG_IMMUTABLE keeps the action
         * fixed and satisfies the mutability flag that recent Android versions demand.
         */
        fun createCancelIntent(context: Context, action: String): PendingIntent {

            val cancelIntent = Intent(context, MeetingNotification::class.java)
            cancelIntent.action = action
            return PendingIntent.getBroadcast(
                context,
                NOTIFY_CALL_REQUEST,
                cancelIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * When OverlayPermissionsGetStatus() is false, the accept button opens
         * IncomingCallActivityNew directly. When it is true, the button broadcasts
         * ACTION_INCOMING_ACCEPT, so onReceive can first hand acceptance to an open incoming
         * activity.
         */
        fun createAcceptIntent(context: Context): PendingIntent {

            if ( !ApplicationSettings.OverlayPermissionsGetStatus() ){

                val input = CallEngine.GetInstance().GetConferenceCallReceived()
                // Uses a request code apart from the body-click intent, so that one stays valid.
                return PendingIntent.getActivity(
                        context,
                        NOTIFY_CALL_ID,
                        (IncomingCallActivityNew.newIntent(context, input, 0, System.currentTimeMillis(),true))
                                .apply { action = Intent.ACTION_MAIN },
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            } else {

                val cancelIntent = Intent(context, MeetingNotification::class.java)
                cancelIntent.action = ACTION_INCOMING_ACCEPT
                return PendingIntent.getBroadcast(
                        context,
                        NOTIFY_CALL_REQUEST,
                        cancelIntent,
                        PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        /**
         * FLAG_CANCEL_CURRENT cancels any earlier matching activity PendingIntent with this
         * request code, so the new extras take effect. For an incoming call that means a fresh
         * timestamp. Notifications still holding the old PendingIntent stop working.
         */
        fun createClickIntent(context: Context, clickIntent: Intent): PendingIntent {

            return PendingIntent.getActivity(
                context,
                NOTIFY_CALL_REQUEST,
                clickIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        /**
         * Broadcasts ACTION_METTING_ACTIVITY to this receiver with request code 0, so a tap routes
         * through onReceive to MeetingActivity.returnToCall().
         */
        private fun createContentIntent(context: Context): PendingIntent {

            return PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, MeetingNotification::class.java).apply { action = ACTION_METTING_ACTIVITY },
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Fills the compat builder with two RemoteViews, a collapsed one and an expanded one. The
         * clickPendingIntent parameter receives createNotify's accept intent, so it is non-null
         * only for incoming calls. In that case the two-button decline and answer layout is used;
         * otherwise a single end button is shown.
         */
        private fun buildNotification(
                context: Context,
                builder: NotificationCompat.Builder,
                action: TypeCall,
                title: String,
                avatarUrl: String?,
                clickPendingIntent: PendingIntent?,
                cancelPendingIntent: PendingIntent
        ): NotificationCompat.Builder {

            val ignoreText: String
            val messageText: String
            // The exhaustive when assigns both texts in every branch. For example, CALL_INCOMING
            // gives incoming_call with the ignore label, while the other two types use end_call.
            when (action) {
                TypeCall.CALL_OUTGOING -> {
                    messageText = context.getString(R.string.outgoing_call)
                    ignoreText = context.getString(R.string.end_call)
                }
                TypeCall.CALL_INCOMING -> {
                    messageText = context.getString(R.string.incoming_call)
                    ignoreText = context.getString(R.string.ignore)
                }
                TypeCall.CALL_CONFERENCE -> {
                    messageText = context.getString(R.string.conference_call)
                    ignoreText = context.getString(R.string.end_call)
                }
            }

            val contentView =
                RemoteViews(context.packageName, R.layout.custom_notification_call)
            contentView.setTextViewText(R.id.tv_title, title)
            contentView.setTextViewText(R.id.tv_message, messageText)
            // In the expanded view, the cancel intent and its label go to button_cancel_call in
            // the incoming layout and to button_complete_call otherwise. This matches the group
            // made visible below.
            if( clickPendingIntent != null ) {
                contentView.setTextViewText(R.id.text_cancel_call, ignoreText)
                contentView.setOnClickPendingIntent(R.id.button_cancel_call, cancelPendingIntent)
            } else {
                contentView.setTextViewText(R.id.text_complete_call, ignoreText)
                contentView.setOnClickPendingIntent(R.id.button_complete_call, cancelPendingIntent)
            }

            val contentViewSmall =
                RemoteViews(context.packageName, R.layout.custom_notification_call_small)
            contentViewSmall.setTextViewText(R.id.tv_title, title)
            contentViewSmall.setTextViewText(R.id.tv_message, messageText)
            // The collapsed view always binds cancel to button_cancel_call, whatever the call
            // type.
            contentViewSmall.setOnClickPendingIntent(
                R.id.button_cancel_call,
                cancelPendingIntent
            )

            if( clickPendingIntent != null ) {
                contentView.setViewVisibility(R.id.ll_incoming_buttons, View.VISIBLE)
                contentView.setViewVisibility(R.id.button_complete_call, View.GONE)
                contentViewSmall.setViewVisibility(R.id.button_accept_call, View.VISIBLE)
                contentView.setOnClickPendingIntent(R.id.button_accept_call, clickPendingIntent)
                contentView.setTextViewText(R.id.text_accept_call, context.getString(R.string.answer))
                contentViewSmall.setOnClickPendingIntent(R.id.button_accept_call, clickPendingIntent)
            } else {
                contentView.setViewVisibility(R.id.button_complete_call, View.VISIBLE)
                contentView.setViewVisibility(R.id.ll_incoming_buttons, View.GONE)
                contentViewSmall.setViewVisibility(R.id.button_accept_call, View.GONE)
            }

            // Waits here until the avatar is loaded, and the same bitmap then fills both views.
            val bitmap = createIconBitmap(context, avatarUrl)
            contentView.setImageViewBitmap(R.id.iv_avatar, bitmap)
            contentViewSmall.setImageViewBitmap(R.id.iv_avatar, bitmap)

            // DecoratedCustomViewStyle keeps the system header around the custom layouts.
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setCustomContentView(contentViewSmall)
            builder.setCustomBigContentView(contentView)

            return builder
        }

        /**
         * Chooses the message and button labels in buildNotification. On Android 12+ it is passed
         * along but unused, because CallStyle decides its form from the accept intent alone.
         */
        enum class TypeCall{
            CALL_INCOMING,
            CALL_OUTGOING,
            CALL_CONFERENCE
        }

        /**
         * Picks the platform CallStyle path on Android 12+ and the compat custom-layout path
         * otherwise. On both paths clickPendingIntent becomes the content intent, so a tap on the
         * body opens it.
         */
        private fun createNotify(
            context: Context,
            title: String,
            avatarUrl: String?,
            action: TypeCall,
            clickPendingIntent: PendingIntent,
            acceptPendingIntent: PendingIntent?,
            cancelPendingIntent: PendingIntent
        ): Notification {
            val notification: Notification

            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {

                val avatar = createIcon(context, avatarUrl)
                val person = Person.Builder()
                        .setIcon(avatar)
                        .setName(title)
                        .setImportant(true)
                        .build()
                val builder = createNewNotifyBuilder(context, person, acceptPendingIntent, cancelPendingIntent)
                builder.setContentIntent(clickPendingIntent)
                notification = builder.build()
            } else {
                val builder = createNotifyBuilder(context)
                builder.setContentIntent(clickPendingIntent)
                notification = buildNotification(context, builder, action, title, avatarUrl, acceptPendingIntent, cancelPendingIntent).build()
            }

            // Adds FLAG_ONGOING_EVENT to the built notification, whichever path produced it.
            notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT

            return notification
        }

        /**
         * A tap on the body opens IncomingCallActivityNew for the received conference call with
         * false as the last argument. The accept path passes true instead.
         */
        fun createNotificationCallIncoming(context: Context, title: String, url: String?): Notification {

            val input = CallEngine.GetInstance().GetConferenceCallReceived()
            val intent = (
                    IncomingCallActivityNew.newIntent(
                        context,
                        input,
                        0,
                        System.currentTimeMillis(),
                        false
                )
            ).apply { action = Intent.ACTION_MAIN }
            val clickPendingIntent = createClickIntent(context, intent)
            val acceptPendingIntent = createAcceptIntent(context)
            val cancelPendingIntent = createCancelIntent(context, ACTION_INCOMING_CANCEL)
            // An empty title falls back to the app name, so "" shows app_name; a non-empty title
            // is kept as it is.
            val titleNotify = title.ifEmpty { context.getString(R.string.app_name) }
            LogCS.d(TAG, "createNotificationCallIncoming(). title: $titleNotify. url: $url. ")

            return createNotify(
                    context,
                    titleNotify,
                    url,
                    TypeCall.CALL_INCOMING, clickPendingIntent, acceptPendingIntent, cancelPendingIntent
            )
        }

        /**
         * Outgoing call: a tap on the body opens MeetingActivity, there is no accept intent, and
         * cancel broadcasts ACTION_OUTGOING_CANCEL.
         */
        fun createNotificationCallOutgoing(context: Context, title: String, url: String?): Notification {

            val clickPendingIntent = createClickIntent(context, MeetingActivity.newIntentNotification(context))
            val cancelPendingIntent = createCancelIntent(context, ACTION_OUTGOING_CANCEL)
            val titleNotify = title.ifEmpty { context.getString(R.string.app_name)}
            LogCS.d(TAG, "createNotificationCallOutgoing(). title: $titleNotify. url: $url. ")
            return createNotify(
                    context,
                    titleNotify,
                    url,
                    TypeCall.CALL_OUTGOING, clickPendingIntent, null, cancelPendingIntent)
        }

        /**
         * Builds the same notification as createNotificationCallOutgoing; only the log message
         * differs.
         */
        fun getNotificationCallOutgoing(context: Context, title: String, url: String?): Notification {

            val clickPendingIntent = createClickIntent(context, MeetingActivity.newIntentNotification(context))
            val cancelPendingIntent = createCancelIntent(context, ACTION_OUTGOING_CANCEL)
            val titleNotify = title.ifEmpty {context.getString(R.string.app_name)}
            LogCS.d(TAG, "NotificationTaskCallOutgoing. title: $titleNotify. url: $url. ")
            return createNotify(
                    context,
                    titleNotify,
                    url,
                    TypeCall.CALL_OUTGOING, clickPendingIntent, null, cancelPendingIntent)
        }

        /**
         * Same as the outgoing notification, except that cancel broadcasts ACTION_CONFERENCE_END
         * and the compat texts use conference_call.
         */
        fun createNotificationCallConference(context: Context, title: String, url: String?): Notification {

            val clickPendingIntent = createClickIntent(context, MeetingActivity.newIntentNotification(context))
            val cancelPendingIntent = createCancelIntent(context, ACTION_CONFERENCE_END)
            val titleNotify = title.ifEmpty {context.getString(R.string.app_name)}
            LogCS.d(TAG, "createNotificationCallConference(). title: $titleNotify. url: $url. ")
            return createNotify(
                    context,
                    titleNotify,
                    url,
                    TypeCall.CALL_CONFERENCE,
                    clickPendingIntent, null, cancelPendingIntent)
        }


        /**
         * Cancels the NOTIFY_CALL_ID notification. Then, only if ForegroundService reports
         * initialisation complete and the device runs Android 8+, it stops the service's
         * foreground state with STOP_FOREGROUND_REMOVE, which also removes the notification tied
         * to the service.
         */
        fun removeNotification() {
            LogCS.d(TAG, "removeNotification().")

            MainApp.notifyManager.cancel(MeetingNotification.NOTIFY_CALL_ID)

            if( ForegroundService.IsInitializeComplete() ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ForegroundService.GetInstance().stopForeground(Service.STOP_FOREGROUND_REMOVE)
                }
            }
        }
    }

}
