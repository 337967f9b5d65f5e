/*
 * Offers the choices for a new attachment: four document types and an upload from the device. Each
 * item passes its choice to a callback set by the host and then dismisses the dialog. If a
 * callback is left null, the tap only closes the dialog. The type strings passed out are the keys
 * that CreateR7DocumentActivity reads, and TEXT_DOCUMENT falls to its generic branch.
 */
package com.r7.ucall.ui.chat.r7_documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.r7.ucall.databinding.DialogCreateR7DocumentBinding
import com.r7.ucall.ui.base.BaseDialogFragment
import com.r7.ucall.ui.home.settings.ApplicationSettings

class CreateR7DocumentDialog : BaseDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws because of the !! assertion.
     */
    private var _binding: DialogCreateR7DocumentBinding? = null
    private val binding: DialogCreateR7DocumentBinding
        get() = _binding!!

    var onCreateDocumentClick: ((documentType: String) -> Unit)? = null
    var onUploadFromDeviceClick: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogCreateR7DocumentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The schema item is shown only while the draw module setting is active, so DRAW_DOCUMENT
        // is emitted only in that case.
        binding.itemCreateSchema.isVisible = ApplicationSettings.isR7ModuleDrawActive()

        binding.itemCreateDocument.setOnClickListener {
            // Invoked before dismiss(), so the host receives the type while the dialog is still
            // attached.
            onCreateDocumentClick?.invoke("TEXT_DOCUMENT")
            dismiss()
        }
        binding.itemCreateSpreadsheet.setOnClickListener {
            onCreateDocumentClick?.invoke("SPREADSHEET_DOCUMENT")
            dismiss()
        }
        binding.itemCreatePresentation.setOnClickListener {
            onCreateDocumentClick?.invoke("PRESENTATION_DOCUMENT")
            dismiss()
        }
        binding.itemCreateSchema.setOnClickListener {
            onCreateDocumentClick?.invoke("DRAW_DOCUMENT")
            dismiss()
        }
        binding.itemUploadFromDevice.setOnClickListener {
            onUploadFromDeviceClick?.invoke()
            dismiss()
        }
    }

    companion object {
        const val TAG = "[CreateR7DocumentDialog]"
    }

}
