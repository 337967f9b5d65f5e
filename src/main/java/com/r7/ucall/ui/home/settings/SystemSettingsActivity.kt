/*
 * Shows a setup screen of system permissions and settings (notifications, microphone, Bluetooth,
 * overlay, autostart, background mode, battery optimization, FCM push, check-on-start) and marks
 * each granted item with a check icon. The companion decides whether to open the screen: always on
 * first run, and later only when the check-on-start option is on and any item is unmet. Each item
 * has a *Process method: with a change flag false it only reads the current state into the UI, and
 * with it true (from a row click) it requests the permission or opens a system screen. Results are
 * stored through ApplicationSettings and written with SystemSettingsSave after each change.
 * onResume re-runs the read-only checks so icons follow changes made in system screens.
 */
package com.r7.ucall.ui.home.settings

import android.Manifest
import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivitySystemSettingsBinding
import com.r7.ucall.notification.MessageNotification
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallPermissions
import com.r7.ucall.ui.notification.NotificatorUtils
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.ForegroundAlarmReceiver
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.bluetooth.BluetoothHelper
import com.r7.ucall.utils.permissions.PermissionChecker
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SystemSettingsActivity : BaseActivity() {
    companion object {
        private const val TAG = "[SystemSettingsActivity]"

        private const val REQUEST_CODE_BATTERY_OPTIMIZATIONS = 1
        private const val REQUEST_CODE_OVERLAY_PERMISSION = 2

        /**
         * Opens the screen when it has never been shown. Otherwise it opens only if check-on-start
         * is enabled and at least one item is unmet. Items whose row this screen hides (no
         * settings intent, or Bluetooth below API 31) count as met, so a hidden row can never
         * force the screen open.
         */
        fun detectStartActivity(pActivity: Activity) {
            if (!ApplicationSettings.GetShowed()) {
                startNewActivity(pActivity)
            } else {
                if (ApplicationSettings.GetCheckPermissionsOnStart()) {
                    val fAllowed = ApplicationSettings.GetNotifications()
                    // Microphone needs RECORD_AUDIO and, from API 34,
                    // FOREGROUND_SERVICE_MICROPHONE as well; below 34 the second check is skipped.
                    val fAudioPermission = if (pActivity.checkSelfPermission(permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT < 34 || pActivity.checkSelfPermission(permission.FOREGROUND_SERVICE_MICROPHONE) == PackageManager.PERMISSION_GRANTED)) true else false
                    val fBluetoothPermission = if (Build.VERSION.SDK_INT < 31 || pActivity.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) true else false
                    // A null overlay intent matches otherAppOverlayPermissionsProcess hiding that
                    // row, so it counts as granted.
                    val fOverlayPermission = if (ApplicationSettings.OverlayPermissionsGetIntent(pActivity) == null || ApplicationSettings.OverlayPermissionsGetStatus()) true else false
                    // Same rule as overlay: with no background-mode intent the row is hidden and
                    // the item counts as granted.
                    val fBackgroundModePermission = if (ApplicationSettings.PermissionsGetIntent(pActivity) == null || ApplicationSettings.GetPermissions()) true else false
                    // When the enterprise preference disables new push support, the row is hidden,
                    // so the item counts as satisfied.
                    val fMobileServiceMessaging = !MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_PUSH_NOTIFICATION") || ApplicationSettings.GetMobileServiceMessaging()
                    // A single unmet item is enough to reopen the screen.
                    if (fAllowed == false || fAudioPermission == false || fBluetoothPermission == false || fOverlayPermission == false || fBackgroundModePermission == false || fMobileServiceMessaging == false) {
                        startNewActivity(pActivity)
                    }
                }
            }
        }

        fun startNewActivity(pActivity: Activity) {
            val i = Intent(pActivity, SystemSettingsActivity::class.java)
            pActivity.startActivity(i)
        }
    }

    private lateinit var binding: ActivitySystemSettingsBinding

    //контракты для startActivityForResult
    private val batteryOptimizationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK || result.resultCode == RESULT_CANCELED) {
                batteryOptimizationsProcess()
            }
        }
    /**
     * Whatever result comes back, the overlay status is re-read in read-only mode to refresh its
     * icon.
     */
    private val overlayPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            otherAppOverlayPermissionsProcess(false)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySystemSettingsBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        // After the first run the screen is opened from settings, so it shows the back button
        // instead of the start button.
        if (ApplicationSettings.GetShowed()) {
            binding.ibBack.visibility = View.VISIBLE
            binding.btnStart.visibility = View.GONE
        }

        this.initClickListener()

        // Read-only pass over every item. Battery optimization is left out because onResume, which
        // always follows onCreate, checks it.
        this.audioPermissionProcess(false)
        this.bluetoothPermissionsProcess(false)
        this.otherAppOverlayPermissionsProcess(false)
        this.firebaseSwitchProcess(false)
        this.autostartPermissionsProcess(false, false)
        this.notificationsProcess()
        this.backgroundModePermissionsProcess(false, false)
        this.checkPermissionsOnStartSwitchProcess(false)

        // Marking the screen as shown must come after firebaseSwitchProcess, which uses the
        // not-yet-shown state to default FCM to enabled on first run.
        if (ApplicationSettings.GetShowed() == false) {
            ApplicationSettings.SetShowed(true)
            ApplicationSettings.SystemSettingsSave()
        }
    }

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the items a system screen can change while this activity is paused. The stored
        // flags for autostart, background mode and the switches are not refreshed here.
        this.notificationsProcess()

        this.audioPermissionProcess(false)
        this.bluetoothPermissionsProcess(false)
        this.batteryOptimizationsProcess()
        this.otherAppOverlayPermissionsProcess(false)
    }

    private fun initClickListener() {
        binding.ibBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        //уведомления
        binding.rlNotification.setOnClickListener {
            // Opens the system notification settings; the result is picked up by
            // notificationsProcess in onResume.
            startActivity(ApplicationSettings.NotificationsGetIntent(this))
        }

        //доступ к микрофону
        binding.rlAudio.setOnClickListener {
            this.audioPermissionProcess(true)
        }

        //bluetooth
        binding.rlBluetooth.setOnClickListener {
            this.bluetoothPermissionsProcess(true)
        }

        //поверх других приложений
        binding.rlOtherApp.setOnClickListener {
            this.otherAppOverlayPermissionsProcess(true)
        }

        //автозагрузка
        binding.rlAutorun.setOnClickListener {
            this.autostartPermissionsProcess(true, true)
        }

        //фоновый режим
        binding.rlBackgroundMode.setOnClickListener {
            this.backgroundModePermissionsProcess(true, true)
        }

        //оптимизация работы
        binding.rlBatteryOptimization.setOnClickListener {

            val myIntent = ApplicationSettings.PowerIgnoreBatteryOptimizationsGetIntent(this)
            // Launched through the battery launcher so its result callback re-reads the status.
            batteryOptimizationLauncher.launch(myIntent!!)
        }

        //switch использование FCM
        binding.swFcm.setOnClickListener {
            this.firebaseSwitchProcess(true)
        }

        //switch проверять разрешения при запуске
        binding.swPermissions.setOnClickListener {
            this.checkPermissionsOnStartSwitchProcess(true)
        }

        //кнопка завершение активности настроек при запуске
        binding.btnStart.setOnClickListener {
            // The start button only closes the screen; the first-run flag is already saved in
            // onCreate.
            onBackPressed()
        }
    }

    /**
     * Copies the real notification permission into the stored flag and saves it on every call, so
     * the flag read by detectStartActivity stays current.
     */
    private fun notificationsProcess() {
        val isAllowed = NotificatorUtils.isNotificationAllowed(this)
        if (isAllowed) {
            binding.ivNotificationCheck.visibility = View.VISIBLE
            ApplicationSettings.SetNotifications(true)
        } else {
            binding.ivNotificationCheck.visibility = View.INVISIBLE
            ApplicationSettings.SetNotifications(false)
        }
        ApplicationSettings.SystemSettingsSave()
    }

    private fun audioPermissionProcess(fChange: Boolean) {
        if (fChange) {
            // If getPermissionChecker returns null, the click does nothing.
            getPermissionChecker()?.let {
                it.request(CallPermissions.getCallPermissionsArray()) { isGranted: Boolean, hasDenied: List<String> ->
                    if (!isGranted) {
                        binding.ivAudioCheck.visibility = View.INVISIBLE
                        // When the system will not show a rationale for RECORD_AUDIO after a
                        // denial, further dialogs may not appear, so the app settings screen is
                        // opened for a manual grant.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this@SystemSettingsActivity, permission.RECORD_AUDIO
                            )
                        ) {
                            val myIntent = ApplicationSettings.ApplSettingsGetIntent(this)
                            if (myIntent != null) {
                                startActivity(myIntent)
                            }
                        }
                    } else {
                        binding.ivAudioCheck.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // Read-only path: only the granted flag of the pair is used; the list of missing
            // permissions is ignored.
            val fAudioPermission: Pair<Boolean, List<String>> = PermissionChecker.hasPermissions(
                this, CallPermissions.getCallPermissionsArray()
            )
            if (fAudioPermission.first) {
                binding.ivAudioCheck.visibility = View.VISIBLE
            } else {
                binding.ivAudioCheck.visibility = View.INVISIBLE
            }
        }
    }

    private fun bluetoothPermissionsProcess(fChange: Boolean) {
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so on older versions the row
        // is hidden and never requested.
        val rxPermissions = RxPermissions(this)
        if (Build.VERSION.SDK_INT < 31) {
            binding.rlBluetooth.visibility = View.GONE
        } else {
            if (fChange) {
                rxPermissions
                    .request(permission.BLUETOOTH_CONNECT)
                    .subscribe { granted ->
                        if (granted) {
                            // After a grant, Bluetooth setup is retried on the foreground service
                            // instance so it can reach the hardware now that access is allowed.
                            binding.ivBluetoothCheck.visibility = View.VISIBLE
                            //повторная попытка включить блютуз для доступа к оборудованию
                            BluetoothHelper.GetInstance().Create(ForegroundService.GetInstance())
                        } else {
                            binding.ivBluetoothCheck.visibility = View.INVISIBLE
                            // On denial the user is sent to the app settings screen to grant the
                            // permission by hand.
                            val myIntent = ApplicationSettings.ApplSettingsGetIntent(this)
                            if (myIntent != null) {
                                startActivity(myIntent)
                            }
                        }
                    }
            } else {
                //проверяем наличие разрешений
                if (checkSelfPermission(permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    binding.ivBluetoothCheck.visibility = View.INVISIBLE
                } else {
                    binding.ivBluetoothCheck.visibility = View.VISIBLE
                }
            }
        }
    }

    //автозагрузка приложения
    private fun autostartPermissionsProcess(fChanged: Boolean, fActivity: Boolean) {
        val context: Context = this

        val intent = ApplicationSettings.AutostartGetIntent(context)
        if (intent == null) {
            // No autostart screen is available, so the row is hidden and no launch is attempted.
            binding.rlAutorun.visibility = View.GONE
        } else {
            if (fChanged && fActivity) {
                try {
                    startActivity(intent)
                    ApplicationSettings.SetAutostart(true)
                } catch (e: Exception) {
                    ApplicationSettings.SetAutostart(false)
                    LogCS.e(TAG, e.message)
                }

                //доп. попытка: панель приложений и уведомлений
                if (ApplicationSettings.GetAutostart() == false) {
                    val intent = ApplicationSettings.SystemAppAndNotificationDashboardGetIntent(context)
                    if (intent != null) {
                        try {
                            startActivity(intent)
                            ApplicationSettings.SetAutostart(true)
                        } catch (e: Exception) {
                            ApplicationSettings.SetAutostart(false)
                            LogCS.e(TAG, e.message)
                        }
                    }
                }

                //доп. попытка: общие системные настройки
                if (ApplicationSettings.GetAutostart() == false) {
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    try {
                        startActivity(intent)
                        ApplicationSettings.SetAutostart(true)
                    } catch (e: Exception) {
                        ApplicationSettings.SetAutostart(false)
                        LogCS.e(TAG, e.message)
                    }
                }

                // A single save after the chain stores whichever outcome the last attempt left.
                ApplicationSettings.SystemSettingsSave()
            }

            // Runs in both modes, so the read-only call from onCreate shows the stored flag.
            if (ApplicationSettings.GetAutostart()) {
                binding.ivAutorunCheck.visibility = View.VISIBLE
            } else {
                binding.ivAutorunCheck.visibility = View.INVISIBLE
            }
        }
    }

    //фоновый режим
    private fun backgroundModePermissionsProcess(fChanged: Boolean, fActivity: Boolean) {
        // As with autostart, a null intent hides the row; the check icon otherwise reflects only
        // the stored flag.
        val intent = ApplicationSettings.PermissionsGetIntent(this)
        if (intent == null) {
            binding.rlBackgroundMode.visibility = View.GONE
        } else {
            if (fChanged && fActivity) {
                startActivity(intent)
                //полностью убедиться в наличии разрешения невозможно
                ApplicationSettings.SetPermissions(true)
                ApplicationSettings.SystemSettingsSave()
            }

            if (ApplicationSettings.GetPermissions()) {
                binding.ivBackgroundModeCheck.visibility = View.VISIBLE
            } else {
                binding.ivBackgroundModeCheck.visibility = View.INVISIBLE
            }
        }
    }

    //оптимизация работы
    fun batteryOptimizationsUpdateUi(fStatus: Boolean) {
        if (fStatus) {
            binding.ivBatteryOptimizationCheck.visibility = View.VISIBLE
        } else {
            binding.ivBatteryOptimizationCheck.visibility = View.INVISIBLE
        }
        ApplicationSettings.SetBatteryOptimizations(ApplicationSettings.PowerIgnoreBatteryOptimizationsGetStatus())
        ApplicationSettings.SystemSettingsSave()
    }

    /**
     * Updates the UI right away, then re-reads the status in the background. A change made in the
     * system dialog can show up late, so the icon updates on any reading that differs from the
     * first one.
     */
    private fun batteryOptimizationsProcess(nAttempts: Int = 3) {
        val fStatusStart = ApplicationSettings.PowerIgnoreBatteryOptimizationsGetStatus()
        var fStatus = fStatusStart
        this.batteryOptimizationsUpdateUi(fStatus)

        //повторно проверяем статус с нарастающей задержкой
        lifecycleScope.launch(Dispatchers.IO) {
            var nDelay: Long = 1000
            // With the default of 3 attempts the loop rechecks twice: after 1000 ms and after a
            // further 2000 ms, about 3 s in all, since the delay doubles each pass.
            for (i in 0 until nAttempts - 1) {
                delay(nDelay)
                nDelay *= 2
                fStatus = ApplicationSettings.PowerIgnoreBatteryOptimizationsGetStatus()
                if (fStatus != fStatusStart) {
                    // View changes must run on the main thread, so the UI update is posted from
                    // the IO coroutine to Dispatchers.Main.
                    lifecycleScope.launch(Dispatchers.Main) {
                        batteryOptimizationsUpdateUi(fStatus)
                    }
                }
            }
        }
    }

    private fun firebaseSwitchProcess(fChange: Boolean) {
        //использование Mobile Service Messaging (FCM) разрешается параметром SUPPORT_NEW_PUSH_NOTIFICATION
        val fEnableNewPushReceiver = MainApp.enterpriseSharedPreferences.getCustomBoolean(
            "SUPPORT_NEW_PUSH_NOTIFICATION"
        )

        if (fEnableNewPushReceiver) {
            binding.rlFcmHms.visibility = View.VISIBLE
            // First run without a click: FCM defaults to enabled and is saved before the switch is
            // loaded below.
            if (!ApplicationSettings.GetShowed() && !fChange) {
                ApplicationSettings.SetMobileServiceMessaging(true)
                ApplicationSettings.SystemSettingsSave()
            }

            if (fChange) {
                // By the time the click listener runs, the switch has already toggled, so
                // isChecked is the new value the user chose.
                ApplicationSettings.SetMobileServiceMessaging(binding.swFcm.isChecked())
                ApplicationSettings.SystemSettingsSave()
                // After the push source changes, existing notifications are cleared. If the
                // message service is running, the service and alarm receiver are initialized again
                // so the new setting takes effect.
                MessageNotification.allNotificationsRemove()
                if (ApplicationStateManager.IsMessageServiceRun()) {
                    ForegroundService.Initialize()
                    ForegroundAlarmReceiver.Initialize()
                }
            } else {
                binding.swFcm.isChecked = ApplicationSettings.GetMobileServiceMessaging()
            }

            //синхронизация UI с состоянием переключателя
            if (binding.swFcm.isChecked) {
                binding.ivFcmCheck.visibility = View.VISIBLE
            } else {
                binding.ivFcmCheck.visibility = View.INVISIBLE
            }
        } else {
            // When the enterprise option is off, the row is hidden and FCM is forced off. That
            // matches detectStartActivity treating the item as met.
            binding.rlFcmHms.visibility = View.GONE
            ApplicationSettings.SetMobileServiceMessaging(false)
            ApplicationSettings.SystemSettingsSave()
        }
    }

    //другие приложения
    private fun otherAppOverlayPermissionsProcess(fChange: Boolean) {
        val context: Context = this

        val intent = ApplicationSettings.OverlayPermissionsGetIntent(context)
        if (intent == null) {
            binding.rlOtherApp.visibility = View.GONE
        } else {
            if (fChange) {
                //для Android 8 показываем диалог с инструкцией
                if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
                    val builder = MaterialAlertDialogBuilder(context)
                    builder
                        .setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.alertFor8Android))
                        .setPositiveButton(getString(R.string.OK)) { dialog, _ ->
                            dialog.cancel()
                        }.create().show()
                }
                // The result callback calls this method again with fChange false to refresh the
                // icon.
                overlayPermissionLauncher.launch(intent)
            } else {
                if (ApplicationSettings.OverlayPermissionsGetStatus()) {
                    binding.ivOtherAppCheck.visibility = View.VISIBLE
                } else {
                    binding.ivOtherAppCheck.visibility = View.INVISIBLE
                }
            }
        }
    }

    //switch проверять разрешения при запуске
    private fun checkPermissionsOnStartSwitchProcess(fChange: Boolean) {
        if (fChange) {
            // Stores the switch's new value, which decides whether detectStartActivity rechecks
            // permissions on later starts.
            ApplicationSettings.SetCheckPermissionsOnStart(binding.swPermissions.isChecked())
            ApplicationSettings.SystemSettingsSave()
        } else {
            binding.swPermissions.isChecked = ApplicationSettings.GetCheckPermissionsOnStart()
        }

        // Both paths end by syncing the check icon with the switch.
        if (binding.swPermissions.isChecked) {
            binding.ivPermissionsCheck.visibility = View.VISIBLE
        } else {
            binding.ivPermissionsCheck.visibility = View.INVISIBLE
        }
    }
}
