/*
 * Dialog for entering a link's text and URL, either to add a new link or to edit an existing one,
 * which hands the pair to the onLinkAdded callback. newInstance stores the title mode and
 * prefilled values in the arguments. onViewCreated applies them, falls back to a URL taken from
 * the clipboard, and wires watchers that enable Add only while both fields are non-blank. On Add,
 * both fields are validated and errors are shown; otherwise the link with a protocol goes to the
 * callback and the dialog closes.
 */
package com.r7.ucall.ui.chat.smart_links

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogAddLinkBinding
import com.r7.ucall.ui.base.BaseDialogFragment
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.url.UrlUtils

/**
 * The default no-op callback is what an instance recreated through the no-argument constructor
 * gets, since only newInstance passes a real one.
 */
class AddSmartLinkDialog(
    private val onLinkAdded: (url: String, text: String) -> Unit = { _, _ -> }
) : BaseDialogFragment() {

    companion object {
        private const val EXTRA_IS_DIALOG_TITLE = "isDialogTitle"
        private const val EXTRA_PREFILLED_TEXT = "prefilledText"
        private const val EXTRA_PREFILLED_LINK = "prefilledLink"

        /** Create fragment and pass arguments **/
        fun newInstance(
            prefilledText: String?,
            prefilledLink: String?,
            isDialogTitle: Boolean,
            onLinkAdded: (url: String, text: String) -> Unit
        ): AddSmartLinkDialog {
            return AddSmartLinkDialog(onLinkAdded = onLinkAdded).apply {
                val args = Bundle()
                args.putBoolean(EXTRA_IS_DIALOG_TITLE, isDialogTitle)
                args.putString(EXTRA_PREFILLED_TEXT, prefilledText)
                args.putString(EXTRA_PREFILLED_LINK, prefilledLink)
                arguments = args
            }
        }
    }

    private var _binding: DialogAddLinkBinding? = null
    // Valid only between onCreateView and onDestroyView; reading it outside that window throws
    // through the !!.
    private val binding get() = _binding!!

    // Result of the last URL check made on Add; it starts as true and is rewritten only by the
    // click handler.
    private var isValidateUrl = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogAddLinkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated dialog has no callback to deliver the link to, so it closes itself.
        if (savedInstanceState != null) {
            dismiss()
            return
        }

        // Missing arguments fall back to add mode with both fields empty.
        val isDialogTitle = arguments?.getBoolean(EXTRA_IS_DIALOG_TITLE) ?: true
        val prefilledText = arguments?.getString(EXTRA_PREFILLED_TEXT) ?: ""
        val prefilledLink = arguments?.getString(EXTRA_PREFILLED_LINK) ?: ""

        if (isDialogTitle) {
            binding.dialogTitle.setText(R.string.dialog_add_link_title)
            binding.buttonAdd.setText(R.string.dialog_add_link_add)
        } else {
            binding.dialogTitle.setText(R.string.dialog_editing_link_title)
            binding.buttonAdd.setText(R.string.save)
        }

        binding.etText.setText(prefilledText)

        if (prefilledLink.isNotEmpty()) {
            binding.etLink.setText(prefilledLink)
        } else {
            // Try to get link from clipboard
            val clipboard =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip: ClipData? = clipboard?.primaryClip
            // Only the first clip item is checked. Clipboard text that is not a URL leaves the
            // link field empty and Add disabled, until typing re-enables the button through the
            // watchers.
            if (clip != null && clip.itemCount > 0) {
                val clipboardText = clip.getItemAt(0).text?.toString() ?: ""
                if (isValidUrl(clipboardText)) {
                    binding.etLink.setText(clipboardText)
                } else {
                    binding.buttonAdd.isEnabled = false
                }
            }
        }

        // Text listeners
        val etTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateUIState()
            }

            override fun afterTextChanged(s: Editable?) {}
        }

        val etLinkWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateUIState()
                // Typing resets the link tint to the primary-dark colour and hides the error,
                // undoing the red state left by a failed Add.
                binding.etLink.backgroundTintList = dialog?.context?.let {
                    ColorStateList.valueOf(
                        it.getColorAttribute(
                            androidx.appcompat.R.attr.colorPrimaryDark
                        )
                    )
                }
                binding.tvError.isInvisible = true
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        binding.etText.addTextChangedListener(etTextWatcher)
        binding.etLink.addTextChangedListener(etLinkWatcher)

        // Dialog result
        binding.buttonAdd.setOnClickListener {
            // isValidUrl accepts links with or without http(s)://, so the value passed on is the
            // trimmed, protocol-prefixed form rather than the raw field.
            val link: String = getLinkWithProtocol()
            val text: String = binding.etText.text.toString()
            isValidateUrl = isValidateUrl()
            // Only a bad URL tints the field red; blank text alone shows the shared error label
            // without any tint.
            if (!isValidateUrl) binding.etLink.backgroundTintList =
                ColorStateList.valueOf(requireContext().getColorAttribute(R.attr.colorRed))
            if (!isValidateText() || !isValidateUrl) {
                binding.tvError.isVisible = true
                return@setOnClickListener
            }
            onLinkAdded(link.trim(), text)
            this.dismiss()
        }

        binding.buttonCancel.setOnClickListener {
            this.dismiss()
        }
    }

    private fun isValidateText(): Boolean {
        return binding.etText.text.toString().isNotBlank()
    }

    private fun isValidateUrl(): Boolean {
        val link: String = binding.etLink.text.toString()
        return isValidUrl(link)
    }

    /**
     * Checks the url format; latin and cyrillic letters are allowed, ".." is rejected
     */
    fun isValidUrl(url: String): Boolean {
        // Checked before the regex because its host class includes ".", so "a..b.com" would
        // otherwise match.
        if (url.contains("..")) {
            return false
        }
        return Regex("^((http|https):\\/\\/)?[-a-zA-Z0-9\u0410-\u042f\u0430-\u044f\u0401\u0451@:%._\\+~#=]{1,256}\\.[a-zA-Z\u0410-\u042f\u0430-\u044f\u0401\u04510-9()]{1,6}\\b(?:[-a-zA-Z0-9\u0410-\u042f\u0430-\u044f\u0401\u0451()!\\[\\]@:;'%_\\+.,~#?\$&//=]*)\$")
            .matches(url.trim())
    }

    /**
     * Returns the entered link with a protocol prefix
     */
    private fun getLinkWithProtocol(): String {
        return UrlUtils.getLinkWithProtocol(binding.etLink.text.toString().trim())
    }

    private fun updateUIState() {
        // Blank means empty or whitespace only, so "   " in either field keeps Add disabled.
        if (binding.etText.text.toString().isBlank() || binding.etLink.text.toString().isBlank()) {
            binding.buttonAdd.isEnabled = false
        } else {
            binding.buttonAdd.isEnabled = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null // clear link to the view for garbage collector
    }
}
