/*
 * Settings screen for the app lock passcode: it starts PasscodeActivity to set or change the code,
 * clears the code, picks an auto-lock delay and toggles database encryption, storing each choice
 * in ApplicationSettings. decodeState redraws the controls from ApplicationSettings after each
 * change, so the stored settings decide what the widgets show. Disabling the passcode or switching
 * encryption posts AppDatabase.updateAppDatabase to the main thread behind a progress overlay.
 * Passcode and encryption changes set mIsRestartNeeds, and the next back press then offers a
 * restart dialog whose OK sends a SystemRequestEvent over RxBus and closes the screen.
 */
package com.r7.ucall.ui.home.settings.code

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityPasscodeSettingsBinding
import com.r7.ucall.db.AppDatabase
import com.r7.ucall.models.events.SystemRequestEvent
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.SwipeDetector
import com.r7.ucall.utils.Utils

class  PasscodeSettingsActivity : BaseActivity() {

    private lateinit var binding: ActivityPasscodeSettingsBinding
    /**
     * Set by passcode and encryption changes, and cleared by onBackPressed, so the restart dialog
     * is offered once for a batch of changes.
     */
    private var mIsRestartNeeds : Boolean = false
    private val TAG = "[PasscodeSettingsActivity]"

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.d(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        binding = ActivityPasscodeSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setOnTouchListeners()
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener { onBackPressed() }

        binding.sUseFingerprint.visibility = View.GONE
        binding.vFingerprintDivider.visibility = View.GONE

        // Runs before the encryption switch listener is attached below, so setting the switch here
        // triggers no database update.
        decodeState()

        // Request code 3 is used when a passcode already exists and 2 otherwise; onActivityResult
        // treats both codes alike.
        binding.tvChangePassword.setOnClickListener {
            if (ApplicationSettings.IsPasscode())
                PasscodeActivity.startActivityForResult(this, 3)
            else
                PasscodeActivity.startActivityForResult(this, 2)
        }

        binding.tvDisablePasscode.setOnClickListener {

            ApplicationSettings.PasscodeSettingsReset()

            showProgressLayout()
            val changePasscodeHandler = Handler(Looper.getMainLooper())
            // The posted block runs only after this click handler returns, so decodeState and the
            // restart flag below are applied before the database is updated.
            changePasscodeHandler.post {
                synchronized(this) {
                    AppDatabase.updateAppDatabase()
                    Utils.allowHideScreenSwitchProcess(false, window)
                    hideProgressLayout()
                    onPasscodeDisableSuccess()
                }//synchronized
            }//Runnable.run()

            decodeState()
            mIsRestartNeeds = true
        }

        binding.llAutoLock.setOnClickListener {
            val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            builder.setTitle(R.string.auto_lock)
                .setItems(R.array.auto_lock_times) { _, position -> setAutoLockTime(position) }
            builder.create().show()
        }

        // This acts only when a passcode exists and the new state differs from the stored one.
        // decodeState also calls setChecked with the stored value, which fires this listener, but
        // the guard then finds no difference and nothing happens.
        binding.swDatabaseEncrypt.setOnCheckedChangeListener { _, isChecked ->
            if (ApplicationSettings.IsPasscode())
                if (ApplicationSettings.GetDatabaseEncrypt() != isChecked) {
                    ApplicationSettings.SetDatabaseEncrypt(isChecked)
                    ApplicationSettings.PasscodeSettingsSave()

                    showProgressLayout()
                    val changeEncryptHandler = Handler(Looper.getMainLooper())
                    changeEncryptHandler.post {
                        synchronized(this) {
                            AppDatabase.updateAppDatabase()
                            hideProgressLayout()
                            onDatabaseEncryptChanged()
                        }//synchronized
                    }//Runnable.run()

                    decodeState()
                    mIsRestartNeeds = true
                }
        }

        // Maps the stored delay back to a list position, for example 300000 ms gives index 2, and
        // saves it again through setAutoLockTime.
        setAutoLockTime(times.indexOf(ApplicationSettings.GetLockTime()))

        if (intent?.getBooleanExtra(ARG_PASSCODE_SET, false) == true)
            onPasscodeSetSuccess()
    }

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()
    }

    override fun onBackPressed() {
        LogCS.d(TAG, "onBackPressed()")
        // The flag is cleared before the dialog opens, so if the dialog is cancelled the next back
        // press leaves normally.
        if(mIsRestartNeeds)
        {
            mIsRestartNeeds = false
            showDialogRestartApplication(1)
        }
        else
            super.onBackPressed()
    }

    private fun decodeState() {
        if (ApplicationSettings.IsPasscode()) {
            binding.tvChangePassword.text = getString(R.string.change_passcode)

            binding.tvDisablePasscode.isEnabled = true
            binding.tvDisablePasscode.setTextColor(getColor(R.color.red_color))

            binding.llAutoLock.isEnabled = true
            binding.tvAutoLockTitle.setTextColor(getColor(R.color.black))
            binding.tvAutoLock.setTextColor(getColor(R.color.black))

            binding.swDatabaseEncrypt.isEnabled = true
            binding.swDatabaseEncrypt.setChecked(ApplicationSettings.GetDatabaseEncrypt())
        } else {
            binding.tvChangePassword.text = getString(R.string.set_passcode)

            binding.tvDisablePasscode.isEnabled = false
            binding.tvDisablePasscode.setTextColor(getColor(R.color.text_gray))

            binding.llAutoLock.isEnabled = false
            binding.tvAutoLockTitle.setTextColor(getColor(R.color.text_gray))
            binding.tvAutoLock.setTextColor(getColor(R.color.text_gray))

            binding.swDatabaseEncrypt.isEnabled = false
            binding.swDatabaseEncrypt.setChecked(ApplicationSettings.GetDatabaseEncrypt())
        }
    }

    private fun setAutoLockTime(selectedPosition: Int) {
        // selectedPosition indexes both R.array.auto_lock_times and times, so the two lists must
        // keep the same order and length.
        binding.tvAutoLock.text = resources.getStringArray(R.array.auto_lock_times)[selectedPosition]

        ApplicationSettings.SetLockTime(times[selectedPosition])
        ApplicationSettings.PasscodeSettingsSave()
    }

    private fun setOnTouchListeners() {
        // Set swipe to back gesture
        var swipeDetector = binding.mainScroll.let { scrollView -> SwipeDetector(scrollView) }
        swipeDetector.setOnSwipeListener(object : SwipeDetector.onSwipeEvent {
            override fun swipeEventDetected(v: View?, swipeType: SwipeDetector.SwipeTypeEnum?) {
                // Only a left-to-right swipe counts, and it is handled like the back button.
                if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    onBackPressed()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result from a set or change request shows the message and asks for a
        // restart; decodeState runs for any result so the screen shows the current stored state.
        if ((requestCode == 2 || requestCode == 3) && resultCode == RESULT_OK) {
            onPasscodeSetSuccess()
            mIsRestartNeeds = true
        }

        decodeState()

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onPasscodeSetSuccess() {
        Snackbar.make(binding.rlParent,
            getString(R.string.passcode_set),
            Snackbar.LENGTH_SHORT).show()
    }

    private fun onPasscodeDisableSuccess() {
        Snackbar.make(binding.rlParent,
            getString(R.string.passcode_disable),
            Snackbar.LENGTH_SHORT).show()
    }

    private fun onDatabaseEncryptChanged() {
        // Picks the message from the value the switch listener has already saved.
        if (ApplicationSettings.GetDatabaseEncrypt())
            Snackbar.make(binding.rlParent,
                getString(R.string.database_encrypt_enable),
                Snackbar.LENGTH_SHORT).show()
        else
            Snackbar.make(binding.rlParent,
                getString(R.string.database_encrypt_disable),
                Snackbar.LENGTH_SHORT).show()
    }

    /**
     * nRequestCode is passed unchanged into the SystemRequestEvent. The dialog is cancelable, and
     * cancelling it sends nothing and keeps the screen open.
     */
    private fun showDialogRestartApplication(nRequestCode: Int)
    {
        LogCS.d(TAG, "onRestartApplDialog()")
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.restart_appl_for_apply_settings_text)
        builder.setTitle(R.string.restart_appl_for_apply_settings_title)
        builder.setCancelable(true)
        builder.setPositiveButton(android.R.string.ok) { _, _ ->
            RxBus.getInstance().send(SystemRequestEvent(nRequestCode))
            finish()
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun showProgressLayout()
    {
        LogCS.d(TAG, "showProgressLayout()")
        binding.progressLayout.visibility = View.VISIBLE
    }

    private fun hideProgressLayout()
    {
        LogCS.d(TAG, "hideProgressLayout()")
        binding.progressLayout.visibility = View.GONE
    }

    companion object {
        private const val ARG_PASSCODE_SET = "passcode_set"
        /**
         * Auto-lock delays in milliseconds: 0, one minute (60000), five minutes (300000), one hour
         * (3600000) and five hours (18000000).
         */
        private val times =
            listOf(0L, 60L * 1000, 5 * 60L * 1000, 60 * 60L * 1000, 5 * 60 * 60L * 1000)

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PasscodeSettingsActivity::class.java))
        }

        /**
         * With passcodeSet true, onCreate shows the passcode-set message as soon as the screen
         * opens.
         */
        fun startActivity(context: Context, passcodeSet: Boolean) {
            val intent = Intent(context, PasscodeSettingsActivity::class.java)
            intent.putExtra(ARG_PASSCODE_SET, passcodeSet)
            context.startActivity(intent)
        }
    }
}
