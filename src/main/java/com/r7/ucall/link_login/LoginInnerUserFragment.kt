/*
 * Keeps the inner-user sign-in form and the shared LoginViewModel in step in both directions. Each
 * field's text watcher pushes edits into the view model. The innerFormState observer writes state
 * back into a field only when the text differs and the field is not focused. innerErrorCode drives
 * an error hint on a single field and a message below the form, and typing in a field clears both.
 * The binding lives from onCreateView to onDestroyView, and the observers are tied to
 * viewLifecycleOwner, so they stop with the view.
 */
package com.r7.ucall.link_login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentInnerUserBinding
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginViewModel
import com.r7.ucall.utils.ErrorUtils
import com.r7.ucall.utils.extensions.hideClearButton
import com.r7.ucall.utils.extensions.showClearButton
import com.r7.ucall.utils.extensions.showError

/**
 * The inner-user page of the sign-in pager: organization, login and password. The form lives in
 * the shared LoginViewModel; the activity's sign-in button sends it.
 */
class LoginInnerUserFragment : Fragment(), PagerIndexedFragment {

    /**
     * activityViewModels hands out the activity's instance, shared with the other pages, so the
     * form outlives this page's view.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    private var _binding: FragmentInnerUserBinding? = null
    /**
     * The binding exists only between onCreateView and onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Stays -1 until the pager assigns it, so visibility checks fail until then.
     */
    override var pageIndex: Int = -1

    override fun isVisibleFragment(): Boolean {
        // With as?, a host other than LoginActivity gives null, which never equals pageIndex, so
        // the result is false.
        return (activity as? LoginActivity)?.currentPagerItem == pageIndex
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInnerUserBinding.inflate(inflater, container, false)

        // Runs on every new view, so each new set of views gets its own watchers and observers;
        // the old ones went with the previous views and viewLifecycleOwner.
        observeFormState()
        setupFormListeners()
        observeErrorCode()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Only the current page resizes the pager, so a page resumed off screen does not impose
        // its height.
        if (isVisibleFragment()) {
            (activity as? LoginActivity)?.updatePagerHeightForChild(requireView())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views while the fragment itself may live on, e.g. inside the pager; any later
        // use of binding throws.
        _binding = null
    }

    private fun observeFormState() {
        // As on the external page: a field is only overwritten when its text differs and it lacks
        // focus, so the watchers don't loop and the cursor stays put while typing.
        viewModel.innerFormState.observe(viewLifecycleOwner) { formState ->
            if (binding.etOrganization.text?.toString() != formState.organization && !binding.etOrganization.hasFocus()) {
                // setText fires this field's watcher, which sends the same text back to the view
                // model; the next state then matches the field, and the check stops the cycle.
                binding.etOrganization.setText(formState.organization)
            }
            if (binding.etInnerUserLogin.text?.toString() != formState.login && !binding.etInnerUserLogin.hasFocus()) {
                binding.etInnerUserLogin.setText(formState.login)
            }
            if (binding.etPassword.text?.toString() != formState.password && !binding.etPassword.hasFocus()) {
                binding.etPassword.setText(formState.password)
            }
        }
    }

    private fun setupFormListeners() {
        addTextWatcher(binding.tilOrganization, binding.etOrganization, R.string.organization_title) {
            viewModel.updateInnerOrganization(it)
        }
        addTextWatcher(binding.tilInnerUserLogin, binding.etInnerUserLogin, R.string.login) {
            viewModel.updateInnerLogin(it)
        }
        addTextWatcher(binding.tilPassword, binding.etPassword, R.string.password) {
            viewModel.updateInnerPassword(it)
        }

        // Only organization and login get a clear button; the password field has none.
        setupClearButton(binding.tilOrganization, binding.etOrganization)
        setupClearButton(binding.tilInnerUserLogin, binding.etInnerUserLogin)
    }

    private fun addTextWatcher(
        til: TextInputLayout,
        editText: TextInputEditText,
        hintRes: Int,
        update: (String) -> Unit
    ) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty string, so update always receives a String.
                val text = s?.toString() ?: ""
                // Typing clears the refusal shown on the field and below the form.
                if (editText.isFocused && (til.isErrorEnabled || viewModel.innerErrorCode.value != 0)) {
                    // The focus check means setText from the state observer never clears an error;
                    // only the user's own typing does.
                    resetField(til, hintRes)
                    viewModel.clearInnerError()
                }
                // Runs on every change, with or without an error, including changes made by
                // setText.
                update(text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun setupClearButton(til: TextInputLayout, editText: TextInputEditText) {
        // Replaces any focus listener set earlier on the field; the clear icon shows only while
        // the field has focus.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                til.showClearButton(R.drawable.ic_clear)
            } else {
                til.hideClearButton()
            }
        }
    }

    /**
     * Shows the server's refusal of the last sign-in: the field it names gets the error hint,
     * and the message stands below the form.
     */
    private fun observeErrorCode() {
        // null and 0 both mean no error: the message is hidden and all three fields get their
        // normal hints back.
        viewModel.innerErrorCode.observe(viewLifecycleOwner) { code ->
            if (code == null || code == 0) {
                binding.error.isVisible = false
                resetField(binding.tilOrganization, R.string.organization_title)
                resetField(binding.tilInnerUserLogin, R.string.login)
                resetField(binding.tilPassword, R.string.password)
            } else {
                // Only these three codes mark a single field; any other non-zero code leaves the
                // field hints untouched and shows only the message.
                when (code) {
                    4000097 -> {
                        binding.tilOrganization.showError(R.string.error_verify_organization_entered, true)
                        resetField(binding.tilInnerUserLogin, R.string.login)
                        resetField(binding.tilPassword, R.string.password)
                    }

                    4000098 -> {
                        binding.tilInnerUserLogin.showError(R.string.error_verify_login_entered, true)
                        resetField(binding.tilOrganization, R.string.organization_title)
                        resetField(binding.tilPassword, R.string.password)
                    }

                    4000099 -> {
                        binding.tilPassword.showError(R.string.verify_password_entered, true)
                        resetField(binding.tilOrganization, R.string.organization_title)
                        resetField(binding.tilInnerUserLogin, R.string.login)
                    }
                }
                // Example: 4000098 puts R.string.error_verify_login_entered on the login field and
                // the same string below the form; 4000199 only sets the message.
                binding.error.text = errorMessage(code)
                binding.error.isVisible = true
            }
            // Showing or hiding the error line changes the page's height, so the pager is resized,
            // again only for the current page.
            if (isVisibleFragment()) {
                (activity as? LoginActivity)?.updatePagerHeightForChild(requireView())
            }
        }
    }

    private fun resetField(til: TextInputLayout, hintRes: Int) {
        // The hint is set back only when an error was showing; resetting a field without an error
        // does nothing.
        if (til.isErrorEnabled) {
            til.isErrorEnabled = false
            til.setHint(hintRes)
        }
    }

    private fun errorMessage(code: Int): String {
        // 400, 500 and 4000096 share the connection message; any code not listed here goes to
        // ErrorUtils.parseError.
        return when (code) {
            4000097 -> getString(R.string.error_wrong_organization)
            4000098 -> getString(R.string.error_verify_login_entered)
            4000099 -> getString(R.string.verify_password_entered)
            4000199 -> getString(R.string.error_sign_in_invalid_data)
            400, 500, 4000096 -> getString(R.string.error_server_connecting)
            else -> ErrorUtils.parseError(resources, code)
        }
    }
}
