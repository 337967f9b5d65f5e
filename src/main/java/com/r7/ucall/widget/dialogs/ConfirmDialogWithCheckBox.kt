/*
 * Shows a confirmation dialog with an optional checkbox and hands the checkbox state to the caller
 * on confirm. newInstance puts the texts, the checkbox visibility and its initial checked state in
 * the arguments, and assigns the callback as a field. initViews copies the arguments into the
 * inflated views from onViewCreated. At inflate time the window is made transparent and untitled.
 * Each onResume resizes it to 85% of the display width and centers it.
 */
package com.r7.ucall.widget.dialogs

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
import com.r7.ucall.databinding.DialogConfirmationWithCheckboxBinding
import com.r7.ucall.ui.base.BaseDialogFragment

class ConfirmDialogWithCheckBox : BaseDialogFragment() {

    private var _binding: DialogConfirmationWithCheckboxBinding? = null
    private val binding get() = _binding!!
    private lateinit var onConfirmClicked: (Boolean) -> Unit

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogConfirmationWithCheckboxBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This must come before the dialog receives its content view, which happens only after
        // onCreateView returns.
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
        window?.setLayout((size.x * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.tvCheckBox.visibility =
            if (arguments!!.getBoolean("checkboxVisibility")) View.VISIBLE else View.GONE
        // The initial state comes from notifyOthersChecked. It is applied even when the checkbox
        // is hidden, but in that case it is never reported.
        binding.tvCheckBox.isChecked = requireArguments().getBoolean("PIN_NOTIFY_OTHERS")
        binding.tvConfirm.text = arguments!!.getString("okbtn")
        binding.tvCheckBox.text = arguments!!.getString("checkbox")
        binding.tvTitle.text = arguments!!.getString("title")
        binding.tvText.text = arguments!!.getString("messagetext")
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            // A hidden checkbox always reports false. For example, with notifyOthersChecked true
            // and checkBoxVisibility false, the callback receives false. If the callback was never
            // set, as after recreation, the tap only dismisses.
            if (::onConfirmClicked.isInitialized) onConfirmClicked(
                if (arguments!!.getBoolean("checkboxVisibility"))
                    binding.tvCheckBox.isChecked
                else false
            )
            dismiss()
        }
    }

    companion object {
        /**
         * checkBoxVisibility has no default, so every caller must decide whether the checkbox
         * appears.
         */
        fun newInstance(
            okBtnText: String = "ОК",
            titleText: String = "",
            checkBoxText: String = "",
            notifyOthersChecked: Boolean = false,
            messageText: String = "",
            checkBoxVisibility: Boolean,
            onConfirmClicked: (Boolean) -> Unit
        ): ConfirmDialogWithCheckBox {
            val args = Bundle()
            args.putString("okbtn", okBtnText)
            args.putString("checkbox", checkBoxText)
            args.putBoolean("checkboxVisibility", checkBoxVisibility)
            args.putBoolean("PIN_NOTIFY_OTHERS", notifyOthersChecked)
            args.putString("title", titleText)
            args.putString("messagetext", messageText)
            val fragment = ConfirmDialogWithCheckBox()
            fragment.arguments = args
            fragment.onConfirmClicked = onConfirmClicked
            return fragment
        }
    }
}
