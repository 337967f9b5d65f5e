/*
 * Dialog that asks before opening a named document and reports the read-only choice to its owner.
 * The name arrives through fragment arguments set in newInstance. The owner assigns the callback
 * field after creating the dialog.
 */
package com.r7.ucall.ui.chat.r7_documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogOpenR7DocumentBinding
import com.r7.ucall.ui.base.BaseDialogFragment
import com.r7.ucall.utils.extensions.fromHtml

class OpenR7DocumentDialog : BaseDialogFragment() {

    companion object {
        val TAG = "[OpenR7DocumentDialog]"

        /**
         * Stores the name under the "name" key that onViewCreated reads. If the key is missing,
         * the description shows an empty name.
         */
        fun newInstance(documentName: String): OpenR7DocumentDialog {
            val bundle = Bundle()
            bundle.putString("name", documentName)

            val dlg = OpenR7DocumentDialog()
            dlg.arguments = bundle

            return dlg
        }
    }

    private var _binding: DialogOpenR7DocumentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because the backing field is cleared in
     * onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!
    var onOpenClick: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogOpenR7DocumentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val docName = arguments?.getString("name", "") ?: ""

        binding.tvDescription.text =
            getString(R.string.open_r7_document_desc, docName).fromHtml()

        // The callback runs before dismiss and gets true when the read-only box is ticked. With no
        // callback set, the dialog just closes.
        binding.btnOpen.setOnClickListener {
            val readOnly = binding.cbIsReadOnly.isChecked
            onOpenClick?.invoke(readOnly)
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }
    }
}
