/*
 * Shows a set of avatar actions, reports the tapped one to the caller as an integer code, and then
 * closes. newInstance puts the isUserAvatar flag in the fragment arguments, but the click callback
 * is only assigned to a field. So the flag survives when the system recreates the fragment, and
 * the callback does not. The binding exists only between onCreateView and onDestroyView. Callers
 * may replace the dismiss and cancel listeners at any time.
 */
package com.r7.ucall.widget.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.r7.ucall.databinding.DialogAvatarActionsBinding
import com.r7.ucall.ui.base.BaseDialogFragment

class AvatarActionsDialog: BaseDialogFragment() {
    companion object {
        const val TAG = "[AvatarActionsDialog]"
        /**
         * These codes are passed to the click callback, one per row wired in setOnClickListeners.
         */
        const val DOWNLOAD_PHOTO = 1
        const val MAKE_PHOTO = 2
        const val DELETE_PHOTO = 3

        fun newInstance(isUserAvatar: Boolean = false, onClickListener: (Int) -> Unit): AvatarActionsDialog {
            val args = Bundle().apply {
                putBoolean("isUserAvatar", isUserAvatar)
            }
            return AvatarActionsDialog().apply {
                arguments = args
                this.onClickListener = onClickListener
            }
        }
    }

    private var _binding: DialogAvatarActionsBinding? = null
    private val binding get() = _binding!!
    private lateinit var onClickListener: (Int) -> Unit
    var onDismissListener: () -> Unit = {}
    var onCancelListener: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogAvatarActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()

        // The delete row is shown only when isUserAvatar was true, so the default false hides it.
        // The !! throws if the fragment has no arguments, and newInstance always supplies them.
        if (!arguments?.getBoolean("isUserAvatar")!!)
            binding.rlDeletePhoto.visibility = View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener()
    }

    /**
     * A cancel from a back press or an outside touch is followed by onDismiss, so both listeners
     * run.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelListener()
    }

    private fun setOnClickListeners() {
        binding.rlDownloadPhoto.setOnClickListener {
            // On a recreated instance the callback field is unset, and the check lets the tap just
            // close the dialog.
            if (::onClickListener.isInitialized) onClickListener(DOWNLOAD_PHOTO)
            dismiss()
        }

        binding.rlMakePhoto.setOnClickListener {
            if (::onClickListener.isInitialized) onClickListener(MAKE_PHOTO)
            dismiss()
        }

        binding.rlDeletePhoto.setOnClickListener {
            if (::onClickListener.isInitialized) onClickListener(DELETE_PHOTO)
            dismiss()
        }
    }
}
