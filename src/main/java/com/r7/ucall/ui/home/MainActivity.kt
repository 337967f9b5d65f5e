/*
 * The home screen of the app. It sends the user to login when no settings are saved and keeps a
 * single live instance through ApplicationSettings.mMainActivity. It builds a bottom navigation
 * bar and a ViewPager2 from one list of BottomMenuItem entries, so a tab's list index, its page
 * index and its menu item order are the same number. Content setup is held back while the passcode
 * lock is active and is run later from onResume. Once set up, the activity reacts to RxBus events,
 * the BadgeStore LiveData and local broadcasts, and routes intent extras to a chat, a tab or a
 * browser tab.
 */
package com.r7.ucall.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMainBinding
import com.r7.ucall.models.BadgeStore
import com.r7.ucall.models.LinkTestModel
import com.r7.ucall.models.NotificationModel
import com.r7.ucall.models.events.CallMissedEvent
import com.r7.ucall.models.events.ErrorResponseCode
import com.r7.ucall.models.events.MyDoNotDisturbChanged
import com.r7.ucall.models.events.SystemFeatureEvent
import com.r7.ucall.models.events.SystemRequestEvent
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.NetworkConnectivityManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.create.room.CreateRoomActivity
import com.r7.ucall.ui.home.adapter.BottomMenuItem
import com.r7.ucall.ui.home.adapter.MenuItemType
import com.r7.ucall.ui.home.adapter.NavigationViewPagerAdapter
import com.r7.ucall.ui.home.applications.ApplicationsFragment
import com.r7.ucall.ui.home.calls.CallsFragment
import com.r7.ucall.ui.home.interfaces.IHandleBackPressed
import com.r7.ucall.ui.home.interfaces.IHandleSearchClose
import com.r7.ucall.ui.home.recent.RecentFragment
import com.r7.ucall.ui.home.search.SearchFragment
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.SettingsFragment
import com.r7.ucall.ui.home.settings.SystemSettingsActivity
import com.r7.ucall.ui.home.users.JoinByLink
import com.r7.ucall.ui.home.users.UsersFragment
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.ForegroundAlarmReceiver
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.keyboard.ActivityPhoneKeyboard
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.widget.dialogs.RecentToolbarDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.TimeZone
import me.leolin.shortcutbadger.ShortcutBadger
import org.osmdroid.config.Configuration

/**
 * Acts as the listener for the recent-toolbar dialog, whose add-chat action opens room creation,
 * and as a touch listener that hands events to the optional gesture detector.
 */
class MainActivity : BaseActivity(), RecentToolbarDialog.RecentToolbarDialogListener,
    View.OnTouchListener {

    private val TAG = "[MainActivity]"

    /**
     * Each tab fragment is created once per activity instance. The same objects go into the pager
     * adapter and are also reached directly to toggle the no-connection and license banners inside
     * their views.
     */
    private val callLogsFragment = CallsFragment.newInstance()
    private val recentFragment = RecentFragment()
    private val settingsFragment = SettingsFragment.newInstance()
    private val usersFragment = UsersFragment.newInstance()
    private val applicationsFragment = ApplicationsFragment()
    private val searchFragment = SearchFragment()
    private lateinit var binding: ActivityMainBinding
    /**
     * Holds the RxBus subscription made in observeRxEvents; it is cleared in onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()

    private var mDetector: GestureDetectorCompat? = null
    /**
     * Set when a restart request from onSystemRequest is handled, so a second request that arrives
     * while this instance is finishing is only logged.
     */
    private var mfRestartApplProcess = false
    private var mForegroundServiceReceiver = ForegroundServiceReceiver()
    private var mStateServiceReceiver = StateServiceReceiver()
    /**
     * The unread state last pushed to the Chat tab badge, so the badge is touched only when that
     * state changes.
     */
    private var hasUnreadBefore = false

    /**
     * A chat open request that arrived while the activity was not resumed. onResume replays it and
     * then clears both ids.
     */
    private var mszAutoOpenRoomId: String? = null
    private var mszAutoOpenMessageId: String? = null
    private var isStartByNotify = false

    /**
     * True between onResume, and only when unlocked, and onPause. startChatActivityByRoomId uses
     * it to choose between opening the chat now and deferring it.
     */
    private var isResumed = false
    private var isRelogining = false
    /**
     * Makes initContent run at most once per instance, whether it is reached from onCreate or from
     * a later onResume after unlocking.
     */
    private var isContentInitialized = false

    /**
     * Registered in onCreate, because the Activity Result API needs registration before the
     * activity starts. After the first successful update query it is set to null, which turns
     * later checkAppUpdate calls into no-ops.
     */
    private var mAppUpdateResultLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    private lateinit var navigationAdapter: NavigationViewPagerAdapter
    /**
     * Position in this list is the pager page index and the bottom menu item order. getItemID,
     * getCurrentFragment and both selection listeners depend on these staying aligned.
     */
    private var bottomItemsMenu: ArrayList<BottomMenuItem> = arrayListOf()
    private var bottomMenuHeight: Int = 0
    private var bottomMenuImageSize: Int = 0
    /**
     * True only while onPageSelected pushes the selection into the navigation view. The
     * item-selected listener sees it and returns at once instead of moving the pager back.
     * goToRecentsFragment also passes it as the smooth-scroll flag, where it is false.
     */
    private var shouldSmooth = false

    private val viewModel: MainViewModel by viewModels()

    /**
     * The order matters. The login gate runs before anything is registered, the previous instance
     * is replaced before this one becomes current, and the result launcher is registered before
     * the content, which may be deferred by the lock.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        window.navigationBarColor =
            getColorAttribute(com.google.android.gms.maps.R.attr.backgroundColor)

        // With no saved user settings there is no session, so the user goes to login and setup
        // stops here.
        if (!LoginSettings.UserSettingsIsSaved()) {
            val intent = LoginActivity.newIntent(this)
            startActivity(intent)
            finish()
            return
        }

        // FLAG_SECURE stops screenshots and hides the window content in the recent apps list.
        if (ApplicationSettings.GetSecureScreen()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        // Only one instance is tracked globally. The older one is finished and this one is stored,
        // so when the old one reaches onDestroy it no longer matches mMainActivity and skips the
        // lock and cleanup branch.
        if (ApplicationSettings.mMainActivity != null) {
            LogCS.i(TAG, "onCreate() --> finish on mMainActivity")
            ApplicationSettings.mMainActivity?.finish()
        }
        ApplicationSettings.mMainActivity = this

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ForegroundService.Initialize()
        ForegroundAlarmReceiver.Initialize()

        // osmdroid reads its configuration from the default preferences file name, which is the
        // package name plus "_preferences"; this must happen before any map view is used.
        Configuration.getInstance()
            .load(this, getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE))

        // One receiver instance is registered for four call-related actions. It only forwards the
        // action to the calls fragment, and the single unregister in onDestroy removes it from all
        // four filters.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mForegroundServiceReceiver,
                IntentFilter(ForegroundService.CHANNEL_CALL_START)
            )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mForegroundServiceReceiver,
                IntentFilter(ForegroundService.CHANNEL_CALL_CONFERENCE)
            )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mForegroundServiceReceiver,
                IntentFilter(ForegroundService.CHANNEL_CALL_CANCEL)
            )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mForegroundServiceReceiver,
                IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE)
            )
        // Both application state actions go to one receiver, but only the foreground action leads
        // to any work.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mStateServiceReceiver,
                IntentFilter("APPLICATION_TO_BACKGROUND")
            )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mStateServiceReceiver,
                IntentFilter("APPLICATION_TO_FOREGROUND")
            )

        // Only the result code of the update flow is logged; nothing else depends on it.
        mAppUpdateResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            LogCS.i(
                TAG,
                "checkAppUpdate() --> Result: ${result.resultCode}",
            )
        }

        // While the passcode lock is on, the tabs are not built. onResume calls initContent once
        // the lock is cleared.
        if (!isAppLocked()) {
            initContent()
        }
    }

    /**
     * The app counts as locked only when both the passcode-checked flag and the locked flag are
     * set.
     */
    private fun isAppLocked(): Boolean {
        return ApplicationSettings.GetPasscodeChecked() && ApplicationSettings.GetAppLocked()
    }

    /**
     * Builds the tabs and starts all observers. bottomItemsMenu must be filled before the
     * navigation view and the pager are set up, because both read it. Tab-switching extras are
     * read after the pager exists, so getItemID and setCurrentItem work on the final list.
     */
    private fun initContent() {
        LogCS.i(TAG, "initContent()")
        isContentInitialized = true

        viewModel.init(kodein)
        clearStorage()

        bottomMenuHeight = resources.getDimensionPixelSize(R.dimen.bottom_menu_height)
        bottomMenuImageSize = resources.getDimensionPixelSize(R.dimen.bottom_menu_image_size)

        initBottomItems()
        initNavigationView()
        initViewPager2()

        observeRxEvents()
        observeBadge()
        setOnBackPressed()
        getArguments()

        if (intent != null) {
            // A room model under EXTRA_ADD_TO_GROUP_BY_LINK is handed to the recent fragment for
            // joining, but only if that fragment implements JoinByLink; otherwise nothing happens.
            val roomModel = intent.getParcelableExtra<LinkTestModel>(EXTRA_ADD_TO_GROUP_BY_LINK)
            if (roomModel != null) {
                (recentFragment as? JoinByLink)?.joinGroupByLink(roomModel)
            }
        }

        if (intent?.getBooleanExtra("SHOW_REQUEST_WAS_CANCELED_DIALOG", false) == true) {
            (recentFragment as? JoinByLink)?.showRequestWasCanceled()
        }

        // Example: newIntentToOpenSettings puts 2 here. For a regular user with four tabs,
        // getItemID(Settings) returns 3, or 4 when Applications is inserted, and 1 for an external
        // user. The pager jumps there without animation, and the extra is then removed so the
        // request is used once.
        val startActivity = intent?.getIntExtra(EXTRA_START_ACTIVITY, START_NONE) ?: START_NONE
        if (startActivity != START_NONE) {
            when (startActivity) {
                START_SETTINGS_FRAGMENT -> {
                    binding.viewPager.setCurrentItem(getItemID(MenuItemType.Settings), false)
                }

                START_APPLICATIONS_FRAGMENT -> {
                    binding.viewPager.setCurrentItem(getItemID(MenuItemType.Applications), false)
                }
            }

            intent?.removeExtra(EXTRA_START_ACTIVITY)
        }

        // A hook set from elsewhere through the companion object, called each time this activity
        // finishes building its content.
        onCreate?.invoke()

        // The first content setup after the started flag is cleared runs the license check, the
        // feature check, the server version query and the permission-window observer. Later setups
        // only log.
        if (ApplicationSettings.GetApplicationStarted()) {
            LogCS.i(TAG, "onCreate() --> ApplicationStarted")
        } else {
            ApplicationSettings.SetApplicationStarted(true)

            getLicense()

            viewModel.apply {
                checkFeatures()
                getServerVersion()

                // The observer is bound to this activity's lifecycle, so the settings screen is
                // opened only while the activity is at least started.
                canOpenPermissionWindow.observe(this@MainActivity) { canOpen ->
                    if (canOpen) {
                        SystemSettingsActivity.detectStartActivity(this@MainActivity)
                    }
                }
            }
        }
    }

    /**
     * Runs on every content setup: removed-chat cache, cache expired by time, and temp files, in
     * that order.
     */
    private fun clearStorage() {
        StorageManager.cacheCleaner.clearRemovedChatsCache(this)
        StorageManager.cacheCleaner.deleteAllCacheByTime(this)
        StorageManager.cacheCleaner.deleteAllTempFiles(this)
    }

    /**
     * Unregisters the receivers and drops the subscriptions. The global reference and the lock
     * logic apply only if this instance is still the tracked one. The online status is sent in
     * every case.
     */
    override fun onDestroy() {
        LogCS.i(TAG, "onDestroy()")
        super.onDestroy()
        viewModel.destroy()
        compositeDisposable.clear()
        mDetector = null
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mForegroundServiceReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mStateServiceReceiver)

        if (ApplicationSettings.mMainActivity == this) {
            ApplicationSettings.mMainActivity = null

            // Если установлен режим локальной блокировки
            if (ApplicationSettings.IsPasscode() && MainApp.isActive != true) {
                ApplicationSettings.SetAppLocked(true)
                ApplicationSettings.SetPasscodeChecked(true)
            }
        }

        ApplicationStateManager.SendToServerUserOnlineStatus()
    }

    /**
     * Does nothing while locked. isResumed is set before the pending chat is replayed, so
     * startChatActivityByRoomId opens it at once instead of storing it again.
     */
    override fun onResume() {
        LogCS.i(TAG, "onResume()")
        super.onResume()

        if (!isAppLocked()) {
            if (!isContentInitialized) {
                initContent()
            }

            isResumed = true

            (application as MainApp).restartNetworkService()
            updateNetworkStatus()
            checkAppUpdate()

            if (mszAutoOpenRoomId != null) {
                startChatActivityByRoomId(mszAutoOpenRoomId, mszAutoOpenMessageId, isStartByNotify)
                mszAutoOpenRoomId = null
                mszAutoOpenMessageId = null
            }
        }
    }

    /**
     * Clearing isResumed here makes chat requests that arrive while paused wait in the pending
     * fields.
     */
    override fun onPause() {
        LogCS.i(TAG, "onPause()")
        super.onPause()
        isResumed = false
    }

    /**
     * Undoes onSearchClicked: clears the search, hides the overlay container, re-enables swiping
     * and pops the back-stack entry. Any exception from popping, such as after state has been
     * saved, is ignored. It is also called on every page change, even when search is not open.
     */
    fun closeSearch() {
        searchFragment.clear()
        binding.fragmentContainer.visibility = View.GONE
        binding.viewPager.isUserInputEnabled = true
        try {
            supportFragmentManager.popBackStack()
        } catch (e: Exception) {
        }

    }

    /**
     * Only tab fragments that implement IHandleSearchClose have their own search closed.
     */
    private fun closeSearchCurrentFragment() {
        val currentFragment = getCurrentFragment()
        if (currentFragment is IHandleSearchClose) {
            currentFragment.closeSearch()
        }
    }

    /**
     * The callback is always enabled, so the system's default back action never runs from this
     * screen. The search overlay is closed first. Otherwise the current tab decides, and a true
     * answer returns to the Chat tab; a false answer, or a tab without IHandleBackPressed, leaves
     * the press with no effect.
     */
    private fun setOnBackPressed() {
        onBackPressedDispatcher.addCallback(this) {
            if (binding.fragmentContainer.isVisible) {
                closeSearch()
                return@addCallback
            }
            val currentFragment = getCurrentFragment()
            if (currentFragment is IHandleBackPressed &&
                currentFragment.handleBackPressed()
            ) {
                goToRecentsFragment()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mDetector != null) {
            if (mDetector != null) mDetector!!.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            if (mDetector != null) {
                if (mDetector != null) mDetector!!.onTouchEvent(event)
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDialogAddChatClick(dialog: DialogFragment?) {
        startActivity(CreateRoomActivity.newIntent(this))
    }

    /**
     * Runs only for a license type other than "FREE". The end date is read as a UTC timestamp with
     * milliseconds and a literal Z. If it is earlier than now, the user is marked expired and the
     * license banner is shown in each tab whose view already exists. Tabs without a view are left
     * unchanged here.
     */
    private fun getLicense() {
        viewModel.getLicense().observe(this) { data ->
            if (data.licenseType != "FREE") {
                val datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                val format = SimpleDateFormat(datePattern).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }

                val finishDate = GregorianCalendar(TimeZone.getTimeZone("UTC"))
                val endDate = format.parse(data.licenseInfo.end_date)

                if (endDate != null) {
                    finishDate.time = endDate

                    // Date objects are absolute instants, so comparing against a new default-zone
                    // calendar's time is unaffected by time zones.
                    if (finishDate.time.before(GregorianCalendar().time)) {
                        UserSingleton.getInstance().setLicenseExpired(true)

                        if (recentFragment.view != null) {
                            val noConnection =
                                recentFragment.view?.findViewById<RelativeLayout>(R.id.rl_license_warning)
                            noConnection?.visibility = View.VISIBLE
                        }

                        if (usersFragment.view != null) {
                            val noConnection =
                                usersFragment.view?.findViewById<RelativeLayout>(R.id.rl_license_warning)
                            noConnection?.visibility = View.VISIBLE
                        }

                        if (settingsFragment.view != null) {
                            val noConnection =
                                settingsFragment.view?.findViewById<RelativeLayout>(R.id.rl_license_warning)
                            noConnection?.visibility = View.VISIBLE
                        }

                        if (callLogsFragment.view != null) {
                            val noConnection =
                                callLogsFragment.view?.findViewById<RelativeLayout>(R.id.rl_license_warning)
                            noConnection?.visibility = View.VISIBLE
                        }

                        if (applicationsFragment.view != null) {
                            val noConnection =
                                applicationsFragment.view?.findViewById<RelativeLayout>(R.id.rl_license_warning)
                            noConnection?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses Play in-app updates. The update info arrives asynchronously. When an update is
     * available, IMMEDIATE is preferred over FLEXIBLE. After any successful info response the
     * launcher is nulled, so the check runs at most once per instance. A failed query leaves the
     * launcher set, so the next resume tries again.
     */
    private fun checkAppUpdate() {
        if (mAppUpdateResultLauncher == null) {
            LogCS.i(TAG, "checkAppUpdate() --> SKIP. AppUpdateResultLauncher is null")
            return
        }

        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                LogCS.i(TAG, "checkAppUpdate() --> UPDATE AVAILABLE")

                when {
                    // A second query started by an earlier resume can finish after the first one
                    // has nulled the launcher, so this is checked again inside the callback.
                    mAppUpdateResultLauncher == null -> {
                        LogCS.i(TAG, "checkAppUpdate() --> SKIP. AppUpdateResultLauncher is null")
                    }

                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> {
                        LogCS.i(TAG, "checkAppUpdate() --> AppUpdateType.IMMEDIATE")
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            mAppUpdateResultLauncher!!,
                            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                                .setAllowAssetPackDeletion(true)
                                .build()
                        )
                    }

                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> {
                        LogCS.i(TAG, "checkAppUpdate() --> AppUpdateType.FLEXIBLE")
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            mAppUpdateResultLauncher!!,
                            AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE)
                                .setAllowAssetPackDeletion(true)
                                .build()
                        )
                    }

                    else -> {
                        LogCS.i(TAG, "checkAppUpdate() --> AppUpdateType.XXX")
                    }
                }
            } else {
                LogCS.i(TAG, "checkAppUpdate() --> NO UPDATE")
            }

            // Reached for both the available and the not-available answers, so even a "no update"
            // reply ends further checks.
            mAppUpdateResultLauncher = null
        }
    }

    /**
     * Menu visibility rules: dial is made visible only when telephony is enabled and the license
     * is not expired, and it is never hidden by that step, so its default comes from the menu
     * resource. Add-chat is hidden when the license has expired. The external-user block runs last
     * and hides dial, add-chat and favorites whatever the earlier steps set.
     */
    fun showPopup(view: View) {
        val popup = PopupMenu(this, view)
        popup.setOnDismissListener {
        }
        PopupMenuIcon().setForceShowIcon(popup)
        popup.gravity = Gravity.END
        popup.menuInflater.inflate(R.menu.recentfragment_toolbar_menu, popup.menu)

        if (ApplicationSettings.GetSystemFeatureTelephonyEnable()) {
            val dial = popup.menu.findItem(R.id.dial)
            dial?.let {
                if (!UserSingleton.getInstance().licenseExpired) {
                    dial.isVisible = true
                }
            }
        }

        if (UserSingleton.getInstance().licenseExpired) {
            val addChat = popup.menu.findItem(R.id.add_chat)
            addChat?.let {
                addChat.isVisible = false
            }
        }

        if (UserSingleton.getInstance().isExternalUser) {
            val dial = popup.menu.findItem(R.id.dial)
            dial?.let {
                dial.isVisible = false
            }

            val addChat = popup.menu.findItem(R.id.add_chat)
            addChat?.let {
                addChat.isVisible = false
            }

            val go_to_favorites = popup.menu.findItem(R.id.go_to_favorites)
            go_to_favorites?.let {
                go_to_favorites.isVisible = false
            }
        }


        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            // Returns true for the four handled items and false for any other item, which leaves
            // that item to default handling.
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (item.itemId == R.id.add_chat) {
                    startActivity(CreateRoomActivity.newIntent(this@MainActivity.applicationContext))
                    return true
                } else if (item.itemId == R.id.dial) {
                    val intent = Intent(this@MainActivity, ActivityPhoneKeyboard::class.java)
                    this@MainActivity.startActivity(intent)
                    return true
                } else if (item.itemId == R.id.go_to_favorites) {
                    startActivity(
                        ChatActivity.newIntentWithRoomId(
                            this@MainActivity,
                            Utils.generateFavoritesId(),
                        )
                    )
                    return true
                } else if (item.itemId == R.id.exit) {
                    // The flag is set before signOut, which finishes this activity.
                    exitClicked = true
                    signOut()
                    return true
                }
                return false
            }
        })

        popup.show() //showing popup menu
    }

    var exitClicked: Boolean = false

    fun signOut() {
        UserSingleton.getInstance().signOut(this, false, true)
        finish()
    }

    /**
     * Takes a View so it fits the click-handler signature; the view is ignored.
     */
    fun onSearch(view: View) {
        onSearchClicked()
    }

    /**
     * Pushes the current internet state through the same path as a connectivity callback, so the
     * banners match after a resume.
     */
    private fun updateNetworkStatus() {
        onConnectivityChanged(NetworkConnectivityManager.IsInternetActive())
    }

    /**
     * The LiveData observer is bound to this activity's lifecycle, so badge updates stop when it
     * is destroyed.
     */
    private fun observeBadge() {
        BadgeStore.live.observe(this) { badge ->
            updateUnreadLabel(badge.hasUnread, badge.unreadCount)
        }
    }

    /**
     * Events are delivered on the main thread because the handlers touch views. Only the five
     * listed event types are handled; any other object on the bus is ignored.
     */
    private fun observeRxEvents() {
        compositeDisposable.addAll(
            RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onNext = { result ->
                    when (result) {
                        is MyDoNotDisturbChanged -> {
                            onMyDoNotDisturbChanged(result.state)
                        }

                        is ErrorResponseCode -> {
                            onErrorResponseCode(result.errorCode)
                        }

                        is CallMissedEvent -> {
                            hasMissedCalls(result)
                        }

                        is SystemRequestEvent -> {
                            onSystemRequest(result.nRequestCode)
                        }

                        is SystemFeatureEvent -> {
                            onSystemFeature(result.nFeatureCode)
                        }
                    }
                }
            ))
    }

    private fun onMyDoNotDisturbChanged(state: Boolean) {
        UserSingleton.getInstance().updateDoNotDisturb(state)
    }

    /**
     * Shows or hides the no-connection banner in each tab fragment, and in the search fragment,
     * that already has a view. Fragments whose view has not been created keep whatever their
     * layout defines.
     */
    override fun onConnectivityChanged(isOnline: Boolean) {
        super.onConnectivityChanged(isOnline)
        if (isOnline) {
            if (recentFragment.view != null) {
                val noConnection =
                    recentFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.GONE
            }
            if (searchFragment.view != null) {
                val noConnection =
                    searchFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.GONE
            }
            if (settingsFragment.view != null) {
                val noConnection =
                    settingsFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.GONE
            }
            if (usersFragment.view != null) {
                val noConnection =
                    usersFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.GONE
            }
            if (callLogsFragment.view != null) {
                val noConnection =
                    callLogsFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.GONE
            }
            if (applicationsFragment.view != null) {
                val noConnection =
                    applicationsFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.GONE
            }
        } else {
            if (recentFragment.view != null) {
                val noConnection =
                    recentFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.VISIBLE
            }
            if (searchFragment.view != null) {
                val noConnection =
                    searchFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.VISIBLE
            }
            if (settingsFragment.view != null) {
                val noConnection =
                    settingsFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.VISIBLE
            }
            if (usersFragment.view != null) {
                val noConnection =
                    usersFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.VISIBLE
            }
            if (callLogsFragment.view != null) {
                val noConnection =
                    callLogsFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.VISIBLE
            }
            if (applicationsFragment.view != null) {
                val noConnection =
                    applicationsFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_connection)
                noConnection?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * When mobile service messaging is off, the launcher icon count is set to unreadCount through
     * ShortcutBadger. The Chat tab badge is updated only on a change: for the states true, true,
     * false it is touched on the first and third calls. A first call with false creates no badge.
     */
    private fun updateUnreadLabel(hasUnread: Boolean, unreadCount: Int) {
        if (!ApplicationSettings.GetMobileServiceMessaging()) {
            MainApp.unreadMessages = unreadCount

            ShortcutBadger.applyCount(MainApp.appContext, MainApp.unreadMessages)
        }

        if (hasUnread != hasUnreadBefore) {
            val badge =
                binding.navigationView.getOrCreateBadge(getItemID(MenuItemType.Chat))
            badge.isVisible = hasUnread
            hasUnreadBefore = hasUnread
        }
    }

    /**
     * External users have no Calls tab, so getItemID would return -1 for them; the badge step is
     * skipped.
     */
    private fun hasMissedCalls(callMissedEvent: CallMissedEvent) {
        if (!UserSingleton.getInstance().isExternalUser) {
            val badge = binding.navigationView.getOrCreateBadge(getItemID(MenuItemType.Calls))
            badge.isVisible = callMissedEvent.hasMissedCall
        }
    }

    /**
     * Each restart path runs once per instance, because the flag is never reset here and the
     * instance is finishing. Request codes other than 1 and 2 are ignored.
     */
    private fun onSystemRequest(nRequestCode: Int) {
        when (nRequestCode) {
            // Перезапуск приложения через экран входа
            1 -> {
                if (mfRestartApplProcess) {
                    LogCS.i(TAG, "Restart application: LoginActivity --> SKIP")
                    return
                }
                LogCS.i(TAG, "Restart application: LoginActivity")
                mfRestartApplProcess = true
                finish()
                ApplicationSettings.RestartApplication()
            }

            // Пересоздание главной активности
            2 -> {
                if (mfRestartApplProcess) {
                    LogCS.i(TAG, "Restart application: MainActivity --> SKIP")
                    return
                }
                LogCS.i(TAG, "Restart application: MainActivity")
                mfRestartApplProcess = true
                // The new instance is started with NEW_TASK and CLEAR_TOP. Its onCreate then
                // finishes any instance still tracked in ApplicationSettings.
                finish()
                startActivity(newIntent(this))
            }

        }
    }

    /**
     * Only feature code 1 has an effect; it re-evaluates the dial button on the Calls tab.
     */
    private fun onSystemFeature(nFeatureCode: Int) {
        when (nFeatureCode) {

            // Изменились системные функции
            1 -> {
                LogCS.i(TAG, "onSystemFeature() -> SYSTEM_FEATURE_CHANGED")
                updateDialButton()
            }
        }
    }

    /**
     * Push data is ignored when the activity was launched from history, so reopening from the
     * recent apps list does not open the chat again. The chat target is chosen in order of
     * priority: group, then room, then sender. After use the extra is removed.
     */
    private fun getArguments() {
        if (intent.hasExtra("PUSH_DATA") && (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            val messageModel: NotificationModel =
                intent.getSerializableExtra("PUSH_DATA") as NotificationModel
            if (messageModel.group != null) {
                val groupModel = messageModel.group.getGroupModelFromThisModel()
                // The group's _id is replaced with a room id generated from the group before the
                // chat is opened.
                groupModel._id = Utils.generateRoomIdWithGroup(groupModel)
                startActivity(ChatActivity.newIntentWithGroup(this, groupModel))
            } else if (messageModel.room != null) {
                startActivity(
                    ChatActivity.newIntentWithRoom(
                        this,
                        messageModel.room.getRoomModelFromThisModel()
                    )
                )
            } else if (messageModel.from != null) {
                startActivity(
                    ChatActivity.newIntentWithUser(
                        this,
                        messageModel.from.getUserModelFromThisModel()
                    )
                )
            }
            intent.removeExtra("PUSH_DATA")
        } else if (!intent.getBooleanExtra(
                "MISSED_CALL",
                false
            ) && intent.hasExtra("roomId")
        ) {
            isStartByNotify = intent.getBooleanExtra("START_BY_NOTIFY", false)
            startChatActivityByRoomId(
                intent.getStringExtra("roomId"),
                intent.getStringExtra("messageId"),
                isStartByNotify
            )
        }
        // Checked separately from the chat paths, so one intent can both open a chat and open a
        // browser tab.
        if (intent.hasExtra("subjectUrl")) {
            openCustomTabFromNotify(
                intent.getStringExtra("subjectUrl"),
                intent.getStringExtra(Const.Firebase.PushType.PUSH_TYPE) ?: ""
            )
        }
    }

    /**
     * The base URL comes from enterprise preferences according to the push type: mail types use
     * r7_mail_url and calendar event types use r7_calendar_url. Any other type, or a missing key,
     * leaves the base empty. The base and subjectUrl are joined with no separator added. The extra
     * is removed only after a successful launch; an exception, such as having no app able to open
     * the URL, is logged.
     */
    fun openCustomTabFromNotify(subjectUrl: String?, pushType: String) {
        var mailUrl = ""
        if (pushType == Const.Firebase.PushType.IMPORTANT_EMAIL ||
            pushType == Const.Firebase.PushType.EMAIL
        ) {
            if (MainApp.enterpriseSharedPreferences.hasPreferences("r7_mail_url"))
                mailUrl =
                    MainApp.enterpriseSharedPreferences.getCustomString("r7_mail_url")
        } else if (
            pushType == Const.Firebase.PushType.EVENT_INVITATION ||
            pushType == Const.Firebase.PushType.EVENT_CHANGED ||
            pushType == Const.Firebase.PushType.EVENT_CANCELLED
        ) {
            if (MainApp.enterpriseSharedPreferences.hasPreferences("r7_calendar_url"))
                mailUrl =
                    MainApp.enterpriseSharedPreferences.getCustomString("r7_calendar_url")
        }
        try {
            LogCS.d(TAG, "openCustomTabFromNotify($subjectUrl, $mailUrl)")
            var tabsIntent = CustomTabsIntent.Builder().build()
            tabsIntent.launchUrl(this, Uri.parse(mailUrl + subjectUrl))
            intent.removeExtra("subjectUrl")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LogCS.e(TAG, e.toString())
        }
    }

    /**
     * A null or empty room id is ignored. When resumed, any open chat activity is finished and the
     * recent fragment opens the room. Otherwise only the room and message ids are stored, a newer
     * request replaces an older one, and onResume later passes the field isStartByNotify, which
     * this parameter shadows.
     */
    fun startChatActivityByRoomId(
        szRoomId: String?,
        szMessageId: String?,
        isStartByNotify: Boolean = false
    ) {
        LogCS.d(TAG, "startChatActivityByRoomId($szRoomId, $szMessageId)")
        if (szRoomId == null || szRoomId.length == 0) {
            return
        }
        if (isResumed) {
            ApplicationSettings.mChatActivity?.finish()
            recentFragment.startChatActivityByRoomId(szRoomId, szMessageId, isStartByNotify)
            mszAutoOpenRoomId = null
            mszAutoOpenMessageId = null
            return
        }
        mszAutoOpenRoomId = szRoomId
        mszAutoOpenMessageId = szMessageId
    }

    /**
     * The search fragment covers the pager in fragmentContainer. A back-stack entry is added so
     * closeSearch can pop it, and swiping is disabled while the overlay is shown.
     */
    private fun onSearchClicked() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, searchFragment)
            .addToBackStack(null)
            .commit()
        binding.viewPager.isUserInputEnabled = false
        binding.fragmentContainer.visibility = View.VISIBLE
    }

    /**
     * shouldSmooth is false outside onPageSelected, so the pager jumps to the Chat tab without
     * animation.
     */
    fun goToRecentsFragment() {
        binding.viewPager.setCurrentItem(getItemID(MenuItemType.Chat), shouldSmooth)
    }

    /**
     * Linear search over the tab list; returns -1 when the type is absent. For example, Calls for
     * an external user gives -1.
     */
    private fun getItemID(type: MenuItemType): Int {
        for ((index, value) in this.bottomItemsMenu.withIndex()) {
            if (value.type == type) return index
        }
        return -1
    }

    /**
     * Depends on the pager index being a valid position in bottomItemsMenu.
     */
    private fun getCurrentFragment(): Fragment {
        return bottomItemsMenu[binding.viewPager.currentItem].fragment
    }

    /**
     * External users get Chat and Settings; all other users get Chat, Contacts, Calls and
     * Settings. Applications is inserted at index 2 when IsUserAuthorizedViaR7Disk() is true, or
     * when the AI dictaphone feature is on for a non-external user. Example: a regular user with
     * the feature gets Chat, Contacts, Applications, Calls, Settings. An external user gets Chat,
     * Settings, Applications, because index 2 equals the size and the item is appended.
     */
    private fun initBottomItems() {
        bottomItemsMenu = if (UserSingleton.getInstance().isExternalUser) {
            arrayListOf(
                BottomMenuItem(
                    type = MenuItemType.Chat,
                    icon = R.drawable.selector_bottom_menu_chat,
                    title = R.string.recent,
                    fragment = recentFragment,
                ),
                BottomMenuItem(
                    type = MenuItemType.Settings,
                    icon = R.drawable.selector_bottom_menu_settings,
                    title = R.string.settings,
                    fragment = settingsFragment,
                ),
            )
        } else {
            arrayListOf(
                BottomMenuItem(
                    type = MenuItemType.Chat,
                    icon = R.drawable.selector_bottom_menu_chat,
                    title = R.string.recent,
                    fragment = recentFragment,
                ),
                BottomMenuItem(
                    type = MenuItemType.Contacts,
                    icon = R.drawable.selector_bottom_menu_contacts,
                    title = R.string.contacts,
                    fragment = usersFragment,
                ),
                BottomMenuItem(
                    type = MenuItemType.Calls,
                    icon = R.drawable.selector_bottom_menu_calls,
                    title = R.string.calls,
                    fragment = callLogsFragment,
                ),
                BottomMenuItem(
                    type = MenuItemType.Settings,
                    icon = R.drawable.selector_bottom_menu_settings,
                    title = R.string.settings,
                    fragment = settingsFragment,
                ),
            )
        }
        if (LoginSettings.IsUserAuthorizedViaR7Disk() ||
            (ApplicationSettings.getSystemFeatureAiDictaphone() &&
                    !UserSingleton.getInstance().isExternalUser)
        ) {
            bottomItemsMenu.add(
                2,
                BottomMenuItem(
                    type = MenuItemType.Applications,
                    icon = R.drawable.selector_bottom_menu_superapp,
                    title = R.string.applications,
                    fragment = applicationsFragment,
                ),
            )
        }
    }

    /**
     * The adapter is built from the same list, so page positions match menu orders. Pager state
     * saving is turned off. An offscreen limit equal to the tab count keeps every created page
     * alive, so the banner lookups by view can still reach tabs that are not shown.
     */
    private fun initViewPager2() {
        navigationAdapter = NavigationViewPagerAdapter(this, bottomItemsMenu)
        binding.viewPager.adapter = navigationAdapter
        binding.viewPager.isSaveEnabled = false

        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // Every page change closes the search in the tab and the overlay, then hides the
                // keyboard, before the bottom bar is synced.
                override fun onPageSelected(position: Int) {
                    closeSearchCurrentFragment()

                    closeSearch()
                    Utils.hideKeyboard(
                        getCurrentFragment().view,
                        this@MainActivity
                    )

                    super.onPageSelected(position)
                    // Items were added in position order, so getItem(position) is the tab for this
                    // page. shouldSmooth is held true around the assignment so the item listener
                    // does not call setCurrentItem back.
                    if (position < bottomItemsMenu.size) {
                        shouldSmooth = true
                        binding.navigationView.selectedItemId =
                            binding.navigationView.menu.getItem(position).itemId
                        shouldSmooth = false
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // State 2 is ViewPager2.SCROLL_STATE_SETTLING, so a tab's search is closed as
                    // soon as a swipe is released.
                    if (state == 2) {
                        closeSearchCurrentFragment()
                    }
                }
            }
        )

        binding.viewPager.offscreenPageLimit = bottomItemsMenu.size
    }

    private fun initNavigationView() {
        // Each menu item's order is its position, so the listener can use it directly as a page
        // index. The ids are generated, so they clash with no other view's (saved states are kept
        // by id).
        binding.navigationView.menu.clear()
        bottomItemsMenu.forEachIndexed { position, menuItem ->
            binding.navigationView.menu.add(
                Menu.NONE, View.generateViewId(), position, getString(menuItem.title)
            ).apply {
                setIcon(menuItem.icon)
            }
        }

        binding.navigationView.setOnItemSelectedListener { item ->
            if (shouldSmooth) return@setOnItemSelectedListener true
            else {
                // Orders at or beyond the tab count are rejected and the selection is refused.
                if (item.order < bottomItemsMenu.size) {
                    binding.viewPager.setCurrentItem(item.order, shouldSmooth)
                    return@setOnItemSelectedListener true
                } else {
                    return@setOnItemSelectedListener false
                }
            }
        }
    }

    /**
     * Shown only when telephony is enabled and the license has not expired, and only if the Calls
     * tab view already exists.
     */
    private fun updateDialButton() {
        val dialButton = callLogsFragment.view?.findViewById<ImageView>(R.id.dial_button)
        dialButton?.apply {
            visibility =
                if (ApplicationSettings.GetSystemFeatureTelephonyEnable() && !UserSingleton.getInstance().licenseExpired)
                    View.VISIBLE else View.GONE
        }
    }

    /**
     * SINGLE_TOP intents for an existing instance arrive here. Only the tab request is read, and
     * setIntent is not called, so getIntent() still returns the intent that created the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val startActivity = intent.getIntExtra(EXTRA_START_ACTIVITY, START_NONE)
        when (startActivity) {
            START_NONE -> return

            START_SETTINGS_FRAGMENT -> {
                binding.viewPager.setCurrentItem(getItemID(MenuItemType.Settings), false)
            }

            START_APPLICATIONS_FRAGMENT -> {
                binding.viewPager.setCurrentItem(getItemID(MenuItemType.Applications), false)
            }
        }
    }

    private fun onErrorResponseCode(errorCode: Int) {
    }

    /**
     * Passes the broadcast action, which may be null, on to the calls fragment.
     */
    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "ForegroundServiceReceiver --> ${intent?.action}")
            callLogsFragment.processForegroundServiceAction(intent?.action)
        }
    }

    /**
     * Only the foreground action does anything; it asks ApplicationSettings to start the meeting
     * activity from this instance.
     */
    inner class StateServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "StateServiceReceiver --> ${intent?.action}")
            if (intent?.action == "APPLICATION_TO_FOREGROUND") {
                ApplicationSettings.TryStartMeetingActivity(this@MainActivity)
            }
        }
    }


    companion object {
        /**
         * Held in the companion, so it outlives any single instance and is called after every
         * content setup until it is replaced.
         */
        var onCreate: (() -> Unit)? = null

        /**
         * Values for EXTRA_START_ACTIVITY, read both in initContent and in onNewIntent.
         */
        const val START_NONE = 0
        const val START_SETTINGS_FRAGMENT = 2
        const val START_APPLICATIONS_FRAGMENT = 3

        const val EXTRA_START_ACTIVITY = "EXTRA_START_ACTIVITY"
        const val EXTRA_ADD_TO_GROUP_BY_LINK = "EXTRA_ADD_TO_GROUP_BY_LINK"

        /**
         * NEW_TASK with CLEAR_TOP; this is the intent used when the main activity is recreated for
         * request code 2.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        fun newIntentSingleTop(context: Context): Intent {
            return Intent(context, MainActivity::class.java).apply {
                /**
                 * FLAG_ACTIVITY_CLEAR_TOP проверяет, существует ли уже activity,
                 * и если да, то уничтожает все активности расположенные над ней в очереди.
                 * Затем срабатывает SingleTop.
                 * */
                this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

        /**
         * The dialog flag is read only in initContent, so it takes effect when the receiving
         * instance builds its content.
         */
        fun newIntentToShowCancelRequestDialog(
            context: Context,
            showCancelRequestDialog: Boolean
        ): Intent {

            return Intent(context, MainActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.putExtra("SHOW_REQUEST_WAS_CANCELED_DIALOG", showCancelRequestDialog)
            }
        }

        /**
         * Same flags as newIntentSingleTop. An instance already on top receives this intent in
         * onNewIntent, while a new instance reads the extra in initContent.
         */
        fun newIntentToOpenSettings(context: Context): Intent {
            return Intent(context, MainActivity::class.java).apply {
                this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                this.putExtra(EXTRA_START_ACTIVITY, START_SETTINGS_FRAGMENT)
            }
        }

        fun newIntentToOpenApplications(context: Context): Intent {
            return Intent(context, MainActivity::class.java).apply {
                /**
                 * FLAG_ACTIVITY_CLEAR_TOP проверяет, существует ли уже activity,
                 * и если да, то уничтожает все активности расположенные над ней в очереди.
                 * Затем срабатывает SingleTop.
                 * */
                this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                this.putExtra(EXTRA_START_ACTIVITY, START_APPLICATIONS_FRAGMENT)
            }
        }
    }
}
