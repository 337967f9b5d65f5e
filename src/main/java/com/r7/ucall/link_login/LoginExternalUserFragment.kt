/*
 * Shows the guest login form (e-mail, display name and a receive-e-mail checkbox) as one page of
 * the LoginActivity pager, and keeps it in step with the activity-scoped LoginViewModel. User
 * edits flow out through text and checkbox listeners into the view model. The view model's
 * externalFormState flows back into the views, and focused fields are never overwritten. When the
 * error or timer visibility changes, LoginActivity is asked to resize the pager for this page. The
 * binding exists only between onCreateView and onDestroyView, so the observers are tied to
 * viewLifecycleOwner.
 */
package com.r7.ucall.link_login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.FragmentGuestUserBinding
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.login.LoginViewModel
import com.r7.ucall.ui.login.states.ExternalLoginFormState
import com.r7.ucall.utils.extensions.showError

class LoginExternalUserFragment : Fragment(), PagerIndexedFragment {
    companion object {
        private const val ARG_USE_ONE_TIME_PASSWORD = "ARG_USE_ONE_TIME_PASSWORD"

        /**
         * The flag goes into the arguments bundle, so the framework restores it when it recreates
         * the fragment.
         */
        fun newInstance(useOneTimePassword: Boolean): LoginExternalUserFragment {
            val fragment = LoginExternalUserFragment()
            val args = Bundle()
            args.putBoolean(ARG_USE_ONE_TIME_PASSWORD, useOneTimePassword)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Shared with the activity and its other pager pages, so they all see the same form state and
     * error events.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    private var _binding: FragmentGuestUserBinding? = null
    /**
     * Throws IllegalStateException if read before inflation or after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    private var useOneTimePassword: Boolean = false

    /**
     * Read once per fragment instance, on first access; later preference changes are not picked
     * up.
     */
    val isSupportEmailConfirmation: Boolean by lazy {
        MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_EMAIL_CONFIRMATION")
    }

    /**
     * Stays -1 until assigned, so isVisibleFragment is false unless the pager's current item is
     * also -1.
     */
    override var pageIndex: Int = -1

    /**
     * Returns false when the fragment is not attached to a LoginActivity.
     */
    override fun isVisibleFragment(): Boolean {
        return (activity as? LoginActivity)?.currentPagerItem == pageIndex
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If there are no arguments, the flag stays false.
        arguments?.let { useOneTimePassword = it.getBoolean(ARG_USE_ONE_TIME_PASSWORD, false) }

        _binding = FragmentGuestUserBinding.inflate(inflater, container, false)
        // In the first mode the login field is shown and prefilled from the deep link. Otherwise
        // it is hidden behind the receive-e-mail block, moved below it, and only the name is
        // prefilled.
        if (useOneTimePassword || !isSupportEmailConfirmation) {
            binding.etLogin.setText(LoginSettings.GetDeepLinkEmail())
            binding.etName.setText(LoginSettings.GetDeepLinkDisplayName())
        } else {
            changeElements()
            binding.tilLogin.isVisible = false
            binding.llReceiveEmail.isVisible = true
            binding.etName.setText(LoginSettings.GetDeepLinkDisplayName())
        }
        ApplicationSettings.GetSystemFeatureSingleOrganization()

        observeFormState()
        setupFormListeners()
        observeErrorMessageEvent()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // Places the login field and its warning below the "receive e-mail" block
    private fun changeElements() {
        // Starts from the root's current constraints, so it must run after inflation, and only the
        // listed anchors change.
        val constraintSet = ConstraintSet().apply {
            clone(binding.root)
            clear(R.id.til_name, ConstraintSet.TOP)
            connect(
                R.id.til_login,
                ConstraintSet.TOP,
                R.id.ll_receive_email,
                ConstraintSet.BOTTOM
            )
            clear(R.id.login_warning, ConstraintSet.TOP)
            connect(
                R.id.login_warning,
                ConstraintSet.TOP,
                R.id.til_login,
                ConstraintSet.BOTTOM
            )
        }
        constraintSet.applyTo(binding.root)
    }

    private fun observeFormState() {
        viewModel.externalFormState.observe(viewLifecycleOwner) { formState ->
            if (binding.etLogin.text?.toString() != formState.email && !binding.etLogin.hasFocus()) binding.etLogin.setText(
                formState.email
            )
            if (binding.etName.text?.toString() != formState.name && !binding.etName.hasFocus()) binding.etName.setText(
                formState.name
            )
            // The guard keeps the checked-change listener from firing when the checkbox already
            // matches the state.
            if (binding.cbReceiveEmail.isChecked != formState.receiveEmail) {
                binding.cbReceiveEmail.isChecked = formState.receiveEmail
            }

            // This is compared before isErrorEnabled is changed below, so it detects a switch
            // between the old and new error display.
            val needHeightUpdate =
                formState.isEmailInvalid != binding.tilLogin.isErrorEnabled

            // The error shows only for an invalid e-mail when the user chose to receive e-mail, or
            // in one-time-password mode with confirmation supported. For example, an invalid
            // e-mail with receiveEmail false in confirmation mode shows no warning.
            if (formState.isEmailInvalid && (formState.receiveEmail || (useOneTimePassword && isSupportEmailConfirmation))) {
                binding.tilLogin.showError(R.string.email_title, false)
                binding.loginWarning.isVisible = true
                binding.tilLogin.isErrorEnabled = true
            } else {
                binding.loginWarning.isVisible = false
                binding.tilLogin.isErrorEnabled = false
            }

            // Taken before the visibility is changed, like needHeightUpdate.
            val needTimerUpdate =
                formState.isResendTimerVisible != binding.emailTimerSignin.isVisible
            if (formState.isResendTimerVisible) {
                binding.emailTimerSignin.isVisible = true
                binding.emailTimerSignin.text = formState.resendTimerText
            } else {
                binding.emailTimerSignin.isVisible = false
            }

            // The pager is re-measured only when a block that changes the page height was toggled.
            if (needHeightUpdate || needTimerUpdate) {
                (requireActivity() as LoginActivity).updatePagerHeightForChild(requireView())
            }
        }
    }

    private fun setupFormListeners() {
        binding.etLogin.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit, including setText from the observer, sends the current text, or an
                // empty string for null, to validateEmail.
                viewModel.validateEmail(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // On losing focus, the e-mail held in the form state is revalidated, not the field's text;
        // an empty string is used when there is no state.
        binding.etLogin.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) viewModel.validateEmail(viewModel.externalFormState.value?.email ?: "")
        }

        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateExternalName(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Unchecking hides the field and its error at once, before the view model update. After
        // that the pager height and the sign-in button are refreshed.
        binding.cbReceiveEmail.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) binding.tilLogin.isVisible = true
            else {
                binding.tilLogin.isVisible = false
                binding.loginWarning.isVisible = false
                binding.tilLogin.isErrorEnabled = false
            }
            viewModel.updateExternalReceiveEmail(isChecked)
            (requireActivity() as LoginActivity).apply {
                updatePagerHeightForChild(requireView())
                setupSignInButton()
            }
        }
    }

    private fun observeErrorMessageEvent() {
        // Null messages are ignored, and pages that are not currently shown drop the event, so
        // only the visible page displays it. Nothing here hides the error view again.
        viewModel.errorMessageEvent.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                if (!isVisibleFragment()) return@observe
                binding.error.isVisible = true
                binding.error.text = message
                (activity as? LoginActivity)?.updatePagerHeightForChild(requireView())
            }
        }
    }
}
