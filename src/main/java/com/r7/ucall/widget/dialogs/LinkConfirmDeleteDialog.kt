/*
 * Asks the user to confirm deleting a link and reports the answer to a callback. newInstance sets
 * the fields and callbacks directly on the instance instead of in arguments. onViewCreated picks
 * the text: a warning title plus a channel or group description when access is approval-based and
 * requests are pending, otherwise a plain prompt with the description hidden. Each button passes
 * ACTION_OK or ACTION_CANCEL to the callback, then dismisses, which triggers onDismissed.
 */
package com.r7.ucall.widget.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogLinkConfirmBinding
import com.r7.ucall.ui.base.BaseDialogFragment

class LinkConfirmDeleteDialog: BaseDialogFragment() {
    private var _binding: DialogLinkConfirmBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; otherwise it throws
     * IllegalStateException.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogLinkConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    /**
     * These fields are not in arguments, so a recreated dialog falls back to false, 0 and false
     * and shows the plain prompt.
     */
    private var byApproveAccess: Boolean = false
    private var requests: Int = 0
    private var isReadOnly:Boolean = false

    /**
     * Set through newInstance and not stored in arguments; a recreated dialog lacks it, so its
     * buttons only dismiss.
     */
    private lateinit var onClickListener: (Int)->Unit

    companion object {

        /**
         * Codes passed to onClickListener to tell which button was tapped.
         */
        const val ACTION_OK = 1
        const val ACTION_CANCEL = 2

        fun newInstance(
            byApproveAccess: Boolean,
            requests: Int,
            isReadOnly: Boolean,
            onClickListener: (Int)->Unit,
            onDismissed: (()->Unit)? = null
        ): LinkConfirmDeleteDialog {
            return LinkConfirmDeleteDialog().apply {
                this.byApproveAccess = byApproveAccess
                this.requests = requests
                this.isReadOnly = isReadOnly
                this.onDismissed = onDismissed
                this.onClickListener = onClickListener
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Example: byApproveAccess true, requests 3 and isReadOnly true give the requests title
        // with the channel description; with requests 0 the plain confirm text is shown.
        if (byApproveAccess && requests > 0) {
            binding.tvDelteteLink.text = getString(R.string.delete_link_with_requests_dialaog_title)
            binding.tvDescription.text = getString(if (isReadOnly) R.string.delete_link_in_channel_with_requests_dialog_desc else R.string.delete_link_in_group_with_requests_dialog_desc)
            binding.tvDescription.visibility = View.VISIBLE
        } else {
            binding.tvDelteteLink.text = getString(R.string.confirm_delete_link)
            binding.tvDescription.visibility = View.GONE
        }

        setOnClickListeners()
    }


    /**
     * Runs from onCancel or onDismiss. A cancel also ends in onDismiss, so onCancel clears it
     * after invoking it once.
     */
    private var onDismissed: (()->Unit)? = null
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissed?.invoke()
        onDismissed = null

    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()

    }

    private fun setOnClickListeners() {
        binding.btnPositive.setOnClickListener {
            // The isInitialized check avoids UninitializedPropertyAccessException on a recreated
            // instance. The callback runs before dismiss(), so it fires ahead of onDismissed.
            if (::onClickListener.isInitialized) onClickListener(ACTION_OK)
            dismiss()
        }

        binding.btnNegative.setOnClickListener {
            if (::onClickListener.isInitialized) onClickListener(ACTION_CANCEL)
            dismiss()
        }
    }
}
