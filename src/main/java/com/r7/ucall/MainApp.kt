/*
 * Sets up process-wide services when the app process starts and publishes them through static
 * companion fields that the rest of the app reads. onCreate runs the setup in a fixed order:
 * logging, downloads, the push provider chosen by MobileServicesProviderImpl, Fresco, crash
 * handling, dependency injection, notification channels, image loading, locale, emoji and theme.
 * The lateinit companion fields are assigned only inside onCreate, so reading them before that
 * throws. An inner receiver handles local "application_paused" and "application_resumed"
 * broadcasts. On these it switches the connectivity receiver and isActive, then re-broadcasts a
 * background or foreground intent.
 */
package com.r7.ucall

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutManager
import android.net.ConnectivityManager
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.downloader.PRDownloader
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.firebase.FirebaseApp
import com.dallevan.api.sdk.MindSDK
import com.dallevan.api.sdk.MindSDKOptions
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.r7.ucall.models.events.ApplicationResumedEvent
import com.r7.ucall.notification.PushListenerHandler
import com.r7.ucall.notification.PushServicesApi
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.CustomImageDownloader
import com.r7.ucall.utils.HostNameVerification
import com.r7.ucall.utils.LocaleUtils
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Preferences
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.chat_background.ChatBackgroundManager
import com.r7.ucall.utils.logger.CrashHandler
import com.r7.ucall.utils.themes.ThemeHelper
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.ios.IosEmojiProvider
import com.yariksoffice.lingver.Lingver
import org.kodein.di.AnyKodeinContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import java.util.HashMap
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger
import javax.net.ssl.HttpsURLConnection

/**
 * Implements KodeinAware so that injected dependencies resolve against the kodein graph built in
 * initKodein during onCreate.
 */
class MainApp : Application(), KodeinAware {

    companion object {

        private const val TAG = "[MainApp]"

        /**
         * Channel IDs passed to createNotificationChannel; CHANNEL_CALL_ID is the one channel
         * built with low importance and without lights or vibration.
         */
        const val CHANNEL_MESSAGES_ID = "com.r7.ucall.Message"

        const val CHANNEL_CALENDAR_ID = "com.r7.ucall.Calendar"
        const val CHANNEL_MAIL_ID = "com.r7.ucall.Mail"
        const val CHANNEL_CALL_ID = "com.r7.ucall.Meeting"

        /**
         * Starts as true, becomes false when the pause broadcast arrives and true again on resume.
         */
        var isActive: Boolean? = true

        /**
         * Assigned by updateAppContextLocale with the context returned by LocaleUtils.
         */
        lateinit var appContextLocale: Context

        lateinit var appContext: Context

        lateinit var application: Application

        lateinit var notifyManager: NotificationManager

        /**
         * Assigned only on API 25 and above, so on older devices it stays uninitialized and any
         * read throws.
         */
        lateinit var shortcutManager: ShortcutManager

        // stored value is only used when the key is actually present in the preferences
        var unreadMessages: Int
            get() {
                val unreadMessages = enterpriseSharedPreferences.getCustomInt("BADGE_MESSAGES_NUMBERS")
                    .takeIf { enterpriseSharedPreferences.hasPreferences("BADGE_MESSAGES_NUMBERS") } ?: 0
                return unreadMessages
            }
            set(unreadMessages) {
                LogCS.i("[MainApp]", "set unreadMessages($unreadMessages)")
                enterpriseSharedPreferences.setCustomInt("BADGE_MESSAGES_NUMBERS", unreadMessages)
            }

        /**
         * Uses the same present-key check as unreadMessages, under "BADGE_CHATS_NUMBERS"; a
         * missing key reads as 0.
         */
        var unreadChats: Int
            get() {
                val unreadChats = enterpriseSharedPreferences.getCustomInt("BADGE_CHATS_NUMBERS")
                    .takeIf { enterpriseSharedPreferences.hasPreferences("BADGE_CHATS_NUMBERS") } ?: 0
                return unreadChats
            }
            set(unreadChats) {
                LogCS.i("[MainApp]", "set unreadChats($unreadChats)")
                enterpriseSharedPreferences.setCustomInt("BADGE_CHATS_NUMBERS", unreadChats)
            }


        /**
         * Falls back to 0L when "PUSH_TIMESTAMP" has never been written; each write is logged
         * before it is stored.
         */
        var pushTimestamp: Long
            get() {
                val timestamp = enterpriseSharedPreferences.getCustomLong("PUSH_TIMESTAMP")
                    .takeIf { enterpriseSharedPreferences.hasPreferences("PUSH_TIMESTAMP") } ?: 0L
                return timestamp
            }
            set(timestamp) {
                LogCS.i("[MainApp]", "set timestamp($timestamp)")
                enterpriseSharedPreferences.setCustomLong("PUSH_TIMESTAMP", timestamp)
            }

        lateinit var pushMobileService: PushServicesApi;

        private var mAppPreferences: Preferences? = null

        /**
         * Builds Preferences on first access and reuses it afterwards; it needs appContext, so any
         * access before onCreate assigns appContext throws.
         */
        val enterpriseSharedPreferences: Preferences
            get() {
                if (mAppPreferences == null) {
                    mAppPreferences = Preferences(appContext)
                }

                return mAppPreferences!!
            }


    }


    override val kodeinContext: KodeinContext<*>
        get() = AnyKodeinContext

    /**
     * The getter builds a new KodeinTrigger on every read rather than returning a stored one.
     */
    override val kodeinTrigger: KodeinTrigger?
        get() = KodeinTrigger()


    /**
     * Held as fields so the same instances that were registered can later be unregistered on pause
     * or terminate.
     */
    private val broadcastReceiverImplementation: BroadcastReceiverImplementation = BroadcastReceiverImplementation()
    private val networkConnectivityManager: NetworkConnectivityManager = NetworkConnectivityManager()

    override lateinit var kodein: Kodein

    override fun onCreate() {
        LogCS.i(TAG, "onCreate()")
        super.onCreate()

        LogCS.init(this)

        // Replaces the default hostname verifier for every HttpsURLConnection opened later in this
        // process.
        HttpsURLConnection.setDefaultHostnameVerifier(HostNameVerification())

        PRDownloader.initialize(applicationContext)

        // init mobile push service
        val mobileServiceProvider = MobileServicesProviderImpl()
        // The provider enables auto-init for exactly one of Huawei or Firebase messaging and
        // returns the matching push implementation.
        pushMobileService = mobileServiceProvider.createPushServices(this)

        Fresco.initialize(this)

        // Any thread that has no handler of its own sends uncaught exceptions to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))

        initKodein()

        MindSDK.initialize(MindSDKOptions(this))

        // silence WebRTC logging
        Logger.getLogger("org.webrtc.Logging").level = Level.OFF

        // init push listeners
        PushListenerHandler.startDevicePushToken(this)

        // application and appContext are assigned only here, so code that ran earlier in onCreate
        // cannot use them through the companion.
        application = this

        appContext = applicationContext

        notifyManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            shortcutManager = appContext.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
        }

        // only for Oreo devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every start; for an ID that already exists, Android keeps the user's
            // importance settings and updates only the name and description.
            notifyManager.createNotificationChannels(listOf(
                createNotificationChannel(
                    channelId = CHANNEL_MESSAGES_ID,
                    importance = NotificationManager.IMPORTANCE_HIGH,
                    name = this.getString(R.string.notification_channel_messages),
                    descriptionChannel = this.getString(R.string.notification_channel_messages_description)),
                createNotificationChannel(
                    channelId = CHANNEL_MAIL_ID,
                    importance = NotificationManager.IMPORTANCE_HIGH,
                    name = this.getString(R.string.notification_channel_mail),
                    descriptionChannel = this.getString(R.string.notification_channel_email_description)
                ),
                createNotificationChannel(
                    channelId = CHANNEL_CALENDAR_ID,
                    importance = NotificationManager.IMPORTANCE_HIGH,
                    name = this.getString(R.string.notification_channel_calendar),
                    descriptionChannel = this.getString(R.string.notification_channel_calendar_description)
                ),
                createNotificationChannel(
                    channelId = CHANNEL_CALL_ID,
                    importance = NotificationManager.IMPORTANCE_LOW,
                    name = this.getString(R.string.notification_channel_calls),
                    descriptionChannel = this.getString(R.string.notification_channel_calls_description)
                )))
        }

        ApplicationStateManager(this)

        // The filter carries both actions that BroadcastReceiverImplementation tells apart.
        // Registering it with LocalBroadcastManager means only broadcasts sent inside this process
        // reach it.
        val f = IntentFilter("application_paused")
        f.addAction("application_resumed")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverImplementation, f)

        // The Referer is read once, here, from UserSingleton's baseUrl, so a later change to
        // baseUrl does not reach these default image options.
        val headers = HashMap<String, String>()
        headers["Referer"] = UserSingleton.getInstance().baseUrl

        // Images are cached in memory and on disk, and the header map goes to the downloader as
        // its extra for each request.
        val dio = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .extraForDownloader(headers)
            .build()

        // Loads run on three threads, and downloads go through CustomImageDownloader.
        val config = ImageLoaderConfiguration.Builder(applicationContext)
            .threadPoolSize(3)
            .defaultDisplayImageOptions(dio)
            .imageDownloader(CustomImageDownloader(appContext))
            .build()

        ImageLoader.getInstance().init(config)

        // With a passcode set, the app starts locked and marked as needing the passcode check.
        if (ApplicationSettings.IsPasscode()) {
            ApplicationSettings.SetPasscodeChecked(true)
            ApplicationSettings.SetAppLocked(true)
        }

        // A null result from initializeApp is only logged, and startup continues.
        FirebaseApp.initializeApp(this)?: LogCS.e(TAG, "FirebaseApp.initializeApp() FAILED")

        updateAppContextLocale()

        // The chosen chat background is read once per process: loaded here, at the start.
        ChatBackgroundManager.updateDrawableResource(this)

        EmojiManager.install(IosEmojiProvider())

        // When the whole process goes to the background, the time in milliseconds is stored under
        // "LAST_BACKGROUND".
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                // App moved to background
                // save current time to preferences
                enterpriseSharedPreferences.setCustomLong("LAST_BACKGROUND", System.currentTimeMillis())
            }
        })

        ThemeHelper.applyNightMode(ThemeHelper.getSavedTheme(this))
    }

    /**
     * Replaces the kodein graph with a new one built for this application.
     */
    fun initKodein() {
        kodein = com.r7.ucall.injection.Kodein().initKodein(this)
    }

    /**
     * <p>
     * This method is for use in emulated process environments.  It will never
     * be called on a production Android device, where processes are removed by
     * simply killing them; no user code (including this callback) is executed
     * when doing so.
     */
    override fun onTerminate() {
        // Closes the socket and removes the local receiver before the framework call.
        LogCS.i(TAG, "onTerminate()")
        SocketManager.getInstance().closeAndDisconnectEnterpriseSocket()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverImplementation)
        super.onTerminate()
    }

    /**
     * Registers the connectivity receiver for CONNECTIVITY_ACTION. It is called on resume and
     * paired with the unregister on pause, so each resume adds one registration.
     */
    private fun observeConnectionChange() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        this.registerReceiver(networkConnectivityManager, filter)
    }

    /**
     * Re-registers the connectivity receiver through observeConnectionChange.
     */
    fun restartNetworkService() {
        observeConnectionChange()
    }

    /**
     * Inner class so it can reach MainApp's networkConnectivityManager and
     * observeConnectionChange.
     */
    private inner class BroadcastReceiverImplementation : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when {
                intent.action == "application_paused" -> {
                    LogCS.i(TAG, "******* PAUSE APP *******")

                    // Connectivity changes stop being observed while the app is in the background.
                    this@MainApp.unregisterReceiver(networkConnectivityManager)
                    isActive = false

                    ApplicationSettings.IsPasscode()
                    // Locks only when there is no MainActivity in ApplicationSettings, so a paused
                    // app with a live main activity stays unlocked.
                    if (ApplicationSettings.IsPasscode() && ApplicationSettings.mMainActivity == null) {
                        ApplicationSettings.SetAppLocked(true)
                        ApplicationSettings.SetPasscodeChecked(true)
                    }

                    // Passes the state on to in-process listeners as "APPLICATION_TO_BACKGROUND".
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("APPLICATION_TO_BACKGROUND"))
                }

                intent.action == "application_resumed" -> {
                    LogCS.i(TAG, "******* RESUMED APP *******")

                    // Starts observing connectivity again, then notifies listeners through both
                    // RxBus and a local "APPLICATION_TO_FOREGROUND" broadcast.
                    this@MainApp.observeConnectionChange()
                    isActive = true

                    RxBus.getInstance().send(ApplicationResumedEvent(true))
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("APPLICATION_TO_FOREGROUND"))
                }
            }
        }

    }

    /**
     * Sets up Lingver with the current default locale, then stores a locale-adjusted copy of the
     * application context in appContextLocale.
     */
    fun updateAppContextLocale() {
        val defaultLocale = Locale.getDefault()

        Lingver.init(this, defaultLocale)

        val localeUtils = LocaleUtils()
        appContextLocale = localeUtils.updateBaseContextLocale(applicationContext)
    }

    /**
     * Uses the API 26 NotificationChannel class and is only called inside the Oreo check. Every
     * channel shows its content on the lock screen and shows a badge. For example, CHANNEL_CALL_ID
     * gets no lights or vibration, while the message, mail and calendar channels get both.
     */
    private fun createNotificationChannel(channelId: String, importance: Int, name: String, descriptionChannel: String): NotificationChannel {
        val channel = NotificationChannel(channelId, name, importance)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        if (channelId == CHANNEL_CALL_ID) {
            channel.enableLights(false)
            channel.enableVibration(false)
        } else {
            channel.enableLights(true)
            channel.enableVibration(true)
        }
        channel.setShowBadge(true);
        channel.description = descriptionChannel
        return channel
    }

}
