/*
 * Dial-pad screen that keeps one formatted phone number, places an audio call to it, and closes
 * itself once a call starts. Every edit goes through onPhoneChange, which reformats the whole
 * string with formatPhone and switches between the number views and a placeholder: key presses,
 * backspace, clear, paste and the number passed in the launching intent. Contacts open only after
 * READ_CONTACTS is granted. A local broadcast receiver is registered in onCreate and removed in
 * onDestroy, and it finishes the screen when the foreground service reports a call start.
 */
package com.r7.ucall.ui.call.custom

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityPhoneKeyboardBinding
import com.r7.ucall.ui.base.BaseActivity1
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.chat.attach.contact.PickContactActivity
import com.r7.ucall.utils.ContactUtils
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils
import com.r7.ucall.widget.PhoneButtonView.*
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString

class ActivityPhoneKeyboard : BaseActivity1() {

    private lateinit var binding: ActivityPhoneKeyboardBinding
    /**
     * One instance serves all four action filters registered in onCreate, so the single unregister
     * call in onDestroy removes all of them.
     */
    private var mForegroundServiceReceiver: ForegroundServiceReceiver = ForegroundServiceReceiver()

    companion object {
        private const val TAG = "[ActivityPhoneKeyboard]"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.d(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        binding = ActivityPhoneKeyboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        hideKeyboard(this)
        getArguments()
        // Sets the first visibility state from the text that getArguments has just written.
        updateViewsVisibility(binding.inputNumber.text == "")
        setOnClickListener()

        // Four actions are listened for, but the receiver acts only on CHANNEL_CALL_START; the
        // others are only logged.
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_START))
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CONFERENCE))
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CANCEL))
        LocalBroadcastManager.getInstance(this).registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE))

    }

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mForegroundServiceReceiver)
    }

    private fun setOnClickListener() {
        binding.keyboard.setOnInput {
            // The typed symbol is appended to the formatted text, not to the bare digits.
            // formatPhone strips the separators again, and a leading '+' left in the text keeps
            // the international masks in use for later keys.
            val new = binding.inputNumber.text.toString()
            onPhoneChange("$new", "$new$it")
        }

        binding.keyboard.setOnAction {
            when (it) {
                BACKSPACE -> {
                    val old = binding.inputNumber.text.toString()
                    if (old.isNotEmpty()) {
                        // Drops the last displayed character, and formatPhone then regroups what
                        // is left, so the mask can change: "123-45-67" becomes "123-45-6", which
                        // is the digits 123456 and is shown as "12-34-56".
                        val new = old.substring(0, old.length - 1)
                        onPhoneChange(old, new)
                    }
                }
                CALL -> {
                    // Every non-digit is dropped, including a leading '+', so "+7 (916) 123-45-67"
                    // is dialled as 79161234567; an empty result only shows a toast.
                    val target = binding.inputNumber.text.replace("[^\\d]".toRegex(), "")
                    if (target.isNotEmpty()) {
                        ConferenceUtils(this).processCall(this, ConferenceUtils.ConferenceInputType.Audio, null, target, false, null, true)
                    } else {
                        Toast.makeText(applicationContext, getString(R.string.invalid_phone), Toast.LENGTH_SHORT).show()
                    }
                }
                SEND_MESSAGE -> {
                    TODO()
                }
            }
        }

        binding.clearButton.setOnClickListener {
            onPhoneChange(binding.inputNumber.text.toString(), "")
        }

        binding.ibBack.setOnClickListener {
            finish()
        }

        binding.phoneContainer.setOnLongClickListener {
            val popup = PopupMenu(this, binding.phoneDescription)
            popup.menuInflater.inflate(R.menu.copy_past_menu, popup.menu)
            popup.setOnMenuItemClickListener { item: MenuItem? ->
                when (item!!.itemId) {
                    R.id.copy -> Utils.copyTextFromTextViewAndShowToast(binding.inputNumber.text.toString(), this)
                    // Paste replaces the whole number with the first clipboard item, run through
                    // formatPhone; a clip item without text clears the number.
                    R.id.paste -> pasteFromKeyboard()
                    else -> {
                        //do nothing
                    }
                }
                true
            }
            popup.show()
            true
        }

        binding.contacts.setOnClickListener { requestPermission() }

    }

    private fun getArguments() {
        // A missing extra and missing extras both give an empty string, which leaves the
        // placeholder showing.
        val phone = intent.extras?.getString("PHONE_NUMBER", "") ?: ""
        onPhoneChange("", phone)
    }

    private fun pasteFromKeyboard() {
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboardManager.hasPrimaryClip()) {
            val old = binding.inputNumber.text.toString()
            val new = (clipboardManager.primaryClip?.getItemAt(0)?.text?.toString() ?: "")
            onPhoneChange(old, new)
        }

    }

    /**
     * Either the placeholder description is shown, or the clear button, name and number are shown,
     * never both sets.
     */
    private fun updateViewsVisibility(isNumberEmpty: Boolean) {
        binding.clearButton.isVisible = !isNumberEmpty
        binding.name.isVisible = !isNumberEmpty
        binding.inputNumber.isVisible = !isNumberEmpty
        binding.phoneDescription.isVisible = isNumberEmpty
    }

    private fun onPhoneChange(old: String, new: String) {
        // Clears the name label on every edit, then shows the reformatted number and switches
        // views on whether that result is empty.
        binding.name.text = ""
        val newPhone = formatPhone(new)
        binding.inputNumber.text = newPhone
        updateViewsVisibility(newPhone.isEmpty())
    }

    private fun requestPermission() {
        val permissions = Manifest.permission.READ_CONTACTS
        if (!(ContextCompat.checkSelfPermission(this, permissions) == PackageManager.PERMISSION_GRANTED)) {
            // Request code 5 must match the check in onRequestPermissionsResult, which opens the
            // contacts once the permission is granted.
            ContactUtils.ContactsRequestPermission(this, arrayOf(Manifest.permission.READ_CONTACTS), 5)
        } else requestContacts()
    }

    // Picks an input mask by digit count and a leading '+'; over 13 digits the number stays unformatted
    private fun formatPhone(phone: String): String {
        // Only digits go into the mask, while the '+' is decided from the raw input and written by
        // the mask itself: "+79161234567" has 11 digits and becomes "+7 (916) 123-45-67".
        val phoneDigitsOnly = phone.replace("[^\\d]".toRegex(), "")
        // Above 13 digits no mask fits, so the digits come back bare, with '+' restored only if
        // the input began with one.
        if (phoneDigitsOnly.length > 13) {
            return if (phone.startsWith("+")) "+$phoneDigitsOnly" else phoneDigitsOnly
        }
        if (phoneDigitsOnly.isEmpty()) {
            // A lone '+' is kept so that international entry can start before any digit is typed.
            return if (phone == "+") "+" else ""
        }
        val text = CaretString(
                string = phoneDigitsOnly,
                caretPosition = 0
        )

        // For international input, up to 11 digits share the one-digit country-code mask, and 12
        // and 13 digits widen the code to two and three digits.
        val result = if (phone.startsWith("+")) {
            when (phoneDigitsOnly.length) {
                in 1..11 -> {
                    Mask("+[0] ([000]) [000]-[00]-[00]")
                }
                12 -> {
                    Mask("+[00] ([000]) [000]-[00]-[00]")
                }
                13 -> {
                    Mask("+[000] ([000]) [000]-[00]-[00]")
                }
                else -> {
                    Mask("+[000] ([000]) [000]-[00]-[00]")
                }
            }
        } else {
            // Local numbers are grouped from the right as digits arrive: 7 digits "1234567" give
            // "123-45-67", and 10 digits "9161234567" give "(916) 123-45-67".
            when (phoneDigitsOnly.length) {
                1 -> {
                    Mask("[0]")
                }
                2 -> {
                    Mask("[00]")
                }
                3 -> {
                    Mask("[000]")
                }
                4 -> {
                    Mask("[00]-[00]")
                }
                5 -> {
                    Mask("[0]-[00]-[00]")
                }
                6 -> {
                    Mask("[00]-[00]-[00]")
                }
                7 -> {
                    Mask("[000]-[00]-[00]")
                }
                8 -> {
                    Mask("([0]) [000]-[00]-[00]")
                }
                9 -> {
                    Mask("([00]) [000]-[00]-[00]")
                }
                10 -> {
                    Mask("([000]) [000]-[00]-[00]")
                }
                11 -> {
                    Mask("[0] ([000]) [000]-[00]-[00]")
                }
                12 -> {
                    Mask("[00] ([000]) [000]-[00]-[00]")
                }
                13 -> {
                    Mask("[000] ([000]) [000]-[00]-[00]")
                }
                else -> {
                    Mask("[000] ([000]) [000]-[00]-[00]")
                }
            }
        }

        val formatted = result.apply(
                text = text,
                autocomplete = false
        )
        // Only the formatted string is returned; the caret data in the result is ignored.
        return formatted.formattedText.string
    }

    private fun requestContacts() {
        // Starts the contact picker under request code 11.
        startActivityForResult(PickContactActivity.newIntent(this, true), 11)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is read, since requestPermission asks for a single
        // permission.
        if (requestCode == 5 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestContacts()
        }
    }

    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "ForegroundServiceReceiver --> ${intent?.action}")
            // equals on a nullable action gives false for a null intent, so such a broadcast is
            // only logged.
            if (intent?.action.equals(ForegroundService.CHANNEL_CALL_START)) {
                finish()
            }
        }
    }
}
