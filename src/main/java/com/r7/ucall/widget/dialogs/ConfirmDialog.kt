/*
 * Asks the user to confirm an action in a centered dialog. newInstance puts the button, title and
 * message texts and the cancel-button flag in the fragment arguments, and initViews applies them
 * once the view exists. The confirm and dismiss callbacks are plain fields set by the factory, so
 * they are absent after the system recreates the fragment. onResume resizes the window each time
 * the dialog returns to the foreground. Confirming runs the callback and then dismisses, and the
 * dismiss in turn triggers onDismissed.
 */
package com.r7.ucall.widget.dialogs

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogConfirmationBinding
import com.r7.ucall.ui.base.BaseDialogFragment

class ConfirmDialog : BaseDialogFragment() {

    private var _binding: DialogConfirmationBinding? = null
    private val binding get() = _binding!!
    private lateinit var onConfirmClicked: () -> Unit
    private var onDismissed: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogConfirmationBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The feature is requested here, before the returned view is placed into the dialog
        // window, because a window feature must be requested before content is added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * A cancel (back press or outside touch) is followed by onDismiss as well, which invokes
     * onDismissed once.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val size = Point()
        window?.windowManager?.defaultDisplay?.getSize(size)
        // The width is 85% of the display width, so a 1080 px display gives 918 px. The height
        // follows the content.
        window?.setLayout((size.x * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        if (requireArguments().getBoolean("removeCancelButton")){
            binding.tvCancel.visibility = View.GONE
        }
        // Only an empty title hides the view. A missing title reads as null, which does not equal
        // the empty string, so the view stays visible.
        if (requireArguments().getString("title").equals("")){
            binding.tvTitle.visibility = View.GONE
        }

        binding.tvConfirm.text = requireArguments().getString("okbtn")
        binding.tvTitle.text = requireArguments().getString("title")
        binding.tvText.text = requireArguments().getString("messagetext")

        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            // The callback runs before dismiss. If no callback was set, as after recreation, the
            // tap only closes the dialog.
            if (::onConfirmClicked.isInitialized) onConfirmClicked()
            dismiss()
        }
    }

    companion object {
        fun newInstance(
            okBtnText: String = "ОК",
            titleText: String = "",
            messageText: String = "",
            removeCancelButton : Boolean = false ,
            onConfirmClicked: () -> Unit,
            onDismissed: (() -> Unit)? = null
        ): ConfirmDialog {
            val args = Bundle()
            args.putString("okbtn", okBtnText)
            args.putString("title", titleText)
            args.putString("messagetext", messageText)
            args.putBoolean("removeCancelButton", removeCancelButton)
            val fragment = ConfirmDialog()
            fragment.arguments = args
            fragment.onConfirmClicked = onConfirmClicked
            fragment.onDismissed = onDismissed
            return fragment
        }

        /**
         * Fills the title and message from string resources and uses the "yes" string as the
         * confirm label. The cancel button stays visible.
         */
        fun newInstanceDeleteUser(context: Context, onConfirmClicked: () -> Unit): ConfirmDialog {
            return newInstance(
                context.getString(R.string.yes),
                context.getString(R.string.delete_user_from_group_title),
                context.getString(R.string.delete_user_from_group_description),
                onConfirmClicked = onConfirmClicked
            )
        }
    }
}
