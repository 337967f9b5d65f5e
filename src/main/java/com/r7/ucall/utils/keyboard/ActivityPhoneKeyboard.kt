/*
 * Dial pad screen: keypad, paste and contact picker input all pass through onPhoneChange, which
 * strips the text to digits, reformats it with a mask chosen by digit count and toggles the name,
 * clear and hint views. The formatted text in inputNumber is the only state for the number, so
 * each new key is appended to that formatted text and the whole string is reformatted. The call
 * action strips the formatting again and hands the bare digits to ConferenceUtils as an audio
 * call. A local broadcast receiver closes the screen once a call starts, and contacts access is
 * gated behind a READ_CONTACTS check with an explanatory dialog.
 */
package com.r7.ucall.utils.keyboard

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.contracts.PickContactContract
import com.r7.ucall.databinding.ActivityPhoneKeyboardBinding
import com.r7.ucall.models.contracts.PickContactInput
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.permissions.PermissionChecker
import com.r7.ucall.widget.PhoneButtonView.Action.BACKSPACE
import com.r7.ucall.widget.PhoneButtonView.Action.CALL
import com.r7.ucall.widget.PhoneButtonView.Action.SEND_MESSAGE
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString

class ActivityPhoneKeyboard : BaseActivity() {

    companion object {
        private const val TAG = "[ActivityPhoneKeyboard]"
    }

    private lateinit var binding: ActivityPhoneKeyboardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneKeyboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideKeyboard(this)
        // Applies the PHONE_NUMBER extra before the listeners are attached, so a passed-in number
        // is shown formatted from the start.
        getArguments()
        // Recomputes visibility from the displayed text; onPhoneChange inside getArguments has
        // already done this for the extra.
        updateViewsVisibility(binding.inputNumber.text == "")
        setOnClickListener()

        // Four actions share one receiver, but only CHANNEL_CALL_START has an effect; the others
        // are just logged.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                foregroundServiceReceiver,
                IntentFilter(ForegroundService.CHANNEL_CALL_START)
            )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                foregroundServiceReceiver,
                IntentFilter(ForegroundService.CHANNEL_CALL_CONFERENCE)
            )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                foregroundServiceReceiver,
                IntentFilter(ForegroundService.CHANNEL_CALL_CANCEL)
            )
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                foregroundServiceReceiver,
                IntentFilter(ForegroundService.REQUEST_CONFERENCE_ACTIVE)
            )
    }

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()
        // A single unregister removes the receiver from all four filters at once.
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(foregroundServiceReceiver)
    }

    /**
     * Initialised at construction, so it exists before onCreate registers it.
     */
    private var foregroundServiceReceiver: ForegroundServiceReceiver = ForegroundServiceReceiver()

    inner class ForegroundServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogCS.d(TAG, "ForegroundServiceReceiver --> ${intent?.action}")
            // The nullable equals with ignoreCase false is an exact comparison, and a null intent
            // or action never matches.
            if (intent?.action.equals(ForegroundService.CHANNEL_CALL_START, false))
                finish()
        }
    }

    private fun setOnClickListener() {
        // Appends the key to the already formatted text and lets formatPhone discard the
        // separators, e.g. "12-34-56" plus "7" gives digits 1234567, shown as "123-45-67".
        binding.keyboard.setOnInput {
            onPhoneChange("${binding.inputNumber.text}$it")
        }
        binding.keyboard.setOnAction {
            when (it) {
                BACKSPACE -> {
                    // Drops the last character of the formatted text and reformats, e.g.
                    // "123-45-67" becomes "123-45-6", digits 123456, shown as "12-34-56".
                    val string = binding.inputNumber.text.toString()
                    if (string.isNotEmpty()) {
                        val number = string.substring(0, string.length - 1)
                        onPhoneChange(number)
                    }
                }
                CALL -> {
                    // убираем плюс и скобки при звонке
                    val number = binding.inputNumber.text
                        .replace("""[^\d]""".toRegex(), "")
                    // Empty when nothing or only "+" was entered, which shows the invalid phone
                    // toast instead.
                    if (number.isNotEmpty()) {
                        ConferenceUtils(this).processCall(
                            this,
                            ConferenceUtils.ConferenceInputType.Audio,
                            null,
                            number,
                            false,
                            null,
                            permissionChecker
                        )
                    } else {
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.invalid_phone),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                SEND_MESSAGE -> {
                    throw NotImplementedError()
                }
            }
        }
        binding.clearButton.setOnClickListener {
            binding.inputNumber.text.toString()
            // An empty number also hides the clear button and shows the hint.
            onPhoneChange("")
        }
        binding.ibBack.setOnClickListener {
            finish()
        }
        // Returns true so the long click is consumed; the menu is anchored to the hint view.
        binding.phoneContainer.setOnLongClickListener {
            PopupMenu(this, binding.phoneDescription).also { menu ->
                menu.menuInflater.inflate(R.menu.copy_past_menu, menu.menu)
                menu.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.copy -> {
                            Utils.copyTextFromTextViewAndShowToast(
                                binding.inputNumber.text.toString(),
                                this
                            )
                        }
                        R.id.paste -> pasteFromKeyboard()
                    }
                    // Every menu item click is reported as handled.
                    true
                }
            }.show()
            true
        }
        binding.contacts.setOnClickListener {
            openContactsWithPermissionCheck()
        }
    }

    private fun getArguments() {
        // A missing bundle or missing extra both give an empty number.
        onPhoneChange(intent.extras?.getString("PHONE_NUMBER", "") ?: "")
    }

    private fun pasteFromKeyboard() {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboardManager.hasPrimaryClip()) {
            // Only the first clip item is used; onPhoneChange strips any non-digit characters from
            // it.
            val phone = clipboardManager.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
            onPhoneChange(phone)
        }
    }

    /**
     * The hint shows only for an empty number, and the number, name and clear button only for a
     * non-empty one.
     */
    private fun updateViewsVisibility(isNumberEmpty: Boolean) {
        binding.clearButton.visibility = if (isNumberEmpty) View.GONE else View.VISIBLE
        binding.name.visibility = if (isNumberEmpty) View.GONE else View.VISIBLE
        binding.inputNumber.visibility = if (isNumberEmpty) View.GONE else View.VISIBLE
        binding.phoneDescription.visibility = if (isNumberEmpty) View.VISIBLE else View.GONE
    }

    private fun onPhoneChange(phone: String) {
        // Clears the contact name on every edit, since it no longer matches the typed number.
        binding.name.text = ""
        val newPhone = formatPhone(phone)
        binding.inputNumber.text = newPhone
        updateViewsVisibility(newPhone.isEmpty())
    }

    private fun formatPhone(phone: String): String {
        // The plus check below looks at the raw input, so a leading "+" survives reformatting
        // while every other non-digit is dropped.
        var newPhone = phone.replace("""[^\d]""".toRegex(), "")
        // Above 13 digits no mask applies, so the digits are returned unformatted, with the plus
        // kept.
        if (newPhone.length > 13) {
            return if (phone.startsWith("+")) "+$newPhone" else "$newPhone"
        } else if (newPhone.isEmpty()) {
            // Keeps a lone "+" so the user can go on typing the country code after it.
            return if (phone == "+") "+" else ""
        } else {
            // Picks a mask by digit count and plus prefix, e.g. "+79991234567" has 11 digits and
            // becomes "+7 (999) 123-45-67".
            var mask = when {
                phone.startsWith("+") -> when (newPhone.length) {
                    in 1..11 -> Mask("+[0] ([000]) [000]-[00]-[00]")
                    in 12..12 -> Mask("+[00] ([000]) [000]-[00]-[00]")
                    in 13..13 -> Mask("+[000] ([000]) [000]-[00]-[00]")
                    else -> Mask("+[000] ([000]) [000]-[00]-[00]")
                }
                else -> when (newPhone.length) {
                    in 1..1 -> Mask("[0]")
                    in 2..2 -> Mask("[00]")
                    in 3..3 -> Mask("[000]")
                    in 4..4 -> Mask("[00]-[00]")
                    in 5..5 -> Mask("[0]-[00]-[00]")
                    in 6..6 -> Mask("[00]-[00]-[00]")
                    in 7..7 -> Mask("[000]-[00]-[00]")
                    in 8..8 -> Mask("([0]) [000]-[00]-[00]")
                    in 9..9 -> Mask("([00]) [000]-[00]-[00]")
                    in 10..10 -> Mask("([000]) [000]-[00]-[00]")
                    in 11..11 -> Mask("[0] ([000]) [000]-[00]-[00]")
                    in 12..12 -> Mask("[00] ([000]) [000]-[00]-[00]")
                    in 13..13 -> Mask("[000] ([000]) [000]-[00]-[00]")
                    else -> Mask("[000] ([000]) [000]-[00]-[00]")
                }
            }
            // The caret starts at 0 and autocomplete is off; only the formatted text of the result
            // is read.
            return mask.apply(CaretString(newPhone, 0), false)
                .formattedText.string
        }
    }

    /**
     * Registered as a property initialiser because registerForActivityResult must be called before
     * the activity is started.
     */
    private val pickContactLauncher = registerForActivityResult(
        PickContactContract()
    ) { model ->
        if (model == null)
            return@registerForActivityResult
        val phones = model.phones
        // Uses the first phone of the picked contact; a null phone list clears the number.
        onPhoneChange(phones?.get(0) ?: "")
        // Set after onPhoneChange, which blanks the name and would otherwise leave it as it was
        // for the new number.
        if ((model.name?.length ?: 0) > 0) {
            binding.name.visibility = View.VISIBLE
            binding.name.text = model.name
        }
    }

    private fun openContactsWithPermissionCheck() {
        // The first value of the returned pair tells whether READ_CONTACTS is already granted.
        if (PermissionChecker.hasPermissions(
                this, arrayOf(
                    Manifest.permission.READ_CONTACTS,
                )
            ).first
        ) {
            openContactPicker()
        } else {
            showContactsPermissionDialog()
        }
    }

    /**
     * The negative button only dismisses the dialog; the positive one requests READ_CONTACTS and
     * opens the picker only if it is granted.
     */
    private fun showContactsPermissionDialog() {
        MaterialAlertDialogBuilder(this)
            .setView(
                layoutInflater
                    .inflate(R.layout.dialog_contacts_permission, null)
            )
            .setNegativeButton(R.string.exit_not_now, null)           // Название кнопки и обработчик
            .setPositiveButton(R.string.enable)
            { _: DialogInterface, _: Int ->
                var permissions = arrayOf<String>(
                    Manifest.permission.READ_CONTACTS,
                )
                // With a null permissionChecker nothing is requested and the picker stays closed.
                permissionChecker?.request(permissions)
                { granted: Boolean, _ ->
                    if (granted) {
                        openContactPicker()
                    }
                }
            }
            .show()
    }

    private fun openContactPicker() {
        // Asks for a single contact restricted to phone numbers, whose result arrives in
        // pickContactLauncher.
        val inputType =
            PickContactInput(isPickSingle = true, isPhoneOnly = true)
        pickContactLauncher.launch(inputType)
    }

}
