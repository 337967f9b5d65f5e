/*
 * Runs the screen where a signed-in user changes their password by filling current, new and repeat
 * fields. On Save, the fields are checked locally, then the current and new passwords are sent
 * through the users Retrofit API with the stored user token and the device UUID. On success the
 * companion flag is set, the keyboard is hidden and the view model logs in again with the new
 * password; the activity finishes when that LiveData emits. Failures colour one field group red
 * and reset the others, and text watchers and focus listeners clear that styling as the user edits
 * or moves focus. The view model must be given the Kodein container in onCreate and released in
 * onDestroy.
 */
package com.r7.ucall.ui.home.settings.change_password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import com.r7.ucall.AppGeneralActivity
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityChangePasswordBinding
import com.r7.ucall.models.ChangePasswordModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.SecretGeneratorUtils
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.keyboard.KeyboardUtils
import okhttp3.ResponseBody
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.android.material.R as MaterialR

class ChangePasswordActivity : AppGeneralActivity(), KodeinAware {
    override val kodein by closestKodein()

    companion object {
        // Process-wide flag, set to true only after the server accepts a change. Nothing in this
        // class resets it, so it stays true until other code clears it.
        var passwdChangedOnPhone: Boolean = false
    }

    private lateinit var binding: ActivityChangePasswordBinding
    private val viewModel: ChangePasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs before the listeners are attached, because the Save path later calls
        // reloginToServer on this view model.
        viewModel.init(kodein)
        setOnClickListeners()
        addTextChangedListeners()
        binding.etOldPassword.requestFocus()
        // Focusing the current-password field and asking for a visible soft input opens the
        // keyboard on that field as soon as the screen appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        // When the secure-screen setting is on, FLAG_SECURE keeps the password fields out of
        // screenshots and the recent-apps preview.
        if (ApplicationSettings.GetSecureScreen()) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
    }

    private fun setOnClickListeners() {
        // Checks run in a fixed order. With the current field empty but both new fields filled,
        // the user gets the inline "enter current password" error. Any other empty field only
        // shows a toast. For example, current empty and new and repeat both "abc123" gives the
        // inline error, while all three empty gives the toast.
        binding.tvSave.setOnClickListener {
            // Only the current password is missing
            if (binding.etOldPassword.text?.length == 0 && binding.etNewPassword.text?.length != 0 &&  binding.etRepeatNewPassword.text?.length != 0) {
                showIncorrectOldPassword(true)
                return@setOnClickListener
            }
            if (binding.etOldPassword.text?.length == 0 || binding.etNewPassword.text?.length == 0 || binding.etRepeatNewPassword.text?.length == 0) {
                Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (binding.etNewPassword.text!!.length < 6 && binding.etRepeatNewPassword.text!!.length < 6) {
                Toast.makeText(applicationContext, getString(R.string.password_must_be_at_least) + " 6 " + getString(R.string.characters), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Reached only after all three fields passed the emptiness checks above.
            val oldPassword = binding.etOldPassword.text.toString()
            val newPassword = binding.etNewPassword.text.toString()
            val repeatNewPassword = binding.etRepeatNewPassword.text.toString()
            changePassword(oldPassword, newPassword, repeatNewPassword)
        }
        binding.ibBack.setOnClickListener {
            finish()
        }
    }

    private fun changePassword(oldPassword: String, newPassword: String, repeatNewPassword: String) {
        // The mismatch is caught before any network call, so a typo in the repeat field never
        // reaches the server.
        if (newPassword != repeatNewPassword) {
            showIncorrectNewAndRepeatNewPasswords()
            return
        }
        SecretGeneratorUtils.SHA1(oldPassword)

        val newPasswordObject = ChangePasswordModel()
        // The request carries the passwords exactly as typed; the SHA1 call above does not feed
        // into this model.
        newPasswordObject.currentPassword = oldPassword
        newPasswordObject.newPassword = newPassword
        // enqueue sends the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, which is why they can touch views and show toasts
        // directly.
        UserSingleton.GetUsersRetroApiInterface().changePassword(newPasswordObject, LoginSettings.GetUserToken(), UserSingleton.getUUID(applicationContext)).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A transport failure only shows a toast. The field styling and the flag are left
                // unchanged, so the user can press Save again.
                Toast.makeText(applicationContext, getString(R.string.error_changing_password), Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Any non-2xx response is shown as a wrong current password, whatever the status
                // code or body.
                if (response.isSuccessful) {
                    passwdChangedOnPhone = true
                    KeyboardUtils.hideKeyboard(this@ChangePasswordActivity)
                    Toast.makeText(applicationContext, getString(R.string.password_changed_successfully), Toast.LENGTH_SHORT).show()
                    // The observer is bound to this activity's lifecycle and finishes the screen
                    // on the first emission, whatever value it carries.
                    viewModel.reloginToServer(newPassword).observe(this@ChangePasswordActivity) {
                        finish()
                    }
                } else {
                    showIncorrectOldPassword()
                }
            }
        })
    }

    /**
     * One variable is shared by all three watchers. This works because each field's
     * beforeTextChanged overwrites it just before that same field's afterTextChanged reads it.
     */
    private var beforeTextChangedString = ""
    private fun addTextChangedListeners() {
        binding.etOldPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeTextChangedString = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Styling is reset only when the text really changed and this field has focus.
                // Text set while the field is unfocused therefore leaves an error highlight in
                // place.
                if (beforeTextChangedString != s.toString() && binding.etOldPassword.isFocused && s != null) {
                    binding.etOldPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
                    binding.llOldPassword.setBackgroundColor(getColor(R.color.focused_edit_text))
                    binding.tilOldPassword.isErrorEnabled = false
                }
            }
        })
        binding.etNewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeTextChangedString = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (beforeTextChangedString != s.toString() && binding.etNewPassword.isFocused && s != null) {
                    binding.etNewPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
                    binding.llNewPassword.setBackgroundColor(getColor(R.color.focused_edit_text))
                    binding.tilNewPassword.isErrorEnabled = false
                    // A mismatch marks both new fields. Editing one of them also clears the
                    // other's error, so the pair never shows a half-cleared mismatch.
                    if (binding.tilRepeatNewPassword.isErrorEnabled) {
                        binding.etRepeatNewPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
                        binding.llRepeatNewPassword.setBackgroundColor(getColor(R.color.white_grey))
                        binding.tilRepeatNewPassword.isErrorEnabled = false
                    }
                }
            }
        })
        binding.etRepeatNewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeTextChangedString = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (beforeTextChangedString != s.toString() && binding.etRepeatNewPassword.isFocused && s != null) {
                    binding.etRepeatNewPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
                    binding.llRepeatNewPassword.setBackgroundColor(getColor(R.color.focused_edit_text))
                    binding.tilRepeatNewPassword.isErrorEnabled = false
                    if (binding.tilNewPassword.isErrorEnabled) {
                        binding.etNewPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
                        binding.llNewPassword.setBackgroundColor(getColor(R.color.white_grey))
                        binding.tilNewPassword.isErrorEnabled = false
                    }
                }
            }
        })

        // Each focus listener shows the hint only while the field is focused and empty. It also
        // changes colours only when no error is shown, so red error styling survives focus changes
        // until the text is edited.
        binding.etOldPassword.setOnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                if (binding.etOldPassword.text.toString().isEmpty()) binding.etOldPassword.hint = getString(R.string.current_pass)
                if (!binding.tilOldPassword.isErrorEnabled) binding.llOldPassword.setBackgroundColor(getColor(R.color.focused_edit_text))
            } else {
                if (binding.etOldPassword.text.toString().isEmpty()) binding.etOldPassword.hint = ""
                if (!binding.tilOldPassword.isErrorEnabled) {
                    binding.etOldPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
                    binding.llOldPassword.setBackgroundColor(getColor(R.color.white_grey))
                }
            }
        }
        binding.etNewPassword.setOnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                if (binding.etNewPassword.text.toString().isEmpty()) binding.etNewPassword.hint = getString(R.string.new_pass)
                if (!binding.tilNewPassword.isErrorEnabled) binding.llNewPassword.setBackgroundColor(getColor(R.color.focused_edit_text))
            } else {
                if (binding.etNewPassword.text.toString().isEmpty()) binding.etNewPassword.hint = ""
                if (!binding.tilNewPassword.isErrorEnabled) {
                    binding.etNewPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
                    binding.llNewPassword.setBackgroundColor(getColor(R.color.white_grey))
                }
            }
        }
        binding.etRepeatNewPassword.setOnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                if (binding.etRepeatNewPassword.text.toString().isEmpty()) binding.etRepeatNewPassword.hint = getString(R.string.confirmation)
                if (!binding.tilRepeatNewPassword.isErrorEnabled) {
                    binding.llRepeatNewPassword.setBackgroundColor(getColor(R.color.focused_edit_text))
                    binding.etRepeatNewPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
                }
            } else {
                if (binding.etRepeatNewPassword.text.toString().isEmpty()) binding.etRepeatNewPassword.hint = ""
                if (!binding.tilRepeatNewPassword.isErrorEnabled) {
                    binding.etRepeatNewPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
                    binding.llRepeatNewPassword.setBackgroundColor(getColor(R.color.white_grey))
                }
            }
        }
    }

    /**
     * emptyPassword picks the message: true means the field was left blank, false means the server
     * rejected the password. Both new-password groups are reset so that only the current-password
     * group appears in error.
     */
    private fun showIncorrectOldPassword(emptyPassword: Boolean = false) {
        binding.etOldPassword.setTextColor(getColorAttribute(R.attr.colorRed))
        binding.tilOldPassword.isErrorEnabled = true
        // Focus moves to the failing field so the next keystroke lands there; its afterTextChanged
        // watcher then clears this error state.
        binding.tilOldPassword.requestFocus()
        binding.llOldPassword.setBackgroundColor(resources.getColor(R.color.wrong_login))
        if (emptyPassword) binding.tilOldPassword.error = getString(R.string.enter_current_pass) else binding.tilOldPassword.error = getString(R.string.verify_password_entered)

        binding.etNewPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
        binding.llNewPassword.setBackgroundColor(getColor(R.color.white_grey))
        binding.tilNewPassword.isErrorEnabled = false
        binding.etRepeatNewPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
        binding.llRepeatNewPassword.setBackgroundColor(getColor(R.color.white_grey))
        binding.tilRepeatNewPassword.isErrorEnabled = false
    }

    private fun showIncorrectNewAndRepeatNewPasswords() {
        // Both new-password groups get the same "passwords do not match" message, and the
        // current-password group is reset. Which of the two fields is wrong cannot be known, so
        // both are marked.
        binding.etNewPassword.setTextColor(getColorAttribute(R.attr.colorRed))
        binding.tilNewPassword.isErrorEnabled = true
        binding.tilNewPassword.requestFocus()
        binding.llNewPassword.setBackgroundColor(resources.getColor(R.color.wrong_login))
        binding.tilNewPassword.error = getString(R.string.passwords_do_not_match)

        binding.etRepeatNewPassword.setTextColor(getColorAttribute(R.attr.colorRed))
        binding.tilRepeatNewPassword.isErrorEnabled = true
        binding.llRepeatNewPassword.setBackgroundColor(resources.getColor(R.color.wrong_login))
        binding.tilRepeatNewPassword.error = getString(R.string.passwords_do_not_match)

        binding.etOldPassword.setTextColor(getColorAttribute(MaterialR.attr.colorOnSurface))
        binding.llOldPassword.setBackgroundColor(getColor(R.color.white_grey))
        binding.tilOldPassword.isErrorEnabled = false
    }
}
