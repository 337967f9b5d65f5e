/*
 * Offers a single copy action that puts the string given to newInstance on the system clipboard as
 * plain text, then notifies the caller and closes. The value travels in the fragment arguments,
 * while the callback is a field set by the factory. Window transparency comes from the base
 * dialog's makeWindowTransparent.
 */
package com.r7.ucall.widget.dialogs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.r7.ucall.databinding.DialogCopyBinding

class CopyDialog : BaseDialog() {

    private var _binding: DialogCopyBinding? = null
    private val binding get() = _binding!!
    private lateinit var copyClicked: () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            DialogCopyBinding.inflate(inflater, container, false)
        makeWindowTransparent()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.itemCopy.setOnClickListener {
            val myClipboard =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The value is read from the arguments when the item is tapped, not when the view is
            // created.
            val clip = ClipData.newPlainText("Copied Text", arguments?.getString("value"))
            myClipboard.setPrimaryClip(clip)
            // Copying happens first, so the callback can rely on the clipboard already holding the
            // value. The check skips the callback when none was set.
            if (::copyClicked.isInitialized) copyClicked()
            dismiss()
        }
    }

    companion object {
        fun newInstance(copyValue: String, copyClicked: () -> Unit): CopyDialog {
            val args = Bundle().apply {
                putString("value", copyValue)
            }
            val fragment = CopyDialog().apply {
                arguments = args
            }
            fragment.copyClicked = copyClicked
            return fragment
        }
    }
}
