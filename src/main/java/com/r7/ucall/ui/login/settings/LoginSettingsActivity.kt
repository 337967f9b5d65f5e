/*
 * Lets the user enter a server address, check it, and save it before login. onCreate loads the
 * saved address and any remaining countdown from LoginSettings, then attaches listeners. Several
 * places recompute the Save button's enabled state from the same conditions: the address is
 * non-empty, it matches one of the two regexes, the device is connected, and in most of them no
 * countdown is running. Pressing Save sends the address to the view model. The return code posted
 * to mRetCode then either saves the address and opens LoginActivity, or shows an error on the
 * address field. Keyboard visibility and field focus drive two MotionLayouts, and the description
 * is re-fitted to the visible window after each transition.
 */
package com.r7.ucall.ui.login.settings

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.isGone
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivitySettingsBinding
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginBaseActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Preferences
import com.r7.ucall.utils.TechSupport
import com.r7.ucall.utils.test_utils.CountingIdlingResourceSingleton

class LoginSettingsActivity: LoginBaseActivity() {
    /**
     * Set by the default-address click so that the afterTextChanged call fired by that click's
     * setText keeps the default-server hint. That callback then clears the flag again.
     */
    private var byDefaultClicked = false

    /**
     * Seconds left on the countdown, where zero means no countdown is running. While it is
     * non-zero, the enabled checks that include it keep Save disabled. It starts from
     * LoginSettings.GetTimeErrorTimer() and is updated on each tick.
     */
    private var errorCodeCounter = 0L
    /**
     * Kept so onDestroy can cancel it; the finish callback sets it back to null.
     */
    private var errorTimer: CountDownTimer? = null

    /**
     * Latches to true the first time the description's bottom falls below the visible frame. From
     * then on, every layout pass drives the content MotionLayout.
     */
    private var screenNeedResize = false

    private val viewModel: LoginSettingsViewModel by viewModels()

    /**
     * Holds the last value from onConnectivityChanged and counts as online until the first report.
     */
    private var isConnected = true

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be read before startErrorCodeTimer, which uses it as the countdown length.
        // getArguments also runs before the text watcher and input filters are attached, so the
        // prefilled text is neither filtered nor passed to afterTextChanged.
        errorCodeCounter = LoginSettings.GetTimeErrorTimer()
        getArguments()
        setOnClickListeners()

        observeResponse()
        observeProgressBar()
        addTextChangedListeners()
        setOnKeyboardListener()
        startErrorCodeTimer()

        // The focus listener is already attached at this point, so this shows the clear button and
        // moves mlDefault to its end state.
        binding.etAddress.requestFocus()

        // Shows the language as, for example, "en-US" when a region is stored, or just "en" when
        // the region is empty.
        val region = Preferences(this).region
        val regionPart = if(region.isNotEmpty()) "-" + Preferences(this).region else ""
        binding.tvLanguage.text = Preferences(this).language + regionPart

        binding.btnSave.isEnabled = checkFormIsNotEmpty() && checkFormsIsValid() && isConnected

        binding.content.addTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

            // Every content transition changes the visible frame. post defers the measurement
            // until the layout pass that follows the transition.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                LogCS.i("$TAG", "onTransitionCompleted()")
                motionLayout?.post {
                    val rect = Rect()
                    LogCS.i("$TAG", "getWindowVisibleDisplayFrame")
                    this@LoginSettingsActivity.window.decorView.getWindowVisibleDisplayFrame(rect)
                    changeDescriptionHeight(rect)
                }
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
            }
        })
    }

    /**
     * Runs on every global layout of content and estimates whether the keyboard is open by
     * subtracting the bar heights and the visible frame height from the root height. For example,
     * a 2400 px root with an 80 px status bar, a 130 px navigation bar and a 1400 px frame leaves
     * 790 px, so the keyboard counts as open.
     */
    private fun setOnKeyboardListener() {
        binding.content.viewTreeObserver.addOnGlobalLayoutListener {
            val navBarHeight: Int
            // getIdentifier returns 0 when the system dimension is missing, and that bar is then
            // counted as 0 px.
            val resourceId: Int = resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            )
            navBarHeight = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0

            val statusBarHeight: Int
            val statusbarId: Int = resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
            statusBarHeight = if (statusbarId > 0) {
                resources.getDimensionPixelSize(statusbarId)
            } else 0

            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)

            // Transitions begin only once the description's window y plus its height passes
            // rect.bottom, or once that has happened before.
            if(screenNeedResize || rect.bottom < binding.tvDescription.let {
                    val coord = IntArray(2)
                    it.getLocationInWindow(coord)
                    coord[1] + it.height
                }) {
                screenNeedResize = true
                if (binding.content.rootView.height - (statusBarHeight + navBarHeight + rect.height()) > 0) {
                    // keyboard is opened
                    LogCS.i("$TAG", "binding.content.transitionToEnd()")
                    // Posting starts the transition outside the layout pass that invoked this
                    // listener.
                    binding.content.post {
                        binding.content.transitionToEnd()
                    }
                } else {
                    // keyboard is closed
                    LogCS.i("$TAG", "binding.content.transitionToStart()")
                    binding.content.post {
                        binding.content.transitionToStart()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (application as MainApp).restartNetworkService()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Cancelling stops tick callbacks from touching the binding after the activity is
        // destroyed.
        errorTimer?.cancel()
        errorTimer = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Re-emits the stored loading state so the overlay and the Save button match it when the
        // activity becomes visible again.
        viewModel.progressBarVisibility.value = viewModel.mLoadingLiveData.value
    }

    override fun onConnectivityChanged(isOnline: Boolean) {
        super.onConnectivityChanged(isOnline)
        isConnected = isOnline
        // The no-connection banner is hidden while online.
        binding.rlNoConnection.isGone = isOnline
        binding.btnSave.isEnabled = isOnline && checkFormIsNotEmpty() && checkFormsIsValid()
    }

    private fun observeProgressBar() {
        // Null values are ignored. While loading, Save is disabled and the overlay becomes opaque
        // and clickable, which keeps touches away from the form. Afterwards the button follows the
        // form, connectivity and countdown checks again.
        viewModel.progressBarVisibility.observe(this) { isLoading ->
            isLoading?.let {
                binding.btnSave.isEnabled = !isLoading && checkFormIsNotEmpty() && checkFormsIsValid() && isConnected && errorCodeCounter == 0L
                binding.clLoading.alpha = if(isLoading) 1f else 0f
                binding.clLoading.isClickable = isLoading
            }
        }
    }

    private fun observeResponse() {
        // Each non-null code ends one request started by Save, so the idling counter is
        // decremented to balance the click's increment. Code 0 leads to login, each listed code
        // shows its own message in the hint, and any other code is treated as an unreachable
        // server.
        viewModel.mRetCode.observe(this) { retCode ->
            retCode?.let {
                CountingIdlingResourceSingleton.decrement()
                when(retCode) {
                    0 -> {
                        goToLoginScreen()
                    }
                    4000086 -> {
                        showIncorrectOrganization()
                    }
                    4000087 -> {
                        showAddressError(R.string.error_ssl_invalid_cert)
                    }
                    4000088 -> {
                        showAddressError(R.string.error_ssl_no_trust_anchor)
                    }
                    4000089 -> {
                        showAddressError(R.string.error_ssl_expired)
                    }
                    4000090 -> {
                        showAddressError(R.string.error_ssl_not_yet_valid)
                    }
                    4000091 -> {
                        showAddressError(R.string.error_ssl_hostname_mismatch)
                    }
                    else -> {
                        showIncorrectUrl()
                    }
                }
            }
        }
    }

    /**
     * Puts the field into error state and focuses it, with the message placed in the hint. The
     * next edit clears the error through afterTextChanged.
     */
    private fun showAddressError(resId: Int) {
        binding.tilAddress.isErrorEnabled = true
        binding.tilAddress.requestFocus()
        binding.tilAddress.hint = getString(resId)
        binding.tilAddress.error = getString(R.string.server)
    }

    /**
     * Turns the field's error state off and restores the plain server hint.
     */
    private fun showIncorrectOrganization() {
        binding.tilAddress.isErrorEnabled = false
        binding.tilAddress.hint = getString(R.string.server)
    }

    private fun showIncorrectUrl() {
        binding.tilAddress.isErrorEnabled = true
        binding.tilAddress.requestFocus()
        binding.tilAddress.hint = getString(R.string.error_server_is_not_available)
        binding.tilAddress.error = "e"
    }

    /**
     * Runs only for return code 0, so SetServerUrl and ServerSettingsSave receive only an address
     * that passed the check.
     */
    private fun goToLoginScreen() {
        setArguments()
        startActivity(LoginActivity.newIntent(this, true))
    }

    private fun checkFormsIsValid(): Boolean {
        return if(
            !binding.etAddress.text!!.matches(regexUrlFull) &&
            !binding.etAddress.text!!.matches(regexIpFull)
        ) false
        else true
    }

    private fun checkFormIsNotEmpty(): Boolean {
        return !binding.etAddress.text.isNullOrEmpty()
    }

    private fun getArguments() {
        val settingsUrl = LoginSettings.GetServerUrl()

        if(settingsUrl.isNullOrEmpty())
            binding.etAddress.setText(LoginSettings.GetServerUrl())
        else
            binding.etAddress.setText(settingsUrl)
    }

    private fun setArguments() {
        LoginSettings.SetServerUrl(binding.etAddress.text.toString())
        LoginSettings.ServerSettingsSave()
    }

    private fun addTextChangedListeners() {
        binding.etAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Any edit clears the error state and restores the server hint. The one exception is
            // the edit made by the default-address click, which keeps its own hint once.
            override fun afterTextChanged(p0: Editable?) {
                if(!byDefaultClicked)
                    binding.tilAddress.hint = getString(R.string.server)

                byDefaultClicked = false

                binding.tilAddress.isErrorEnabled = false
                binding.btnSave.isEnabled = checkFormIsNotEmpty() && checkFormsIsValid() && isConnected && errorCodeCounter == 0L
            }
        })

        // An inserted chunk that contains any whitespace is rejected as a whole, not just its
        // whitespace, so pasting "a b" inserts nothing. Returning "" drops the input and returning
        // null keeps it. The length filter then caps the field at MAX_SERVER_LENGTH.
        binding.etAddress.filters = arrayOf(object: InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                var keepOriginal = true
                source?.let { it ->
                    for(i in start until end)
                        if(it[i].isWhitespace()){
                            keepOriginal = false
                            break
                        }
                    return if (keepOriginal) null else ""
                }
                return null
            }

        }, InputFilter.LengthFilter(MAX_SERVER_LENGTH))

        binding.etAddress.setOnFocusChangeListener { _, hasFocus ->
            LogCS.i("$TAG", "onFocus binding.etAddress")
            if(!hasFocus && binding.etAddress.text.isNullOrEmpty()) {
                LogCS.i("$TAG", "binding.mlDefault.transitionToStart()")
                binding.mlDefault.transitionToStart()
            }
            else {
                LogCS.i("$TAG", "binding.mlDefault.transitionToEnd()")
                binding.mlDefault.transitionToEnd()
            }
            if(hasFocus) {
                showClearButton(binding.tilAddress)
                binding.tilAddress.setEndIconOnClickListener{
                    binding.etAddress.setText("https://")
                    binding.etAddress.setSelection(binding.etAddress.text.toString().length)
                }
            } else
                hideClearButton(binding.tilAddress)
        }
    }

    private fun setOnClickListeners() {
        // The flag is set before setText because the watcher runs inside setText. The hint is then
        // set explicitly afterwards.
        binding.tvDefault.setOnClickListener {
            byDefaultClicked = true
            binding.etAddress.setText("https://server.example")
            binding.etAddress.setSelection(binding.etAddress.text.toString().length)
            binding.tilAddress.hint = getString(R.string.server_default)
            LogCS.i("$TAG", "onClick binding.tvDefault")
            if(!binding.etAddress.text.isNullOrEmpty() ) {
                LogCS.i("$TAG", "binding.mlDefault.transitionToEnd()")
                binding.mlDefault.transitionToEnd()
            } else {
                LogCS.i("$TAG", "binding.mlDefault.transitionToStart()")
                binding.mlDefault.transitionToStart()
            }
        }

        binding.btnSave.setOnClickListener {
            // Balanced by the decrement in observeResponse when a return code arrives.
            CountingIdlingResourceSingleton.increment()

            if(checkFormIsNotEmpty()) {
                binding.tilAddress.isErrorEnabled = false
                hideKeyboard(this)
                // SetServerNewUrl stores the candidate address before the check, while
                // SetServerUrl is written only after code 0.
                LoginSettings.SetServerNewUrl(binding.etAddress.text.toString())
                viewModel.checkData(UserSingleton.getUUID(), binding.etAddress.text.toString())
            }
        }

        binding.tvTechSupport.setOnClickListener {
            TechSupport().openMailService(this)
        }

        binding.tvDescription.setOnClickListener {
            hideKeyboard(this)
        }

        binding.tvDescriptionLine.setOnClickListener {
            hideKeyboard(this)
        }
        binding.tvDescriptionMore.setOnClickListener {
            hideKeyboard(this)
        }

        binding.llLanguage.setOnClickListener { view ->
            showLanguagesPopup(view)
        }
    }

    /**
     * If the description's top lies within the visible height and its bottom within the frame, it
     * is shown in full and the extra views collapse. Otherwise the lines that fit are counted.
     * With 250 px left below its top and a 48 px line height, maxLines is 5, so it keeps 4 lines,
     * and the text from the start of its fifth line moves to tvDescriptionLine.
     */
    private fun changeDescriptionHeight(visibleWindowRect: Rect) {
        LogCS.i("$TAG", "changeDescriptionHeight() rect: $visibleWindowRect")

        val descriptionCoord = IntArray(2)
        binding.tvDescription.getLocationInWindow(descriptionCoord)
        val descHeight = binding.tvDescription.height
        if(visibleWindowRect.height() >= descriptionCoord[1]) {
            if(visibleWindowRect.bottom >= descriptionCoord[1] + descHeight) {
                // все хорошо
                binding.tvDescription.maxLines = Int.MAX_VALUE
                binding.tvDescriptionMore.setLines(0)
                binding.tvDescriptionLine.setLines(0)
            } else {
                // разделяем строки
                val descHeightWithBorder = visibleWindowRect.bottom - descriptionCoord[1]
                val maxLines = descHeightWithBorder / binding.tvDescription.lineHeight
                // When not even one line fits, the views keep their previous line settings.
                if(maxLines > 0) {
                    binding.tvDescription.setLines(maxLines - 1)
                    binding.tvDescriptionMore.setLines(1)
                    binding.tvDescriptionLine.setLines(1)
                    val lineStart = binding.tvDescription.layout.getLineStart(maxLines - 1)
                    val length = binding.tvDescription.text.length
                    binding.tvDescriptionLine.text = binding.tvDescription.text.subSequence(lineStart, length).toString()
                }
            }
        }
    }

    /**
     * Each tick shows the minutes and seconds on Save and keeps it disabled. For example, 125000
     * ms becomes 125 s and is shown as 2 and 5. Storing the seconds in errorCodeCounter lets the
     * other checks see a running countdown. On finish, the label returns to the next string and
     * the button is re-evaluated.
     */
    private fun startErrorCodeTimer() {
        errorTimer = startTimer(errorCodeCounter, { ms ->
            val sCounter = ms / 1000

            val minCounter = sCounter / 60

            binding.btnSave.text = getString(R.string.error_code_timer, minCounter, sCounter % 60)
            binding.btnSave.isEnabled = false

            errorCodeCounter = sCounter
        }, {
            binding.btnSave.text = getString(R.string.next)
            binding.btnSave.isEnabled = checkFormIsNotEmpty() && checkFormsIsValid() && isConnected

            errorCodeCounter = 0
            errorTimer = null
        })
    }

    /**
     * Converts seconds to milliseconds with a one-second tick interval. The timer is started here,
     * so the caller keeps the returned reference only for cancelling.
     */
    private fun startTimer(seconds: Long, onTickCallback: (millisUntilFinished: Long) -> Unit, onFinishCallback: () -> Unit): CountDownTimer {
        val timer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                onTickCallback.invoke(millisUntilFinished)
            }

            override fun onFinish() {
                onFinishCallback.invoke()
            }
        }

        timer.start()
        return timer
    }

    companion object {
        private const val TAG = "[LoginSettingsActivity]"

        private const val MAX_SERVER_LENGTH = 90

        // Server address given as a domain name, optionally with scheme, port and path
        private val regexUrlFull = Regex("^(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,63}(:[0-9]{1,5})?(\\/.*)?$")

        // Server address given as an IPv4 address, optionally with scheme, port and path
        private val regexIpFull = Regex("^((http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])(:[0-9]{1,5})?(\\/.*)?$")

        /**
         * NEW_TASK allows a start from a non-activity context, and CLEAR_TOP removes activities
         * above an existing instance. NO_HISTORY keeps this screen off the back stack once the
         * user leaves it.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, LoginSettingsActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
            )
        }
    }
}
