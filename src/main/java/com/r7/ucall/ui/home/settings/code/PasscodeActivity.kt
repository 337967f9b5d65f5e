/*
 * Locks the app behind a numeric passcode or fingerprint, and also lets the user create a new
 * passcode. The open type from the intent picks a mode in onCreate: unlock the app, unlock before
 * opening SecurityActivity, or set or change the passcode. Finished PIN entries arrive through the
 * PinLockListener callbacks. Unlock modes verify the PIN against ApplicationSettings, while set
 * and change modes take the PIN twice and save it only if both entries match. Failed attempts are
 * counted in ApplicationSettings, not in the activity, and reaching MAX_ATTEMPTS signs the user
 * out.
 */
package com.r7.ucall.ui.home.settings.code

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.andrognito.pinlockview.PinLockListener
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityPasscodeBinding
import com.r7.ucall.db.AppDatabase
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.TechSupport
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.getPackageInfoCompat
import com.r7.ucall.utils.platform.PlatformChecker

class PasscodeActivity : BaseActivity(), PinLockListener {
    companion object {
        private const val TAG = "[PasscodeActivity]"
        /**
         * Open modes: the two unlock types verify an existing passcode, and the set and change
         * types both run the same create-and-confirm flow.
         */
        const val TYPE_NEED_UNLOCK = 0
        const val TYPE_NEED_UNLOCK_SETTINGS = 1
        const val TYPE_SET_PASSCODE = 2
        const val TYPE_CHANGE_PASSCODE = 3

        const val ARG_OPEN_TYPE = "OPEN_TYPE"
        const val ARG_NEXT_ACTIVITY = "NEXT_ACTIVITY"
        /**
         * Read only by appUnlocked after a successful unlock; the set and change flows never
         * consult it.
         */
        const val NEXT_ACTIVITY_NO = 0
        const val NEXT_ACTIVITY_MEETING_OR_MAIN = 1
        const val NEXT_ACTIVITY_MAIN = 2

        /**
         * The attempts label shows MAX_ATTEMPTS minus the stored count, so with a count of 3 it
         * shows 2, and a count of 5 triggers signOut.
         */
        const val MAX_ATTEMPTS = 5

        /**
         * Uses NEW_TASK so a non-activity context can launch it, and NO_HISTORY so the screen is
         * not kept once the user leaves it. NEXT_ACTIVITY_NO means a successful unlock just
         * finishes this screen.
         */
        fun startActivity(context: Context?, openType: Int) {
            val intent = Intent(context, PasscodeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.putExtra(ARG_OPEN_TYPE, openType)
            intent.putExtra(ARG_NEXT_ACTIVITY, NEXT_ACTIVITY_NO)
            intent.putExtra("OPEN_TECH_SUPP", true)
            context?.startActivity(intent)
        }

        /**
         * Same launch flags as startActivity, but the caller chooses what appUnlocked opens after
         * a correct PIN or fingerprint.
         */
        fun startActivityNext(context: Context?, openType: Int, nextActivity: Int) {
            val intent = Intent(context, PasscodeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.putExtra(ARG_OPEN_TYPE, openType)
            intent.putExtra(ARG_NEXT_ACTIVITY, nextActivity)
            intent.putExtra("OPEN_TECH_SUPP", true)
            context?.startActivity(intent)
        }

        /**
         * Opens the screen to set (TYPE_SET_PASSCODE) or change (TYPE_CHANGE_PASSCODE) the
         * passcode. The open type is also the request code, so the caller's onActivityResult
         * tells the two apart; the screen returns RESULT_OK once the passcode is saved.
         */
        fun startActivityForResult(activity: Activity, openType: Int) {
            val intent = Intent(activity, PasscodeActivity::class.java)
            intent.putExtra(ARG_OPEN_TYPE, openType)
            intent.putExtra(ARG_NEXT_ACTIVITY, NEXT_ACTIVITY_NO)
            activity.startActivityForResult(intent, openType)
        }
    }

    private lateinit var binding: ActivityPasscodeBinding
    /**
     * Defaults to TYPE_NEED_UNLOCK, both here and when the intent carries no open type.
     */
    private var mType = 0
    private var mNextActivity = 0
    /**
     * Null until the first PIN is entered in set or change mode; onComplete uses this to tell a
     * first entry from its confirmation.
     */
    private var mPreviousPasscode: String? = null
    /**
     * Both prompt fields are assigned only by initBiometric, which runs only when
     * fingerPrintUsing() is true during onCreate.
     */
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    private lateinit var biometricPrompt: BiometricPrompt

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        binding = ActivityPasscodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // When the check returns true, onCreate returns before the extras are read or the PIN view
        // is wired; the lambda it is given finishes the whole task affinity.
        if (PlatformChecker.checkPlatform(this) { finishAffinity() }) return
        // A missing package info only prints the stack trace and leaves the version label
        // unchanged; setup continues.
        try {
            val info =
                packageManager.getPackageInfoCompat(packageName, 0)
            val version = getString(R.string.app_version_passcode, info.versionName)
            binding.tvVersionName.text = version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        mType = intent.getIntExtra(ARG_OPEN_TYPE, TYPE_NEED_UNLOCK)
        mNextActivity = intent.getIntExtra(ARG_NEXT_ACTIVITY, NEXT_ACTIVITY_NO)
        // The dots mirror the digits entered, and this activity gets onComplete once the PIN
        // reaches full length.
        binding.pinLockView.attachIndicatorDots(binding.indicatorDots)
        binding.pinLockView.setPinLockListener(this)
        binding.pinLockView.setShowDeleteButton(true)
        binding.problemsSignIn.setOnClickListener {
            TechSupport().sendMail(
                this,
                false
            )
        }

        binding.logout.setOnClickListener { signOut() }
        when (mType) {
            TYPE_NEED_UNLOCK -> {
                // The prompt opens at once on entry, and the icon lets the user reopen it after
                // dismissing it.
                if (fingerPrintUsing()) {
                    binding.fingerprintContainer.visibility = View.VISIBLE
                    initBiometric()
                    binding.ivFingerprint.setOnClickListener {
                        biometricPrompt.authenticate(promptInfo)
                    }
                    biometricPrompt.authenticate(promptInfo)
                } else {
                    binding.tvDescription.setText(R.string.enter_your_passcode)
                }
            }

            TYPE_NEED_UNLOCK_SETTINGS -> {
                if (fingerPrintUsing()) {
                    binding.fingerprintContainer.visibility = View.VISIBLE
                    initBiometric()
                    binding.ivFingerprint.setOnClickListener {
                        biometricPrompt.authenticate(promptInfo)
                    }
                    biometricPrompt.authenticate(promptInfo)
                } else {
                    binding.tvDescription.setText(R.string.enter_your_passcode)
                }
                // Only the settings unlock gets a back arrow; the plain unlock mode offers no way
                // back.
                binding.ivBack.visibility = View.VISIBLE
                binding.ivBack.setOnClickListener {
                    onBackPressedDispatcher.onBackPressed()
                }
            }

            // No attempts are counted while creating a passcode, so the attempts label, logout and
            // support links are hidden.
            TYPE_SET_PASSCODE, TYPE_CHANGE_PASSCODE -> {
                binding.ivBack.visibility = View.VISIBLE
                binding.tvAttemptsLeft.visibility = View.GONE
                binding.logout.visibility = View.GONE
                binding.problemsSignIn.visibility = View.GONE
                binding.ivBack.setOnClickListener {
                    onBackPressedDispatcher.onBackPressed()
                }
                binding.tvTitle.visibility = View.VISIBLE
                binding.tvTitle.setText(R.string.create_passcode_title)
                binding.tvDescription.setText(R.string.create_passcode_description)
            }
        }
    }

    private fun initBiometric() {
        biometricPrompt = BiometricPrompt(this, ContextCompat.getMainExecutor(this),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // A temporary lockout counts as a failed attempt; other errors only hide the fingerprint option
                    when (errorCode) {
                        // For example, a stored count of 4 becomes 5 here, so signOut runs and the
                        // label shows 0 left.
                        BiometricPrompt.ERROR_LOCKOUT -> {
                            ApplicationSettings.IncrementCountAttemtps()
                            val attempts = ApplicationSettings.GetCurrentCountAttemtps()
                            if (attempts >= MAX_ATTEMPTS) {
                                signOut()
                            }
                            binding.tvAttemptsLeft.text =
                                getString(R.string.attempts_left, MAX_ATTEMPTS - attempts)
                            binding.fingerprintContainer.visibility = View.GONE
                        }

                        // A permanent lockout only hides the fingerprint option and does not add
                        // to the failure count.
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> binding.fingerprintContainer.visibility = View.GONE
                    }
                }

                // Navigation runs first, then the shared failure counter is reset to 0 and the
                // secure-screen flag is set, matching the PIN path in checkPasscode.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    if (mType == TYPE_NEED_UNLOCK_SETTINGS) {
                        SecurityActivity.startActivity(this@PasscodeActivity)
                    } else {
                        appUnlocked()
                    }
                    ApplicationSettings.SetCurrentCountAttemtps(0)
                    ApplicationSettings.SetSecureScreen(true)
                }

                // An unrecognised finger shares the PIN counter, so fingerprint and PIN failures
                // add up together toward MAX_ATTEMPTS.
                override fun onAuthenticationFailed() {
                    ApplicationSettings.IncrementCountAttemtps()
                    val attempts = ApplicationSettings.GetCurrentCountAttemtps()
                    if (attempts >= MAX_ATTEMPTS) {
                        signOut()
                    }
                    binding.tvAttemptsLeft.text =
                        getString(R.string.attempts_left, MAX_ATTEMPTS - attempts)
                }
            })

        // The androidx builder needs negative button text when device credentials are not allowed
        // as a fallback, as is the case here.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_authentication_title))
            .setSubtitle(getString(R.string.biometric_authentication_subtitle))
            .setNegativeButtonText(getString(R.string.biometric_authentication_negative_btn_text))
            .build()
    }

    /**
     * Only strong biometrics count, so hardware with only weak sensors or no enrolled fingerprint
     * yields false.
     */
    private fun isBiometricAuthenticationAvailable(): Boolean {
        val biometricManager = BiometricManager.from(this)
        return biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        ) == BiometricManager.BIOMETRIC_SUCCESS
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt from the stored count on each resume, so failures recorded before the screen was
        // shown are reflected.
        binding.tvAttemptsLeft.text = getString(
            R.string.attempts_left,
            MAX_ATTEMPTS - ApplicationSettings.GetCurrentCountAttemtps()
        )
        // biometricPrompt is only initialised in onCreate when fingerPrintUsing() was true, so
        // here it is used only when that check passes and the prompt has been initialised.
        if (mType == TYPE_NEED_UNLOCK) {
            if (fingerPrintUsing() && ::biometricPrompt.isInitialized) biometricPrompt.authenticate(promptInfo)
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels the pending prompt when leaving the screen in plain unlock mode, the same mode
        // in which onResume opens a fresh prompt; any failure is logged.
        if (mType == TYPE_NEED_UNLOCK) {
            if (!fingerPrintUsing()) return
            try {
                biometricPrompt.cancelAuthentication()
            } catch (e: Exception) {
                LogCS.e(TAG, "EXCEPTION onPause() biometricPrompt.cancelAuthentication() $e")
            }
        }
    }

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()
    }

    override fun onComplete(pin: String) {
        // Unlock modes verify the PIN, and the other modes route it by whether a first entry is
        // already held.
        if (mType == TYPE_NEED_UNLOCK || mType == TYPE_NEED_UNLOCK_SETTINGS) {
            checkPasscode(pin)
        } else {
            if (mPreviousPasscode == null) {
                definePasscode(pin)
            } else {
                repeatPasscode(pin)
            }
        }
    }

    override fun onEmpty() {}

    override fun onPinChange(pinLength: Int, intermediatePin: String?) {}


    private fun checkPasscode(pin: String) {

        // The counter is raised before verification, so the value read on failure already includes
        // this attempt: after 4 earlier failures it reads 5, signs out and shows 0 left.
        ApplicationSettings.IncrementCountAttemtps()

        if (ApplicationSettings.VerifyPasscode(pin)) {
            // Detaching the listener stops further digits from being handled while the next screen
            // opens.
            binding.pinLockView.setPinLockListener(null)
            if (mType == TYPE_NEED_UNLOCK_SETTINGS) {
                SecurityActivity.startActivity(this)
            } else {
                appUnlocked()
            }
            ApplicationSettings.SetCurrentCountAttemtps(0)
            ApplicationSettings.SetSecureScreen(true)
        } else {
            val attempts = ApplicationSettings.GetCurrentCountAttemtps()
            if (attempts >= MAX_ATTEMPTS) {
                signOut()
            }
            showError(R.string.passcode_error)
            binding.tvAttemptsLeft.text =
                getString(R.string.attempts_left, MAX_ATTEMPTS - attempts)
        }
    }

    private fun definePasscode(pin: String) {
        // The first entry is held only in memory; the dots are cleared so the same view takes the
        // confirmation.
        mPreviousPasscode = pin
        binding.tvTitle.setText(R.string.repeat_passcode_title)
        resetPinLockView()
    }

    private fun repeatPasscode(pin: String) {
        // On a mismatch, mPreviousPasscode is kept, so every later entry is compared with the same
        // first PIN until the screen is left.
        if (pin == mPreviousPasscode) {
            binding.pinLockView.setPinLockListener(null)
            ApplicationSettings.SetPasscode(mPreviousPasscode)
            // Fingerprint use is switched on automatically whenever strong biometrics are
            // available.
            if (isBiometricAuthenticationAvailable()) ApplicationSettings.SetUseFingerprint(true)
            ApplicationSettings.PasscodeSettingsSave()
            AppDatabase.updateAppDatabase()
            Utils.allowHideScreenSwitchProcess(true, window)
            // The caller of startActivityForResult receives RESULT_OK under the open type it used
            // as the request code.
            setResult(RESULT_OK, Intent())
            finish()
        } else {
            showError(R.string.create_passcode_error)
        }
    }

    private fun resetPinLockView() {
        binding.pinLockView.resetPinLockView()
    }

    /**
     * The description text is switched to red, and nothing here sets it back to its earlier
     * colour.
     */
    private fun showError(@StringRes errorMessageRes: Int) {
        binding.tvDescription.setText(errorMessageRes)
        binding.tvDescription.setTextColor(getColorAttribute(R.attr.colorRed))
        resetPinLockView()
    }

    private fun fingerPrintUsing(): Boolean {
        // An encrypted database turns fingerprint unlock off whatever the user's setting is;
        // otherwise both the setting and available strong biometrics are required.
        if (ApplicationSettings.GetDatabaseEncrypt()) return false
        return ApplicationSettings.GetUseFingerprint() && isBiometricAuthenticationAvailable()
    }

    private fun appUnlocked() {
        // The locked flag is cleared before any navigation, and every branch ends in finish().
        ApplicationSettings.SetAppLocked(false)
        when (mNextActivity) {
            NEXT_ACTIVITY_NO -> {
            }

            NEXT_ACTIVITY_MEETING_OR_MAIN -> {
                LogCS.d(TAG, "Start Meeting or MainActivity")
                // Falls back to the main activity when TryStartMeetingActivity returns false.
                if (!ApplicationSettings.TryStartMeetingActivity(this)) {
                    startActivity(ApplicationSettings.GetMainActivityIntent(null))
                }
            }

            NEXT_ACTIVITY_MAIN -> {
                LogCS.d(TAG, "Start MainActivity")
                startActivity(ApplicationSettings.GetMainActivityIntent(null))
            }
        }
        finish()
    }

    /**
     * Called from the logout button and whenever the failure count reaches MAX_ATTEMPTS; it also
     * closes this screen.
     */
    fun signOut() {
        UserSingleton.getInstance().signOut(this, false, true)
        finish()
    }
}
