/*
 * Shows a menu of actions for one room link, driven entirely by values read from the fragment
 * arguments. onViewCreated reads the arguments first and then wires the rows, because each row's
 * visibility and handler depend on those values. Copy puts the raw link on the clipboard, and
 * Invite puts invitation text from GetInvitationUseCase there. Delete, shown to admins only,
 * forwards to the host's OnLinkListener, which is captured in onAttach. Edit only closes the
 * dialog. The binding exists only between onCreateView and onDestroyView.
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
import com.r7.ucall.databinding.DialogLinkActionsBinding
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseDialogFragment
import com.r7.ucall.ui.detail.room.GetInvitationUseCase

class LinkActionDialog : BaseDialogFragment() {

    private var _binding: DialogLinkActionsBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, so handlers
     * must only run while the view exists.
     */
    private val binding get() = checkNotNull(_binding)

    private var linkUrl: String = ""
    private var roomName: String = ""
    private var linkDuration: String = ""
    /**
     * Stays null only when the fragment has no arguments bundle, because Bundle.getBoolean returns
     * false for a missing key.
     */
    private var userAdmin: Boolean? = null
    private var listener: OnLinkListener? = null
    private var editLink:Boolean? = null
    private var extensionNumber = ""
    private var isReadOnly = false
    private var applicationPhoneNumber = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogLinkActionsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDataArgs()
        setOnClickListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    private fun getDataArgs() {
        linkUrl = arguments?.getString(ARG_LINK_URL).orEmpty()
        roomName = arguments?.getString(ARG_ROOM_NAME).orEmpty()
        linkDuration = arguments?.getString(ARG_LINK_DURATION).orEmpty()
        userAdmin = arguments?.getBoolean(ARG_USER_IS_ADMIN)
        editLink = arguments?.getBoolean(ARG_EDIT_LINK)
        extensionNumber = arguments?.getString(ARG_EXTENSION_NUMBER).orEmpty()
        isReadOnly = arguments?.getBoolean(ARG_IS_READ_ONLY) ?: false
        applicationPhoneNumber = arguments?.getString(ARG_APPLICATION_PHONE_NUMBER) ?: ""
        // With no arguments, the dialog closes itself. The following setup still runs with a blank
        // link and null flags, so no row gets a handler or is made visible.
        if (userAdmin == null || editLink == null) {
            dismiss()
        }
    }

    private fun setOnClickListener() {
        // With a blank link, the copy and invite rows keep whatever visibility the layout gives
        // them and have no click handlers.
        if (linkUrl.isNotBlank()) {
            binding.rlCopyLink.setOnClickListener {
                val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "Copy" is only the clip's label; the clipboard content is the link itself.
                val clip = ClipData.newPlainText("Copy", linkUrl)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, R.string.link_copy_msg, Toast.LENGTH_SHORT).show()
                dismiss()
            }

            binding.rlInvite.setOnClickListener {


                // The inviter is the current user's name from UserSingleton, and every other field
                // comes from the stored arguments.
                val invitation = GetInvitationUseCase(requireContext()).execute(
                    invitationBy = UserSingleton.getInstance().getUser().name,
                    topic = roomName,
                    linkUrl = linkUrl,
                    linkDuration = linkDuration,
                     extensionNumber = extensionNumber,
                    applicationPhoneNumber = applicationPhoneNumber,
                    isReadOnly = isReadOnly
                )

                val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copy", invitation)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, R.string.invite_copy_msg, Toast.LENGTH_SHORT).show()
                dismiss()
            }
            binding.rlCopyLink.isVisible = true
            binding.rlInvite.isVisible = true
        }

        // The explicit comparison treats null like false, so a missing flag hides delete.
        if (userAdmin == true) {
            binding.rlDeleteLink.setOnClickListener {
                // The host is notified before the dialog closes; if no listener was captured, the
                // tap only dismisses.
                listener?.onDeleteLink()
                dismiss()
            }
            binding.rlDeleteLink.isVisible = true

        }
        if (editLink == true) {
            // Edit sends no callback to the host; it only closes the dialog.
            binding.rlEdit.setOnClickListener {
                dismiss()
            }
            binding.rlEdit.isVisible = true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host context must implement OnLinkListener, or attaching fails with a
            // ClassCastException.
            listener = context as OnLinkListener
        } catch (ex: ClassCastException) {

            throw ClassCastException(context.toString()
                    + "must implement OnDeleteLinkListener")
        }
    }

    interface OnLinkListener {
        fun onDeleteLink()
    }

    /**
     * Keys callers must use when filling the arguments; a boolean missing from a present bundle
     * reads as false.
     */
    companion object {
        const val ARG_LINK_URL = "ARG_LINK_URL"
        const val ARG_ROOM_NAME = "ARG_ROOM_NAME"
        const val ARG_LINK_DURATION = "ARG_LINK_DURATION"
        const val ARG_USER_IS_ADMIN = "ARG_USER_IS_ADMIN"
        const val ARG_EDIT_LINK = "ARG_EDIT_LINK"
        const val ARG_EXTENSION_NUMBER = "ARG_EXTENSION_NUMBER"
        const val ARG_IS_READ_ONLY = "ARG_IS_READ_ONLY"
        const val ARG_APPLICATION_PHONE_NUMBER = "ARG_APPLICATION_PHONE_NUMBER"
    }

}
