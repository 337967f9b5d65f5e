/*
 * Lists actions for a room's extension number: copy the number, copy an invitation text, and, for
 * admins, delete the number. The values arrive through the argument Bundle under the ARG_ keys and
 * are read once in init(), which dismisses the dialog if a required value is missing.
 * setOnClickListeners then wires the rows, and each action closes the dialog after it runs.
 * Deletion is handed back to the caller through onDeleteClick.
 */
package com.r7.ucall.widget.dialogs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogExtensionNumberActionsBinding
import com.r7.ucall.ui.base.BaseDialogFragment
import com.r7.ucall.ui.detail.room.GetInvitationUseCase

class ExtensionNumberActionDialog : BaseDialogFragment() {

    companion object {
        /**
         * Keys the caller must put into the arguments; no factory method here fills them.
         */
        const val ARG_EXTENSION_NUMBER = "ARG_EXTENSION_NUMBER"
        const val ARG_APPLICATION_PHONE_NUMBER = "ARG_APPLICATION_PHONE_NUMBER"
        const val ARG_INVITATION_BY = "ARG_INVITATION_BY"
        const val ARG_TOPIC = "ARG_TOPIC"
        const val ARG_USER_IS_ADMIN = "ARG_USER_IS_ADMIN"
        const val ARG_LINK_URL = "ARG_LINK_URL"
        const val ARG_LINK_DURATION = "ARG_LINK_DURATION"
    }

    private var _binding: DialogExtensionNumberActionsBinding? = null
    private val binding get() = _binding!!

    private var extensionNumber: String = ""
    private var applicationPhoneNumber: String = ""
    private var invitationBy: String = ""
    private var topic: String = ""
    /**
     * Nullable so that init can tell the case with no arguments apart from false.
     */
    private var userIsAdmin: Boolean? = null
    private var linkUrl: String = ""
    private var linkDuration: String = ""

    /**
     * Assigned by the caller after construction; if it is left null, the delete row only dismisses
     * the dialog.
     */
    var onDeleteClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogExtensionNumberActionsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init must run first, because setOnClickListeners reads userIsAdmin to decide whether the
        // delete row is shown.
        init()
        setOnClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun init() {
        extensionNumber = arguments?.getString(ARG_EXTENSION_NUMBER).orEmpty()
        applicationPhoneNumber = arguments?.getString(ARG_APPLICATION_PHONE_NUMBER).orEmpty()
        invitationBy = arguments?.getString(ARG_INVITATION_BY).orEmpty()
        topic = arguments?.getString(ARG_TOPIC).orEmpty()
        // getBoolean returns false for a missing key, so this value is null only when the whole
        // arguments Bundle is null.
        userIsAdmin = arguments?.getBoolean(ARG_USER_IS_ADMIN)
        linkUrl = arguments?.getString(ARG_LINK_URL).orEmpty()
        linkDuration = arguments?.getString(ARG_LINK_DURATION).orEmpty()

        // invitationBy is checked with isBlank, so a whitespace-only value also closes the dialog;
        // the other strings only need to be non-empty.
        if (invitationBy.isBlank() || extensionNumber.isEmpty() || applicationPhoneNumber.isEmpty() || userIsAdmin == null) {
            dismiss()
        }
    }

    private fun setOnClickListeners() {
        with(binding) {
            rlCopyExtensionNumber.setOnClickListener {
                val clipboard =
                    context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The copied text combines the application phone number and the extension number
                // through the copied_extension_number_format string.
                val clip = ClipData.newPlainText(
                    "Copy",
                    getString(
                        R.string.copied_extension_number_format,
                        applicationPhoneNumber,
                        extensionNumber
                    )
                )
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, R.string.extension_number_copy_msg, Toast.LENGTH_SHORT)
                    .show()
                dismiss()
            }

            rlInvite.setOnClickListener {
                // The invitation text is built from all the stored fields, including the link and
                // its duration, which may be empty strings when those arguments were not supplied.
                val inviteMessage = GetInvitationUseCase(requireContext()).execute(
                    invitationBy,
                    topic,
                    linkUrl,
                    linkDuration,
                    extensionNumber,
                    applicationPhoneNumber,
                    false
                )

                val clipboard =
                    context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(
                    "Copy",
                    inviteMessage
                )
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, R.string.invite_copy_msg, Toast.LENGTH_SHORT)
                    .show()
                dismiss()
            }

            // The row is only made visible here, so for non-admins it keeps the visibility set in
            // the layout and has no click handler.
            if (userIsAdmin == true) {
                rlDeleteExtensionNumber.isVisible = true

                rlDeleteExtensionNumber.setOnClickListener {
                    onDeleteClick?.invoke()
                    dismiss()
                }
            }
        }
    }


}
