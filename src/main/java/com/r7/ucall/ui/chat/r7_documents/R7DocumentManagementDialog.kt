/*
 * Menu dialog with three document actions: open in disk, copy link, and open the document. Each
 * item calls a callback set by the owner and then closes the dialog. External users do not see the
 * disk item, and safeChat hides the copy-link item.
 */
package com.r7.ucall.ui.chat.r7_documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.r7.ucall.databinding.DialogR7DocumentManagementBinding
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseDialogFragment

class R7DocumentManagementDialog : BaseDialogFragment() {

    companion object {
        val TAG = "[R7DocumentManagementDialog]"
    }

    private var _binding: DialogR7DocumentManagementBinding? = null
    private val binding get() = _binding!!

    var onOpenInR7DiskClick: (() -> Unit)? = null
    var onCopyLinkClick: (() -> Unit)? = null
    var onOpenDocumentClick: (() -> Unit)? = null

    /**
     * Read only in onViewCreated, so it must be set before the view is created. A value of true
     * hides the copy-link item.
     */
    var safeChat = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogR7DocumentManagementBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only an isExternalUser of true hides the item. A value of false or null leaves it
        // visible.
        binding.itemOpenInR7Disk.visibility =
            if (UserSingleton.getInstance().isExternalUser == true) View.GONE
            else View.VISIBLE

        binding.itemCopyLink.visibility = if (safeChat) View.GONE else View.VISIBLE

        binding.itemOpenInR7Disk.setOnClickListener {
            onOpenInR7DiskClick?.invoke()
            dismiss()
        }

        binding.itemCopyLink.setOnClickListener {
            onCopyLinkClick?.invoke()
            dismiss()
        }

        // This item has no visibility rule and is shown in every case.
        binding.itemOpenR7Document.setOnClickListener {
            onOpenDocumentClick?.invoke()
            dismiss()
        }
    }
}
