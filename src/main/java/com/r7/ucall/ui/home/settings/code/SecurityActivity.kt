/*
 * Presents the passcode, auto-lock, database-encryption and in-call-status settings.
 * SecurityViewModel holds the pending passcode and encryption choices, while ApplicationSettings
 * holds the stored values. Setting a passcode goes through PasscodeContract; disabling one or
 * toggling encryption only changes the view model and raises mIsRestartNeeds. decodeState redraws
 * the controls from the view model after each change, and stored values change only when the
 * non-cancelable restart dialog is confirmed, which applies them, posts SystemRequestEvent and
 * finishes. Auto-lock is saved at once, and the in-call-status switch is kept in step with
 * UserUpdate events from RxBus.
 */
package com.r7.ucall.ui.home.settings.code

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.contracts.PasscodeContract
import com.r7.ucall.databinding.ActivityPasscodeSettingsBinding
import com.r7.ucall.db.AppDatabase
import com.r7.ucall.models.contracts.PasscodeInput
import com.r7.ucall.models.events.SystemRequestEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.removeAllChildPaddings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy

class SecurityActivity : BaseActivity() {

    private lateinit var binding: ActivityPasscodeSettingsBinding
    /**
     * Set when a pending passcode or encryption change awaits the restart dialog. The hardware
     * back callback reads it, while the toolbar back button compares stored and pending values
     * through checkForRestart instead.
     */
    private var mIsRestartNeeds = false

    /**
     * Registered as a field initializer so the launcher exists before the activity is started, as
     * AndroidX requires. A successful result marks the passcode as pending-on and asks for a
     * restart; the controls are redrawn whatever the result.
     */
    private val passcodeLauncher =
        registerForActivityResult(PasscodeContract()) { isSuccess: Boolean ->
            if (isSuccess) {
                onPasscodeSetSuccess()
                mIsRestartNeeds = true
            }
            decodeState()
        }

    private val viewModel: SecurityViewModel by viewModels()

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    companion object {
        private const val TAG = "[PasscodeSettingsActivity]"
        // Auto-lock delays in milliseconds, in the order of R.array.auto_lock_times
        private val times = listOf(0L, 1000L * 60, 1000L * 60 * 5, 1000L * 60 * 60, 1000L * 60 * 60 * 5)
        // Read in onCreate; when true the screen opens with the passcode already marked as set.
        private const val ARG_PASSCODE_SET = "passcode_set"

        fun startActivity(context: Context) {
            val intent = Intent(context, SecurityActivity::class.java)
            context.startActivity(intent)
        }

        fun startActivity(context: Context, passcodeSet: Boolean) {
            val intent = Intent(context, SecurityActivity::class.java)
            intent.putExtra(ARG_PASSCODE_SET, passcodeSet)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        binding = ActivityPasscodeSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The flag is cleared before the dialog appears.
                    if (mIsRestartNeeds) {
                        mIsRestartNeeds = false
                        showDialogRestartApplication(1)
                    } else {
                        // Disabling and removing the callback before re-dispatching lets the
                        // dispatcher fall through to the default back handling instead of calling
                        // this callback again.
                        isEnabled = false
                        remove()
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            })

        setupPrivacyAndSecurity()

        binding.ibBack.setOnClickListener {
            // Compares stored and pending values rather than reading mIsRestartNeeds, so a
            // difference left by the passcode-set extra also triggers the dialog. The else path
            // re-dispatches to the callback above, which still checks mIsRestartNeeds.
            if (checkForRestart()) {
                mIsRestartNeeds = false
                showDialogRestartApplication(1)
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // The fingerprint switch and its divider are hidden unconditionally on this screen.
        binding.sUseFingerprint.visibility = View.GONE
        binding.vFingerprintDivider.visibility = View.GONE

        decodeState()

        binding.tvChangePassword.setOnClickListener {
            // The launch mode depends on whether a passcode is stored in ApplicationSettings, not
            // on the pending view model value.
            val mode = if (ApplicationSettings.IsPasscode()) 3 else 2

            passcodeLauncher.launch(
                PasscodeInput(mode, flags = listOf(Intent.FLAG_ACTIVITY_NO_HISTORY))
            )
        }

        // Only the pending value changes here; the stored passcode is reset later by
        // disablePasscode, once the restart dialog is confirmed.
        binding.tvDisablePasscode.setOnClickListener {
            onPasscodeDisableSuccess()
            decodeState()
            mIsRestartNeeds = true
        }

        // The chosen row index is stored directly, without going through the restart dialog.
        binding.llAutoLock.setOnClickListener {
            val dialog = MaterialAlertDialogBuilder(this)
            dialog.setTitle(R.string.auto_lock)
                .setItems(R.array.auto_lock_times) { _, i ->
                    setAutoLockTime(i)
                }
            dialog.create().show()
        }

        // Ignored while no passcode is pending, since decodeState then hides the switch. Switching
        // back to the stored value does not clear mIsRestartNeeds once it is set.
        binding.swDatabaseEncrypt.setOnCheckedChangeListener { _, isChecked ->
            if (viewModel.isPasscode) {
                viewModel.databaseEncrypt = isChecked
                if (ApplicationSettings.GetDatabaseEncrypt() != viewModel.databaseEncrypt)
                    mIsRestartNeeds = true
            }
        }

        // Maps the stored delay back to its row. For example, a stored 300000 ms (1000 * 60 * 5)
        // has index 2 in times and selects the third entry of R.array.auto_lock_times.
        setAutoLockTime(times.indexOf(ApplicationSettings.GetLockTime()))

        // Shows the passcode-set snackbar and marks the passcode pending; unlike the launcher
        // callback, it does not set mIsRestartNeeds.
        if (intent.getBooleanExtra(ARG_PASSCODE_SET, false)) {
            onPasscodeSetSuccess()
            decodeState()
        }
    }

    /**
     * True when either pending value differs from its stored one, e.g. stored encryption false
     * with pending encryption true.
     */
    private fun checkForRestart(): Boolean {
        return ApplicationSettings.IsPasscode() != viewModel.isPasscode ||
                ApplicationSettings.GetDatabaseEncrypt() != viewModel.databaseEncrypt
    }

    /**
     * The privacy block appears only when the enterprise preference SUPPORT_IN_CALL_STATUS is on
     * and the user is not external; otherwise it is hidden along with the security title. The
     * switch starts checked only when showCallStatus equals 1.
     */
    private fun setupPrivacyAndSecurity() {
        val sEnterprisePrefs = MainApp.enterpriseSharedPreferences
        val enableCallStatus =
            sEnterprisePrefs.getCustomBoolean("SUPPORT_IN_CALL_STATUS")

        val isExternal = UserSingleton.getInstance().isExternalUser

        if (enableCallStatus && !isExternal) {
            binding.title.setText(R.string.privacy_and_security)
            binding.clPrivacy.visibility = View.VISIBLE
            binding.tvSecurityTitle.visibility = View.VISIBLE

            binding.switchInCallStatus.isChecked =
                UserSingleton.getInstance().user.showCallStatus == 1

            binding.switchInCallStatus.setOnCheckedChangeListener { _, isChecked ->
                viewModel.updateShowCallStatus(isChecked)
            }
        } else {
            binding.clPrivacy.visibility = View.GONE
            binding.tvSecurityTitle.visibility = View.GONE
        }
    }

    /**
     * Events are delivered on the main thread so the switch can be touched. Only UserUpdate is
     * handled, and other events are dropped.
     */
    private fun observeRxBusEvents() {
        val observable =
            RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
        compositeDisposable += observable.subscribeBy(onNext = { event ->
            when (event) {
                is UserUpdate -> {
                    onUserUpdated(event)
                }
            }
        })
    }

    /**
     * Ignores updates for other users and updates without showCallStatus. The listener is detached
     * while the switch is set, so a value arriving from the bus is not sent back through
     * updateShowCallStatus.
     */
    private fun onUserUpdated(userUpdate: UserUpdate) {
        if (userUpdate._id == UserSingleton.getInstance().user._id) {
            if (userUpdate.user.showCallStatus != null) {
                binding.switchInCallStatus.setOnCheckedChangeListener(null)
                binding.switchInCallStatus.isChecked = userUpdate.user.showCallStatus == 1
                binding.switchInCallStatus.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.updateShowCallStatus(isChecked)
                }
            }
        }
    }

    /**
     * Clearing first keeps a single bus subscription across repeated resumes. The subscription
     * stays active while paused and ends in onDestroy.
     */
    override fun onResume() {
        super.onResume()
        compositeDisposable.clear()
        observeRxBusEvents()
    }


    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()
        compositeDisposable.clear()
    }


    /**
     * Draws from the pending view model state, not from ApplicationSettings. With a passcode
     * pending, disable and auto-lock are enabled and the encryption switch shows. Otherwise they
     * are greyed out and the switch is hidden, though its checked state is still synced.
     */
    private fun decodeState() {

        val isPasscode = viewModel.isPasscode
        if (isPasscode) {
            binding.tvChangePassword.text = getString(R.string.change_passcode)
            binding.tvDisablePasscode.isEnabled = true
            binding.tvDisablePasscode.setTextColor(getColorAttribute(R.attr.colorRed))
            binding.llAutoLock.isEnabled = true
            binding.tvAutoLockTitle.setTextColor(getColorAttribute(com.google.android.material.R.attr.colorOnSurface))
            binding.tvAutoLock.setTextColor(getColorAttribute(com.google.android.material.R.attr.colorOnSurface))
            binding.swDatabaseEncrypt.visibility = View.VISIBLE
            binding.swDatabaseEncrypt.isChecked = viewModel.databaseEncrypt
        } else {
            binding.tvChangePassword.text = getString(R.string.set_passcode)
            binding.tvDisablePasscode.isEnabled = false
            binding.tvDisablePasscode.setTextColor(getColorAttribute(R.attr.colorSecondaryText))
            binding.llAutoLock.isEnabled = false
            binding.tvAutoLockTitle.setTextColor(getColorAttribute(R.attr.colorSecondaryText))
            binding.tvAutoLock.setTextColor(getColorAttribute(R.attr.colorSecondaryText))
            binding.swDatabaseEncrypt.visibility = View.GONE
            binding.swDatabaseEncrypt.isChecked = viewModel.databaseEncrypt
        }
    }


    /**
     * selectedPosition indexes both R.array.auto_lock_times and times, so the two must keep the
     * same order and length. The value is saved at once through PasscodeSettingsSaveFast.
     */
    private fun setAutoLockTime(selectedPosition: Int) {
        binding.tvAutoLock.text =
            resources.getStringArray(R.array.auto_lock_times)[selectedPosition]
        ApplicationSettings.SetLockTime(times[selectedPosition])
        ApplicationSettings.PasscodeSettingsSaveFast()
    }

    /**
     * Writes the pending choices to ApplicationSettings. A pending passcode removal returns right
     * after disablePasscode, so an encryption change from the same session is not applied
     * separately. Encryption is saved before the database update is posted, and the posted block
     * runs after the current click handler, which also calls finish().
     */
    private fun checkForUpdateApplicationSettings() {
        if (ApplicationSettings.IsPasscode() && !viewModel.isPasscode) {
            disablePasscode()
            return
        }
        if (ApplicationSettings.GetDatabaseEncrypt() != viewModel.databaseEncrypt) {
            ApplicationSettings.SetDatabaseEncrypt(viewModel.databaseEncrypt)
            ApplicationSettings.PasscodeSettingsSaveFast()
            showProgressLayout()
            Handler(Looper.getMainLooper()).post {
                // Locks on the activity instance, since this inside the lambda refers to the
                // enclosing activity.
                synchronized(this) {
                    AppDatabase.updateAppDatabase()
                    hideProgressLayout()
                    onDatabaseEncryptChanged()
                }
            }
            decodeState()
        }
    }


    /**
     * Resets passcode settings at once, then posts the database update and the screen-hiding call.
     * FLAG_SECURE is set or cleared from GetSecureScreen synchronously, before the posted block
     * runs.
     */
    private fun disablePasscode() {
        LogCS.d(TAG, "disablePasscode()")
        showProgressLayout()
        ApplicationSettings.PasscodeSettingsReset()
        Handler(Looper.getMainLooper()).post {
            synchronized(this) {
                AppDatabase.updateAppDatabase()
                Utils.allowHideScreenSwitchProcess(false, window)
            }
        }

        if (ApplicationSettings.GetSecureScreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Only the pending value is set, so decodeState must be called afterwards to redraw, as both
     * callers do.
     */
    private fun onPasscodeSetSuccess() {
        val mSnackBar =
            Snackbar.make(binding.rlParent, getString(R.string.passcode_set), Snackbar.LENGTH_SHORT)
        mSnackBar.removeAllChildPaddings().show()
        viewModel.isPasscode = true
    }

    /**
     * Only the pending value is set; its caller redraws with decodeState afterwards.
     */
    private fun onPasscodeDisableSuccess() {
        val mSnackBar =
            Snackbar.make(binding.rlParent, getString(R.string.passcode_disable), Snackbar.LENGTH_SHORT)
        mSnackBar.removeAllChildPaddings().show()
        viewModel.isPasscode = false
    }

    /**
     * Reads the stored value, so it reports the state just written by
     * checkForUpdateApplicationSettings.
     */
    private fun onDatabaseEncryptChanged() {
        val databaseEncrypt = ApplicationSettings.GetDatabaseEncrypt()
        if (databaseEncrypt) {
            val mSnackBar =
                Snackbar.make(binding.rlParent, getString(R.string.database_encrypt_enable), Snackbar.LENGTH_SHORT)
            mSnackBar.removeAllChildPaddings().show()
        } else {
            val mSnackBar =
                Snackbar.make(binding.rlParent, getString(R.string.database_encrypt_disable), Snackbar.LENGTH_SHORT)
            mSnackBar.removeAllChildPaddings().show()
        }
    }


    /**
     * The dialog is non-cancelable, so the only way out is OK, which applies the pending settings,
     * sends SystemRequestEvent with nRequestCode (both callers pass 1) and finishes the activity.
     */
    private fun showDialogRestartApplication(nRequestCode: Int) {
        LogCS.d(TAG, "onRestartApplDialog()")
        val dialog = MaterialAlertDialogBuilder(this)
        dialog.setMessage(R.string.restart_appl_for_apply_settings_text)
        dialog.setTitle(R.string.restart_appl_for_apply_settings_title)
        dialog.setCancelable(false)
        dialog.setPositiveButton(android.R.string.ok) { _, _ ->
            checkForUpdateApplicationSettings()
            RxBus.getInstance().send(SystemRequestEvent(nRequestCode))
            finish()
        }
        dialog.create().show()
    }


    /**
     * Replaces the scroll content with the progress layout; hideProgressLayout swaps them back.
     */
    private fun showProgressLayout() {
        LogCS.d(TAG, "showProgressLayout()")
        binding.mainScroll.visibility = View.GONE
        binding.progressLayout.visibility = View.VISIBLE
    }

    private fun hideProgressLayout() {
        LogCS.d(TAG, "hideProgressLayout()")
        binding.progressLayout.visibility = View.GONE
        binding.mainScroll.visibility = View.VISIBLE
    }


}
