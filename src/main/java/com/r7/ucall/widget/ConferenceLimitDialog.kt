/*
 * One-button notice dialog: newInstance puts title and message into the fragment arguments and
 * keeps the close callback in a field. onCreateView inflates the layout and strips the window
 * frame, onResume sizes the window, and onViewCreated copies the arguments into the views and
 * wires the button.
 */
package com.r7.ucall.widget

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
import com.r7.ucall.databinding.DialogConferenceLimitBinding
import com.r7.ucall.ui.base.BaseDialogFragment

/**
 * Tells that a conference has hit the limit of the tariff. It can only be closed with its button,
 * which runs onClose first.
 */
class ConferenceLimitDialog : BaseDialogFragment() {

    private var _binding: DialogConferenceLimitBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView; outside that span _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!
    private var onClose: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogConferenceLimitBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Turning off cancelling is what makes back presses and taps outside leave the dialog
        // open.
        isCancelable = false
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to views that have been destroyed.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val size = Point()
        window?.windowManager?.defaultDisplay?.getSize(size)
        // Width is 85 percent of the display's, e.g. 720 px gives 612 px; height wraps the
        // content.
        window?.setLayout((size.x * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws unless the dialog was built through newInstance; kept in the
        // arguments, the texts survive recreation.
        binding.tvTitle.text = requireArguments().getString(ARG_TITLE)
        binding.tvMessage.text = requireArguments().getString(ARG_MESSAGE)
        binding.btnClose.setOnClickListener {
            // Without a callback the button only dismisses.
            onClose?.invoke()
            dismiss()
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        fun newInstance(title: String, message: String, onClose: () -> Unit): ConferenceLimitDialog {
            return ConferenceLimitDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                }
                this.onClose = onClose
            }
        }
    }
}
