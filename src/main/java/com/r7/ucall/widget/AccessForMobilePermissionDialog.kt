/*
 * Confirmation dialog: newInstance keeps the caller's callback in a field, onCreateView inflates
 * the layout and strips the window's own background and title, onResume sizes the window, and
 * onViewCreated wires the two buttons. The callback is never put in the arguments, so only the
 * instance that newInstance built has it.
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
import com.r7.ucall.databinding.DialogAccessForMobilePermissionBinding
import com.r7.ucall.ui.base.BaseDialogFragment

/**
 * Asks to confirm a change of mobile-only access in a secure room. Enable runs onEnable and
 * closes; cancel only closes. Title and message come from the layout.
 */
class AccessForMobilePermissionDialog : BaseDialogFragment() {

    private var _binding: DialogAccessForMobilePermissionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that span _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!
    private var onEnable: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogAccessForMobilePermissionBinding.inflate(inflater, container, false)
        // A transparent window background leaves only the inflated layout's own background to be
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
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
        // Width is 85 percent of the display's, e.g. 1080 px gives 918 px; height follows the
        // content.
        window?.setLayout((size.x * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated dialog has no onEnable to run, so it closes itself.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnEnable.setOnClickListener {
            // The callback runs before closing; without one the button only closes.
            onEnable?.invoke()
            dismiss()
        }
    }

    companion object {
        fun newInstance(onEnable: () -> Unit): AccessForMobilePermissionDialog {
            return AccessForMobilePermissionDialog().apply {
                this.onEnable = onEnable
            }
        }
    }
}
