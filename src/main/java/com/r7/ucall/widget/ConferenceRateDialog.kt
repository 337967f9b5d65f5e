/*
 * newInstance stores the message and three flags in the fragment arguments and keeps the call
 * callback in a field; onViewCreated reads them to choose which controls show and wires three
 * buttons. Call and cancel both save the checkbox choice before closing, and call then runs the
 * callback. The tariff button opens a web page and closes without saving.
 */
package com.r7.ucall.widget

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogConferenceRateBinding
import com.r7.ucall.ui.base.BaseDialogFragment
import com.r7.ucall.utils.LogCS

/**
 * Warns before a call about the limits of the tariff (conference duration or participants), or
 * that calls to phone numbers need a paid version. For limits the call can still be made, and the
 * warning can be turned off for later calls; for phone numbers (isExternal) there is no call
 * button. isR7Text offers the page of tariff plans.
 */
class ConferenceRateDialog : BaseDialogFragment() {

    private var _binding: DialogConferenceRateBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView; outside that span _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!
    private var onCall: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogConferenceRateBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val size = Point()
        window?.windowManager?.defaultDisplay?.getSize(size)
        // Width is 85 percent of the display's, e.g. a 1440 px display gives a 1224 px dialog;
        // height wraps the content.
        window?.setLayout((size.x * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // Missing flags read as false, so an empty bundle shows the call button but neither the
        // checkbox nor the tariff button.
        val isDuration = args.getBoolean(ARG_IS_DURATION)
        val isR7Text = args.getBoolean(ARG_IS_R7_TEXT)
        val isExternal = args.getBoolean(ARG_IS_EXTERNAL)

        binding.tvTitle.text = args.getString(ARG_MESSAGE)
        // The checkbox appears only for the duration warning, so only that warning can be turned
        // off.
        binding.cbDontShowAgain.visibility = if (isDuration) View.VISIBLE else View.GONE
        binding.btnGoToTariffPlans.visibility = if (isR7Text) View.VISIBLE else View.GONE
        // For phone numbers the dialog offers no way to go ahead with the call.
        binding.btnCall.visibility = if (isExternal) View.GONE else View.VISIBLE

        binding.btnCall.setOnClickListener {
            // The choice is saved whichever of call or cancel is pressed.
            saveDontShowAgain()
            onCall?.invoke()
            dismiss()
        }
        binding.btnCancel.setOnClickListener {
            saveDontShowAgain()
            dismiss()
        }
        binding.btnGoToTariffPlans.setOnClickListener {
            // Closes the dialog whether or not an app was found to open the page.
            openTariffPlans()
            dismiss()
        }
    }

    /**
     * The checked box is kept under the key that showConferenceRateDialog reads.
     */
    private fun saveDontShowAgain() {
        // Checking visibility too means a tick on a hidden checkbox is never stored; an unticked
        // box never clears an earlier true.
        if (binding.cbDontShowAgain.visibility == View.VISIBLE && binding.cbDontShowAgain.isChecked) {
            MainApp.enterpriseSharedPreferences.setCustomBoolean(DONT_SHOW_AGAIN_KEY, true)
        }
    }

    private fun openTariffPlans() {
        try {
            // The address comes from a string resource; with no app to open it, the error is only
            // logged.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tariff_plan_reference))))
        } catch (e: ActivityNotFoundException) {
            LogCS.e(TAG, "openTariffPlans() --> $e")
        }
    }

    companion object {
        private const val TAG = "[ConferenceRateDialog]"
        /**
         * Renaming this key would lose choices already stored under it.
         */
        private const val DONT_SHOW_AGAIN_KEY = "dont_show_again_conference_rate_info"
        private const val ARG_MESSAGE = "message"
        private const val ARG_IS_DURATION = "isDuration"
        private const val ARG_IS_R7_TEXT = "isR7Text"
        private const val ARG_IS_EXTERNAL = "isExternal"

        /**
         * Texts and flags go into the arguments and are kept across recreation; the callback is
         * held only by this instance.
         */
        fun newInstance(
            messageText: String,
            isDuration: Boolean,
            isR7Text: Boolean,
            isExternal: Boolean,
            onCall: () -> Unit
        ): ConferenceRateDialog {
            return ConferenceRateDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE, messageText)
                    putBoolean(ARG_IS_DURATION, isDuration)
                    putBoolean(ARG_IS_R7_TEXT, isR7Text)
                    putBoolean(ARG_IS_EXTERNAL, isExternal)
                }
                this.onCall = onCall
            }
        }
    }
}
